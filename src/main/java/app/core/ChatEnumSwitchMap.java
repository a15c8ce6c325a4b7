/*
 * At class load, fills lookup arrays that turn enum ordinals into switch case numbers. Each store
 * is guarded on its own, so a missing entry cannot stop class initialization.
 */
package app.core;

// Ordinal lookup tables for enum switches.
public abstract class ChatEnumSwitchMap {

    public static final int[] passwordVerdictMap;

    static {
        int[] iArr = new int[PasswordVerdict.values().length];
        try {
            // Each store sits in its own try, so one failing entry leaves the others in place.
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
            iArr[6] = 7;
        } catch (NoSuchFieldError unused) {
        }
        // The published table is indexed by EventType ordinal: 6, 8, 9, 0 and 3 map to cases 1 to
        // 5, and every other ordinal stays 0, which a switch sends to its default branch.
        int[] iArr2 = new int[PasswordCheckResult.values().length];
        try {
            iArr2[6] = 1;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[8] = 2;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[9] = 3;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[0] = 4;
        } catch (NoSuchFieldError unused) {
        }
        try {
            iArr2[3] = 5;
        } catch (NoSuchFieldError unused) {
        }
        // Ordinal 2 (SAME_AS_NORMAL, the emergency password's own refusal) gets case 5 too.
        try {
            iArr2[2] = 5;
        } catch (NoSuchFieldError unused) {
        }
        passwordVerdictMap = iArr2;
    }
}
