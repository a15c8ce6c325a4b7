/*
 * Runs one of many app-level actions, chosen by the task id fixed at construction, against the
 * shared GhostApp instance. Its single method a() dispatches on that id. A few cases compute a
 * value: a connection-key status message, lock and permission flags, a config state, an update
 * cache or a close guard. Most cases instead stop timers, cancel pending work, wipe key material,
 * stop the line service or drop references, and then return Unit.INSTANCE. The mapping from id to action
 * exists only in the switch, so callers must build the task with the id of the action they want.
 */
package app.core;

import android.app.NotificationManager;
import android.net.ConnectivityManager;
import android.os.Handler;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.LineService;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * Each instance keeps one app and one id, and every call to a() reruns the same action against the
 * app's state at that moment.
 */
public final class CleanupTask implements Supplier {
   public final int taskId;
   public final GhostApp app;

   public CleanupTask(GhostApp app, int taskId) {
      this.taskId = taskId;
      this.app = app;
   }

   /**
    * Value-producing cases build a new result on each call. Side-effecting cases return Unit.INSTANCE
    * only after all their steps have run.
    */
   @Override
   public final Object get() {
      int taskId = this.taskId;
      TextMessage message = null;
      GhostApp app = this.app;
      switch(taskId) {
         case 0: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            boolean sealPresent = app.unlockController().isSealPresent();
            // This snapshot is taken before the kept-time computation and is only used when that
            // computation yields no time.
            Long firstHalfTime = app.unlockController().firstHalfTime;
            UnlockController controller = app.unlockController();
            // Time until which the connection key stays kept, if any
            Long keptUntil;
            // keptUntil is set only when all of these hold: a seal exists; the Intrinsics.areEqual check of
            // unlockRequested against Boolean.TRUE fails; the mode is neither NOT_AT_ALL nor
            // ALWAYS; an auth time is known; and the controller is unlocked or can unlock now. The
            // value is auth wall time plus the mode's delay, so an auth at 1,000,000 ms with
            // delayMs 600,000 gives 1,600,000.
            compute: {
               if(controller.isSealPresent() && !Intrinsics.areEqual(controller.unlockRequested, Boolean.TRUE)) {
                  KeepAliveOption mode = controller.appState.readLevel();
                  if(mode != KeepAliveOption.NOT_AT_ALL && mode != KeepAliveOption.ALWAYS) {
                     TimeStamp lastAuth = controller.lastAuth;
                     if(lastAuth == null) {
                        // When no auth time is held in memory, the persisted licence state is used
                        // instead. A missing state, or a state with no authTime, ends the
                        // computation with no kept time.
                        LicenceState stored = controller.storage.readWindow();
                        if(stored != null) {
                           lastAuth = (TimeStamp) stored.state;
                        } else {
                           lastAuth = null;
                        }

                        if(lastAuth == null) {
                           keptUntil = null;
                           break compute;
                        }
                     }

                     if(controller.sessionOpen || controller.canUnlockNow()) {
                        keptUntil = lastAuth.wallMs + mode.durationMillis;
                     } else {
                        keptUntil = null;
                     }
                  } else {
                     keptUntil = null;
                  }
               } else {
                  keptUntil = null;
               }
            }

            // Without a seal, message stays null and null is returned. With a seal, the kept-until
            // time wins over the first-half time, which wins over the no-key state. Both timed
            // messages render the instant as 24-hour HH:mm in the default time zone, using US
            // locale digits.
            if(sealPresent) {
               if(keptUntil != null) {
                  ConnKeyState state = ConnKeyState.CONN_KEY_KEPT;
                  long timeMs = keptUntil;
                  TimeZone zone = TimeZone.getDefault();
                  Locale locale = Locale.US;
                  DateFormat format = new SimpleDateFormat("HH:mm", locale);
                  format.setTimeZone(zone);
                  String formatted = format.format(new Date(timeMs));
                  List args = CollectionsKt.listOf(formatted);
                  message = new TextMessage(state, args);
               } else if(firstHalfTime != null) {
                  ConnKeyState state = ConnKeyState.CONN_KEY_RECEIVED;
                  long timeMs = firstHalfTime;
                  TimeZone zone = TimeZone.getDefault();
                  Locale locale = Locale.US;
                  DateFormat format = new SimpleDateFormat("HH:mm", locale);
                  format.setTimeZone(zone);
                  String formatted = format.format(new Date(timeMs));
                  List args = CollectionsKt.listOf(formatted);
                  message = new TextMessage(state, args);
               } else {
                  ConnKeyState state = ConnKeyState.CONN_KEY_NONE;
                  EmptyList empty = EmptyList.INSTANCE;
                  message = new TextMessage(state, empty);
               }
            }

            return message;
         }
         // True while a seal exists but the controller has not been unlocked.
         case 1: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            return app.unlockController().isSealPresent() && !app.unlockController().sessionOpen;
         }
         case 2: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            LicenseTokenChecker standing = app.licenceStanding;
            // licenceStanding must be set before this case runs. When it is null, n.e.c is called
            // with the field name, and if that returns, throw null raises a NullPointerException.
            if(standing == null) {
               Intrinsics.throwUninitializedPropertyAccessException("licenceStanding");
               throw null;
            }

            return standing.forced;
         }
         // Each call wires up fresh objects: two AppStateProvider instances with ids 23 and 24,
         // and a GhostTask with id 3.
         case 3: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            AppStateProvider first = new AppStateProvider(app, 23);
            AppStateProvider second = new AppStateProvider(app, 24);
            GhostTask task = new GhostTask(app, 3);
            return new CloseGuard(first, second, task);
         }
         case 4: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            // Follows the device's 12- or 24-hour clock setting as the platform reports it.
            return android.text.format.DateFormat.is24HourFormat(app);
         }
         // True only while the app is in the foreground and not locked.
         case 5:
            return app.inForeground && !app.isLocked();
         case 6: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            return app.isLocked();
         }
         case 7: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            return app.config().enabled;
         }
         case 8: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            return app.getSystemService(NotificationManager.class).areNotificationsEnabled();
         }
         // Without a piece downloader the default config is returned. Otherwise the theme is
         // paired with an availability flag that needs validated hybrid keys, a provider answering
         // true and a valid token. The && chain stops at the first false, so the later checks are
         // skipped.
         case 9: {
            ChatStatus state;
            if(app.pieceDownloader != null) {
               Object defaultState = ChatStatus.DEFAULT;
               TransferProgress theme = app.updateChecker.currentResult();
               SessionState downloader = app.pieceDownloader;
               UpdateFile store = downloader.fileStore;
               Set trackedSet = GhostApp.LIVE_LINK_REASONS;
               boolean available = HybridKeys.validatedHybridKeys() != null
                     && ((Boolean) downloader.provider.get()).booleanValue()
                     && downloader.hasValidGrant();
               state = new ChatStatus(theme, available);
            } else {
               state = ChatStatus.DEFAULT;
            }

            return state;
         }
         case 10: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            // ApkCache receives the path of an entry named update inside the app's private files
            // directory.
            File filesDir = app.getFilesDir();
            File file = new File(filesDir, "update");
            return new UpdateFile(file);
         }
         case 11: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            app.timerController().cancelAll();
            return Unit.INSTANCE;
         }
         // Unlike the kept-time check in case 0, this accepts the ALWAYS mode and rejects only
         // NOT_AT_ALL. It also requires the controller to be unlocked already.
         case 12: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            UnlockController controller = app.unlockController();
            return controller.isSealPresent() && controller.sessionOpen
                  && !Intrinsics.areEqual(controller.unlockRequested, Boolean.TRUE)
                  && controller.appState.readLevel() != KeepAliveOption.NOT_AT_ALL;
         }
         case 13: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            // The registered flag is cleared first, then any scheduled token is cancelled on its
            // host. The token is nulled afterwards, so a second call finds nothing to cancel.
            PendingQueue pending = (PendingQueue) app.pendingState.getValue();
            pending.done = false;
            Object token = pending.result;
            if(token != null) {
               pending.source.cancel(token);
            }

            pending.result = null;
            return Unit.INSTANCE;
         }
         case 14: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            app.videoSession().stop();
            return Unit.INSTANCE;
         }
         // Any Throwable from cancelling the installer is swallowed, so this case always returns
         // Unit.INSTANCE.
         case 15: {
            UpdateInstaller installer = app.updateInstaller;
            if(installer != null) {
               try {
                  installer.cancelAll();
               } catch (Throwable ignored) {
               }
            }

            return Unit.INSTANCE;
         }
         // Tears down sending and the key gate in a fixed order. It resets the send controller
         // with KEYS_GONE, clears its status and disarms dummy tracking. It then resets the gate,
         // cancels its knock timeout, pending work and ring, and finally ends any voice call.
         case 16: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            SendController sender = (SendController) app.sendController.getValue();
            SendController.resetSend(sender, LockStatus.KEYS_GONE, 2);
            sender.setStatus((String) null);
            GenerationTracker tracking = sender.retryState;
            if(tracking != null) {
               tracking.started.set(false);
               tracking.cancelled.set(false);
            }

            KeyGateController gate = app.keyGate();
            gate.reset();
            Object timeout = gate.knockTimeout;
            if(timeout != null) {
               gate.scheduler.cancel(timeout);
            }

            // Cleared after the cancel so that later code sees no pending knock timeout.
            gate.knockTimeout = null;
            gate.cancelPending();
            gate.cancelRing();
            ChatMediaController media = app.mediaController;
            // The app field is cleared before the call is ended, so code reached from
            // endVoiceCallIfActive no longer finds this media controller through the app.
            if(media != null) {
               app.mediaController = null;
               media.reset2();
            }

            return Unit.INSTANCE;
         }
         // Cases 17 to 19 each act only when a chat session exists; with none, they do nothing.
         case 17: {
            ChatSessionController session = app.chatSession;
            if(session != null) {
               session.setActive(false);
            }

            return Unit.INSTANCE;
         }
         case 18: {
            ChatSessionController session = app.chatSession;
            if(session != null) {
               // The status holder is replaced with the shared ViewUtils.cacheInstance rather than
               // being set to null.
               session.statusHolder = ViewUtils.cacheInstance;
            }

            return Unit.INSTANCE;
         }
         case 19: {
            ChatSessionController session = app.chatSession;
            if(session != null) {
               session.mainActivity = null;
            }

            return Unit.INSTANCE;
         }
         // Cases 20 to 22 only drop references held by the app; the objects they pointed to are
         // left untouched.
         case 20:
            app.chatSession = null;
            return Unit.INSTANCE;
         case 21:
            app.sessionRef = null;
            return Unit.INSTANCE;
         case 22:
            app.screenRef = null;
            return Unit.INSTANCE;
         case 23: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            UnlockController controller = app.unlockController();
            // Wipes held key material and resets the unlock state
            controller.lock.lock();
            try {
               byte[] primaryKey = controller.firstHalf;
               if(primaryKey != null) {
                  // Each key array is zero-filled in place before its reference is dropped, so any
                  // other holder of the same array also sees zeros.
                  Arrays.fill(primaryKey, 0, primaryKey.length, (byte) 0);
               }

               controller.firstHalf = null;
               byte[] secondaryKey = controller.secondHalf;
               if(secondaryKey != null) {
                  Arrays.fill(secondaryKey, 0, secondaryKey.length, (byte) 0);
               }

               controller.secondHalf = null;
               byte[] sealKey = controller.tempKey;
               if(sealKey != null) {
                  Arrays.fill(sealKey, 0, sealKey.length, (byte) 0);
               }

               controller.tempKey = null;
               controller.sessionOpen = false;
               controller.unlockRequested = null;
               controller.wasUnlockRequested = false;
               controller.relockRequested = false;
               controller.halfReady = false;
               controller.firstHalfTime = null;
               controller.lastAuth = null;
               controller.fetchInProgress = false;
               controller.retryAfter = 0L;
               controller.lastTouch = Long.MIN_VALUE;
               controller.lastStatus = null;
               controller.unlockEnabled = false;
               controller.checkHalves = false;
               controller.forceRecheck = false;
               controller.backoff = new UnlockNumbers(0, 0, 0);
               // Listeners are notified while the lock is still held.
               controller.notifyListener();
            } finally {
               controller.lock.unlock();
            }

            return Unit.INSTANCE;
         }
         // Acts only when a line service exists. If the service's app field is null, Intrinsics.throwUninitializedPropertyAccessException is
         // called and throw null follows.
         case 24: {
            LineService service = app.lineService;
            if(service != null) {
               GhostApp serviceApp = service.app;
               if(serviceApp == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("app");
                  throw null;
               }

               ((LiveLineWatchdog) serviceApp.aliveTracker.getValue()).unusedFlag = false;
               ReconnectBackoff ticker = service.ticker;
               synchronized(ticker) {
                  // The enabled flag, deadline and due flag are cleared together under the
                  // ticker's monitor. The safety-net receiver reads the ticker under the same
                  // monitor, so it cannot fire a retry from a half-reset ticker.
                  ticker.enabled = false;
                  ticker.deadline = null;
                  ticker.due = false;
               }

               int generation = LineService.generation;
               ChatUtils.runStartupTasks(service);
               service.mainHandler.removeCallbacksAndMessages(null);
               // destroyed is set before the service stops, so a safety-net broadcast arriving
               // during shutdown skips all its work.
               service.destroyed = true;

               // stopForeground(1) also removes the foreground notification. Failures are ignored
               // so that the cancel and stopSelf below still run.
               try {
                  service.stopForeground(1);
               } catch (Exception ignored) {
               }

               try {
                  // Notification id 1 is also cancelled directly; a failed lookup or cast is
                  // ignored.
                  Object systemService = service.getSystemService("notification");
                  ((NotificationManager) systemService).cancel(1);
               } catch (Exception ignored) {
               }

               service.stopSelf();
            }

            return Unit.INSTANCE;
         }
         // Host reset and sink clear are guarded separately, so a failing reset still lets the
         // sink be cleared.
         case 25: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            Dispatcher2 resources = app.workers();

            try {
               resources.host.reset();
            } catch (Throwable ignored) {
            }

            try {
               resources.sink.reset();
            } catch (Throwable ignored) {
            }

            return Unit.INSTANCE;
         }
         // generation rises by one on every reset, and all the flags are cleared in the same
         // stateLock block.
         case 26: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            LockController lockController = app.lockController();
            synchronized(lockController.stateLock) {
               lockController.generation += 1L;
               lockController.damaged = false;
               lockController.keyInvalid = false;
               lockController.failedAttempts = null;
               lockController.partGone = false;
               lockController.cannotCheck = false;
               lockController.deviceFault = false;
               lockController.weakPassword = false;
            }

            // failureHistory and retryDelay are cleared after stateLock is released.
            lockController.failureHistory = null;
            lockController.retryDelay = null;
            return Unit.INSTANCE;
         }
         // Same order as case 13: drop the started flag, cancel any pending token on the handler,
         // then null the token.
         case 27: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            DebouncedStart start = app.debouncedStart();
            start.fired = false;
            Object token = start.handle;
            if(token != null) {
               start.source.cancel(token);
            }

            start.handle = null;
            return Unit.INSTANCE;
         }
         // Under the watch's monitor, the WatchTimeout in slotC is removed from the handler in
         // slotA. Any NetworkWatcher in slotB is cleared from its slot before being unregistered,
         // so a repeat call does not unregister it twice. RuntimeExceptions from
         // ConnectivityManager, such as the one it raises for a callback that is not registered,
         // are ignored.
         case 28: {
            ScreenBuilder watch = app.networkWatch;
            if(watch != null) {
               if(watch == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("networkWatch");
                  throw null;
               }

               synchronized(watch) {
                  ((Handler) watch.slotA).removeCallbacks((TaskRunner3) watch.slotC);
                  NetworkWatcher callback = (NetworkWatcher) watch.slotB;
                  if(callback != null) {
                     watch.slotB = null;

                     try {
                        ConnectivityManager manager = ((GhostApp) watch.owner)
                              .getSystemService(ConnectivityManager.class);
                        if(manager != null) {
                           manager.unregisterNetworkCallback(callback);
                        }
                     } catch (RuntimeException ignored) {
                     }
                  }
               }
            }

            return Unit.INSTANCE;
         }
         default: {
            Set trackedSet = GhostApp.LIVE_LINK_REASONS;
            // Passing null to removeCallbacksAndMessages matches every token, so all queued work
            // on the main handler is dropped.
            app.mainHandler().removeCallbacksAndMessages(null);
            return Unit.INSTANCE;
         }
      }
   }
}
