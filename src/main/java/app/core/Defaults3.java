/*
 * Holds a single shared Defaults3 instance with no fields or behaviour.
 */
package app.core;

public final class Defaults3 {

    public static final Defaults3 INSTANCE = new Defaults3();

    /**
     * The app's config switch (GhostApp.config().enabled): while set, the chats count as busy
     * (ChatStateHelper.hasActiveSession) and the media work waits. Nothing sets it.
     */
    public volatile boolean enabled;
}
