/*
 * The setting rows of two You sub-pages: Calls (the silence switch) and Notifications (run in the
 * background, and what notifications show on the lock screen).
 */
package app.core;

import app.ghostline.chat.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SettingsRows {
    public static final List callScreenRows = CollectionsKt.listOf(
            new CallLogEntry(NotificationPrivacy.SILENCE, PieceKind.SWITCH, R.string.you_calls_silence, null, "calls-silence"));
    public static final List backgroundRows = CollectionsKt.listOf(new CallLogEntry[]{
            new CallLogEntry(NotificationPrivacy.MESSAGES_LOCKED, PieceKind.SWITCH, R.string.you_background_title, null,
                    "background-run"),
            new CallLogEntry(NotificationPrivacy.LOCK_SCREEN_SHOWS, PieceKind.CHOICE, R.string.ds2_n_lock_shows, null,
                    "notif-lock-shows")});
}
