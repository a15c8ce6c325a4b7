/*
 * Runs one of sixteen deferred actions picked by an integer case number, each reading its inputs
 * from four untyped slots fixed at construction. The single method a() switches on that number and
 * casts the slots to the types that branch expects. It then either returns a computed value (a
 * derived key or a claim context) or does its work and returns Unit.INSTANCE. Most branches make a call,
 * then post a follow-up task onto a controller's queue carrying the call's result, so the outcome
 * is handled there rather than in this class.
 */
package app.core;

import android.app.KeyguardManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;
import app.core.ref.BoolRef;
import kotlin.collections.CollectionsKt;
import app.core.ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import app.core.ref.LongRef;
import kotlin.collections.MapsKt;
import app.core.ref.ObjectRef;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * All fields are final, so running a() more than once repeats the same branch with the same four
 * objects.
 */
public final class LambdaTask implements Supplier {
    /**
     * Selects the branch in a(): 0 to 14 each have their own case, and any other value, negative
     * ones included, falls to the default branch.
     */
    public final int caseId;
    /**
     * Which type each slot must hold depends on the case; a mismatch only surfaces as a
     * ClassCastException when a() runs, not at construction.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * The case number is the last parameter, after the four slots, unlike the field order.
     */
    public LambdaTask(Object first, Object second, Object third, Object fourth, int caseId) {
        this.caseId = caseId;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    /**
     * For most branches callers get Unit.INSTANCE and rely on the side effects and posted tasks; only
     * cases 0 and 1 return a meaningful value.
     */
    @Override
    public final Object get() {
        switch (this.caseId) {
            case 0: {
                PasswordVault vault = (PasswordVault) this.first;
                char[] password = (char[]) this.second;
                KeyPair keyPair = (KeyPair) this.third;
                LockRecord stored = (LockRecord) this.fourth;
                // The iteration count comes from the stored lock record rather than a constant,
                // with keyPair.first and 64 as the other inputs; the derived value is returned
                // directly.
                return vault.kdf.deriveKey(password, keyPair.first, stored.iterations, 64);
            }
            case 1: {
                KeyguardManager keyguardManager = (KeyguardManager) this.first;
                GhostApp app = (GhostApp) this.second;
                MainAction requestUnlock = (MainAction) this.third;
                MainActivityAction stateLauncher = (MainActivityAction) this.fourth;
                // Takes a fresh snapshot on every run: requestUnlock.a() and stateLauncher.a() are
                // invoked here, and must yield a Boolean and a LockSetupStep or the casts fail.
                return new ClaimContext(keyguardManager.isKeyguardLocked(), app.lockController().locked,
                        (Boolean) requestUnlock.get(), (LockSetupStep) stateLauncher.get(),
                        app.callController().session.state, app.inForeground);
            }
            case 2: {
                ChatStateController controller = (ChatStateController) this.first;
                RemoveContactAction action = (RemoveContactAction) this.second;
                String route = (String) this.third;
                StateAction3 onResult = (StateAction3) this.fourth;
                AppHub appHub = controller.repository;
                String peer = action.peer;
                // The removal runs right here; its result is not inspected but passed on unchanged
                // to the posted task.
                ViewUtils result = appHub.leaveGroup(peer);
                ChatSessionController session = controller.sessionStore;
                // Each request gets the session's next outgoing sequence number, one higher than
                // the previous one taken through incrementAndGet.
                long seq = session.outgoingSeq.incrementAndGet();
                DeferredJob request = new DeferredJob(session, seq, peer, 0);
                // The follow-up runs on controller.settings and receives the removal result, route
                // and callback, so result handling happens there.
                controller.settings.reject(new DeferredTask2(request, result, controller, route, onResult, 1));
                return Unit.INSTANCE;
            }
            case 3: {
                ChatStateController controller = (ChatStateController) this.first;
                DeleteConversation action = (DeleteConversation) this.second;
                String route = (String) this.third;
                StateAction3 onResult = (StateAction3) this.fourth;
                AppHub appHub = controller.repository;
                String peer = action.peer;
                // Same flow as case 2, but the call goes through appHub.first as an UnlockVault,
                // and the posted UnlockTask also carries the action itself.
                ViewUtils result = ((UnlockVault) appHub.first).createGroup(peer);
                ChatSessionController session = controller.sessionStore;
                long seq = session.outgoingSeq.incrementAndGet();
                DeferredJob request = new DeferredJob(session, seq, peer, 0);
                controller.settings.reject(new UnlockTask(request, result, controller, route, action, onResult));
                return Unit.INSTANCE;
            }
            case 4: {
                ViewModelHolder holder = (ViewModelHolder) this.first;
                FingerprintSeal seal = (FingerprintSeal) this.second;
                ContactView contactView = (ContactView) this.third;
                CallbackRouter router = (CallbackRouter) this.fourth;
                // Decrypt the sealed secret; any failure counts as no secret.
                byte[] secret;
                try {
                    UnlockVault vault = holder.store;
                    byte[] sealed = seal.mac;
                    Cipher decryptCipher = (Cipher) vault.primary;
                    // Cipher requires AAD to be supplied before doFinal processes the data, so
                    // this call must stay ahead of doFinal.
                    decryptCipher.updateAAD((byte[]) vault.tertiary);
                    secret = decryptCipher.doFinal(sealed);
                } catch (Exception e) {
                    secret = null;
                }
                // With no secret, the contact view is reset and SimpleTask with 28 goes through
                // the builder queue; the handler is never called.
                if (secret == null) {
                    contactView.clearStoredKey();
                    ((TaskListener) contactView.host).reject(new TaskRunner4(router, 28));
                } else {
                    ChatUnlockState outcome;
                    // The finally wipes the plaintext even when accept throws, so the handler must
                    // copy anything it needs beyond this call.
                    try {
                        outcome = ((LockController) contactView.label).unlockWithRecoveryKey(secret);
                    } finally {
                        Arrays.fill(secret, 0, secret.length, (byte) 0);
                    }
                    // Only a REFUSED outcome resets the view; every outcome, REFUSED included, is
                    // still posted to the router in a ChatJob.
                    if (outcome == ChatUnlockState.REFUSED) {
                        contactView.clearStoredKey();
                    }
                    ((TaskListener) contactView.host).reject(new ChatJob(router, contactView, outcome, 15));
                }
                return Unit.INSTANCE;
            }
            case 5: {
                SessionController controller = (SessionController) this.first;
                String convId = (String) this.second;
                String messageId = (String) this.third;
                Dispatcher dispatcher = (Dispatcher) this.fourth;
                NativeChatClient client = controller.context;
                // The native call with 182 runs here, with FrameEncoder carrying the two ids and
                // ValueDecoder reading the reply; its result, success or not, goes to the ChatJob
                // on controller.executor.
                ViewUtils result = client.invokeLazy(182, new FrameEncoder(1, convId, messageId),
                        new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "mid", "mid([B)Ljava/lang/String;", 14));
                controller.executor.reject(new ChatJob(dispatcher, result, controller, 20));
                return Unit.INSTANCE;
            }
            case 6: {
                PasswordInputView inputView = (PasswordInputView) this.first;
                KeepKeyPanel panel = (KeepKeyPanel) this.second;
                KeepAliveOption option = (KeepAliveOption) this.third;
                TextView errorText = (TextView) this.fourth;
                CharSequence text = inputView.passwordInput.getText();
                // An empty field does nothing at all: no keyboard change and no PIN confirmation.
                if (text.length() != 0) {
                    // Hide the soft keyboard before confirming the PIN.
                    PasswordInputView owner = (PasswordInputView) inputView.keyboardListener.value;
                    View input = owner.passwordInput;
                    // Hiding and refocusing run only while the field is attached, since
                    // getWindowToken has no window to return otherwise.
                    if (input.isAttachedToWindow()) {
                        Object systemService = ((MainActivity) owner.screen.activity).getSystemService("input_method");
                        InputMethodManager manager;
                        // getSystemService can return null or another type; instanceof fails for
                        // both, leaving manager null so the hide call is skipped.
                        if (systemService instanceof InputMethodManager) {
                            manager = (InputMethodManager) systemService;
                        } else {
                            manager = null;
                        }
                        if (manager != null) {
                            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                        }
                        owner.focusSink.requestFocus();
                    }
                    LockScreenController keys = panel.keys;
                    // The password is taken only after the keyboard is handled; confirmPin's
                    // outcome reaches PinResultHandler through the Dispatcher.
                    char[] password = inputView.consumePassword();
                    CallScreenLambda handler = new CallScreenLambda(option, panel, errorText, inputView, 1);
                    keys.confirmPin(password, new ValueSupplier2(1), new Dispatcher(handler, 3));
                }
                return Unit.INSTANCE;
            }
            // Passes null as the last uploadMedia argument; the other three come straight from the
            // slots.
            case 7:
                ((ChatMediaController) this.first).uploadMedia((String) this.second, (PresendView) this.third,
                        (StreamSource) this.fourth, null);
                return Unit.INSTANCE;
            case 8: {
                MessageActionController controller = (MessageActionController) this.first;
                String convId = (String) this.second;
                ViewUtils replies = (ViewUtils) this.third;
                ViewUtils messages = (ViewUtils) this.fourth;
                SessionHolder replyController = controller.replyController;
                ChatSessionController chat = controller.chat;
                // Replies are applied only on success and only when Intrinsics.areEqual matches
                // replyController.idleTimer.get() against convId; otherwise the result is dropped.
                if (replies instanceof SuccessResult && Intrinsics.areEqual(replyController.idleTimer.get(), convId)) {
                    Iterable items = (Iterable) ((SuccessResult) replies).value;
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
                    // The map's initial capacity is at least 16; the value from MapsKt.mapCapacity is used only
                    // when larger.
                    int initialCapacity = capacity < 16 ? 16 : capacity;
                    // LinkedHashMap keeps the list order; a repeated replyId keeps its first
                    // position but holds the last item with that id.
                    Map byId = new LinkedHashMap<>(initialCapacity);
                    for (Object item : items) {
                        byId.put(((ReplyMetaRow) item).replyId, item);
                    }
                    // Map equality ignores order, so the same entries in a new order neither
                    // replace lastValue nor call cancelled.a().
                    if (!byId.equals(replyController.lastValue)) {
                        replyController.lastValue = byId;
                        replyController.cancelled.get();
                    }
                }
                // The message half runs independently of the reply half, with its own check
                // against chat.selectedChatIdOrNull().
                if (messages instanceof SuccessResult && Intrinsics.areEqual(chat.selectedChatIdOrNull(), convId)) {
                    Iterable items = (Iterable) ((SuccessResult) messages).value;
                    int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(items, 10));
                    int initialCapacity = capacity >= 16 ? capacity : 16;
                    Map byId = new LinkedHashMap<>(initialCapacity);
                    for (Object item : items) {
                        byId.put(((MessageMeta) item).messageId, item);
                    }
                    if (!byId.equals(controller.lock)) {
                        controller.lock = byId;
                        ConversationState selectedConversation = chat.selectedConversation;
                        // The new map is stored even with no selected conversation; rebuild and
                        // notify run only when one is selected.
                        if (selectedConversation != null) {
                            chat.rebuildMessages(selectedConversation.peer, chat.lastChatList);
                            chat.notifyChanged();
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 9: {
                MessageActionController controller = (MessageActionController) this.first;
                String convId = (String) this.second;
                String body = (String) this.third;
                String replyTo = (String) this.fourth;
                ViewUtils result;
                try {
                    // Any exception from send becomes ErrorResult(-5), so the follow-up task is
                    // always posted with some result.
                    result = controller.repo.sendEditOutcome(convId, body, replyTo, true, 0L);
                } catch (Exception e) {
                    result = new ErrorResult(-5);
                }
                controller.scheduler.reject(new ApplyTask(result, controller, convId));
                return Unit.INSTANCE;
            }
            case 10: {
                MessageActionController controller = (MessageActionController) this.first;
                String convId = (String) this.second;
                String peer = (String) this.third;
                ViewUtils result = (ViewUtils) this.fourth;
                // Builds a target from the two ids with flags true and false and two empty
                // strings, then applies the result from the fourth slot.
                controller.onSendResult(new MsgTarget(convId, peer, true, false, "", ""), result);
                return Unit.INSTANCE;
            }
            case 11: {
                LicenceChecker checker = (LicenceChecker) this.first;
                BoolRef forceRef = (BoolRef) this.second;
                ObjectRef refreshRef = (ObjectRef) this.third;
                IntRef requestRef = (IntRef) this.fourth;
                // Declared outside the try so the wipe below can reach the buffer even after an
                // exception.
                byte[] licence = null;
                // Failures are dropped; the buffer is wiped and the busy flag cleared either way.
                try {
                    licence = (byte[]) checker.licenceSource.get();
                    LicenceState state;
                    // A null licence skips the engine entirely and reports NO_DATA.
                    if (licence == null) {
                        state = LicenceState.NO_LICENCE_PROOF;
                    } else {
                        try {
                            SessionPort engine = checker.engine;
                            boolean force = forceRef.value;
                            state = engine.fetchKey(((RefreshState) refreshRef.value).start, force, licence);
                        } catch (Throwable e) {
                            state = LicenceState.NOT_STARTED;
                        }
                    }
                    checker.handleResponse(requestRef.value, (RefreshState) refreshRef.value, state);
                } catch (Throwable ignored) {
                }
                if (licence != null) {
                    Arrays.fill(licence, 0, licence.length, (byte) 0);
                }
                // busy is cleared before onDone runs, so the callback already sees the checker as
                // idle.
                checker.busy = false;
                Supplier onDone = checker.onDone;
                if (onDone != null) {
                    onDone.get();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                UpdateInstaller installer = (UpdateInstaller) this.first;
                IntRef idRef = (IntRef) this.second;
                LongRef sizeRef = (LongRef) this.third;
                Supplier onProgress = (Supplier) this.fourth;
                try {
                    try {
                        installer.verifyAndInstall(idRef.value, sizeRef.value, onProgress);
                    } catch (Throwable e) {
                        int id = idRef.value;
                        // The reset runs only if this id is still the active one, checked under
                        // the installer's lock, so a failure from an older run leaves a newer one
                        // alone.
                        synchronized (installer) {
                            if (id == installer.epoch) {
                                installer.unregisterReceiver2();
                            }
                        }
                        // FAILED is set for this id whether or not a reset happened.
                        installer.setStateIfCurrent(idRef.value, GrantOutcome.FAILED);
                    }
                } finally {
                    // Runs on success and failure alike: running is cleared first, then the
                    // listener is told.
                    installer.installing = false;
                    Supplier listener = installer.listener;
                    if (listener != null) {
                        listener.get();
                    }
                }
                return Unit.INSTANCE;
            }
            case 13: {
                ChatStore controller = (ChatStore) this.first;
                ViewUtils viewerResult = (ViewUtils) this.second;
                ViewUtils timerResult = (ViewUtils) this.third;
                DisappearingMessage message = (DisappearingMessage) this.fourth;
                ChatState2 state = ChatState2.copy(controller.state, null, null, 0L, null, false, null, null, null,
                        false, 255);
                // The timer is used only if both lookups succeeded and the state's peer equals the
                // message's conversation; otherwise the first copy is applied as is.
                if (viewerResult instanceof SuccessResult && timerResult instanceof SuccessResult
                        && Intrinsics.areEqual(state.peer, message.peer)) {
                    long seconds = ((Number) ((SuccessResult) timerResult).value).longValue();
                    // Out-of-range timer values fall back to 0.
                    state = ChatState2.copy(state, null, null, 1L > seconds || seconds >= 4294967280L ? 0L : seconds,
                            null, false, null, null, null, false, 507);
                }
                // Both calls run on every path, failed lookups included, so the timeout is
                // rescheduled on each run.
                controller.setState(state);
                controller.scheduleTimeout();
                return Unit.INSTANCE;
            }
            case 14: {
                ViewUtils result = (ViewUtils) this.first;
                ChatStore controller = (ChatStore) this.second;
                String convId = (String) this.third;
                String messageId = (String) this.fourth;
                if (result instanceof SuccessResult) {
                    ChatState2 state = controller.state;
                    // A viewer is set only when none exists; an existing viewer is never replaced.
                    if (state.viewer == null) {
                        controller.setState(ChatState2.copy(state, null, null, 0L, null, false, null,
                                new ViewerState(convId, messageId, (String) ((SuccessResult) result).value), null,
                                false, 447));
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                NativeChatClient client = (NativeChatClient) this.first;
                String convId = (String) this.second;
                String messageId = (String) this.third;
                TimerSession session = (TimerSession) this.fourth;
                // Only a SuccessResult posts the follow-up on session.clock; any other result is
                // dropped without notice.
                if (client.dispatchNative(160, new FrameEncoder(5, convId, messageId),
                        new PayloadDecoder(1, PlaceholderHolder.INSTANCE, PlaceholderHolder.class, "markPlayedAnswer",
                                "markPlayedAnswer([B)Z", 17)) instanceof SuccessResult) {
                    session.clock.reject(new ApplyTask(session, convId, messageId, 9));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
