package app.core;

import app.core.functions.Supplier;

/**
 * Accepts a Supplier callback for the implementer to keep and run.
 */
public interface CallbackRegistrar {
    void register(Supplier supplier);
}
