/*
 * A single function object that runs one of thirty small behaviours, chosen by the `switching` tag
 * fixed at construction. `target` is the value captured for that behaviour, and the argument to b
 * is its input. Many tags return a new CallUiState by calling CallUiState.copy, with one slot
 * filled from target and a branch-specific int as the last argument. Other tags forward the input
 * to a sink, controller or flow and return Unit.INSTANCE, or compute a value such as a clock label, a
 * colour int or a parsed sync answer. Which target type goes with which tag is the caller's
 * contract, and a mismatch fails with ClassCastException at the cast.
 */
package app.core;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.view.Window;
import android.widget.TextView;

import app.ghostline.chat.R;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.Calendar;
import java.util.TimeZone;
import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;
import app.core.ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * Both fields are final, so one Dispatcher can be invoked repeatedly; only the objects reached
 * through target change between calls.
 */
public final class Dispatcher implements Function1 {
    /**
     * Tags 0 to 28 have their own case, and any other value, including negatives, falls into the
     * default text-resolver branch.
     */
    public final int switching;
    /**
     * The runtime type must match the branch selected by switching, because every branch casts it
     * without checking.
     */
    public final Object target;

    public Dispatcher(Object target, int switching) {
        this.switching = switching;
        this.target = target;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching) {
            case 0:
                {
                    LockDelay subject = (LockDelay) this.target;
                    LockRecord state = (LockRecord) obj;
                    // Only the second argument carries data here; the other arguments are
                    // placeholders, and the last one is the value this branch always passes to
                    // copy.
                    return LockRecord.copy(state, subject, null, false, false, null, null, false, 0, null, null, null,
                            null, false, 0, 131069);
                }
            case 1:
                {
                    EraseMode timerState = (EraseMode) this.target;
                    LockRecord state = (LockRecord) obj;
                    return LockRecord.copy(state, null, null, false, false, null, null, false, 0, null, timerState,
                            null, null, false, 0, 126975);
                }
            case 2:
                {
                    EraseAfter mode = (EraseAfter) this.target;
                    LockRecord state = (LockRecord) obj;
                    return LockRecord.copy(state, null, mode, false, false, null, null, false, 0, null, null, null,
                            null, false, 0, 131067);
                }
            case 3:
                {
                    Function1 sink = (Function1) this.target;
                    TaggedValue event = (TaggedValue) obj;
                    // Only the event's payload reaches the sink, never the Event wrapper.
                    sink.invoke(event.key);
                    return Unit.INSTANCE;
                }
            case 4:
                {
                    PasswordVault source = (PasswordVault) this.target;
                    LockRecord state = (LockRecord) obj;
                    // source.current() is read on every call, so the copied state reflects the
                    // device at the time b runs, not when this Dispatcher was built.
                    return LockRecord.copy(state, null, null, false, false, null, source.newKeyParams(), false, 0, null,
                            null, null, null, false, 0, 130303);
                }
            case 5:
                {
                    ReferenceCounter holds = (ReferenceCounter) this.target;
                    // Unboxing a null argument throws NullPointerException; acquire and release
                    // use the same "call" tag, so true and false inputs act on one hold.
                    if ((Boolean) obj) {
                        holds.acquire("call");
                    } else {
                        holds.release("call");
                    }
                    return Unit.INSTANCE;
                }
            case 6:
                {
                    SessionHolder2 session = (SessionHolder2) this.target;
                    int sessionId = (Integer) obj;
                    AppHub effects = session.store;
                    // A session id of 0 skips all effect setup and leaves the effects fields
                    // exactly as they were.
                    if (sessionId != 0) {
                        boolean echoAvailable = false;
                        try {
                            // Any exception from the availability probe is swallowed and counts as
                            // unavailable.
                            echoAvailable = AcousticEchoCanceler.isAvailable();
                        } catch (Exception e) {}
                        boolean noiseAvailable = false;
                        try {
                            noiseAvailable = NoiseSuppressor.isAvailable();
                        } catch (Exception e) {}
                        if (echoAvailable) {
                            AudioEffect canceler = null;
                            try {
                                // If create throws or returns null, canceler stays null and that
                                // null is still stored, replacing any earlier canceler.
                                canceler = AcousticEchoCanceler.create(sessionId);
                            } catch (Exception e) {}
                            effects.first = canceler;
                            if (canceler != null) {
                                try {
                                    canceler.setEnabled(true);
                                    // Enabling failures are swallowed, and the getEnabled result
                                    // is discarded.
                                    canceler.getEnabled();
                                } catch (Exception e) {}
                            }
                        }
                        // Runs independently of the echo canceler, so one effect can be attached
                        // while the other fails.
                        if (noiseAvailable) {
                            NoiseSuppressor suppressor = null;
                            try {
                                suppressor = NoiseSuppressor.create(sessionId);
                            } catch (Exception e) {}
                            effects.second = suppressor;
                            if (suppressor != null) {
                                try {
                                    suppressor.setEnabled(true);
                                    suppressor.getEnabled();
                                } catch (Exception e) {}
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 7:
                {
                    String key = (String) this.target;
                    Pair pair = (Pair) obj;
                    // Passes pair.a and the captured key to Intrinsics.areEqual and returns its result
                    // unchanged.
                    return Intrinsics.areEqual(pair.getFirst(), key);
                }
            case 8:
                {
                    ChatViewFactory2 controller = (ChatViewFactory2) this.target;
                    CallText row = (CallText) obj;
                    // A fresh RowAction with tag 5 is built on every call, so each bound row gets
                    // its own action on the same controller.
                    return ChatUiHelpers.resolveText(row, new DispatchFunction2(controller, 5));
                }
            case 9:
                // Unboxing a null Long throws NullPointerException before format is reached.
                return ((TimeLabels) this.target).format((Long) obj);
            case 10:
                {
                    ChatSheets holder = (ChatSheets) this.target;
                    String error = (String) obj;
                    // A null error means success and runs onDone; any non-null text is shown, the
                    // status is set to ERROR, and the holder's cursor is reset.
                    if (error == null) {
                        ((Supplier) holder.holder).get();
                    } else {
                        ((TextView) holder.lastKey).setText(error);
                        ((PasswordInputView) holder.ctx).applyState(ButtonState.ERROR);
                        PasswordInputView cursor = (PasswordInputView) holder.ctx;
                        cursor.clearPassword();
                    }
                    return Unit.INSTANCE;
                }
            case 11:
                {
                    TimeZone zone = (TimeZone) this.target;
                    ChatSummary summary = (ChatSummary) obj;
                    // The CALL entry in lastTimes takes priority, and updatedAt is used only when
                    // that entry is missing.
                    Long callTime = (Long) summary.lastTimes.get(MediaKind.CALL);
                    long seconds;
                    if (callTime != null) {
                        seconds = callTime;
                    } else {
                        seconds = summary.updatedAt;
                    }
                    String text = "";
                    // Zero or negative times give an empty label instead of a clock time.
                    if (seconds > 0L) {
                        Calendar calendar = Calendar.getInstance(zone);
                        // The stored values are seconds, so they are scaled to milliseconds; for
                        // example, 3600 in a UTC zone gives "01:00".
                        calendar.setTimeInMillis(seconds * 1000L);
                        text = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE));
                    }
                    return text;
                }
            case 12:
                {
                    FormatterHolder holder = (FormatterHolder) this.target;
                    Message message = (Message) obj;
                    return ((MessageFormatter) holder.formatter).format(message);
                }
            case 13:
                {
                    ContactsScreen editor = (ContactsScreen) this.target;
                    String name = (String) obj;
                    ChatSessionController state = editor.host.resources;
                    // The state is notified only when the name actually changes, so repeating the
                    // current name does nothing; a null name throws NullPointerException.
                    if (!name.equals(state.searchQuery)) {
                        state.searchQuery = name;
                        state.notifyChanged();
                    }
                    return Unit.INSTANCE;
                }
            case 14:
                {
                    BurnSheet picker = (BurnSheet) this.target;
                    int level = (Integer) obj;
                    ChatStore store = picker.chatState;
                    ChatState2 current = store.state;
                    ChatHelpers2 content = current.sheet;
                    DisappearingMessage timer = null;
                    // Only TimerContent is edited; for any other content the store is left
                    // untouched.
                    if (content instanceof DisappearingMessage) {
                        timer = (DisappearingMessage) content;
                    }
                    if (timer != null) {
                        // The level goes through RangesKt.coerceIn with 0 and 6 before entering the timer
                        // copy; 479 and 13 are the values these two copy calls pass.
                        store.setState(ChatState2.copy(current, null, null, 0L, null, false,
                                DisappearingMessage.copy(timer, RangesKt.coerceIn(level, 0, 6), null, null, false, 13), null, null,
                                false, 479));
                    }
                    return Unit.INSTANCE;
                }
            case 15:
                {
                    SearchBinding binding = (SearchBinding) this.target;
                    String text = (String) obj;
                    binding.model.setQuery(text);
                    return Unit.INSTANCE;
                }
            case 16:
                {
                    GroupCreateScreen prompt = (GroupCreateScreen) this.target;
                    String value = (String) obj;
                    // A null value is ignored; otherwise the timer is cancelled and the progress
                    // hidden before the value is submitted.
                    if (value != null) {
                        GroupView flow = (GroupView) prompt.session;
                        flow.clearComposer();
                        flow.timePicker.refresh();
                        flow.openThread(value);
                    }
                    return Unit.INSTANCE;
                }
            case 17:
                {
                    GroupMenuController view = (GroupMenuController) this.target;
                    boolean cleared = (Boolean) obj;
                    // The sending flag is always cleared, but the input text is emptied only when
                    // cleared is true.
                    view.submitting = false;
                    if (cleared) {
                        view.inputField.setText("");
                    }
                    return Unit.INSTANCE;
                }
            case 18:
                {
                    MessagePreview preview = (MessagePreview) this.target;
                    Message message = (Message) obj;
                    return (CharSequence) preview.render(message);
                }
            case 19:
                {
                    LockDelay2 overlay = (LockDelay2) this.target;
                    LockRecord state = (LockRecord) obj;
                    return LockRecord.copy(state, null, null, false, false, null, null, false, 0, null, null, null,
                            overlay, false, 0, 114687);
                }
            case 20:
                {
                    ChatsScreen selection = (ChatsScreen) this.target;
                    String key = (String) obj;
                    // selecting the selected key again clears the selection
                    selection.selectedKey = !Intrinsics.areEqual(selection.selectedKey, key) ? key : null;
                    // refresh runs on every call, even when the selection ends up unchanged.
                    selection.refreshRows();
                    return Unit.INSTANCE;
                }
            case 21:
                {
                    IntRef counter = (IntRef) this.target;
                    byte[] answer = (byte[]) obj;
                    // the answer is three, four or five 32-bit words; the fourth one is the counter
                    if (answer.length != 12 && answer.length != 16 && answer.length != 20) {
                        Checks.fail("sync answer size");
                        return null;
                    }
                    int counterValue;
                    if (answer.length >= 16) {
                        // The bytes from offset 12 to 16 are passed to ArraysKt.copyOfRange, and ByteBuffer
                        // reads them big-endian; for example, 00 00 01 02 gives 258.
                        ByteBuffer buffer = ByteBuffer.wrap(ArraysKt.copyOfRange(answer, 12, 16));
                        if (buffer.remaining() < 4) {
                            Checks.fail("short read");
                            return null;
                        }
                        // After the cast back to int, the value keeps the raw 32 bits, so words
                        // above Integer.MAX_VALUE come out negative.
                        counterValue = (int) (buffer.getInt() & 0xffffffffL);
                    } else {
                        // A 12-byte answer has no fourth word, so the counter becomes 0.
                        counterValue = 0;
                    }
                    // counter.a is set before the words are parsed.
                    counter.value = counterValue;
                    if (answer.length != 12 && answer.length != 16 && answer.length != 20) {
                        Checks.fail("sync answer size");
                        return null;
                    }
                    ProtocolReader cursor = new ProtocolReader(answer);
                    // The first three words are read in order for every accepted size.
                    int first = (int) cursor.readUnsignedInt();
                    int second = (int) cursor.readUnsignedInt();
                    int third = (int) cursor.readUnsignedInt();
                    if (answer.length >= 16) {
                        // The fourth word is skipped here because it was already taken into
                        // counter.a.
                        cursor.readUnsignedInt();
                    }
                    int fifth = 0;
                    // Only a 20-byte answer has a fifth word; otherwise fifth stays 0.
                    if (answer.length == 20) {
                        fifth = (int) cursor.readUnsignedInt();
                    }
                    // A SyncAnswer is returned only when the cursor has consumed the whole array.
                    if (cursor.isExhausted()) {
                        return new Sample(first, second, third, fifth);
                    }
                    Checks.fail("Failed requirement.");
                    return null;
                }
            case 22:
                {
                    ChatSheet controller = (ChatSheet) this.target;
                    String text = (String) obj;
                    ChatSheet parent = (ChatSheet) controller.extra;
                    // Updates the parent only while its query is active, and the new QueryState
                    // keeps active as true.
                    boolean active = ((PickerState2) parent.ui).picker;
                    if (active) {
                        parent.setState(new PickerState2(text, active));
                    }
                    return Unit.INSTANCE;
                }
            case 23:
                {
                    NotifyMode notice = (NotifyMode) this.target;
                    LockRecord state = (LockRecord) obj;
                    return LockRecord.copy(state, null, null, false, false, null, null, false, 0, null, null, notice,
                            null, false, 0, 122879);
                }
            case 24:
                {
                    Supplier action = (Supplier) this.target;
                    action.get();
                    return Unit.INSTANCE;
                }
            case 25:
                {
                    NewChatSheet state = (NewChatSheet) this.target;
                    // The index is stored before apply, so apply sees the new page.
                    state.timerSeconds = (Integer) obj;
                    state.show();
                    return Unit.INSTANCE;
                }
            case 26:
                {
                    // The weak reference keeps this Dispatcher from holding the window alive; once
                    // the window is collected, calls do nothing.
                    Reference reference = (WeakReference) this.target;
                    boolean keepOn = (Boolean) obj;
                    Window window = (Window) reference.get();
                    if (window != null) {
                        // 128 is FLAG_KEEP_SCREEN_ON
                        if (keepOn) {
                            window.addFlags(128);
                        } else {
                            window.clearFlags(128);
                        }
                    }
                    return Unit.INSTANCE;
                }
            case 27:
                {
                    InputBinding binding = (InputBinding) this.target;
                    String text = (String) obj;
                    ((TextSink) binding.target).update(text);
                    return Unit.INSTANCE;
                }
            case 28:
                {
                    TickSeekBar meter = (TickSeekBar) this.target;
                    // Compares the int level with the float threshold plus 0.001; for example,
                    // with a threshold of 5.0 a level of 5 passes (5 <= 5.001) and gets the first
                    // colour.
                    return ((Integer) obj).intValue() <= meter.position + 0.001F ? -218340 : -11906989;
                }
            default:
                {
                    CardPanelBuilder resolver = (CardPanelBuilder) this.target;
                    int index = (Integer) obj;
                    // The index selects an entry from BurnTimes.options, and an index outside the
                    // list fails in get; when labelFor gives null, the burn_off text is resolved
                    // instead.
                    VanishLabel label = ChatUtils2.findTimerOption(((Number) Ids.steps.get(index)).longValue());
                    return resolver.formatAmount(label == null ? new VanishLabel(R.string.burn_off, null, null, 6) : label);
                }
        }
    }
}
