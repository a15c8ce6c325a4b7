/*
 * The app's shared scheduled executor, made on first use (SensorValueSupplier kind 9 builds it)
 * and then shared: Checks schedules delayed background work on it (AppServices.scheduler.get()).
 */
package app.core;

import app.core.functions.Supplier;

public final class AppServices implements Supplier {
    public static final AppServices scheduler = new AppServices();

    public Object value;

    @Override
    public final synchronized Object get() {
        if (this.value == null) {
            this.value = new SensorValueSupplier(9).get();
        }
        return this.value;
    }
}
