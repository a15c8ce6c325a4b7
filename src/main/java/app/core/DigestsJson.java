/*
 * The update's digest list as BackgroundTask kind 1 reads it: uiProvider gives the UpdateInstaller
 * whose idle cleanup that kind runs. GhostApp's boot builds one each start, so that the APKs an
 * update left behind go; it holds only what that kind reads.
 */
package app.core;

import app.core.functions.Supplier;

public final class DigestsJson {
    public final Supplier uiProvider;

    public DigestsJson(Supplier uiProvider) {
        this.uiProvider = uiProvider;
    }
}
