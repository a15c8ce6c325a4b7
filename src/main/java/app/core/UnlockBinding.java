package app.core;

import kotlin.jvm.functions.Function2;

public final class UnlockBinding {
    public final Function2 binding;

    public UnlockBinding() {
        NativeCallAdapter adapter = new NativeCallAdapter(2, NativeUnlocker.instance, NativeUnlocker.class, "unlock", "unlock(I[B)I", 4);
        this.binding = adapter;
    }
}
