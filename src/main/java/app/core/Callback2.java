package app.core;

/** A thunk wrapper. */
public interface Callback2 { void invoke(); }
