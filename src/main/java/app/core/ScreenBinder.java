/*
 * Holds the objects that one screen's controllers need and resolves Android string resources
 * through the host's context. Only host, resources, activity, lockSink, store and callback are set
 * in the constructor; every other controller field starts null. formatTemplate resolves nested
 * templates recursively before formatting the outer one.
 */
package app.core;

import android.content.Context;

import app.ghostline.chat.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;

public final class ScreenBinder {
    public final AppHub host;
    public final ChatSessionController resources;
    public final MainActivity activity;
    public final Function1 lockSink;
    public final ChatViewFactory store;
    public Supplier callback;
    public SwipeSheetController renderer;
    public GroupView alarms;
    public ChatMediaController notifier;
    public ChatViewFactory cache;
    public ChatViewFactory2 prefs;
    public PendingMessageQueue clock;
    public MessageMenuController session;
    public ChatSheet timers;
    public ScreenBuilder keyStore;
    public ChatStateController ticker;
    public ChatOverlayController scope;
    public StatusController sound;
    public PendingRequests vibrator;

    public ScreenBinder(AppHub host, ChatSessionController resources, MainActivity activity) {
        super();
        ValueMapper lockSink = new ValueMapper(4);
        // host and resources are null-checked up front, while activity may be null.
        host.getClass();
        resources.getClass();
        this.host = host;
        this.resources = resources;
        this.activity = activity;
        this.lockSink = lockSink;
        this.store = new ChatViewFactory(new Scheduler2());
        this.callback = new ValueSupplier2(0);
    }

    public final String formatString(int resid, Object... args) {
        // The context comes from host.first, not the activity field. The cast throws
        // ClassCastException if host.first is not a MainActivity.
        Context context = (MainActivity) host.first;
        Object[] formatArgs = Arrays.copyOf(args, args.length);
        String string = context.getString(resid, formatArgs);
        string.getClass();
        return string;
    }

    public final String formatTemplate(TextMessage template) {
        template.getClass();
        Context context = (MainActivity) host.first;
        int res = template.key.resId;
        Iterable iterable = template.args;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        // Nested TextMessage arguments are resolved depth first, so a template whose argument is
        // another template receives that template's finished text. Other arguments pass through
        // unchanged.
        for (Object obj : iterable) {
            if (obj instanceof TextMessage) {
                obj = formatTemplate((TextMessage) obj);
            }
            arrayList.add(obj);
        }
        Object[] formatArgs = Arrays.copyOf(arrayList.toArray(new Object[0]), arrayList.size());
        String string = context.getString(res, formatArgs);
        string.getClass();
        return string;
    }
}
