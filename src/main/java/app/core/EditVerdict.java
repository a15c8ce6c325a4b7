/*
 * The verdict of ChatUtils.validateNewTitle on a new group title: whether it may be saved, and
 * the hint that goes with it.
 */
package app.core;

public final class EditVerdict {
    public final boolean valid;
    public final TitleHint hint;

    public EditVerdict(boolean valid, TitleHint hint) {
        this.valid = valid;
        this.hint = hint;
    }
}
