/*
 * Bundles many unrelated two-argument actions into one callback class. The constructor stores a
 * payload and a kind, and c casts the payload and both arguments to the types that kind expects,
 * so each kind must be paired with the right payload and argument types or a ClassCastException
 * follows. Kinds 0 and 1 react to a new video size, kinds 2 to 7 and 10 produce text from an int
 * id plus arguments, 8 and 13 hand work to other objects, and 9 schedules a delayed task. Kind 14
 * and the default branch search text and return a position and length pair or null.
 */
package app.core;

import android.os.Handler;

import app.ghostline.chat.MainActivity;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.IntRange;
import kotlin.Pair;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * A two-argument callback bound to {@link #payload}; {@link #kind} selects which action it runs.
 */
public final class DispatchFunction2
        implements Function2 {
    /**
     * Selects the branch of c; 12 and any value not listed fall through to the default text
     * search, which then needs a List payload.
     */
    public final int kind;
    /**
     * Cast in c to whatever its kind needs: VideoSession, CallVideoScreen, ChatViewFactory2,
     * ChatsScreen, BurnSheet, Search, UiBuilder, NewChatSheet, VoiceMessageController, YouPage,
     * char[] or List.
     */
    public final Object payload;

    public DispatchFunction2(Object payload, int kind) {
        super();
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public Object invoke(Object a0, Object a1) {
        Pair result = null;
        Object obj = this.payload;
        switch (this.kind) {
            case 0: {
                VideoSession videoSession = (VideoSession) obj;
                int width = ((Integer) a0).intValue();
                int height = ((Integer) a1).intValue();
                Engine renderer = videoSession.app.taskExecutor();
                // The resize is wrapped in a ResizeTask and posted to the renderer's output queue,
                // so it is applied later from that queue, not inside this call.
                ScanFrameTask resizeTask = new ScanFrameTask(videoSession, width, height);
                renderer.getClass();
                renderer.reject(resizeTask);
                return Unit.INSTANCE;
            }
            case 1:
                AspectSurfaceView callVideoScreen$AspectSurfaceView = ((CallVideoScreen) obj).remoteVideo;
                callVideoScreen$AspectSurfaceView.getClass();
                // Only positive sizes that differ from the stored ones are taken; e.g. 1280x720
                // replacing 640x480 updates both fields and requests a relayout, while 0x720 or a
                // repeated 1280x720 changes nothing.
                if (((Integer) a0).intValue() > 0 &&
                        ((Integer) a1).intValue() > 0 && (((Integer) a0).intValue(
                        ) != callVideoScreen$AspectSurfaceView.videoWidth || ((Integer) a1
                                ).intValue() != callVideoScreen$AspectSurfaceView.videoHeight)) {
                    callVideoScreen$AspectSurfaceView.videoWidth = (
                            (Integer) a0).intValue();
                    callVideoScreen$AspectSurfaceView.videoHeight = (
                            (Integer) a1).intValue();
                    callVideoScreen$AspectSurfaceView.requestLayout();
                }
                return Unit.INSTANCE;
            // Kinds 2 to 6 differ only in payload type: each copies the argument list into an
            // array and passes it as varargs, with the int id, to the host's formatString.
            case 2:
                ChatViewFactory2 chatViewFactory2 = (ChatViewFactory2) obj;
                int intValue = ((Integer) a0).intValue();
                ((List) a1).getClass();
                ScreenBinder host = chatViewFactory2.host;
                Object[] array = ((List) a1).toArray(new Object[0]);
                return host.formatString(intValue,
                        Arrays.copyOf(array, array.length));
            case 3:
                int intValue2 = ((Integer) a0).intValue();
                ((List) a1).getClass();
                ScreenBinder host2 = ((ChatsScreen) obj).host;
                Object[] array2 = ((List) a1).toArray(new Object[0]);
                return host2.formatString(intValue2,
                        Arrays.copyOf(array2, array2.length));
            case 4:
                int intValue3 = ((Integer) a0).intValue();
                ((List) a1).getClass();
                ScreenBinder host3 = ((ChatViewFactory2) obj).host;
                Object[] array3 = ((List) a1).toArray(new Object[0]);
                return host3.formatString(intValue3,
                        Arrays.copyOf(array3, array3.length));
            case 5:
                int intValue4 = ((Integer) a0).intValue();
                ((List) a1).getClass();
                ScreenBinder host4 = ((ChatViewFactory2) obj).host;
                Object[] array4 = ((List) a1).toArray(new Object[0]);
                return host4.formatString(intValue4,
                        Arrays.copyOf(array4, array4.length));
            case 6:
                int intValue5 = ((Integer) a0).intValue();
                ((List) a1).getClass();
                Object[] array5 = ((List) a1).toArray(new Object[0]);
                return ((ChatViewFactory2) obj).host.formatString(intValue5,
                        Arrays.copyOf(array5, array5.length));
            case 7:
                // Unlike kinds 2 to 6, kind 7 receives its arguments already as an Object[] and
                // copies that array instead of converting a list.
                int intValue6 = ((Integer) a0).intValue();
                ((Object[]) a1).getClass();
                return ((BurnSheet) obj).host.formatString(intValue6,
                        Arrays.copyOf((Object[]) a1, ((Object[]) a1).length));
            // The entered PIN characters go to confirmPin along with a ValueSupplier2 and an
            // AuthCallback2 that wraps the caller's callback a1 together with the same settings
            // object.
            case 8:
                ((ActivityBinding) obj).lockScreen.confirmPin((char[]) a0,
                        new ValueSupplier2(1), new AuthCallback2(
                                (Function1) a1, ((ActivityBinding) obj).lockScreen, 0));
                return Unit.INSTANCE;
            case 9:
                long longValue = ((Long) a0).longValue();
                int stable = MainActivity.DEFAULT_MODE;
                ((Supplier) a1).getClass();
                AppHub uiBuilder = (AppHub) obj;
                // cancelPending runs before second is overwritten, so the previously tracked task
                // is handled before its reference is lost; the returned CancellableTask gives the
                // caller a handle on the new one.
                uiBuilder.cancelPending();
                DispatchTask delayedTask = new DispatchTask(7, ((
                        Supplier) a1));
                uiBuilder.second = delayedTask;
                ((Handler) uiBuilder.first).postDelayed((Runnable) delayedTask,
                        longValue);
                return new CancellableTask(uiBuilder, 1);
            case 10:
                int intValue7 = ((Integer) a0).intValue();
                ((Object[]) a1).getClass();
                // Same id-plus-arguments pattern, but resolved through the activity's getString
                // format overload.
                String string = ((NewChatSheet) obj).activity.
                        getString(intValue7, Arrays.copyOf((Object[]) a1, ((Object[]) a1
                        ).length));
                string.getClass();
                return string;
            case 11:
                return ((ChatStore) obj).createRequest((String) a0, (List) a1);
            case 13:
                ((String) a0).getClass();
                YouPage youPage = (YouPage) obj;
                ChatSessionController appState = youPage.host.resources;
                appState.getClass();
                // The string and callback a1 are handed to a StateCallbackTask on the background
                // executor rather than run here, so this call returns without waiting for them.
                appState.backgroundExecutor.accept(
                        new ChatJob(appState, (String) a0, (Function1
                                ) a1, 6));
                return Unit.INSTANCE;
            case 14: {
                char[] cArr = (char[]) obj;
                ((CharSequence) a0).getClass();
                // A non-negative result becomes a pair of that index and 1, the length of a single
                // character; a negative result returns null.
                int index = StringsKt.indexOfAny((CharSequence) a0, cArr,
                        ((Integer) a1).intValue(), false);
                if (index >= 0) {
                    result = new Pair(Integer.valueOf(index), Integer.valueOf(1));
                }
                return result;
            }
            case 15: {
                // The conversation screen's text resolver (call button descriptions, the call
                // note): the id and argument list go to its binder's formatString.
                int id = ((Integer) a0).intValue();
                Object[] args = ((List) a1).toArray(new Object[0]);
                return ((ConversationScreen) obj).screenHost.formatString(id, Arrays.copyOf(args, args.length));
            }
            // Finds the earliest position at or after start where any payload string begins and
            // returns (position, matched length), or null. With one string it uses a single search
            // call; otherwise it tries each position in turn and takes the first string in list
            // order that matches there, so for "ab" and "abc" at the same spot the earlier-listed
            // one wins.
            default: {
                List list = (List) obj;
                CharSequence text = (CharSequence) a0;
                int start = ((Integer) a1).intValue();
                text.getClass();
                Pair match;
                search:
                {
                    if (list.size() == 1) {
                        int size = list.size();
                        if (size == 0) {
                            throw new NoSuchElementException("List is empty.");
                        }
                        if (size != 1) {
                            Checks.fail("List has more than one element.");
                            return result;
                        }
                        String single = (String) list.get(0);
                        int index = StringsKt.indexOf(text, single, start, false);
                        if (index >= 0) {
                            match = new Pair(Integer.valueOf(index), single);
                        } else {
                            match = null;
                        }
                    } else {
                        // A negative start counts as 0; e.g. start -3 on "xabc" with strings "bc"
                        // and "ab" finds nothing at position 0, then "ab" at 1, giving (1, "ab")
                        // and finally (1, 2).
                        start = start < 0 ? 0 : start;
                        IntRange indices = new IntRange(start, text.length());
                        // Plain Strings use String.regionMatches, which is case-sensitive; other
                        // CharSequences go through StringsKt.regionMatchesImpl with the same offsets.
                        boolean isString = text instanceof String;
                        int last = indices.getLast();
                        match = null;
                        if (start <= last) {
                            while (true) {
                                String hit = null;
                                Iterator iterator = list.iterator();
                                while (iterator.hasNext()) {
                                    String candidate = (String) iterator.next();
                                    boolean matches = isString
                                            ? candidate.regionMatches(0, (String) text, start, candidate.length())
                                            : StringsKt.regionMatchesImpl(candidate, 0, text, start, candidate.length(), false);
                                    if (matches) {
                                        hit = candidate;
                                        break;
                                    }
                                }
                                if (hit != null) {
                                    match = new Pair(Integer.valueOf(start), hit);
                                    break search;
                                }
                                // The scan ends after checking the position held in indices.b.
                                if (start == last) {
                                    break;
                                }
                                start++;
                            }
                        }
                    }
                }
                // The matched string is swapped for its length, so both search branches return
                // (index, length) just as kind 14 does.
                if (match != null) {
                    Object first = match.getFirst();
                    Integer length = Integer.valueOf(((String) match.getSecond()).length());
                    result = new Pair(first, length);
                }
                return result;
            }
        }
    }
}
