/*
 * Adapts native and scheduler calls to the generic m.p callback shape. The branch fixed at
 * construction chooses the work, and the inherited receiver b_3 is cast to the type that branch
 * expects, so a branch given the wrong receiver fails with ClassCastException. invokeBranch either
 * packs a readiness gate for an unlock call or decodes a QR frame and posts the result to the UI
 * thread. c covers scheduling, unlock calls, opening a block, a paging flag and raw nativeChat
 * calls. Byte buffers passed to native unlock calls are zeroed in finally blocks, so they are
 * cleared even when the call throws.
 */
package app.core;

import app.ghostline.chat.ElapsedClock;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;

import java.io.Serializable;
import java.util.Arrays;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Pair;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class NativeCallAdapter extends FunctionReferenceImpl implements Function2 {
    public final int branch;

    public NativeCallAdapter(int arity, Object receiver, Class cls, String msgPtr, String msgTag, int branch) {
        super(arity, receiver, cls, msgPtr, msgTag, 0);
        this.branch = branch;
    }

    public Object invokeBranch(Serializable first, Object second, Object third) {
        Object target = this.receiver;
        switch (this.branch) {
            case 3:
                boolean enabled = (Boolean) first;
                AppPhase app = (AppPhase) second;
                boolean wantReady = ((Boolean) third).booleanValue();
                ((NativeUnlocker) target).getClass();
                // The single gate byte is 1 only when enabled is true, the phase is READY and
                // wantReady is true; any other combination sends 0.
                byte[] gate = new byte[]{enabled && app == AppPhase.READY && wantReady ? (byte) 1 : 0};
                byte[] packed;
                try {
                    packed = ChatHelpers2.packLengthPrefixed(new byte[][]{gate});
                } finally {
                    // The gate is wiped even if packing throws, and the packed buffer is wiped
                    // even if the native call throws.
                    Arrays.fill(gate, 0, 1, (byte) 0);
                }

                byte[] unlocked;
                try {
                    unlocked = NativeBridge.nativeUnlock(5, packed, ElapsedClock.INSTANCE);
                } finally {
                    Arrays.fill(packed, 0, packed.length, (byte) 0);
                }

                return ChatHelpers2.readLeInt32(unlocked);
            default:
                byte[] nv12 = (byte[]) first;
                int width = ((Number) second).intValue();
                int height = ((Number) third).intValue();
                QrScanPanel panel = (QrScanPanel) target;
                panel.getClass();

                byte[] res = NativeBridge.nativeQrDecode(nv12, width, height);
                Pair decoded;
                // A missing reply, or one shorter than the 4-byte code, becomes code -74, which
                // later takes the bad-QR path. A nonzero code carries no text.
                if (res != null && res.length >= 4) {
                    ProtocolReader reader = new ProtocolReader(res);
                    int code = reader.readInt();
                    if (code != 0) {
                        decoded = new Pair(code, null);
                    } else {
                        decoded = new Pair(0, reader.readString());
                    }
                } else {
                    decoded = new Pair(-74, null);
                }

                int errorCode = ((Number) decoded.getFirst()).intValue();
                String payload = (String) decoded.getSecond();
                String content = null;
                Integer error = null;
                // Code -72 sets neither content nor error, so nothing is posted to the UI for that
                // frame.
                if (errorCode == -72) {
                    error = null;
                } else if (errorCode != 0 || payload == null || payload.length() == 0 || payload.length() > 512 || (!((String) payload).startsWith("GHOSTLINE:I2:") && !((String) payload).startsWith("ghostline:i2/"))) {
                    error = R.string.qr_bad;
                } else {
                    // Both prefixes are 13 characters; the rest must be non-empty printable ASCII.
                    boolean valid = payload.length() > 13;

                    // Scanning starts at index 13 whichever prefix matched.
                    for (int i = ((String) payload).startsWith("GHOSTLINE:I2:") ? 13 : 13; i < payload.length(); i++) {
                        char c = payload.charAt(i);
                        if (c < '!' || c >= 127) {
                            valid = false;
                            break;
                        }
                    }

                    if (valid) {
                        content = payload;
                    } else {
                        error = R.string.qr_bad;
                    }
                }

                if (content != null || error != null) {
                    // At this point exactly one of content and error is set, and BackgroundTask3
                    // branch 4 delivers it on the UI thread.
                    panel.activity.runOnUiThread(new BackgroundTask3(panel, content, error, 4));
                }

                return Unit.INSTANCE;
        }
    }

    @Override
    public Object invoke(Object first, Object second) {
        switch (this.branch) {
            // Branches 0, 1 and 22 are identical. The scheduler instance is only null-checked
            // through getClass, and the static Scheduler.schedule does the work.
            case 0: {
                Scheduler scheduler = (Scheduler) this.receiver;
                long time = ((Number) first).longValue();
                Supplier task = (Supplier) second;
                scheduler.getClass();
                return Scheduler.schedule(time, task);
            }
            case 1: {
                Scheduler scheduler = (Scheduler) this.receiver;
                long time = ((Number) first).longValue();
                Supplier task = (Supplier) second;
                scheduler.getClass();
                return Scheduler.schedule(time, task);
            }
            // Branches 2 and 4 both null-check the data and the unlocker before calling the static
            // NativeUnlocker.unlock.
            case 2: {
                NativeUnlocker unlocker = (NativeUnlocker) this.receiver;
                int mode = ((Number) first).intValue();
                byte[] data = (byte[]) second;
                data.getClass();
                unlocker.getClass();
                return NativeUnlocker.unlock(mode, data);
            }
            case 4: {
                NativeUnlocker unlocker = (NativeUnlocker) this.receiver;
                int mode = ((Number) first).intValue();
                byte[] data = (byte[]) second;
                data.getClass();
                unlocker.getClass();
                return NativeUnlocker.unlock(mode, data);
            }
            case 5: {
                ProtocolApi api = (ProtocolApi) this.receiver;
                int start = ((Number) first).intValue();
                int count = ((Number) second).intValue();
                return api.openBlock(start, count);
            }
            case 6: {
                ChatSessionController controller = (ChatSessionController) this.receiver;
                String chatId = (String) first;
                boolean hasMore = ((Boolean) second).booleanValue();
                chatId.getClass();
                // hasMoreOlder changes only when Intrinsics.areEqual accepts the selected chat id together with
                // the reply's chat id; otherwise the flag keeps its value.
                if (Intrinsics.areEqual(controller.selectedChatId, chatId)) {
                    controller.hasMoreOlder = hasMore;
                }

                return Unit.INSTANCE;
            }
            case 7: {
                UnlockBinding binding = (UnlockBinding) this.receiver;
                int mode = ((Number) first).intValue();
                byte[] data = (byte[]) second;
                data.getClass();
                binding.getClass();
                int result;
                // Only mode 6 reaches the inner binding, which is called as mode 8 with the same
                // data. Every other mode returns -71 without calling it.
                if (mode == 6) {
                    int code = ((Number) binding.binding.invoke(Integer.valueOf(8), data)).intValue();
                    result = code;
                } else {
                    result = -71;
                }

                return Integer.valueOf(result);
            }
            // Branches 8 to 21 pass the mode and bytes straight to nativeChat, with no null checks
            // and no wiping.
            case 8:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 9:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 10:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 11:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 12:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 13:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 14:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 15:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 16:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 17:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 18:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 19:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 20:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 21:
                return NativeBridge.nativeChat(((Number) first).intValue(), (byte[]) second);
            case 22: {
                Scheduler scheduler = (Scheduler) this.receiver;
                long time = ((Number) first).longValue();
                Supplier task = (Supplier) second;
                scheduler.getClass();
                return Scheduler.schedule(time, task);
            }
            default: {
                Instances instances = (Instances) this.receiver;
                int mode = ((Number) first).intValue();
                byte[] data = (byte[]) second;
                instances.getClass();
                data.getClass();

                byte[] unlocked;
                try {
                    // The caller's own data array is zeroed afterwards, even on failure, so
                    // callers must not reuse it.
                    unlocked = NativeBridge.nativeUnlock(mode, data, ElapsedClock.INSTANCE);
                } finally {
                    Arrays.fill(data, 0, data.length, (byte) 0);
                }

                return unlocked;
            }
        }
    }
}
