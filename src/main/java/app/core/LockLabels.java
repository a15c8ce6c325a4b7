/*
 * Shared IndexedItems constants, each built once from a string resource id when the class loads.
 */
package app.core;

import app.ghostline.chat.R;

public abstract class LockLabels {

    public static final IndexedItems groupKeysLabel = new IndexedItems(R.string.enc7_group_keys);

    public static final IndexedItems tunnelLockLabel =
            new IndexedItems(R.string.ds2_sec_tunnel_lock);
}
