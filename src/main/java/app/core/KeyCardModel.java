/*
 * What a contact's key card shows: its caption, the key fingerprint in groups of four, the line
 * with the renewal and added dates, and the sentence a screen reader hears for the whole card.
 */
package app.core;

public final class KeyCardModel {
    public final String caption;
    public final String grouped;
    public final String line;
    public final String description;

    public KeyCardModel(String caption, String grouped, String line, String description) {
        this.caption = caption;
        this.grouped = grouped;
        this.line = line;
        this.description = description;
    }
}
