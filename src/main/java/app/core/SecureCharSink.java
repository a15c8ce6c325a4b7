/*
 * Contract for a sink that checks, writes and flushes char arrays.
 */
package app.core;

public interface SecureCharSink {

    boolean accepts(char[] result);

    void write(char[] data);

    void flush();
}
