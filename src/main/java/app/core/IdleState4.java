/*
 * Declares an AppState2 subtype with no fields or behaviour of its own.
 */
package app.core;

public final class IdleState4 extends ChatHelpers2 {}
