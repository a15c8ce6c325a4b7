/*
 * Turns unlock-screen values into text or UI updates for a LockScreen: mode 0 gives accessibility
 * text for an UnlockState2, mode 1 gives the unlock button label for a SubmitState, and any other
 * mode applies an UnlockVisual to the screen.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import app.ghostline.chat.R;
import kotlin.Unit;

public final class UnlockLabelMapper implements Function1 {

    public final int mode;
    public final SettingsScreen owner;

    public UnlockLabelMapper(SettingsScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object value) {
        int i = mode;
        SettingsScreen owner = this.owner;
        switch (i) {
            case 0 -> {
                UnlockState2 state = (UnlockState2) value;
                Context context = owner.activity;
                String str;
                state.getClass();
                // The text is chosen by ordinal, so reordering UnlockState2 constants changes
                // which text each state gets.
                switch (state.ordinal()) {
                    case 0 -> {
                        // Ordinal 0 yields an empty string.
                        str = "";
                    }
                    case 1 -> {
                        str = context.getString(R.string.unlock_a11y_unlocking);
                    }
                    case 2 -> {
                        str = context.getString(R.string.unlock_a11y_key);
                    }
                    case 3 -> {
                        str = context.getString(R.string.unlock_a11y_done);
                    }
                    case 4 -> {
                        str = context.getString(R.string.unlock_a11y_wrong);
                    }
                    case 5 -> {
                        str = context.getString(R.string.unlock_a11y_waiting);
                    }
                    case 6 -> {
                        str = context.getString(R.string.unlock_a11y_key_late);
                    }
                    // Ordinals 7 and 8 use fixed English text instead of string resources.
                    case 7 -> {
                        str = "Connection details expired. Check your internet and try again.";
                    }
                    case 8 -> {
                        str = "This version of GHOSTLINE no longer connects. Install the latest version.";
                    }
                    // An ordinal past 8 goes to throwUnsupported; str is then left null.
                    default -> {
                        Checks.throwUnsupported();
                        str = null;
                    }
                }
                return str;
            }
            case 1 -> {
                SubmitState state = (SubmitState) value;
                // Only WAITING gets the "unlock when connected" label; every other state, null
                // included, gets the plain unlock label.
                int label = state == SubmitState.WAITING ?
                        R.string.lock_unlock_when_connected : R.string.lock_unlock;
                String str = owner.activity.getString(label);
                str.getClass();
                return str;
            }
            default -> {
                UnlockVisual state = (UnlockVisual) value;
                state.getClass();
                // Applies the visual to the screen and returns Unit, which makes this mode a side
                // effect, not a mapping.
                owner.applyState(state);
                return Unit.INSTANCE;
            }
        }
    }
}
