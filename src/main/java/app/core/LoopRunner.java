/*
 * The video loop of a call ("ghostline-video-loop"): while the video session runs, it lets the
 * session's poll apply the engine's video commands and pull the peer's frames into the decoder,
 * and rests briefly whenever the poll reports no work left.
 */
package app.core;

public final class LoopRunner implements Runnable {
    public final VideoSession video;
    public final int kind;

    public LoopRunner(VideoSession video, int kind) {
        this.video = video;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VideoSession video = this.video;
        while (video.running && !Thread.currentThread().isInterrupted()) {
            if (!video.scheduler.processPendingCommands()) {
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
