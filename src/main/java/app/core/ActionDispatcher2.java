/*
 * Two-argument callback that acts by kind. Kinds 0 and 1 pass a PIN char array to the owner's
 * LockScreenController, differing only in their LockScreenTask and AuthCallback2 codes, and return
 * Unit. Any other kind formats a string resource.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function1;

import java.util.Arrays;

public final class ActionDispatcher2 implements Function2 {
    public final int kind;
    public final ScreenBinder2 owner;

    public ActionDispatcher2(ScreenBinder2 owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0: {
                char[] pin = (char[])first;
                Function1 relock = (Function1)second;
                LockScreenController controller = this.owner.controller;
                // relock is handed to AuthCallback2 together with the controller and that case's
                // code.
                controller.confirmPin(pin, new LockScreenTask(controller, 24), new AuthCallback2(controller, relock, 2));
                return Unit.INSTANCE;
            }
            case 1: {
                char[] pin = (char[])first;
                Function1 relock = (Function1)second;
                LockScreenController controller = this.owner.controller;
                controller.confirmPin(pin, new LockScreenTask(controller, 22), new AuthCallback2(controller, relock, 1));
                return Unit.INSTANCE;
            }
            default: {
                // first is a resource id and second holds its format arguments; a copy of that
                // array is passed as the varargs.
                int resId = (Integer)first;
                Object[] args = (Object[])second;
                String text = this.owner.activity.getString(resId, Arrays.copyOf(args, args.length));
                return text;
            }
        }
    }
}
