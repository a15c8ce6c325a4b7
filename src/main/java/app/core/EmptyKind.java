/*
 * Names the three offers the empty-state card can make, starting with none.
 */
package app.core;

/**
 * What the empty-state card offers.
 */
public enum EmptyKind {
    NONE, ADD_SOMEONE, START_CHAT
}
