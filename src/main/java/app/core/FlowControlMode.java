/*
 * Six named flow-control modes, with no fields or behaviour of their own.
 */
package app.core;

    public enum FlowControlMode {
        PEER_FIRST_REPLY,
        REPAIR_GATE,
        STRICT,
        SERVER_BACKLOG,
        BACKLOG,
        VALVE
    }
