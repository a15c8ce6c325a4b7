/*
 * Packs many small app-level actions into one Task type, chosen by the variant given at
 * construction and run against the GhostApp. Some variants build controllers and stores wired to
 * the app, several of them taking further GhostAppTask instances as callbacks. Others answer
 * boolean or value queries about app phase, calls, locks, signing and unlock policy, or cause side
 * effects such as refreshing, stopping the engine or clearing chat state. Several pairs repeat the
 * same work (0 and 7, 4 and 8, 5 and 9, 6 and 10). Query results come back boxed as Object.
 */
package app.core;

import android.app.KeyguardManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;

import kotlin.Unit;
import java.util.Map;
import kotlin.collections.EmptyList;

import java.io.File;
import java.security.MessageDigest;
import java.util.Objects;

import app.core.functions.Supplier;
import kotlin.collections.MapsKt;

public final class GhostAppTask implements Supplier {
   public final int variant;
   public final GhostApp app;

   public GhostAppTask(GhostApp app, int variant) {
      this.variant = variant;
      this.app = app;
   }

   @Override
   public final Object get() {
      switch(this.variant) {
         case 0:
            // Builds a ScreenBuilder over the files directory, with separate key wrappers for the
            // phone and token unlock domains, then reads the phone key with false. Variant 7
            // differs only in passing 17 to IconPathFunction.
            return new ScreenBuilder(Objects.requireNonNull(this.app.getFilesDir()), new AndroidKeyWrapper("ghostline.unlock.phone.v1", UnlockDomains.phoneDomain), new AndroidKeyWrapper("ghostline.unlock.token.v1", UnlockDomains.tokenDomain), new KeystoreCipher(1), new IconPathFunction(16)).readPhoneKey(false);
         case 1: {
            LineService service = this.app.lineService;
            if (service != null) {
               // The notification refresh is skipped when no LineService is present, but
               // refreshAll still runs.
               service.refreshNotification();
            }

            this.app.refreshAll();
            return Unit.INSTANCE;
         }
         case 2: {
            GhostApp app = this.app;
            // The send controller receives its state queries as callbacks: variants 21, 22 and 23
            // report activation, pending-retry failures and the send counter.
            return new SendController(new NativeChatClient(5), app.taskExecutor(), new Scheduler2(), (PermitPool)app.permitSource.getValue(), new SharedResourceSupplier(3), new StateProbe(0, app, GhostApp.class, "sendKeysOpen", "sendKeysOpen()Z", 6), new GhostAppTask(app, 21), new GhostAppTask(app, 22), new GhostAppTask(app, 23), new GhostTask(app, 8), new GhostTask(app, 9), new GhostTask(app, 10), app.sendCounter);
         }
         case 3:
            ((EncryptedKeyVault)this.app.keyVaultSupplier.getValue()).scheduleUnlock(1);
            return Unit.INSTANCE;
         case 4:
            if (this.app.phase == AppPhase.READY) {
               return true;
            }

            return false;
         case 5: {
            GhostApp app = this.app;
            // True only while a call object exists and its session is active and not ending.
            if (!app.callController().session.isActive() || app.callController().session.state == CallPhase2.ENDING) {
               return false;
            }

            return true;
         }
         case 6:
            // Absolute path of the identity file in the app files directory; variant 10 returns
            // the same path.
            return (new File(this.app.getFilesDir(), "identity")).getAbsolutePath();
         case 7:
            return new ScreenBuilder(Objects.requireNonNull(this.app.getFilesDir()), new AndroidKeyWrapper("ghostline.unlock.phone.v1", UnlockDomains.phoneDomain), new AndroidKeyWrapper("ghostline.unlock.token.v1", UnlockDomains.tokenDomain), new KeystoreCipher(1), new IconPathFunction(17)).readPhoneKey(false);
         case 8:
            if (this.app.phase == AppPhase.READY) {
               return true;
            }

            return false;
         case 9: {
            GhostApp app = this.app;
            if (!app.callController().session.isActive() || app.callController().session.state == CallPhase2.ENDING) {
               return false;
            }

            return true;
         }
         case 10:
            return (new File(this.app.getFilesDir(), "identity")).getAbsolutePath();
         case 11: {
            GhostApp app = this.app;
            return new KeyGateController(new GhostAppCallbacks(app), new Scheduler2(), (PermitPool)app.permitSource.getValue(), new ValueSupplier2(28));
         }
         case 12: {
            GhostApp app = this.app;
            boolean result;
            // True unless the app is activated with no pending key, so an app that is not
            // activated always yields true.
            if (app.isActivated() && app.keyGate().keyState == null) {
               result = false;
            } else {
               result = true;
            }

            return result;
         }
         case 13: {
            GhostApp app = this.app;
            app.refreshAll();
            KeyGateController keyGate = app.keyGate();
            // Refreshes first, then queues the key gate's StateTask2 on its own scheduler with
            // zero delay.
            keyGate.scheduler.schedule(0L, new StateTask2(keyGate, 2));
            return Unit.INSTANCE;
         }
         case 14: {
            GhostApp app = this.app;
            ChatSessionController chat = app.chatSession;
            // True only when a restore is pending, the app lock is not held, and either there is
            // no chat controller or it has no blocking state.
            if (app.pendingRestore && !app.lockController().locked && (chat != null ? chat.blockingState : null) == null) {
               return true;
            }

            return false;
         }
         case 15: {
            ChatSessionController chat = this.app.chatSession;
            if (chat != null) {
               // With no chat controller the result is null rather than an exception.
               return chat.selectedChatIdOrNull();
            }

            return null;
         }
         case 16:
            return this.app.tunnel().state();
         case 17:
            // The tunnel is asked to retry now (getRetries is the native retry-now) only when
            // FeatureGate allows it. Any Throwable is swallowed, so this always returns Unit.
            if (FeatureGate.isEnabled()) {
               try {
                  this.app.tunnel().getRetries();
               } catch (Throwable ignored) {
               }
            }

            return Unit.INSTANCE;
         case 18: {
            LineService service = this.app.lineService;
            if (service != null) {
               service.refreshNotification();
            }

            return Unit.INSTANCE;
         }
         case 19: {
            RetryGate2 policy = (RetryGate2)this.app.colorResolver().primary;
            // False when the policy is suspended, disabled or unconfigured, or its extent is not
            // NOT_AT_ALL. It is also false when the timing rule fails: with lock settings set,
            // that means they are enabled and no event is recorded; without them, it means no
            // event is recorded or the timing is IMMEDIATELY. Long.MIN_VALUE in lastEventAt marks
            // "no event".
            if (policy.inFlight || !((Boolean)policy.sessionClock.get()).booleanValue() || !policy.isLimited()
                  || policy.clock.get() != KeepAliveOption.NOT_AT_ALL
                  || (policy.backoff.isRunning()
                        ? policy.backoff.isExpired() && policy.lastAttempt == Long.MIN_VALUE
                        : policy.lastAttempt == Long.MIN_VALUE || (LockDelay2)policy.backoff.expiredAction.get() == LockDelay2.IMMEDIATELY)) {
               return false;
            }

            return true;
         }
         case 20: {
            GhostApp app = this.app;
            UnlockVault vault = app.colorResolver();
            boolean healthy = false;
            try {
               // An engine that throws during the check counts as unhealthy instead of failing the
               // task.
               healthy = app.tunnel().isReady();
            } catch (Throwable ignored) {
            }

            return vault.evaluate(healthy);
         }
         case 21:
            return this.app.isActivated();
         case 22: {
            GhostApp app = this.app;
            if (app.resolver != null) {
               // The retry failure count is reported only while a retry is pending; otherwise the
               // result is 0.
               return ((RetryGate2)app.colorResolver().primary).failures;
            }

            return 0;
         }
         case 23:
            return this.app.sendCounter.generation.get();
         case 24: {
            GhostApp app = this.app;
            // One StateStore over the renewals file is shared by the dispatcher and its stats
            // syncer.
            StateStore store = new StateStore(new File(app.getFilesDir(), "renewals"), new ValueSupplier2(25), new ValueSupplier2(26));
            return new Dispatcher2(store, new StatsSyncer(store, new UnlockVault(new AppStateProvider(app, 28)), new ValueSupplier2(27), Defaults3.INSTANCE));
         }
         case 25: {
            GhostApp app = this.app;
            // True if either the system keyguard is locked or the app's own lock is held.
            if (((KeyguardManager)app.getSystemService("keyguard")).isKeyguardLocked() || app.lockController().locked) {
               return true;
            }

            return false;
         }
         case 26: {
            // SHA-256 of the single APK signing certificate, or null.
            GhostApp app = this.app;
            byte[] digest = null;
            try {
               // Any exception while reading package info or hashing leaves the result null.
               SigningInfo signingInfo = app.getPackageManager().getPackageInfo(app.getPackageName(), 134217728).signingInfo;
               if (signingInfo != null && !signingInfo.hasMultipleSigners()) {
                  Signature[] signers = signingInfo.getApkContentsSigners();
                  if (signers != null) {
                     Signature signature;
                     // Several signers also yield null, so a digest is produced only when there is
                     // exactly one certificate.
                     if (signers.length == 1) {
                        signature = signers[0];
                     } else {
                        signature = null;
                     }

                     if (signature != null) {
                        digest = MessageDigest.getInstance("SHA-256").digest(signature.toByteArray());
                     }
                  }
               }
            } catch (Exception ignored) {
            }

            return digest;
         }
         case 27: {
            SessionController session = this.app.sessionController;
            if (session != null) {
               session.clearState();
            }

            return Unit.INSTANCE;
         }
         case 28: {
            // Moves the chat to a new epoch and drops all of its state.
            ChatSessionController chat = this.app.chatSession;
            if (chat != null) {
               // The new epoch replaces the render, load and fetch epochs only where it is larger,
               // so they never move backwards. For example, epoch 5 with renderEpoch 7 leaves
               // renderEpoch at 7.
               long epoch = chat.outgoingSeq.incrementAndGet();
               if (epoch > chat.initialReadStamp) {
                  chat.initialReadStamp = epoch;
               }

               if (epoch > chat.lastSyncStamp) {
                  chat.lastSyncStamp = epoch;
               }

               if (epoch > chat.lastReadStamp) {
                  chat.lastReadStamp = epoch;
               }

               EmptyList noItems;
               // The epoch and the item lists change together under stateLock, so a reader holding
               // that lock never sees the new epoch with the old items. The rest of the reset
               // happens outside the lock.
               synchronized (chat.stateLock) {
                  chat.sessionGeneration = epoch;
                  noItems = EmptyList.INSTANCE;
                  chat.chatItems = noItems;
                  chat.notifyChanged();
                  chat.lastChatList = noItems;
                  chat.pendingSends.clear();
               }

               chat.addState = new AddState();
               chat.pendingSelection = null;
               Map noEntries = MapsKt.emptyMap();
               chat.nameMap = noEntries;
               chat.requestList = noItems;
               chat.sentHistory.clear();
               chat.syncFilter = new AddWaysState(0, 0x8000);
               chat.typingHolder = noEntries;
               chat.statusMap = noEntries;
               chat.previewCounts = noEntries;
               chat.pendingSend = null;
               chat.frameBuffer = null;
               chat.draftName = null;
               chat.seenChatIds.clear();
               chat.peerKeys.clear();
               chat.searchQuery = "";
               chat.draftText = "";
               chat.lastError = null;
               ChatObserver observer = chat.observer;
               if (observer != null) {
                  // The observer is notified only after every field has been cleared.
                  observer.onCleared();
               }
            }

            return Unit.INSTANCE;
         }
         default:
            // Any variant not matched above builds a new CallController.
            return new CallController(this.app);
      }
   }
}
