/*
 * Formats a string for a two-argument callback. The first argument must be an Integer resource id
 * and the second a List, or a cast fails. The list's elements are copied into an array that
 * becomes the format arguments for the host's formatString.
 */
package app.core;

import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function2;

public final class ArrayCallAdapter implements Function2 {

    public final int kind;
    public final ScreenBinder appContext;

    public ArrayCallAdapter(ScreenBinder host, int kind) {
        this.kind = kind;
        this.appContext = host;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                int intValue = ((Integer) obj).intValue();
                List list = (List) obj2;
                Object[] array = list.toArray(new Object[0]);
                return appContext.formatString(intValue, Arrays.copyOf(array, array.length));
            }
            default: {
                int intValue2 = ((Integer) obj).intValue();
                List list2 = (List) obj2;
                Object[] array = list2.toArray(new Object[0]);
                return appContext.formatString(intValue2, Arrays.copyOf(array, array.length));
            }
        }
    }
}
