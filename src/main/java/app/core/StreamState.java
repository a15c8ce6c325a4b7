/*
 * Three stream states: open, waiting, or device.
 */
package app.core;

public enum StreamState {
    OPEN,
    WAITING,
    DEVICE,
    ;

    StreamState() {

    }

}
