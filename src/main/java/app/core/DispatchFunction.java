/*
 * Two-argument callback tied to a LockScreenController, with kind choosing what it computes. Kind
 * 0 formats a string resource: first is the resource id and second is the array of format
 * arguments. Every other kind treats first as a PIN char array and returns target.verifyPin's
 * result; second must be a non-null char array but is not otherwise read.
 */
package app.core;

import java.util.Arrays;
import kotlin.jvm.functions.Function2;

public final class DispatchFunction implements Function2 {
    public final int kind;
    public final LockScreenController target;

    public DispatchFunction(LockScreenController lockScreenController, int i) {
        this.kind = i;
        this.target = lockScreenController;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                int intValue = (Integer) first;
                Object[] args = (Object[]) second;
                args.getClass();
                // getString substitutes the copied arguments into the resource's format
                // placeholders; a null args array has already thrown NullPointerException at the
                // check above.
                String string = this.target.activity.getString(intValue, Arrays.copyOf(args, args.length));
                string.getClass();
                return string;
            }
            case 1: {
                char[] pin = (char[]) first;
                ((char[]) second).getClass();
                pin.getClass();
                return this.target.verifyPin(pin);
            }
            default: {
                char[] pin = (char[]) first;
                ((char[]) second).getClass();
                pin.getClass();
                return this.target.verifyPin(pin);
            }
        }
    }
}
