/*
 * Called by the chat-name page when its text changes (kind 13): the page renders again, which keeps
 * the cached editor and refreshes what depends on the draft.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class PageCallback implements Supplier {
    public final YouPage page;
    public final int kind;

    public PageCallback(YouPage page, int kind) {
        this.page = page;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        this.page.render();
        return Unit.INSTANCE;
    }
}
