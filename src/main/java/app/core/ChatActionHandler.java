/*
 * Packs many one-argument callbacks into one class. kind is fixed at construction and selects a
 * branch in b; first and second are the two values that branch casts and uses. Most branches act
 * for their side effect and return Unit.INSTANCE. Branches 2, 3, 7, 14 and 15 instead return a computed
 * String, Boolean, StripKey, String and Float. Each branch assumes first, second and the argument
 * have exactly the types it casts to, so pairing a kind with the wrong values throws
 * ClassCastException.
 */
package app.core;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import app.core.ref.ObjectRef;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlin.Unit;

/** One-argument callback; {@link #kind} picks what it does with its two captured values. */
public final class ChatActionHandler implements Function1 {

    /**
     * Branch selector for b. Any value outside 0 to 16 runs the update-prompt code in default.
     */
    public final int kind;
    public final Object second;
    public final Object first;

    public ChatActionHandler(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Constructor for kind 1. The arguments are swapped on the way in, so the controller becomes
     * first and the label becomes second.
     */
    public ChatActionHandler(TextFieldCallback ctaLabel, LockScreenController this_1) {
        this(this_1, ctaLabel, 1);
    }

    @Override
    public final Object invoke(Object obj) {
        Object unit = null;
        switch (this.kind) {
            case 0: {
                LockScreenController this_1 = (LockScreenController) this.first;
                final char[] newPin = (char[]) this.second;

                // Unboxing a null argument here throws NullPointerException.
                boolean confirmed = (Boolean) obj;
                if (confirmed) {
                    // When confirmed, the pin goes to checkLock and is not cleared in this branch.
                    this_1.checkLock(newPin);
                } else {
                    // When declined, busy is cleared and the pin is overwritten with zero chars.
                    // The lock view, if shown, is then marked CANCELLED and the view redrawn.
                    this_1.busy = false;
                    Arrays.fill(newPin, '\0');
                    SettingsScreen lockView = this_1.lockView;
                    if (lockView != null) {
                        StateMarker stateC = StateMarker.CANCEL;
                        lockView.controller.send(stateC);
                    }
                    this_1.updateView();
                }
                return Unit.INSTANCE;
            }

            case 1: {
                TextFieldCallback ctaLabel = (TextFieldCallback) this.second;
                LockScreenController this_1_2 = (LockScreenController) this.first;
                TaggedValue taggedValue = (TaggedValue) obj;

                // A false flag yields a warning from describeWarning for the key. A true flag
                // hides the keyboard and moves to the SECURITY step, leaving unit null, so on that
                // path the label callback receives null.
                if (!taggedValue.flag) {
                    unit = this_1_2.describeWarning(taggedValue.key);
                } else {
                    this_1_2.hideKeyboard();
                    this_1_2.hostState.first = LockSetupStep.SECURITY;
                    this_1_2.updateView();
                }
                ctaLabel.invoke(unit);
                return Unit.INSTANCE;
            }

            case 2: {
                ScreenBuilder this_2 = (ScreenBuilder) this.first;
                CallText idString = (CallText) this.second;
                Integer integer = (Integer) obj;

                // Builds a new CallText with the same id and the integer passed through CollectionsKt.listOf,
                // then resolves it through slotA cast to TextResolver.
                return (String) ((Function1) this_2.slotA).invoke(new CallText(
                        idString.id,
                        CollectionsKt.listOf(integer)
                ));
            }

            case 3: {
                String ghostId = (String) this.first;
                HashSet<String> pushCids = (HashSet) this.second;

                MessageRecord r = (MessageRecord) obj;

                // Same ghost and its conversation is in the set.
                String conversationId;
                // conversationId is read once into a local, so the null check and the contains
                // lookup use the same value. A record with no conversation never matches.
                return Intrinsics.areEqual(r.peerName, ghostId)
                        && (conversationId = r.preview) != null
                        && pushCids.contains(conversationId);
            }
            case 4: {
                ChatSessionController this_3 = (ChatSessionController) this.first;
                SettingsAction action = (SettingsAction) this.second;

                String error = (String) obj;

                // loadingOlder is cleared whether or not the load failed; action runs only for a
                // non-null error.
                this_3.loadingOlder = false;
                if (error != null) {
                    action.invoke();
                }
                return Unit.INSTANCE;
            }
            case 5: {
                UpdateChecker this_4 = (UpdateChecker) this.first;
                ChatsScreen action1 = (ChatsScreen) this.second;

                DialogAction payload = (DialogAction) obj;

                // The rows refresh only after the update action has been applied.
                ChatHelpers2.handleUpdateAction(this_4, payload);
                action1.refreshRows();
                return Unit.INSTANCE;
            }
            case 6: {
                ActionCallback action2 = (ActionCallback) this.first;
                ChatSessionController this_5 = (ChatSessionController) this.second;

                String devicePin = (String) obj;

                action2.apply(devicePin);
                // The pin reaches the callback before startRead(false) runs.
                this_5.startRead(false);
                return Unit.INSTANCE;
            }
            case 7: {
                Iterable entries = (Iterable) this.first;
                TimeZone ctx = (TimeZone) this.second;

                int state = (Integer) obj;

                // The most recently recorded entry of that state.
                ArrayList entriesOfState = new ArrayList();
                Iterator iterator = entries.iterator();
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    if (((KeyRow) element).state == state) entriesOfState.add(element);
                }
                Iterator iterator1 = entriesOfState.iterator();
                if (!iterator1.hasNext()) {
                    unit = null;
                } else {
                    Object maxElem = iterator1.next();
                    if (!iterator1.hasNext()) {
                        unit = maxElem;
                    } else {
                        long maxValue = ((KeyRow) maxElem).at;
                        do {
                            Object e = iterator1.next();
                            long v = ((KeyRow) e).at;
                            if (maxValue < v) {
                                maxElem = e;
                                maxValue = v;
                            }
                        } while (iterator1.hasNext());
                        unit = maxElem;
                    }
                }
                KeyRow newest = (KeyRow) unit;

                // When no entry has that state, the result is null instead of a StripKey.
                return newest != null ? new StripKey(ChatUiHelpers.shortenId(newest.fingerprint), ChatUiHelpers.formatClockTime(newest.at, ctx)) : null;
            }
            case 8: {
                ObjectRef permit2 = (ObjectRef) this.first;
                GhostApp this_6 = (GhostApp) this.second;

                boolean granted = (Boolean) obj;

                Lazy holder = this_6.permitSource;
                // Granting stores a permit acquired from the pool in permit2.b. Revoking releases
                // whatever that slot holds and then sets it to null.
                if (granted) {
                    permit2.value = ((PermitPool) holder.getValue()).acquire();
                } else {
                    ((PermitPool) holder.getValue()).release((TimedFlag) permit2.value);
                    permit2.value = null;
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Function1 function1 = (Function1) this.first;
                GroupInvite offer = (GroupInvite) this.second;

                // Only a true answer forwards the invite's handle to function1; false does
                // nothing.
                if ((Boolean) obj) {
                    function1.invoke(offer.handle);
                }
                return Unit.INSTANCE;
            }
            case 10: {
                MainActivity this_7 = (MainActivity) this.first;
                ScreenBinder this_8 = (ScreenBinder) this.second;

                String displayName = (String) obj;

                // Navigates back first, then starts the send with the binder's resources and the
                // chosen name.
                this_7.navigateBackward();
                ChatSessionController.handleSendStart(this_8.resources, displayName);
                return Unit.INSTANCE;
            }
            case 11: {
                ChatSessionController this_9 = (ChatSessionController) this.first;
                ChatViewFactory this_10 = (ChatViewFactory) this.second;

                List updates = (List) obj;

                // Updates are passed on only while there is no blocking state; otherwise they are
                // dropped.
                if (this_9.blockingState == null) {
                    ((TaskListener) this_10.builder).accept(new SyncTask(this_10, updates, 12));
                }
                return Unit.INSTANCE;
            }
            case 12: {
                SecurityScreen this_11 = (SecurityScreen) this.first;
                List options = (List) this.second;

                int i = (Integer) obj;

                LockScreenController s = (LockScreenController) this_11.settings;
                // The index picks the LockDelay from options, so an index outside the list throws.
                // After the settings update, the sheet is dismissed and the rows are rebuilt.
                LockDelay value = (LockDelay) options.get(i);

                s.app.vault().updateData(new Dispatcher(value, 0));
                this_11.dismissSheet();
                this_11.rebuildRows();
                return Unit.INSTANCE;
            }
            case 13: {
                BoundedValue counter = (BoundedValue) this.first;
                SecurityScreen this_12 = (SecurityScreen) this.second;

                counter.value = RangesKt.coerceIn(((Integer) obj).intValue(), 0, counter.bound - 1);
                // The bounded counter is stored before the setup sheet is shown with it.
                SecurityScreen.showSetupSheet(this_12, counter);
                return Unit.INSTANCE;
            }
            case 14: {
                CardPanelBuilder this_13 = (CardPanelBuilder) this.first;
                ItemPage this_14 = (ItemPage) this.second;

                int i3 = (Integer) obj;

                return this_13.getString(((Number) this_14.pending.get(i3)).intValue());
            }
            case 15: {
                Paint tp = (TextPaint) this.first;
                TextView tv = (TextView) this.second;

                float currentSize = (Float) obj;

                tp.setTextSize(currentSize);
                // Sets the paint to the candidate size and returns the measured width of the
                // view's full text, rounded up to a whole pixel.
                return (float) Math.ceil(tp.measureText(tv.getText(), 0, tv.getText().length()));
            }
            case 16: {
                AudioHost this_15 = (AudioHost) this.first;
                YouPage this_16 = (YouPage) this.second;
                String value = (String) obj;
                boolean modified = this_15.flushed;
                // flushed picks the action. When it is unset the result is NOTHING; otherwise the
                // value and owner, each passed through StringsKt.trim, are compared, giving CLOSE when they
                // match and SEND when they differ.
                SheetAction sheetAction = !modified ? SheetAction.NOTHING :
                        Intrinsics.areEqual(StringsKt.trim(value).toString(), StringsKt.trim((String) this_15.owner).toString()) ? SheetAction.CLOSE : SheetAction.SEND;

                switch (sheetAction.ordinal()) {
                    case 0:
                        // NOTHING: no local edit.
                        break;
                    case 1:
                        // CLOSE: text unchanged, drop the edit state.
                        this_16.mode = null;
                        this_16.chatNamePage = null;
                        this_16.chatNameDraft = null;
                        this_16.render();
                        break;
                    case 2:
                        // SEND: hand the text to the chat session.
                        ChatSessionController session = this_16.host.resources;
                        SettingsAction updater = new SettingsAction(this_16, 2);
                        // The send runs on the session's background executor, carrying the value
                        // and a ChatStateUpdater for this page.
                        session.backgroundExecutor.accept(new ChatJob(session, value, updater, 6));
                        break;
                    default:
                        Checks.throwUnsupported();
                        return null;
                }
                return Unit.INSTANCE;
            }

            default: {
                // Every kind not listed above lands here. The argument is an UpdatePromptAction,
                // and its ordinal picks the case.
                YouPage youPage = (YouPage) this.first;
                UpdateChecker this_17 = (UpdateChecker) this.second;
                UpdatePromptAction action3 = (UpdatePromptAction) obj;
                switch (action3.ordinal()) {
                    case 0: {
                        // The result of startCheck(true) is matched by ordinal. 0 does nothing, 1
                        // sets pendingForce, 2 to 4 set a status, and 5 sets COULD_NOT_CHECK only
                        // when validatedHybridKeys returns non-null.
                        int start = this_17.startCheck(true).ordinal();
                        switch (start) {
                            case 0:
                                break;
                            case 1:
                                this_17.pendingForce = true;
                                break;
                            case 2:
                                this_17.setStatus(CheckStatus.CHECKED_JUST_NOW);
                                break;
                            case 3:
                                this_17.setStatus(CheckStatus.AFTER_YOUR_CALL);
                                break;
                            case 4:
                                this_17.setStatus(CheckStatus.WAITING_FOR_CONNECTION);
                                break;
                            case 5:
                                if (HybridKeys.validatedHybridKeys() != null) {
                                    this_17.setStatus(CheckStatus.COULD_NOT_CHECK);
                                }
                                break;
                            default:
                                Checks.throwUnsupported();
                                return null;
                        }
                        break;
                    }
                    case 1:
                    case 9: {
                        // Ordinals 1 and 9 both call start(false, true) on the fallback
                        // downloader, when it exists.
                        SessionState builder1 = this_17.fallbackProvider;
                        if (builder1 != null) {
                            builder1.start(false, true);
                        }
                        break;
                    }
                    case 2:
                        // With a download result present this behaves like NOT_NOW. With none, it
                        // clears the page mode and the status instead.
                        if (this_17.currentResult().state != DownloadState.NONE) {
                            ChatHelpers2.handleUpdateAction(this_17, DialogAction.NOT_NOW);
                        } else {
                            youPage.mode = null;
                            this_17.setStatus(null);
                        }
                        break;
                    case 3:
                        ChatHelpers2.handleUpdateAction(this_17, DialogAction.CANCEL);
                        break;
                    case 4:
                        ChatHelpers2.handleUpdateAction(this_17, DialogAction.TRY_AGAIN);
                        break;
                    case 5:
                        ChatHelpers2.handleUpdateAction(this_17, DialogAction.CLOSE);
                        break;
                    case 6:
                        ChatHelpers2.handleUpdateAction(this_17, DialogAction.INSTALL);
                        break;
                    case 7:
                        ChatHelpers2.handleUpdateAction(this_17, DialogAction.LATER);
                        // LATER also clears the page mode, unlike the other payload cases.
                        youPage.mode = null;
                        break;
                    case 8:
                        ChatHelpers2.handleUpdateAction(this_17, DialogAction.OPEN_SETTINGS);
                        break;
                    default:
                        Checks.throwUnsupported();
                        return null;
                }
                // Every handled case re-renders the page; the Unreachable paths return null before
                // reaching this point.
                youPage.render();
                return Unit.INSTANCE;
            }
        }
    }
}
