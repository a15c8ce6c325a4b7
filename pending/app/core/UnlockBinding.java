package app.core;

public final class UnlockBinding {
    public final m.p binding;

    public UnlockBinding() {
        NativeCallAdapter adapter = new NativeCallAdapter(2, NativeUnlocker.instance, NativeUnlocker.class, "unlock", "unlock(I[B)I", 4);
        this.binding = adapter;
    }
}
