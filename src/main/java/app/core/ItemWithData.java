/*
 * AppState2 variant that carries one MessageCache as its item.
 */
package app.core;

public final class ItemWithData extends ChatHelpers2 {

    public final MessageCache item;

    public ItemWithData(MessageCache messageCache) {
        this.item = messageCache;
    }
}
