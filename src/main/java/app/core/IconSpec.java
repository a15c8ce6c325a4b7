/*
 * Immutable value for an icon: slot, description, glyph and a video flag. equals compares slot and
 * glyph with ==, description with equals and video directly, so equal specs always hash alike.
 */
package app.core;

public final class IconSpec {
    public final CallHeaderStyle slot;
    public final CallText description;
    public final IconKind glyph;
    public final boolean video;

    public IconSpec(CallHeaderStyle slot, CallText description, IconKind glyph, boolean video) {
        this.slot = slot;
        this.description = description;
        this.glyph = glyph;
        this.video = video;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof IconSpec) {
            IconSpec iconSpec = (IconSpec) obj;
            if (this.slot == iconSpec.slot && this.description.equals(iconSpec.description) && this.glyph == iconSpec.glyph) {
                boolean z = this.video;
                boolean z2 = iconSpec.video;
                return z == z2;
            }
            return false;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order: ((slot*31 + description)*31 + glyph)*31 + video. A null slot,
        // description or glyph throws here, since the constructor does not check them.
        return Boolean.hashCode(this.video) + ((this.glyph.hashCode() + ((this.description.hashCode() + (this.slot.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "Spec(slot=" + this.slot + ", description=" + this.description + ", glyph=" + this.glyph + ", video=" + this.video + ")";
    }
}
