package app.core;

public enum WorkState {
    IDLE,
    WORKING,
    SUCCESS,
    WRONG,
    WAITING,
    DISABLED,
    HOLD,
    RETRY
}
