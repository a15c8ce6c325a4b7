/*
 * Plus-menu entries, each pairing a string key with two resource ids. In every entry both ids name
 * the same string resource, so iconRes and descRes are always equal.
 */
package app.core;

import app.ghostline.chat.R;

public enum PlusMenuItem {
    NEW_CHAT("plus-new-chat", R.string.plus_new_chat, R.string.plus_new_chat),
    ADD_CONTACT("plus-add-contact", R.string.plus_add_contact, R.string.plus_add_contact),
    NEW_GROUP("plus-new-group", R.string.plus_new_group, R.string.plus_new_group);
    
    public final String labelKey;
    public final int iconRes;
    public final int descRes;

    PlusMenuItem(String labelKey, int iconRes, int desc) {
        this.labelKey = labelKey;
        this.iconRes = iconRes;
        this.descRes = desc;
    }
}
