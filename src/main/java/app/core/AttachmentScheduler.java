/*
 * Holds the idle timer of a view that runs it only while attached and visible
 * (FingerprintRingView mode 2, the media viewer): touches push its deadline forward.
 */
package app.core;

public final class AttachmentScheduler {
    public final RetryScheduler retryController;

    public AttachmentScheduler(RetryScheduler retryController) {
        this.retryController = retryController;
    }
}
