/*
 * Holds the texts, group lists and busy flag for one claim page as a value compared by content.
 * equals and hashCode cover every field in the same order, so two specs built from equal parts
 * compare equal and hash equal. The first nine fields are dereferenced directly in equals,
 * hashCode and toString.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class ClaimPageSpec {
    public final String peer;
    public final CallText title;
    public final CallText newLabel;
    /**
     * Typed Object but filled from a List, so equality and hashing follow the list's
     * element-by-element rules.
     */
    public final Object newGroups;
    public final CallText oldLabel;
    public final Object oldGroups;
    public final CallText textA;
    public final CallText textB;
    public final CallText keep;
    /**
     * accept, acceptNote and failed may be null; every field before them must be non-null.
     */
    public final CallText accept;
    public final CallText acceptNote;
    public final CallText failed;
    public final boolean busy;

    public ClaimPageSpec(String str, CallText callText, CallText callText2, List list, CallText callText3, List list2, CallText callText4, CallText callText5, CallText callText6, CallText callText7, CallText callText8, CallText callText9, boolean z) {
        this.peer = str;
        this.title = callText;
        this.newLabel = callText2;
        this.newGroups = list;
        this.oldLabel = callText3;
        this.oldGroups = list2;
        this.textA = callText4;
        this.textB = callText5;
        this.keep = callText6;
        this.accept = callText7;
        this.acceptNote = callText8;
        this.failed = callText9;
        this.busy = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ClaimPageSpec)) {
                return false;
            }
            ClaimPageSpec claimPageSpec = (ClaimPageSpec) obj;
            // The first nine fields are compared with their own equals, and the nullable last
            // three go through areEqual.
            if (!this.peer.equals(claimPageSpec.peer) || !this.title.equals(claimPageSpec.title) || !this.newLabel.equals(claimPageSpec.newLabel) || !this.newGroups.equals(claimPageSpec.newGroups) || !this.oldLabel.equals(claimPageSpec.oldLabel) || !this.oldGroups.equals(claimPageSpec.oldGroups) || !this.textA.equals(claimPageSpec.textA) || !this.textB.equals(claimPageSpec.textB) || !this.keep.equals(claimPageSpec.keep) || !Intrinsics.areEqual(this.accept, claimPageSpec.accept) || !Intrinsics.areEqual(this.acceptNote, claimPageSpec.acceptNote) || !Intrinsics.areEqual(this.failed, claimPageSpec.failed) || this.busy != claimPageSpec.busy) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // A 31-multiplier chain over the fields in declaration order; overflow simply wraps.
        int hashCode = ((((((((((((((((this.peer.hashCode() * 31) + this.title.hashCode()) * 31) + this.newLabel.hashCode()) * 31) + this.newGroups.hashCode()) * 31) + this.oldLabel.hashCode()) * 31) + this.oldGroups.hashCode()) * 31) + this.textA.hashCode()) * 31) + this.textB.hashCode()) * 31) + this.keep.hashCode()) * 31;
        CallText callText = this.accept;
        int i = 0;
        // A null optional text contributes 0; busy is added last through Boolean.hashCode, which
        // gives 1231 for true and 1237 for false.
        int hashCode2 = (hashCode + (callText == null ? 0 : callText.hashCode())) * 31;
        CallText callText2 = this.acceptNote;
        int hashCode3 = (hashCode2 + (callText2 == null ? 0 : callText2.hashCode())) * 31;
        CallText callText3 = this.failed;
        if (callText3 != null) {
            i = callText3.hashCode();
        }
        return Boolean.hashCode(this.busy) + ((hashCode3 + i) * 31);
    }

    @Override
    public final String toString() {
        // Produces ClaimPageSpec(peer=…, title=…, …, busy=…) with the fields in declaration order;
        // busy and the closing ")" are passed to appendBoolAndString to finish the text.
        StringBuilder sb = new StringBuilder("ClaimPageSpec(peer=");
        sb.append(this.peer);
        sb.append(", title=");
        sb.append(this.title);
        sb.append(", newLabel=");
        sb.append(this.newLabel);
        sb.append(", newGroups=");
        sb.append(this.newGroups);
        sb.append(", oldLabel=");
        sb.append(this.oldLabel);
        sb.append(", oldGroups=");
        sb.append(this.oldGroups);
        sb.append(", textA=");
        sb.append(this.textA);
        sb.append(", textB=");
        sb.append(this.textB);
        sb.append(", keep=");
        sb.append(this.keep);
        sb.append(", accept=");
        sb.append(this.accept);
        sb.append(", acceptNote=");
        sb.append(this.acceptNote);
        sb.append(", failed=");
        sb.append(this.failed);
        sb.append(", busy=");
        return HashAndLayoutHelpers.appendBoolAndString(sb, this.busy, ")");
    }
}
