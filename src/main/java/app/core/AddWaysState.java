/*
 * Immutable value holding a starting way, an id text with its busy flag, result and error notices,
 * a link with loading flag and error, a use step with busy flag, result and error, a code with its
 * line, error and busy flag, and a sequence number. Changes are made by building new instances,
 * normally through copy, which keeps firstWay and openSeq fixed and replaces any field whose mask
 * bit is clear. equals and hashCode cover all sixteen fields, so two snapshots match only when
 * every flag, notice and the sequence number agree.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class AddWaysState {
    /**
     * Compared by reference in equals and dereferenced without a check in hashCode, so it must be
     * non-null; the two-int constructor sets it to WayRef.ID.
     */
    public final WayRef firstWay;
    public final String idFor;
    /**
     * The four busy flags are independent of the notice fields; this class enforces no combination
     * between a flag and its result or error.
     */
    public final boolean idWorking;
    public final TextMessage idResult;
    public final TextMessage idError;
    public final ShortInvite link;
    public final boolean linkLoading;
    public final TextMessage linkError;
    public final boolean useWorking;
    public final TextMessage useResult;
    public final TextMessage useError;
    public final CodeOffer code;
    public final TextMessage codeLine;
    public final TextMessage codeError;
    public final boolean codeWorking;
    /**
     * Part of equality and hashing, so snapshots that differ only here are unequal; copy never
     * changes it, and the two-int constructor may force it to 0.
     */
    public final int openSeq;
    
    /**
     * Stores each argument unchecked; every reference field except firstWay may be null, since
     * hashCode treats those as 0.
     */
    public AddWaysState(final WayRef firstWay, final String idFor, final boolean idWorking, final TextMessage idResult, final TextMessage idError, final ShortInvite link, final boolean linkLoading, final TextMessage linkError, final boolean useWorking, final TextMessage useResult, final TextMessage useError, final CodeOffer code, final TextMessage codeLine, final TextMessage codeError, final boolean codeWorking, final int openSeq) {
        this.firstWay = firstWay;
        this.idFor = idFor;
        this.idWorking = idWorking;
        this.idResult = idResult;
        this.idError = idError;
        this.link = link;
        this.linkLoading = linkLoading;
        this.linkError = linkError;
        this.useWorking = useWorking;
        this.useResult = useResult;
        this.useError = useError;
        this.code = code;
        this.codeLine = codeLine;
        this.codeError = codeError;
        this.codeWorking = codeWorking;
        this.openSeq = openSeq;
    }
    
    /** Copies the state; a set bit in the mask keeps the original value. firstWay and openSeq are always kept. */
    public static AddWaysState copy(final AddWaysState addWaysState, String idFor, boolean idWorking, TextMessage idResult, TextMessage idError, ShortInvite link, boolean linkLoading, TextMessage linkError, boolean useWorking, TextMessage useResult, TextMessage useError, CodeOffer code, TextMessage codeLine, TextMessage codeError, boolean codeWorking, final int n2) {
        // Each bit from 0x2 up to 0x4000 guards one field in declaration order. Example: n2 = 0x6
        // keeps idFor and idWorking from the source and takes the other twelve values from the
        // arguments, so callers pass placeholders for kept fields; n2 = 0 replaces all fourteen.
        if ((n2 & 0x2) != 0x0) {
            idFor = addWaysState.idFor;
        }
        if ((n2 & 0x4) != 0x0) {
            idWorking = addWaysState.idWorking;
        }
        if ((n2 & 0x8) != 0x0) {
            idResult = addWaysState.idResult;
        }
        if ((n2 & 0x10) != 0x0) {
            idError = addWaysState.idError;
        }
        if ((n2 & 0x20) != 0x0) {
            link = addWaysState.link;
        }
        if ((n2 & 0x40) != 0x0) {
            linkLoading = addWaysState.linkLoading;
        }
        if ((n2 & 0x80) != 0x0) {
            linkError = addWaysState.linkError;
        }
        if ((n2 & 0x100) != 0x0) {
            useWorking = addWaysState.useWorking;
        }
        if ((n2 & 0x200) != 0x0) {
            useResult = addWaysState.useResult;
        }
        if ((n2 & 0x400) != 0x0) {
            useError = addWaysState.useError;
        }
        if ((n2 & 0x800) != 0x0) {
            code = addWaysState.code;
        }
        if ((n2 & 0x1000) != 0x0) {
            codeLine = addWaysState.codeLine;
        }
        if ((n2 & 0x2000) != 0x0) {
            codeError = addWaysState.codeError;
        }
        if ((n2 & 0x4000) != 0x0) {
            codeWorking = addWaysState.codeWorking;
        }
        // Builds a fresh instance and leaves the source as it was.
        return new AddWaysState(addWaysState.firstWay, idFor, idWorking, idResult, idError, link, linkLoading, linkError, useWorking, useResult, useError, code, codeLine, codeError, codeWorking, addWaysState.openSeq);
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Anything that is not an AddWaysState, including null, is unequal.
        if (o instanceof AddWaysState) {
            final AddWaysState addWaysState = (AddWaysState)o;
            // Reference comparison here, unlike the areEqual calls used for the other reference
            // fields.
            if (this.firstWay != addWaysState.firstWay) {
                return false;
            }
            if (!Intrinsics.areEqual(this.idFor, addWaysState.idFor)) {
                return false;
            }
            if (this.idWorking != addWaysState.idWorking) {
                return false;
            }
            if (!Intrinsics.areEqual(this.idResult, addWaysState.idResult)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.idError, addWaysState.idError)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.link, addWaysState.link)) {
                return false;
            }
            if (this.linkLoading != addWaysState.linkLoading) {
                return false;
            }
            if (!Intrinsics.areEqual(this.linkError, addWaysState.linkError)) {
                return false;
            }
            if (this.useWorking != addWaysState.useWorking) {
                return false;
            }
            if (!Intrinsics.areEqual(this.useResult, addWaysState.useResult)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.useError, addWaysState.useError)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.code, addWaysState.code)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.codeLine, addWaysState.codeLine)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.codeError, addWaysState.codeError)) {
                return false;
            }
            if (this.codeWorking != addWaysState.codeWorking) {
                return false;
            }
            // Checked last; falling out of the block means all sixteen fields matched.
            if (this.openSeq != addWaysState.openSeq) {
                return false;
            }
        }
        else {
            return false;
        }
        return true;
    }
    
    @Override
    public final int hashCode() {
        // Each step adds one field's hash and multiplies by 31, in the same field order as equals;
        // a null field adds 0, booleans go through hashBoolean, and openSeq is added last without
        // a further multiply, so equal snapshots always hash alike.
        final int hashCode = this.firstWay.hashCode() * 31;
        final String idFor = this.idFor;
        final int hashBoolean = HashAndLayoutHelpers.hashBoolean((hashCode + (idFor == null ? 0 : idFor.hashCode())) * 31, 31, this.idWorking);
        final TextMessage idResult = this.idResult;
        final int hashCode2 = (hashBoolean + (idResult == null ? 0 : idResult.hashCode())) * 31;
        final TextMessage idError = this.idError;
        final int hashCode3 = (hashCode2 + (idError == null ? 0 : idError.hashCode())) * 31;
        final ShortInvite link = this.link;
        final int hashBoolean2 = HashAndLayoutHelpers.hashBoolean((hashCode3 + (link == null ? 0 : link.hashCode())) * 31, 31, this.linkLoading);
        final TextMessage linkError = this.linkError;
        final int hashBoolean3 = HashAndLayoutHelpers.hashBoolean((hashBoolean2 + (linkError == null ? 0 : linkError.hashCode())) * 31, 31, this.useWorking);
        final TextMessage useResult = this.useResult;
        final int hashCode4 = (hashBoolean3 + (useResult == null ? 0 : useResult.hashCode())) * 31;
        final TextMessage useError = this.useError;
        final int hashCode5 = (hashCode4 + (useError == null ? 0 : useError.hashCode())) * 31;
        final CodeOffer code = this.code;
        final int hashCode6 = (hashCode5 + (code == null ? 0 : code.hashCode())) * 31;
        final TextMessage codeLine = this.codeLine;
        final int hashCode7 = (hashCode6 + (codeLine == null ? 0 : codeLine.hashCode())) * 31;
        final TextMessage codeError = this.codeError;
        final int hashBoolean4 = HashAndLayoutHelpers.hashBoolean((hashCode7 + (codeError == null ? 0 : codeError.hashCode())) * 31, 31, this.codeWorking);
        return Integer.hashCode(this.openSeq) + hashBoolean4;
    }
    
    @Override
    public final String toString() {
        // Lists all sixteen fields in declaration order; null fields print as "null" through
        // StringBuilder.append.
        final StringBuilder sb = new StringBuilder("AddWaysState(firstWay=");
        sb.append(this.firstWay);
        sb.append(", idFor=");
        sb.append(this.idFor);
        sb.append(", idWorking=");
        sb.append(this.idWorking);
        sb.append(", idResult=");
        sb.append(this.idResult);
        sb.append(", idError=");
        sb.append(this.idError);
        sb.append(", link=");
        sb.append(this.link);
        sb.append(", linkLoading=");
        sb.append(this.linkLoading);
        sb.append(", linkError=");
        sb.append(this.linkError);
        sb.append(", useWorking=");
        sb.append(this.useWorking);
        sb.append(", useResult=");
        sb.append(this.useResult);
        sb.append(", useError=");
        sb.append(this.useError);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", codeLine=");
        sb.append(this.codeLine);
        sb.append(", codeError=");
        sb.append(this.codeError);
        sb.append(", codeWorking=");
        sb.append(this.codeWorking);
        sb.append(", openSeq=");
        sb.append(this.openSeq);
        sb.append(')');
        return sb.toString();
    }
    
    /**
     * Builds an empty snapshot: firstWay is WayRef.ID, idFor and every notice, link and code are
     * null, and every flag is false. Bit 0x8000 of n2 zeroes the sequence number, otherwise n is
     * used; for example (7, 0) gives openSeq 7 and (7, 0x8000) gives openSeq 0.
     */
    public AddWaysState(int n, final int n2) {
        this(WayRef.ID, null, false, null, null, null, false, null, false, null, null, null, null, null, false, (n2 & 0x8000) != 0x0 ? 0 : n);
    }
}
