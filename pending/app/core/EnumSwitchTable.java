/*
 * Builds a static table of ordinal-to-case arrays for ScreenRoute, LoadPhase, ItemCategory,
 * SheetAction, RowType, MenuAction and DisplayMode. Every store has its own guard, so a constant
 * that no longer resolves is skipped rather than failing class load. Ordinals left unassigned stay
 * 0, which a switch treats as its default branch.
 */
package app.core;

// Ordinal lookup tables for enum switches.
public abstract class EnumSwitchTable {

    public static final int[] $SwitchMap$app$core$ScreenRoute;

    static {
        // ScreenRoute ordinals map to cases in order, except that 6 and 7 are swapped: ordinal 7
        // gets case 7 and ordinal 6 gets case 8.
        int[] iArr = new int[ScreenRoute.values().length];
        try {
            iArr[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[3] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[4] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[5] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[7] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[6] = 8;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[8] = 9;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[9] = 10;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[10] = 11;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[11] = 12;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr[12] = 13;
        } catch (NoSuchFieldError unused) {
        }
        // LoadPhase ordinals 0, 1 and 2 map straight to cases 1, 2 and 3.
        int[] iArr2 = new int[LoadPhase.values().length];
        try {
            iArr2[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // ItemCategory cases follow ordinals 0, 3, 5, 4, 2, 7, 8, 9 in that order; ordinals 1 and
        // 6 stay 0.
        int[] iArr3 = new int[ItemCategory.values().length];
        try {
            iArr3[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[3] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[5] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[4] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[2] = 5;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[7] = 6;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[8] = 7;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr3[9] = 8;
        } catch (NoSuchFieldError unused) {
        }
        // SheetAction ordinals 0, 1, 8, 4 and 5 get cases 1 to 5; ordinals 2, 3, 6 and 7 keep 0.
        int[] iArr4 = new int[SheetAction.values().length];
        try {
            iArr4[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[8] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[4] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr4[5] = 5;
        } catch (NoSuchFieldError unused) {
        }
        // Only the first three RowType ordinals get cases here.
        int[] iArr5 = new int[RowType.values().length];
        try {
            iArr5[0] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[1] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr5[2] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // MenuAction ordinal 3 becomes case 1, ordinal 2 becomes case 2 and ordinal 5 becomes case
        // 3.
        int[] iArr6 = new int[MessageAction.values().length];
        try {
            iArr6[3] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[2] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr6[5] = 3;
        } catch (NoSuchFieldError unused) {
        }
        // DisplayMode ordinal 0 keeps 0, so the first constant goes to the default branch;
        // ordinals 1 and 2 get cases 1 and 2.
        int[] iArr7 = new int[Importance.values().length];
        try {
            iArr7[1] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr7[2] = 2;
        } catch (NoSuchFieldError unused) {
        }
        // The field named for ScreenRoute receives the DisplayMode table, so lookups through it
        // must use DisplayMode ordinals.
        $SwitchMap$app$core$ScreenRoute = iArr7;
    }
}
