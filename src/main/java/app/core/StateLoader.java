/*
 * Supplies one of four results for a CallScreenPresenter, chosen by the kind given at
 * construction: 0 reads a raw text resource into a MessageBatch of lines, 1 reports whether the
 * keyguard is locked, 2 decides whether a ringtone applies, and any other value refreshes the
 * on-screen call labels. Each call reads the presenter's current fields, so one instance can run
 * again for fresh results.
 */
package app.core;

import android.app.Activity;
import android.app.KeyguardManager;
import android.view.View;
import android.widget.TextView;

import app.ghostline.chat.R;

import app.core.functions.Supplier;
import kotlin.text.Charsets;
import kotlin.io.CloseableKt;
import kotlin.Unit;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.io.TextStreamsKt;

public final class StateLoader implements Supplier {
    public final int kind;
    public final CallScreenPresenter host;

    public StateLoader(CallScreenPresenter host, int callaction) {
        this.kind = callaction;  
        this.host = host;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0: {
                InputStream stream = host.activity.getResources().openRawResource(R.raw.call_words);
                // Lines are read through an 8192-character buffer, and the reader is closed on
                // both success and failure.
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream, Charsets.UTF_8), 8192);
                ArrayList list = new ArrayList<>();
                try {
                    for (Iterator iterator = TextStreamsKt.lineSequence(reader).iterator(); iterator.hasNext();) {
                        list.add((String)iterator.next());
                    }
                } catch (Throwable e) {
                    // On failure the reader is closed with the original error kept, then that
                    // error is rethrown.
                    CloseableKt.closeFinally(reader, e);
                    throw e;
                }
                try {
                    reader.close();
                } catch (IOException e) {
                    // A close failure escapes as the checked IOException even though load declares
                    // none.
                    throw sneakyThrow(e);
                }
                return new MessageBatch(list);
            }
            case 1: {
                Object systemService = host.activity.getSystemService("keyguard");
                return ((KeyguardManager)systemService).isKeyguardLocked();
            }
            case 2: {
                boolean ringtone = false;
                // True when ringtoneEnabled says so, or else when the activity window is visible
                // (0 is View.VISIBLE) and the activity is not finishing; a failure reading the
                // window leaves it false.
                if ((Boolean)host.ringtoneEnabled.get()) {
                    ringtone = true;
                } else {
                    Activity act = host.activity;
                    try {
                        if (act.getWindow().getDecorView().getWindowVisibility() == 0 && !act.isFinishing()) {
                            ringtone = true;
                        }
                    } catch (Exception ex) { /* no-op */ }
                }
                return ringtone;
            }
            default: {
                CallScreenState s = host.lastState;
                // With no call state, or a clock of kind NONE, the wake lock is cancelled and no
                // views are touched.
                if (s == null || s.clock.kind == CallState.NONE) {
                    host.wakeLock.stop();
                    return Unit.INSTANCE;
                }
                CallVideoScreen overlay = host.callOverlay;
                View root = (overlay != null) ? overlay.root : null;
                // Labels are found by tag in the overlay's root when there is one, otherwise in
                // callView.
                if (root == null) root = host.callView;
                if (root != null) {
                    ScreenBuilder vf = host.viewFactory;
                    if (s.clock.kind != CallState.NONE) {
                        // A spec held in under takes precedence for the text shown.
                        CallScreenState spec = s.under != null ? s.under : s;
                        TextView statusTv = (TextView)root.findViewWithTag("call-slot");
                        if (statusTv != null) statusTv.setText(vf.subtitleText(spec));
                        TextView timerTv = (TextView)root.findViewWithTag("call-clock");
                        // Video calls show the clock text; other calls repeat the subtitle.
                        if (timerTv != null) timerTv.setText((spec.video != null) ? vf.clockText(spec) : vf.subtitleText(spec));
                        // The first line is rewritten only while paused, and only when statusText
                        // returns a value.
                        if (spec.clock.kind == CallState.PAUSED) {
                            String line1 = vf.statusText(spec);
                            if (line1 != null) {
                                TextView line1Tv = (TextView)root.findViewWithTag("call-line1");
                                if (line1Tv != null) line1Tv.setText(line1);
                            }
                        }
                    }
                }
                // An in-call state with no signal asks the presenter to refresh.
                if (s.kind == CallState2.IN_CALL && s.signal == null) host.refresh();
                break;
            }
        }
        return Unit.INSTANCE;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable passes unchecked, and the RuntimeException
        // return type lets callers write throw.
        throw (T)thrown;
    }
}
