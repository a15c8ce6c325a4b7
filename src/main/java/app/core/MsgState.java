/*
 * Immutable screen state made of an optional sheet, an edit mode, an optional toast code and a
 * toast sequence number. copy$default rebuilds the state and keeps the old value of each field
 * whose mask bit is set. Since equals compares toastSeq, two states with the same toast but
 * different sequence numbers are unequal.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class MsgState {
    public final EditMode edit;
    public final ChatUtils sheet;
    public final Integer toast;
    public final int toastSeq;

    public MsgState(ChatUtils menuModel, EditMode editMode, Integer num, int i) {
        this.sheet = menuModel;
        this.edit = editMode;
        this.toast = num;
        this.toastSeq = i;
    }

    /**
     * Mask bits: 1 keeps sheet, 2 keeps edit, 4 keeps toast and 8 keeps toastSeq. A mask of 11
     * replaces only the toast and keeps the other three fields.
     */
    public static MsgState copy$default(MsgState msgState, ChatUtils menuModel, EditMode editMode, Integer num, int i, int i2) {
        if ((i2 & 1) != 0) {
            menuModel = msgState.sheet;
        }
        if ((i2 & 2) != 0) {
            editMode = msgState.edit;
        }
        if ((i2 & 4) != 0) {
            num = msgState.toast;
        }
        if ((i2 & 8) != 0) {
            i = msgState.toastSeq;
        }
        return new MsgState(menuModel, editMode, num, i);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MsgState)) {
            return false;
        }
        MsgState msgState = (MsgState) obj;
        return Intrinsics.areEqual(this.sheet, msgState.sheet) && Intrinsics.areEqual(this.edit, msgState.edit) && Intrinsics.areEqual(this.toast, msgState.toast) && this.toastSeq == msgState.toastSeq;
    }

    @Override
    public final int hashCode() {
        // Null fields contribute 0, which keeps hashCode consistent with equals, where null fields
        // compare equal.
        int hashCode = this.sheet == null ? 0 : this.sheet.hashCode();
        int hashCode2 = this.edit == null ? 0 : this.edit.hashCode();
        return Integer.hashCode(this.toastSeq) + ((((hashCode * 31) + hashCode2) * 31) + (this.toast != null ? this.toast.hashCode() : 0)) * 31;
    }

    @Override
    public final String toString() {
        return "MsgState(sheet=" + this.sheet + ", edit=" + this.edit + ", toast=" + this.toast + ", toastSeq=" + this.toastSeq + ")";
    }
}
