/*
 * A single callback type whose mode, fixed at construction, picks the action for a key-panel
 * control. Every mode except 0 treats its argument as an index into MuteOptions.ALL_DURATIONS.
 * Modes 0 and 2 change the owner's state; modes 1 and 3 only compute a label or color.
 */
package app.core;

import android.content.Context;

import app.ghostline.chat.R;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ModeFunction implements Function1 {
    public final int mode;
    public final KeepKeyPanel owner;

    public ModeFunction(KeepKeyPanel owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            // Passes the entered text straight to the owner's keys.
            case 0: {
                String str = (String) p1;
                owner.keys.recordMessage(str);
                return Unit.INSTANCE;
            }
            // Looks up the label for the duration at this index. M15 uses its own key-specific
            // string instead of the shared mute label.
            case 1: {
                int index = (Integer) p1;
                Context context = owner.activity;
                KeepAliveOption option = (KeepAliveOption) MuteOptions.ALL_DURATIONS.get(index);
                String label = context.getString(option == KeepAliveOption.M15
                        ? R.string.ds3_key_s_15m
                        : MuteOptions.labelFor(option));
                return label;
            }
            // Stores the chosen duration, then redraws the panel so it shows the choice.
            case 2: {
                int index = (Integer) p1;
                owner.keyState = (KeepAliveOption) MuteOptions.ALL_DURATIONS.get(index);
                owner.showPanel();
                return Unit.INSTANCE;
            }
            // Durations up to and including the current choice, by enum ordinal, get their own
            // color; later ones get the fixed value -11906989.
            default: {
                int index = (Integer) p1;
                KeepAliveOption current = owner.keyState;
                KeepAliveOption option = (KeepAliveOption) MuteOptions.ALL_DURATIONS.get(index);
                return option.ordinal() <= current.ordinal()
                        ? MuteOptions.colorFor(option)
                        : -11906989;
            }
        }
    }
}
