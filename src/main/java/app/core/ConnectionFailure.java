package app.core;

/// What ended a dialing attempt without a usable connection.
public enum ConnectionFailure {
    /// There is no Internet Connectivity.
    NETWORK_LOST,

    /// A network is up but not validated.
    NETWORK_UNVALIDATED,

    /// The line is down.
    LINE_DOWN,

    /// The line stayed silent.
    LINE_SILENT,
}
