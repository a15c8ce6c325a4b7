/*
 * The dial animation that ActionTask7 kind 11 steps: pendingJob is its posted step, cleared before
 * updateSafely runs. No file of the first commit builds one or sends kind 11, so this type carries
 * only what that step calls.
 */
package app.core;

public abstract class DialAnimator {
    public Object pendingJob;

    public abstract void updateSafely();
}
