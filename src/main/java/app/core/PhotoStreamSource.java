/*
 * StreamSource over a PhotoSource. openStream checks, under the source's lock, that the photo is
 * still available and wraps it in a PhotoInputStream; length reports its size.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public final class PhotoStreamSource implements StreamSource {
    public final PhotoSource photo;

    public PhotoStreamSource(PhotoSource photo) {
        this.photo = photo;
    }

    @Override
    public final InputStream openStream() {
        try {
            PhotoSource source = this.photo;
            boolean available;
            synchronized (source.lock) {
                available = source.available;
            }
            if (!available) {
                throw new IOException("the photo is gone");
            }
            return new PhotoInputStream(source);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads size without taking the lock.
     */
    @Override
    public final long length() {
        return this.photo.size;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
