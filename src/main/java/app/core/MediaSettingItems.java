/*
 * The rows of the pictures storage screen: the stored size, a gap, and remove all.
 */
package app.core;

import app.ghostline.chat.R;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MediaSettingItems {
    public static final List items = CollectionsKt.listOf(new CallLogEntry[]{
            new CallLogEntry(NotificationPrivacy.STORED, PieceKind.VALUE, R.string.media_settings_stored, null, "media-stored"),
            new CallLogEntry(NotificationPrivacy.GAP, PieceKind.GAP, 0, null, "media-gap"),
            new CallLogEntry(NotificationPrivacy.REMOVE_ALL, PieceKind.DANGER, R.string.media_settings_remove_all, null,
                    "media-remove-all")});
}
