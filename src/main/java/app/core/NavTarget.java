package app.core;

/**
 * Navigation destinations: thread, message info, info and create.
 */
public enum NavTarget {
    THREAD,
    MESSAGE_INFO,
    INFO,
    CREATE
}
