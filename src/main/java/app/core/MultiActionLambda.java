/*
 * Dispatches on variant to unrelated one-argument actions on the captured target. They forward a
 * progress step to an unlock retry policy, handle an install activity result, load a voice message
 * by string, feed a PCM frame to playback buffers, resolve a cancel notice to text, and format a
 * collection element. The install branch decides under the installer's monitor, launches any
 * follow-up intent outside it, and then runs the listener. The voice branch records a level in a
 * 160-slot ring and copies 1920-byte frames into a 400-slot ring.
 */
package app.core;

import kotlin.Unit;
import kotlin.collections.AbstractCollection;
import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import java.util.Arrays;
import app.core.functions.Supplier;

public final class MultiActionLambda implements Function1 {
    public final int variant;
    public final Object target;

    public MultiActionLambda(Object obj, int i) {
        this.variant = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        String obj2;
        Unit unit = Unit.INSTANCE;
        Object obj3 = this.target;
        switch (this.variant) {
            case 0:
                UnlockController unlockController = (UnlockController) obj3;
                ProgressStep progressStep = (ProgressStep) obj;
                progressStep.getClass();
                unlockController.retryPolicy.invoke(progressStep);
                return unit;
            case 1:
                final UpdateInstaller updateInstaller = (UpdateInstaller) obj3;
                final ActivityResult activityResult = (ActivityResult) obj;
                Object obj4 = null;
                // A result is ignored when there is no active session or when its resultCode
                // differs from the session's sdkLevel. If enabled is false, the session is
                // released instead.
                synchronized (updateInstaller) {
                    InstallSession keystoreCipher2 = updateInstaller.activeSession;
                    if (keystoreCipher2 == null || activityResult.resultCode != keystoreCipher2.sessionId) {
                        return unit;
                    }
                    if (!((Boolean) updateInstaller.enabled.get()).booleanValue()) {
                        updateInstaller.unregisterReceiver2();
                        return unit;
                    }
                    int i = StatusCodes.SUCCESS;
                    int i2 = activityResult.requestCode;
                    InstallResult installResult = InstallResult.REFUSED;
                    // requestCode -1, 0, 3 and 6 map to CONFIRM, INSTALLED, PERSON_SAID_NO and
                    // NO_SPACE; every other code counts as REFUSED.
                    if (i2 == -1) {
                        installResult = InstallResult.CONFIRM;
                    } else if (i2 == 0) {
                        installResult = InstallResult.INSTALLED;
                    } else if (i2 == 3) {
                        installResult = InstallResult.PERSON_SAID_NO;
                    } else if (i2 == 6) {
                        installResult = InstallResult.NO_SPACE;
                    }
                    // The branches below follow InstallResult's declaration order, so reordering
                    // that enum changes which outcome each branch handles.
                    int ordinal = installResult.ordinal();
                    if (ordinal == 0) {
                        updateInstaller.activeSession = null;
                        keystoreCipher2.unregisterReceiver2();
                        updateInstaller.state = GrantOutcome.NONE;
                    } else if (ordinal == 1) {
                        // During an active call the session is released. Otherwise, when allowed
                        // is false the data is parked in pendingResult. With allowed true, null
                        // data fails and non-null data is launched after the monitor is released.
                        if (((Boolean) updateInstaller.callActive.get()).booleanValue()) {
                            updateInstaller.unregisterReceiver2();
                        } else {
                            boolean allowed = ((Boolean) updateInstaller.allowed.get()).booleanValue();
                            Object obj5 = activityResult.data;
                            if (!allowed) {
                                updateInstaller.pendingResult = obj5;
                            } else if (obj5 == null) {
                                updateInstaller.unregisterReceiver2();
                                updateInstaller.state = GrantOutcome.FAILED;
                            } else {
                                obj4 = obj5;
                            }
                        }
                    } else if (ordinal == 2) {
                        updateInstaller.activeSession = null;
                        keystoreCipher2.unregisterReceiver2();
                        updateInstaller.state = GrantOutcome.NONE;
                    } else if (ordinal == 3) {
                        updateInstaller.unregisterReceiver2();
                        updateInstaller.state = GrantOutcome.NO_SPACE;
                    } else {
                        // An ordinal outside 0 to 4 throws.
                        if (ordinal != 4) {
                            throw new NoWhenBranchMatchedException();
                        }
                        updateInstaller.unregisterReceiver2();
                        updateInstaller.state = GrantOutcome.FAILED;
                    }
                }
                // launchIntent runs outside the monitor; a false return re-enters it to release
                // the session and mark the state FAILED.
                if (obj4 != null && !updateInstaller.launchIntent(obj4)) {
                    synchronized (updateInstaller) {
                        updateInstaller.unregisterReceiver2();
                        updateInstaller.state = GrantOutcome.FAILED;
                    }
                }
                // The listener runs for every result that passed the session check and the enabled
                // check.
                final Supplier taskRunner2 = updateInstaller.listener;
                if (taskRunner2 != null) {
                    taskRunner2.get();
                }
                return unit;
            case 2:
                ChatStore voiceMessageController = (ChatStore) obj3;
                String str = (String) obj;
                str.getClass();
                return voiceMessageController.store.removeMember(str);
            case 3:
                VoicePlaybackFeeder voicePlaybackFeeder = (VoicePlaybackFeeder) obj3;
                byte[] bArr = (byte[]) obj;
                bArr.getClass();
                // A closed feeder drops frames.
                if (!voicePlaybackFeeder.closed) {
                    SecretBuffer secretBuffer = voicePlaybackFeeder.sink;
                    int length = bArr.length;
                    int i3 = 0;
                    int i4 = 0;
                    // Peak magnitude of the 16-bit little-endian samples.
                    while (true) {
                        int i5 = i3 + 1;
                        if (i5 >= length) {
                            break;
                        }
                        // The high byte is signed, so the shift sign-extends. For example, bytes
                        // 0x00,0x80 give -32768, whose magnitude 32768 is the largest possible
                        // peak. A trailing odd byte is skipped.
                        int i6 = (bArr[i5] << 8) | (bArr[i3] & 255);
                        if (i6 < 0) {
                            i6 = -i6;
                        }
                        if (i6 > i4) {
                            i4 = i6;
                        }
                        i3 += 2;
                    }
                    // The peak is scaled to 0 to 255 with rounding. For example, 16384 gives
                    // (16384*255+16383)/32768 = 127, and 32768 gives 255.
                    int clamp = RangesKt.coerceIn((int) ((i4 * 255L + 16383L) / 32768L), 0, 255);
                    if (!secretBuffer.wiped) {
                        long j = secretBuffer.timestamp;
                        // The level goes into slot timestamp % 160; once the buffer is wiped, no
                        // further levels are written.
                        secretBuffer.bytes[(int) (j % 160)] = (byte) RangesKt.coerceIn(clamp, 0, 255);
                        secretBuffer.timestamp = j + 1;
                    }
                    SecureBuffer secureBuffer = voicePlaybackFeeder.ring;
                    secureBuffer.getClass();
                    boolean stored = false;
                    // Only exact 1920-byte frames enter the ring. lastRead rises by one per stored
                    // frame, and the ring counts as full and is locked when lastRead is 400 or
                    // more ahead of lastWrite.
                    if (bArr.length == 1920 && !secureBuffer.wiped) {
                        long j2 = secureBuffer.lastRead;
                        if (j2 - secureBuffer.lastWrite >= 400) {
                            secureBuffer.locked = true;
                        } else {
                            // The slot is lastRead % 400 at byte offset slot*1920. For example,
                            // lastRead 401 writes bytes 1920 to 3839.
                            int i7 = (int) (j2 % 400);
                            byte[] bArr2 = secureBuffer.buffer;
                            int i8 = i7 * 1920;
                            System.arraycopy(bArr, 0, bArr2, i8, 1920);
                            // wiped is checked again after the copy. If the ring was wiped
                            // meanwhile, the slot just written is zeroed and the frame is not
                            // counted.
                            if (secureBuffer.wiped) {
                                Arrays.fill(bArr2, i8, i8 + 1920, (byte) 0);
                            } else {
                                secureBuffer.lastRead = j2 + 1;
                                stored = true;
                            }
                        }
                    }
                    if (stored) {
                        SecureBuffer secureBuffer2 = voicePlaybackFeeder.ring;
                        // Playback is scheduled once 25 frames are queued, and only by the caller
                        // whose compareAndSet flips running from false to true.
                        if (((int) (secureBuffer2.lastRead - secureBuffer2.lastWrite)) >= 25 && voicePlaybackFeeder.running.compareAndSet(false, true)) {
                            voicePlaybackFeeder.scheduler.accept(new SessionTask2(voicePlaybackFeeder, 1));
                        }
                    } else if (voicePlaybackFeeder.ring.locked && !voicePlaybackFeeder.closed && voicePlaybackFeeder.finishing.compareAndSet(false, true)) {
                        voicePlaybackFeeder.scheduler.reject(new SessionTask2(voicePlaybackFeeder, 0));
                    }
                }
                return unit;
            case 4:
                ConnectionDialView connectionDialView = (ConnectionDialView) obj3;
                TextMessage cancelNotice = (TextMessage) obj;
                cancelNotice.getClass();
                return connectionDialView.resolveText(cancelNotice);
            default:
                // Formats one element for a collection's string form, printing a placeholder for
                // the collection itself so it does not recurse into it.
                if (obj == ((AbstractCollection) obj3)) {
                    obj2 = "(this Collection)";
                } else {
                    obj2 = String.valueOf(obj);
                }
                return obj2;
        }
    }
}
