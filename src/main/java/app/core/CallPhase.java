package app.core;

public enum CallPhase {

    OPENING,

    NEEDS_PERMISSION,

    CALL_ACTIVE,

    NO_CAMERA,

    IGNORED;

    CallPhase() {
    }
}
