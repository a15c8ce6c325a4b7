/*
 * Bundles two AppStateProvider references with a NativeCallAdapter bound to
 * NativeUnlocker.instance's applyPolicy, plus a mutable enabled flag that starts false.
 */
package app.core;

public final class PolicyHolder {
    public final AppStateProvider first;
    public final AppStateProvider second;
    public final NativeCallAdapter policy;
    public boolean enabled;

    public PolicyHolder(ValueSupplier2 supplier, AppStateProvider first, AppStateProvider second) {
        // The descriptor names a method that takes a boolean, a GhostApp.Phase and a boolean, and
        // returns an int.
        NativeCallAdapter callable = new NativeCallAdapter(
                3, NativeUnlocker.instance, NativeUnlocker.class,
                "applyPolicy", "applyPolicy(ZLapp/ghostline/chat/GhostApp$Phase;Z)I", 3);
        this.first = first;
        this.second = second;
        this.policy = callable;
    }
}
