/*
 * Tags a key row with the text key- followed by its id's enum name.
 */
package app.core;

public final class KeyedTag extends Labeled {
    public final DetailsKeyRow key;

    public KeyedTag(DetailsKeyRow key) {
        super("key-" + key.id.name());
        key.getClass();
        this.key = key;
    }
}
