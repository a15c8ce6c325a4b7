/*
 * Mutable holder for notification channel options that start false and are set one by one, plus
 * three references fixed at construction. bypassDnd is a boxed Boolean, so it starts null rather
 * than false.
 */
package app.core;

public final class RingtoneSettings {
    public Boolean bypassDnd;
    public boolean active;
    public boolean started;
    public boolean starting;
    public boolean showBadge;
    public boolean stopPending;
    public boolean vibrateEnabled;
    public final CameraActions usage;
    public final OwnerTask serviceRef;
    public final OwnerTask fallback;

    public RingtoneSettings(OwnerTask primary, CameraActions usage, OwnerTask fallback) {
        this.serviceRef = primary;
        this.usage = usage;
        this.fallback = fallback;
    }
}
