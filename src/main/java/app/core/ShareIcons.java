/*
 * Exposes one int constant, flags, which the static initializer sets to 0.
 */
package app.core;

import app.ghostline.chat.R;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public abstract class ShareIcons {
    public static final int flags;

    static {
        flags = 0;
        WayRef inviteKind = WayRef.ID;
        Integer valueOf = Integer.valueOf((int) R.drawable.ic_menu_contact_card);
        WayRef inviteKind2 = WayRef.QR;
        Integer valueOf2 = Integer.valueOf((int) R.drawable.ic_menu_qr);
        WayRef inviteKind3 = WayRef.LINK;
        Integer valueOf3 = Integer.valueOf((int) R.drawable.ic_menu_link);
        MapsKt.mapOf(new Pair[]{new Pair(inviteKind, valueOf), new Pair(inviteKind2, valueOf2), new Pair(inviteKind3, valueOf3)});
    }
}
