/*
 * Maps each lock stage to the setting rows its part of the Security screen shows, each row a
 * SecRowSpec that pairs a PrivacySetting with a title string, a control style and an optional info
 * string. Stages are chosen by ordinal, so reordering the LockStage constants changes which rows a
 * stage gets. Ordinal 1 reads the current SealState once per call to pick the app-lock scope text,
 * so its rows reflect the seal only as of that call.
 */
package app.core;

import app.ghostline.chat.R;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

/** The setting rows each lock stage shows on the Security screen. */
public abstract class SecurityRows {
    public static final int STABLE;

    static {
        STABLE = 0;
        // Stage order, top to bottom; the list is built but not kept.
        CollectionsKt.listOf(new LockStage[] {
            LockStage.FIRST, LockStage.PASSWORD_LOCK, LockStage.TUNNEL_LOCK, LockStage.PRIVACY, LockStage.ERASE_PANIC});
    }

    /**
     * The rows for {@code mode}; {@code scoped} picks the app-lock scope text and whether the tunnel
     * lock rows show. A null number means the row has no info text.
     */
    public static List securityRows(LockStage mode, boolean scoped) {
        ItemStyle sw = ItemStyle.SWITCH;
        ItemStyle ch = ItemStyle.CHEVRON;
        // Ordinals 0 and 5, and ordinal 2 when scoped is false, all return this one shared value
        // rather than building a new list.
        List emptyList = EmptyList.INSTANCE;
        switch (mode.ordinal()) {
            case 0:
                return emptyList;
            case 1: {
                // Read once so every comparison in the scope-text chain below sees the same
                // SealState; when scoped is false it is read but not used.
                SealState seal = (SealState) ChatUtils2.sealState.get();
                // Unscoped always gets the plain scope string; scoped tests ACTIVE, MOVING,
                // PENDING, NOT_USABLE and FAILED in that order, and any other SealState, null
                // included, falls through to the sealed text.
                return CollectionsKt.listOf(new SecRowSpec[] {
                    new SecRowSpec(PrivacySetting.CHANGE_PASSWORD, R.string.security_change_password, ch, null),
                    new SecRowSpec(PrivacySetting.APP_LOCK, R.string.security_app_lock, ItemStyle.VALUE,
                        !scoped ? R.string.security_scope
                            : seal == SealState.ACTIVE ? R.string.security_scope_dev
                            : seal == SealState.MOVING ? R.string.kh1b_scope_moving
                            : seal == SealState.PENDING ? R.string.security_scope_dev_pending
                            : seal == SealState.NOT_USABLE ? R.string.security_scope_dev_refused
                            : seal == SealState.FAILED ? R.string.kh1b_scope_failed
                            : R.string.security_scope_sealed),
                    new SecRowSpec(PrivacySetting.FINGERPRINT, R.string.security_fingerprint, sw, R.string.ds2_i_fingerprint),
                    new SecRowSpec(PrivacySetting.LOCK_AFTER, R.string.security_lock_after, ch, R.string.ds2_i_lock_after)});
            }
            case 2:
                // The tunnel-lock rows exist only in scoped mode; unscoped, this stage shows no
                // rows at all.
                if (!scoped) {
                    return emptyList;
                }
                return CollectionsKt.listOf(new SecRowSpec[] {
                    new SecRowSpec(PrivacySetting.LOCK_APP, R.string.lockapp_row, sw, R.string.ds2_i_lock_app),
                    new SecRowSpec(PrivacySetting.KEEP_KEY, R.string.keepkey_row, ch, R.string.ds2_i_keep_key),
                    new SecRowSpec(PrivacySetting.LOSS_WAIT, R.string.lossw_row, ch, R.string.lossw_info)});
            case 3:
                return CollectionsKt.listOf(new SecRowSpec[] {
                    new SecRowSpec(PrivacySetting.BLOCK_SHOTS, R.string.security_block_shots, sw, R.string.ds2_i_block_shots),
                    new SecRowSpec(PrivacySetting.CLIPBOARD, R.string.security_clipboard, sw, R.string.ds2_i_clipboard),
                    new SecRowSpec(PrivacySetting.READ_RECEIPTS, R.string.rcpt_row, sw, R.string.rcpt_row_sub),
                    new SecRowSpec(PrivacySetting.NEW_CHAT_TIMER, R.string.newchat_row, ch, R.string.newchat_row_sub)});
            case 4:
                // The two shake rows use SWITCH_RISKY and the erase-app row uses RED, the only
                // such styles on this screen; four of the six rows carry no info text.
                return CollectionsKt.listOf(new SecRowSpec[] {
                    new SecRowSpec(PrivacySetting.ERASE_AFTER, R.string.security_erase_after, ch, null),
                    new SecRowSpec(PrivacySetting.EMERGENCY, R.string.security_emergency, ch, null),
                    new SecRowSpec(PrivacySetting.SHAKE, R.string.security_shake_row, ItemStyle.SWITCH_RISKY, R.string.ds2_i_shake),
                    new SecRowSpec(PrivacySetting.SHAKE_MSGS, R.string.security_shake_msgs_row, ItemStyle.SWITCH_RISKY, R.string.ds2_i_shake_msgs),
                    new SecRowSpec(PrivacySetting.ERASE_MODE, R.string.erase_mode_row, ch, null),
                    new SecRowSpec(PrivacySetting.ERASE_APP, R.string.security_erase_app, ItemStyle.RED, null)});
            case 5:
                return emptyList;
            // Any ordinal outside 0 to 5 is handed to Checks.throwUnsupported.
            default:
                Checks.throwUnsupported();
                return null;
        }
    }
}
