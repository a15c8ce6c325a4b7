/*
 * Immutable value holding one message's delete and edit verdicts. It stores the message kind,
 * whether delete-for-all and edit are allowed, a SendResult reason for each, the edits used, the
 * age in seconds and a status. Two instances are equal only when all eight fields match.
 */
package app.core;

public final class MsgCheck {
    public final MessageKind2 kind;
    public final boolean canDeleteAll;
    public final SendResult deleteWhy;
    public final boolean canEdit;
    public final SendResult editWhy;
    public final int editsUsed;
    public final long ageSecs;
    public final MessageStatus ctl;

    public MsgCheck(MessageKind2 kind, boolean canDeleteAll, SendResult deleteWhy, boolean canEdit,
                    SendResult editWhy, int editsUsed, long ageSecs, MessageStatus ctl) {
        this.kind = kind;
        this.canDeleteAll = canDeleteAll;
        this.deleteWhy = deleteWhy;
        this.canEdit = canEdit;
        this.editWhy = editWhy;
        this.editsUsed = editsUsed;
        this.ageSecs = ageSecs;
        this.ctl = ctl;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MsgCheck)) {
            return false;
        }
        MsgCheck check = (MsgCheck) other;
        // kind, both SendResult reasons and ctl are compared with ==, so two distinct objects that
        // are equal by equals() still count as different here.
        if (kind != check.kind) {
            return false;
        }
        if (canDeleteAll != check.canDeleteAll) {
            return false;
        }
        if (deleteWhy != check.deleteWhy) {
            return false;
        }
        if (canEdit != check.canEdit) {
            return false;
        }
        if (editWhy != check.editWhy) {
            return false;
        }
        if (editsUsed != check.editsUsed) {
            return false;
        }
        if (ageSecs != check.ageSecs) {
            return false;
        }
        return ctl == check.ctl;
    }

    @Override
    public final int hashCode() {
        // Every field is folded in with multiplier 31, in the same order that equals checks them.
        // kind, deleteWhy, editWhy and ctl are dereferenced here, so an instance built with any of
        // them null throws on hashCode.
        int result = kind.hashCode() * 31;
        result = HashAndLayoutHelpers.hashBoolean(result, 31, canDeleteAll);
        result = (deleteWhy.hashCode() + result) * 31;
        result = HashAndLayoutHelpers.hashBoolean(result, 31, canEdit);
        result = (editWhy.hashCode() + result) * 31;
        result = HashAndLayoutHelpers.hashInt(editsUsed, result, 31);
        result = HashAndLayoutHelpers.hashLong(ageSecs, result, 31);
        return ctl.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "MsgCheck(kind=" + kind + ", canDeleteAll=" + canDeleteAll + ", deleteWhy=" + deleteWhy + ", canEdit=" + canEdit + ", editWhy=" + editWhy + ", editsUsed=" + editsUsed + ", ageSecs=" + ageSecs + ", ctl=" + ctl + ")";
    }
}
