/*
 * Builds two static action lists once, when the class loads. contactActions holds the message,
 * call and video actions, each with a media kind, a string resource, an icon and a string tag.
 * removeActions holds the delete-conversation and remove entries, each a label with a tag.
 */
package app.core;

import app.ghostline.chat.R;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.Pair;

public abstract class ContactActions {
    public static final List contactActions;
    public static final List removeActions;

    static {
        ContactActSpec[] specs = new ContactActSpec[3];
        IconKind messageIcon = IconKind.CHAT;
        MediaKind messageKind = MediaKind.MESSAGE;
        specs[0] = new ContactActSpec(messageKind, R.string.ds2_ct_message, messageIcon, "contact-act-message");
        IconKind callIcon = IconKind.CALL;
        MediaKind callKind = MediaKind.CALL;
        specs[1] = new ContactActSpec(callKind, R.string.ds2_ct_call, callIcon, "contact-act-call");
        IconKind videoIcon = IconKind.VIDEO;
        MediaKind videoKind = MediaKind.VIDEO;
        specs[2] = new ContactActSpec(videoKind, R.string.ds2_ct_video, videoIcon, "contact-act-video");
        // List order follows the array: message, call, then video.
        contactActions = CollectionsKt.listOf(specs);
        Pair[] removeItems = new Pair[2];
        Integer deleteLabel = R.string.ct_delete_conv;
        removeItems[0] = new Pair(deleteLabel, "contact-delete-conversation");
        Integer removeLabel = R.string.ct_remove;
        removeItems[1] = new Pair(removeLabel, "contact-remove");
        removeActions = CollectionsKt.listOf(removeItems);
    }
}
