/*
 * One-argument callbacks of the call screen presenter, by kind: 0 is the ended screen's close
 * timer (the armed end sequence expires in the call controller), 1 and 2 resolve a CallText
 * against the activity's strings (CallText arguments inside it are resolved first), 3 and 5 take
 * a tapped button kind to CallScreenPresenter.onAction, and 4 and 6 take a picked audio route to
 * the call controller.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ActionHandler2 implements Function1 {
    public final int kind;
    public final CallScreenPresenter owner;

    public ActionHandler2(CallScreenPresenter owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 0:
                this.owner.app.callController().applyEvent(new EndedExpired((Integer) arg));
                return Unit.INSTANCE;
            case 1:
            case 2:
                return resolve((CallText) arg);
            case 3:
            case 5:
                this.owner.onAction((ButtonKind) arg);
                return Unit.INSTANCE;
            default:
                this.owner.app.callController().applyEvent(new PickRoute((AudioRoute) arg));
                return Unit.INSTANCE;
        }
    }

    public final String resolve(CallText text) {
        List args = new ArrayList();
        for (Object a : text.args) {
            args.add(a instanceof CallText ? resolve((CallText) a) : a);
        }
        return (String) new StringResolver(this.owner, 3).invoke(text.id, args);
    }
}
