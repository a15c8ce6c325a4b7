/*
 * The update's digest list as BackgroundTask kind 1 reads it: uiProvider gives the UpdateInstaller
 * whose idle cleanup that kind runs. No file of the first commit builds one or sends kind 1, so
 * this holds only what that kind reads.
 */
package app.core;

import app.core.functions.Supplier;

public final class DigestsJson {
    public final Supplier uiProvider;

    public DigestsJson(Supplier uiProvider) {
        this.uiProvider = uiProvider;
    }
}
