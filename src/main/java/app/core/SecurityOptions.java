/*
 * Builds, once at class load, the option lists and two ItemPage presets for the lock-after and
 * erase-after pickers. Options come from the LockDelay and EraseAfter constants in declaration
 * order, and labels come from each constant's labelRes. Each preset also gets a parallel notes
 * list: 0 in the first slot and one repeated caption resource in every other slot. All fields are
 * final and set in this one static block, so any reader of the class sees the finished lists.
 */
package app.core;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import app.ghostline.chat.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SecurityOptions {

    /**
     * Every LockDelay constant in declaration order; its size sets both the caption count and the
     * label list of lockAfterPreset.
     */
    public static final List lockAfterOptions;
    public static final List eraseAfterOptions;
    public static final List stopTimeoutOptions;
    /**
     * Label resource ids of eraseAfterOptions, one per constant in the same order; for OFF, THREE,
     * FIVE and TEN this is four ids.
     */
    public static final ArrayList eraseAfterValues;
    public static final ItemPage lockAfterPreset;
    public static final ItemPage eraseAfterPreset;

    static {
        Integer zero = 0;
        LockDelay[] lockValues = LockDelay.values();
        lockAfterOptions = ArraysKt.asList(lockValues);
        eraseAfterOptions = ArraysKt.asList(app.core.EraseAfter.values());
        stopTimeoutOptions = CollectionsKt.listOf(
                new Integer[]{Integer.valueOf(R.string.pl1_stop_now), Integer.valueOf(R.string.pl1_stop_30s), Integer.valueOf(R.string.pl1_stop_1m), Integer.valueOf(R.string.pl1_stop_5m), Integer.valueOf(R.string.pl1_stop_15m)}
        );
        ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(eraseAfterOptions, 10));
        for (app.core.EraseAfter eraseAfter : (List<app.core.EraseAfter>) eraseAfterOptions) {
            labels.add(Integer.valueOf(eraseAfter.labelRes));
        }
        eraseAfterValues = labels;
        List stops = stopTimeoutOptions;
        List lockFirst = CollectionsKt.listOf(zero);
        // Every option after the first gets the "no touch" caption.
        int lockCapCount = lockAfterOptions.size() - 1;
        // lockAfterOptions must hold at least one element: with none, lockCapCount is -1 and this
        // constructor throws IllegalArgumentException.
        ArrayList lockCaps = new ArrayList(lockCapCount);
        for (int i = 0; i < lockCapCount; i++) {
            lockCaps.add(Integer.valueOf(R.string.pl1_cap_no_touch));
        }
        // Puts the single 0 in front of the captions so notes line up index for index with
        // lockLabels: n options give 0 followed by n-1 no-touch captions.
        List lockNotes = CollectionsKt.plus(lockFirst, lockCaps);
        ArrayList lockLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(lockAfterOptions, 10));
        for (LockDelay lockDelay : (List<LockDelay>) lockAfterOptions) {
            lockLabels.add(Integer.valueOf(lockDelay.labelRes));
        }
        lockAfterPreset = new ItemPage(
                        R.string.security_lock_after, R.string.picker_lock_after_sub, R.string.ds2_i_lock_after,
                        stops, stops, lockNotes, lockLabels, 0);

        List eraseValues = eraseAfterValues;
        List eraseFirst = CollectionsKt.listOf(zero);
        // Every option after the first gets the "wrong" caption.
        int eraseCapCount = eraseAfterOptions.size() - 1;
        ArrayList eraseCaps = new ArrayList(eraseCapCount);
        for (int i = 0; i < eraseCapCount; i++) {
            eraseCaps.add(Integer.valueOf(R.string.pl1_cap_wrong));
        }
        // EraseAfter has four constants, so eraseCapCount is 3 and the notes become 0, wrong,
        // wrong, wrong, matching eraseLabels by index.
        List eraseNotes = CollectionsKt.plus(eraseFirst, eraseCaps);
        ArrayList eraseLabels = new ArrayList(CollectionsKt.collectionSizeOrDefault(eraseAfterOptions, 10));
        for (app.core.EraseAfter eraseAfter : (List<app.core.EraseAfter>) eraseAfterOptions) {
            eraseLabels.add(Integer.valueOf(eraseAfter.labelRes));
        }
        // Unlike the lock preset, this one passes 0 as its third argument, uses the label ids
        // themselves as both value lists, and ends with a confirm-note resource instead of 0.
        eraseAfterPreset = new ItemPage(
                        R.string.security_erase_after, R.string.picker_erase_after_sub, 0,
                        eraseValues, eraseValues, eraseNotes, eraseLabels, R.string.picker_erase_after_confirm_note);
    }
}
