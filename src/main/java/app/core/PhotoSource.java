/*
 * Serves an in-memory photo as a StreamSource, reading available and data together under lock.
 * openStream fails with IOException once the photo is unavailable or data is null.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Set;

public final class PhotoSource implements StreamSource {
    public final Object lock;
    public boolean available;
    public final int size;
    public byte[] data;

    public PhotoSource(byte[] data) {
        this.lock = new Object();
        this.data = data;
        // size is fixed here, so length() and every stream keep this length even if data changes
        // later.
        this.size = data.length;
        this.available = true;
    }

    @Override
    public InputStream openStream() {
        try {
            byte[] bytes;
            synchronized (this.lock) {
                bytes = this.available ? this.data : null;
            }
            // This IOException leaves through sneakyThrow, although openStream declares no checked
            // exception.
            if (bytes == null)
                throw new IOException("the photo is gone");
            return new ByteArrayInputStream(bytes, 0, this.size);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public long length() {
        return this.size;
    }

    /**
     * This constructor uses the given Set as the lock object.
     */
    public PhotoSource(int size, boolean available, byte[] data, Set lock) {
        this.size = size;
        this.available = available;
        this.data = data;
        this.lock = lock;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
