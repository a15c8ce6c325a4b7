/*
 * Gives an InputStream to read together with a long length for it.
 */
package app.core;

import java.io.InputStream;

public interface StreamSource {
    InputStream openStream();

    long length();
}
