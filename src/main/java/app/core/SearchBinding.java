/*
 * Binds a search field to the model that filters by its text: Dispatcher 15 passes each new text
 * to model.setQuery.
 */
package app.core;

public final class SearchBinding {
    public final Model model;

    public SearchBinding(Model model) {
        this.model = model;
    }

    /** The side that takes the query. */
    public interface Model {
        void setQuery(String query);
    }
}
