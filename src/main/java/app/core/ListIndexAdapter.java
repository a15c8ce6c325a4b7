/*
 * Turns a pair of string id and argument list into a formatted string through the owner's
 * ScreenHost; every mode takes the same path.
 */
package app.core;

import kotlin.jvm.functions.Function2;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/** Formats a string by id with the given argument list through the owner's screen host. */
public final class ListIndexAdapter implements Function2 {
    public final int mode;
    public final ConversationScreen owner;

    public ListIndexAdapter(ConversationScreen owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object i, Object args) {
        // i must be an Integer and args a List; a null id fails on unboxing.
        int idx = (Integer) i;
        Collection fmt = (List) args;
        switch (this.mode) {
            case 0: {
                ScreenBinder lm = this.owner.screenHost;
                // The list becomes an array of the same length, kept in list order, that serves as
                // the format arguments.
                Object[] values = fmt.toArray(new Object[0]);
                return lm.formatString(idx, Arrays.copyOf(values, values.length));
            }
            case 1: {
                ScreenBinder lm = this.owner.screenHost;
                Object[] values = fmt.toArray(new Object[0]);
                return lm.formatString(idx, Arrays.copyOf(values, values.length));
            }
            default: {
                ScreenBinder lm = this.owner.screenHost;
                Object[] values = fmt.toArray(new Object[0]);
                return lm.formatString(idx, Arrays.copyOf(values, values.length));
            }
        }
    }
}
