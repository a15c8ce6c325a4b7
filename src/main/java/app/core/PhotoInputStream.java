/*
 * Streams the bytes held by a PhotoSource. Each read copies from the source's shared array, under
 * the source's lock, into a 16 KB scratch buffer, and that buffer is wiped after each read.
 * position is this stream's own offset into the data. Reads fail with an IOException once the
 * source is unavailable or has no data.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import kotlin.collections.ArraysKt;

public final class PhotoInputStream extends InputStream {
    public int position;
    public final PhotoSource source;
    public final byte[] buffer;
    public final byte[] singleByte;

    public PhotoInputStream(PhotoSource photoSource) {
        this.source = photoSource;
        this.buffer = new byte[16384];
        this.singleByte = new byte[1];
    }

    /**
     * Wipes only this stream's own buffers; the source and its data are left as they are.
     */
    @Override
    public final void close() {
        ArraysKt.fill(this.buffer, (byte) 0, 0, this.buffer.length);
        this.singleByte[0] = 0;
    }

    @Override
    public final int read(byte[] bArr, int i, int i2) throws IOException {
        bArr.getClass();
        // Standard InputStream range check. A zero-length request returns 0 before the source is
        // touched.
        if (i < 0 || i2 < 0 || i2 > bArr.length - i) {
            throw new IndexOutOfBoundsException();
        }
        if (i2 == 0) {
            return 0;
        }
        PhotoSource photoSource = this.source;
        int i3 = this.position;
        byte[] bArr2 = this.buffer;
        photoSource.getClass();
        bArr2.getClass();
        // i4 stays -1 when the source is unavailable or has no data, becomes 0 at end of data, and
        // is otherwise the count copied. With size 40000 and position 32768, for example, 7232
        // bytes are copied.
        int i4 = -1;
        synchronized (photoSource.lock) {
            byte[] bArr3 = photoSource.data;
            if (photoSource.available && bArr3 != null) {
                int i5 = photoSource.size;
                if (i3 >= i5) {
                    i4 = 0;
                } else {
                    int iMin = Math.min(bArr2.length, i5 - i3);
                    System.arraycopy(bArr3, i3, bArr2, 0, iMin);
                    i4 = iMin;
                }
            }
        }
        if (i4 < 0) {
            throw new IOException("the photo is gone");
        }
        if (i4 == 0) {
            return -1;
        }
        // At most i2 bytes are delivered. position advances only by that amount, so the rest of
        // the copied chunk is copied again on the next call.
        int iMin2 = Math.min(i4, i2);
        System.arraycopy(this.buffer, 0, bArr, i, iMin2);
        byte[] bArr4 = this.buffer;
        bArr4.getClass();
        Arrays.fill(bArr4, 0, i4, (byte) 0);
        this.position += iMin2;
        return iMin2;
    }

    @Override
    public final int read() throws IOException {
        byte[] bArr = this.singleByte;
        int i = read(bArr, 0, 1);
        // Masks the byte to 0 to 255 so that a data byte of -1 is never mistaken for end of
        // stream.
        int i2 = i <= 0 ? -1 : bArr[0] & 255;
        bArr[0] = 0;
        return i2;
    }
}
