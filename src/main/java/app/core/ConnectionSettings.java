/*
 * Immutable bundle of connection options. host and transport are required: the constructor's
 * getClass calls throw NullPointerException on null before any field is set. The numeric fields
 * are stored as given, with no range checks.
 */
package app.core;

public final class ConnectionSettings {
    public final int batchSize;
    public final String host;
    public final int maxAttempts;
    public final int pollInterval;
    public final int retryDelay;
    public final boolean secure;
    public final Multiplier transport;
    public final boolean compressed;
    public final boolean verbose;

    public ConnectionSettings(int maxAttempts, int retryDelay, int pollInterval, int batchSize, String host, Multiplier transport, boolean secure, boolean compressed, boolean verbose) {
        host.getClass();
        transport.getClass();
        this.maxAttempts = maxAttempts;
        this.batchSize = batchSize;
        this.pollInterval = pollInterval;
        this.retryDelay = retryDelay;
        this.host = host;
        this.transport = transport;
        this.secure = secure;
        this.compressed = compressed;
        this.verbose = verbose;
    }
}
