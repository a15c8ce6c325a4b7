/*
 * Ordinal-to-case table of the lock hint switch (ChatUtils.messageResFor): LOCK_CANNOT_CHECK
 * is case 1 and LOCK_PART_GONE case 2; every other ConnKeyState stays 0, which matches no case.
 */
package app.core;

public final class MediaRefuseCodeMap {
    public static final int[] $SwitchMap$a$m60;

    static {
        int[] mapping = new int[ConnKeyState.values().length];
        mapping[ConnKeyState.LOCK_CANNOT_CHECK.ordinal()] = 1;
        mapping[ConnKeyState.LOCK_PART_GONE.ordinal()] = 2;
        $SwitchMap$a$m60 = mapping;
    }
}
