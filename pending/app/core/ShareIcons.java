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
        InviteKind inviteKind = InviteKind.ID;
        Integer valueOf = Integer.valueOf((int) R.drawable.ic_menu_contact_card);
        InviteKind inviteKind2 = InviteKind.QR;
        Integer valueOf2 = Integer.valueOf((int) R.drawable.ic_menu_qr);
        InviteKind inviteKind3 = InviteKind.LINK;
        Integer valueOf3 = Integer.valueOf((int) R.drawable.ic_menu_link);
        MapsKt.mapOf(new Pair[]{new Pair(inviteKind, valueOf), new Pair(inviteKind2, valueOf2), new Pair(inviteKind3, valueOf3)});
    }
}
