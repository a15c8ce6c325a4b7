/*
 * Builds and holds the parts tied to one StatusGaugeView.
 */
package app.core;

public final class ComponentHub {
    public final StatusGaugeView config;
    public final UnlockVault queue;
    public final HeroLayer cache;
    public final PlaybackController loader;

    public ComponentHub(StatusGaugeView config) {
        this.config = config;
        FrameDriver progress = new FrameDriver();
        this.queue = new UnlockVault();
        this.cache = new HeroLayer();
        // Both ViewVisibilityTask objects receive this hub before the constructor ends. queue and
        // cache are assigned first, so they are already set when loader is built.
        this.loader = new PlaybackController(progress, new SystemProbe(5), new ViewVisibilityTask(this, 0), new ViewVisibilityTask(this, 1));
    }
}
