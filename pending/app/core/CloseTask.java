/*
 * CloseTask is a callback whose a() calls refreshAll on the owning ChatViewFactory for every id,
 * including 0, and then returns b.g_2.c.
 */
package app.core;

public final class CloseTask implements m.a_2 {
    public final int id;
    public final ChatViewFactory owner;

    public CloseTask(ChatViewFactory owner, int id) {
        this.id = id;
        this.owner = owner;
    }

    @Override
    public final Object a() {
        switch (id) {
            case 0:
                owner.refreshAll();
                break;
            default:
                owner.refreshAll();
                break;
        }
        return b.g_2.c;
    }
}
