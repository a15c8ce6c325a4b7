/*
 * Names four setup stages: welcome, creating, done and failed.
 */
package app.core;

public enum SetupStage {
    WELCOME,
    CREATING,
    DONE,
    FAILED;

    SetupStage() {
    }
}
