/*
 * Holds the parts of one drawn scene: a segment list, three blobs, a glyph code and a card
 * collection. It compares, hashes and prints them field by field. halo and floor may be null and
 * hash as 0. segs, core and cards are called on directly in equals and hashCode, so they must be
 * non-null.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class DrawList {
    public final ArrayList segs;
    public final Blob halo;
    public final Blob floor;
    public final Blob core;
    public final int coreGlyph;
    /**
     * This is typed as Object even though the constructor takes a List, so equality and hashing
     * use the runtime object's own equals and hashCode.
     */
    public final Object cards;

    public DrawList(ArrayList segs, Blob halo, Blob floor, Blob core, int coreGlyph, List cards) {
        this.segs = segs;
        this.halo = halo;
        this.floor = floor;
        this.core = core;
        this.coreGlyph = coreGlyph;
        this.cards = cards;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DrawList)) return false;
        DrawList other = (DrawList) o;
        return this.segs.equals(other.segs)
                && Intrinsics.areEqual(this.halo, other.halo)
                && Intrinsics.areEqual(this.floor, other.floor)
                && this.core.equals(other.core)
                && this.coreGlyph == other.coreGlyph
                && this.cards.equals(other.cards);
    }

    @Override
    public int hashCode() {
        // Each step adds the next field's hash and multiplies by 31. A null halo or floor adds 0.
        // The cards hash is added last and is not multiplied.
        int r = this.segs.hashCode() * 31;
        r = (r + (this.halo == null ? 0 : this.halo.hashCode())) * 31;
        r = (r + (this.floor == null ? 0 : this.floor.hashCode())) * 31;
        r = (this.core.hashCode() + r) * 31;
        r = HashAndLayoutHelpers.hashInt(this.coreGlyph, r, 31);
        return this.cards.hashCode() + r;
    }

    @Override
    public String toString() {
        return "DrawList(segs=" + this.segs + ", halo=" + this.halo
                + ", floor=" + this.floor + ", core=" + this.core
                + ", coreGlyph=" + this.coreGlyph + ", cards=" + this.cards + ")";
    }
}
