/*
 * No-argument action that casts owner.source to m.l and passes it owner.value, then returns
 * b.g_2.c; every kind does the same. The value is read each time a() runs, not when the task is
 * built.
 */
package app.core;

public final class ActionTask implements m.a_2 {
    public final int kind;
    public final BoundedValue owner;

    public ActionTask(BoundedValue boundedValue, int i) {
        this.kind = i;
        this.owner = boundedValue;
    }

    @Override
    public final Object a() {
        int i = this.kind;
        BoundedValue boundedValue = this.owner;
        switch (i) {
            case 0:
                ((m.l) boundedValue.source).b(boundedValue.value);
                return b.g_2.c;
            default:
                ((m.l) boundedValue.source).b(boundedValue.value);
                return b.g_2.c;
        }
    }
}
