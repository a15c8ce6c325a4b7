/*
 * A Runnable bound to a VoiceMicView whose mode selects the work: mode 0 postpones the view's
 * dismisser, and any other mode refreshes the view.
 */
package app.core;

public final class DeferredAction2 implements Runnable {

    public final int mode;
    public final VoiceMicView view;

    public DeferredAction2(VoiceMicView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                VoiceMicView micView = view;
                // Removing the pending dismisser first leaves at most one queued, so each run
                // pushes dismissal a further 100 ms out.
                micView.removeCallbacks(micView.dismisser);
                micView.postDelayed(micView.dismisser, 100L);
            }
            case 1 -> view.refreshState();
            default -> view.refreshState();
        }
    }
}
