/*
 * Mutable holder for notification channel options that start false and are set one by one, plus
 * three references fixed at construction. bypassDnd is a boxed Boolean, so it starts null rather
 * than false. CallController2 also keeps the call service's state here (CallEnvFragment).
 */
package app.core;

public final class RingtoneSettings {
    public Boolean bypassDnd;
    public boolean lightsEnabled;
    public boolean lockscreenVisible;
    public boolean pinned;
    public boolean showBadge;
    public boolean soundEnabled;
    public boolean vibrateEnabled;
    public final CameraActions usage;
    public final OwnerTask primary;
    public final OwnerTask fallback;
    /** The call service: wanted (active), started once (started, starting), a stop queued (stopPending). */
    public boolean active;
    public boolean started;
    public boolean starting;
    public boolean stopPending;
    /** The running CallService, set by its onCreate and cleared by its onDestroy. */
    public java.lang.ref.WeakReference serviceRef = new java.lang.ref.WeakReference(null);

    public RingtoneSettings(OwnerTask primary, CameraActions usage, OwnerTask fallback) {
        this.primary = primary;
        this.usage = usage;
        this.fallback = fallback;
    }
}
