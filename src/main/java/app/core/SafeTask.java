/*
 * A Supplier whose run method branches on kind. Kind 0 removes all traces of one chat id from the
 * media controller, the timer and the shared audio session. Any other kind does a one-time key
 * wipe under an UnlockController lock. The four constructor values mean different things in each
 * branch, so owner, code, flag and payload must be given the types that branch casts to. Both
 * branches return Unit.INSTANCE.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

public final class SafeTask implements Supplier {
    /**
     * Chooses the branch in run: 0 is the chat erase path, and every other value is the key wipe
     * path.
     */
    public final int kind;
    public final Object owner;
    public final boolean flag;
    public final Object code;
    public final Object payload;

    public SafeTask(Object owner, Object code, boolean flag, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.flag = flag;
        this.code = code;
        this.payload = payload;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            // Kind 0 expects owner to be a ChatMediaController, code the chat id String, flag
            // whether a send is in progress, and payload a nullable Integer refuse code.
            case 0:
                ChatMediaController vm = (ChatMediaController) this.owner;
                String id = (String) this.code;
                boolean isSending = this.flag;
                Integer refuseCode = (Integer) this.payload;

                TimerSession timer = vm.chatSession;
                if (timer != null) {
                    id.getClass();
                    // A running timer for this peer is told that the chat was erased.
                    if (Intrinsics.areEqual(timer.peerId, id)) {
                        timer.state.onSourceChanged(EndReason.ERASED);
                    }
                }

                // Throws a NullPointerException if the id is null, even when there was no timer.
                id.getClass();
                VoiceRecorderController audioSession = ChatHelpers2.voiceController;
                if (audioSession != null) {
                    // The audio session's pending path and result are dropped only when they
                    // belong to this chat.
                    if (Intrinsics.areEqual(audioSession.pendingPath, id)) {
                        audioSession.pendingResult = null;
                        audioSession.pendingPath = null;
                    }
                    ChatViewFactory filtered = audioSession.pendingCallback;
                    // The callback is unregistered and its field cleared before its builder runs,
                    // so pendingCallback is already null when the builder executes.
                    if (filtered != null && ((String) filtered.state).equals(id)) {
                        audioSession.discardPending(filtered);
                        audioSession.pendingCallback = null;
                        ((Supplier) filtered.builder).get();
                    }
                }

                // The full reset happens only when the erased chat is the one currently open in
                // the controller. requestId takes a new counter value before the caches and handle
                // are released.
                if (Intrinsics.areEqual(vm.chatId, id)) {
                    vm.sessionEpoch = vm.requestCounter.incrementAndGet();
                    vm.resetCache();
                    vm.releaseHandle();
                    ViewerView viewer = vm.mediaState.viewer;
                    if (viewer != null) {
                        Recyclable picture = viewer.picture;
                        // The viewer's picture is cast to BitmapHolder and recycled.
                        if (picture != null) {
                            ((BitmapHolder) picture).recycle();
                        }
                    }

                    vm.clearCaches();
                    EmptyList list = EmptyList.INSTANCE;
                    vm.messages = list;
                    // While sending, mediaSource is kept; otherwise it is cleared.
                    if (!isSending) {
                        vm.mediaSource = null;
                    }
                    vm.inFlight.clear();

                    MediaState prevState = vm.mediaState;
                    TextMessage refused;
                    int flags;
                    // Both branches map the refuse code to the same UiText. They differ only in
                    // the flags value passed to MediaState.copy.
                    if (isSending) {
                        if (refuseCode != null) {
                            int refuseCodeValue = refuseCode;
                            ConnKeyState refuseCodeObj;
                            // -11 and -110 both map to MEDIA_REFUSE_NOT_READY. Each of -100 to
                            // -103 and -107 to -109 has its own text. Any other code falls to
                            // MEDIA_REFUSE_OTHER; for example, -104 misses every case in both
                            // switches and gives MEDIA_REFUSE_OTHER.
                            if (refuseCodeValue == -11) {
                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_NOT_READY;
                            } else {
                                switch (refuseCodeValue) {
                                    case -110:
                                        refuseCodeObj = ConnKeyState.MEDIA_REFUSE_NOT_READY;
                                        break;
                                    case -109:
                                        refuseCodeObj = ConnKeyState.MEDIA_REFUSE_STORAGE;
                                        break;
                                    case -108:
                                        refuseCodeObj = ConnKeyState.MEDIA_NO_SPACE;
                                        break;
                                    case -107:
                                        refuseCodeObj = ConnKeyState.MEDIA_REFUSE_TOO_MANY;
                                        break;
                                    default:
                                        switch (refuseCodeValue) {
                                            case -103:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_CANNOT_PREPARE;
                                                break;
                                            case -102:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_TOO_BIG;
                                                break;
                                            case -101:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_UNSUPPORTED;
                                                break;
                                            case -100:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_RAW;
                                                break;
                                            default:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_OTHER;
                                                break;
                                        }
                                        break;
                                }
                            }
                            // The refusal message has no format arguments; its list is built from
                            // an empty array.
                            Object[] emptyArr = new Object[0];
                            refused = new TextMessage(refuseCodeObj, ArraysKt.asList(emptyArr));
                        } else {
                            // A null refuse code leaves no refusal message in the new state.
                            refused = null;
                        }
                        flags = 933;
                    } else {
                        if (refuseCode != null) {
                            int refuseCodeValue = refuseCode;
                            ConnKeyState refuseCodeObj;
                            if (refuseCodeValue == -11) {
                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_NOT_READY;
                            } else {
                                switch (refuseCodeValue) {
                                    case -110:
                                        refuseCodeObj = ConnKeyState.MEDIA_REFUSE_NOT_READY;
                                        break;
                                    case -109:
                                        refuseCodeObj = ConnKeyState.MEDIA_REFUSE_STORAGE;
                                        break;
                                    case -108:
                                        refuseCodeObj = ConnKeyState.MEDIA_NO_SPACE;
                                        break;
                                    case -107:
                                        refuseCodeObj = ConnKeyState.MEDIA_REFUSE_TOO_MANY;
                                        break;
                                    default:
                                        switch (refuseCodeValue) {
                                            case -103:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_CANNOT_PREPARE;
                                                break;
                                            case -102:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_TOO_BIG;
                                                break;
                                            case -101:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_UNSUPPORTED;
                                                break;
                                            case -100:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_RAW;
                                                break;
                                            default:
                                                refuseCodeObj = ConnKeyState.MEDIA_REFUSE_OTHER;
                                                break;
                                        }
                                        break;
                                }
                            }
                            Object[] emptyArr = new Object[0];
                            refused = new TextMessage(refuseCodeObj, ArraysKt.asList(emptyArr));
                        } else {
                            refused = null;
                        }
                        flags = 769;
                    }

                    // The state is rebuilt from prevState with the empty message list, the refusal
                    // message or null, and the chosen flags value.
                    vm.setState(MediaState.copy(prevState, list, null, refused, null, null, null, false, null, 0, flags));
                }

                // A pending request whose first element is this id is cleared even when the erased
                // chat was not the open one. A missing pending request gives a null id, which
                // cannot match because id was already checked for null.
                AppHub pending = vm.pendingRequest;
                String pendingId = pending != null ? (String) pending.first : null;
                if (Intrinsics.areEqual(pendingId, id)) {
                    vm.clearPending();
                }

                return Unit.INSTANCE;
            default:
                // Any other kind expects owner to be an AtomicBoolean guard, code the
                // UnlockController, flag whether the native side is probed, and payload a
                // completion Supplier.
                AtomicBoolean started = (AtomicBoolean) this.owner;
                UnlockController delegate = (UnlockController) this.code;
                boolean based = this.flag;
                Supplier onDone = (Supplier) this.payload;
                // compareAndSet lets the wipe run at most once per guard. A second run with the
                // same AtomicBoolean does nothing and does not call onDone.
                if (started.compareAndSet(false, true)) {
                    try {
                        // The lock is taken inside the outer try, so onDone runs even if locking
                        // or the wipe throws. The inner finally releases the lock before onDone is
                        // called.
                        delegate.lock.lock();
                        try {
                            delegate.wipeKeys();
                            delegate.halfReady = false;
                            delegate.retryAfter = 0L;

                            if (based) {
                                // the native side stays open only if the probe answers with four zero bytes
                                boolean allZero = false;
                                try {
                                    // Any throwable from the native probe is swallowed and leaves
                                    // allZero false, which leads to nativeClose.
                                    byte[] reply = NativeBridge.nativeChat(140, new byte[0]);
                                    if (reply != null && reply.length == 4) {
                                        allZero = true;
                                        int length = reply.length;

                                        for (int index = 0; index < length; ++index) {
                                            if (reply[index] != 0) {
                                                allZero = false;
                                                break;
                                            }
                                        }
                                    }
                                } catch (Throwable ignored) {
                                }

                                // Errors from nativeClose are swallowed so that the listener and
                                // notifyListener still run.
                                if (!allZero) {
                                    try {
                                        NativeBridge.nativeClose();
                                    } catch (Throwable ignored) {
                                    }
                                }

                                // onFinished is sent only on the probing path, while
                                // notifyListener below runs on both paths.
                                StateSink listener = delegate.listener;
                                if (listener != null) {
                                    listener.onFinished();
                                }
                            }

                            delegate.notifyListener();
                        } finally {
                            delegate.lock.unlock();
                        }
                    } finally {
                        onDone.get();
                    }
                }

                return Unit.INSTANCE;
        }
    }
}
