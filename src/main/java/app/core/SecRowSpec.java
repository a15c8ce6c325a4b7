/*
 * One row of the Security screen: the setting it controls (section), its title string, its
 * control style (tone) and an optional info string (null when the row has none). SecurityRows
 * lists them per lock stage and ChatSession builds the rows from them.
 */
package app.core;

public final class SecRowSpec {
    public final PrivacySetting section;
    public final int title;
    public final ItemStyle tone;
    public final Integer info;

    public SecRowSpec(PrivacySetting section, int title, ItemStyle tone, Integer info) {
        this.section = section;
        this.title = title;
        this.tone = tone;
        this.info = info;
    }
}
