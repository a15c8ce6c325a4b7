/*
 * Callback that takes its argument as a String, rejects null with a NullPointerException, sends it
 * through host.controller, and returns Unit.INSTANCE; kind 1 and every other kind take the same path.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class TextSender implements Function1 {
    public final int kind;
    public final ScreenBinder2 host;

    public TextSender(ScreenBinder2 host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final Object invoke(Object p0) {
        switch (this.kind) {
            default:
                String it = (String) p0;
                it.getClass();
                host.controller.recordMessage(it);
                return Unit.INSTANCE;
            case 1:
                String input = (String) p0;
                input.getClass();
                host.controller.recordMessage(input);
                return Unit.INSTANCE;
        }
    }
}
