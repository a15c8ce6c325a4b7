package app.core;

/**
 * Two fixed constants in declared order, so ordinals are 0 and 1.
 */
public enum EntryState {
    ENTERED,
    REFRESHED
}
