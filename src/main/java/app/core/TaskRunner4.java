/*
 * Runs one of many small deferred jobs as a Kotlin Function0. The constructor stores a job number
 * and one argument, and invoke switches on that number, casts the argument to the type that job
 * expects, and returns either a result or Unit. The jobs include timer callbacks that clear their
 * own pending handle before acting, wake lock creation, line widths from screen density, a
 * blocking voice playout loop, password submission and group creation. If the argument does not
 * match the job number, the cast throws ClassCastException.
 */
package app.core;

import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import app.ghostline.chat.CallService;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import app.core.functions.Supplier;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.Triple;

public final class TaskRunner4 implements Supplier {
   /**
    * Selects the branch of invoke; any number with no case of its own, negatives included, runs
    * the group creation branch.
    */
   public final int taskId;
   /**
    * Single argument whose type depends on taskId; nothing checks it before the cast.
    */
   public final Object arg;

   /**
    * Always makes playout job 12 with the buffer as its argument; the session argument is not
    * kept.
    */
   public TaskRunner4(SessionHolder2 session, KeyBuffer mic) {
      this.taskId = 12;
      this.arg = mic;
   }

   @Override
   public final Object get() {
      switch(this.taskId) {
         case 0: {
            Refresher r = (Refresher)this.arg;
            // Cleared before anything else, so the job no longer counts as pending even when the
            // checks below fail.
            r.pendingJob = null;
            AcceptJumpFacts facts = (AcceptJumpFacts)r.primary.invoke();
            // secondary runs only when all four facts agree: requests page shown, in front, not
            // covered and no rows left; any other mix does nothing.
            if (facts.onRequestsPage && facts.inFront && !facts.covered && facts.rowsLeft == 0) {
               r.secondary.invoke();
            }

            return Unit.INSTANCE;
         }
         case 1: {
            AppHub h = (AppHub)this.arg;
            PowerManager pm = (PowerManager)((CallService)h.first).getSystemService("power");
            // Level 1 is a partial wake lock, which keeps the CPU running while the screen may
            // turn off; without reference counting, one release frees it however often it was
            // acquired.
            PowerManager.WakeLock wl = pm.newWakeLock(1, "ghostline:call");
            wl.setReferenceCounted(false);
            return wl;
         }
         case 2: {
            AppHub h = (AppHub)this.arg;
            PowerManager pm = (PowerManager)((Context)h.first).getSystemService("power");
            // Same as job 1, but with the fetch tag and any Context as owner.
            PowerManager.WakeLock wl = pm.newWakeLock(1, "ghostline:fetch");
            wl.setReferenceCounted(false);
            return wl;
         }
         case 3: {
            ActivityManager.AppTask task = (ActivityManager.AppTask)this.arg;
            task.finishAndRemoveTask();
            return Unit.INSTANCE;
         }
         case 4: {
            // The work is posted to the main looper, so TaskRunner3 runs later on the UI thread
            // even when this job is invoked on another thread.
            WeakReference holder = (WeakReference)this.arg;
            (new Handler(Looper.getMainLooper())).post(new TaskRunner3(holder, 0));
            return Unit.INSTANCE;
         }
         case 5: {
            StatusBadgeView v = (StatusBadgeView)this.arg;
            int generation = ListenerRegistry2.generation;
            float density = v.density;
            // Caps computeInset at a width of at least one pixel; for density 3.0, 3.0 times 0.67
            // is 2.01, truncated to 2, so the result is at most 2.
            return Math.min(ListenerRegistry2.computeInset(density, ListenerRegistry2.generation), Math.max(1, (int)(density * 0.67F)));
         }
         case 6: {
            UnlockScheduler u = (UnlockScheduler)this.arg;
            // Locks u so the flag check and its reset happen together; a second call finds
            // wakeArmed false and does not stop the store again.
            synchronized(u) {
               if (u.wakeArmed) {
                  ((CallNotifier) u.store.value).cancelIncomingCall();
                  u.wakeArmed = false;
               }
            }

            return Unit.INSTANCE;
         }
         case 7:
            ((KeyDerivation)this.arg).deriveKey();
            return Unit.INSTANCE;
         case 8: {
            TimerController c = (TimerController)this.arg;
            // True only when paused and guard returns false; guard is never called while not
            // paused.
            return !c.gated || (Boolean)c.paused.invoke() ? false : true;
         }
         case 9: {
            AppHub h = (AppHub)this.arg;
            int generation = ListenerRegistry2.generation;
            float density = ((MainActivity)h.first).getResources().getDisplayMetrics().density;
            // Same width as job 5 without the inset cap: density 2.0 gives 1.34, truncated to 1,
            // and any density below 1.5 still gives 1 through the max.
            return Math.max(1, (int)(density * 0.67F));
         }
         case 10:
            ((Runnable)this.arg).run();
            return Unit.INSTANCE;
         case 11:
            return ((SessionHolder2)this.arg).active;
         case 12: {
            // Blocking playout loop that holds the calling thread until mic.dirty is set or a
            // write fails.
            KeyBuffer mic = (KeyBuffer)this.arg;
            PcmQueue holderx = mic.parent;
            int rate = 48000;
            int ch = 4;
            int enc = 2;
            // Channel mask 4 is mono and encoding 2 is 16-bit PCM; at 48000 Hz, 7680 bytes is 80
            // ms of audio, used when the device minimum is smaller.
            int minBuf = AudioTrack.getMinBufferSize(48000, 4, 2);
            int bufBytes = Math.max(minBuf, 7680);
            AudioTrack track;
            try {
               // Usage 2 is voice communication and content type 1 is speech, with streaming
               // transfer and low latency mode; if building throws, the job ends with no track
               // stored.
               track = (new AudioTrack.Builder()).setAudioAttributes((new AudioAttributes.Builder()).setUsage(2).setContentType(1).build()).setAudioFormat((new AudioFormat.Builder()).setSampleRate(rate).setChannelMask(ch).setEncoding(enc).build()).setBufferSizeInBytes(bufBytes).setTransferMode(1).setPerformanceMode(1).build();
            } catch (Exception e) {
               return Unit.INSTANCE;
            }

            // State 1 means initialized; a track in any other state is released at once and never
            // stored.
            if (track.getState() != 1) {
               track.release();
               return Unit.INSTANCE;
            } else {
               try {
                  track.play();
               } catch (Exception e) {
                  track.release();
                  return Unit.INSTANCE;
               }

               // The track is stored here only after play has succeeded.
               holderx.track = track;

               try {
                  int written;
                  do {
                     // Checked once per pass, so a stop request takes effect only after the
                     // current buffer is written.
                     if (mic.dirty) {
                        break;
                     }

                     byte[] pcm = mic.bytes;
                     // The native call gets the same buffer every pass; a slot from 0 to 3 counts
                     // one pass in words, and any other value counts nothing.
                     int slot = NativeBridge.nativeCallPlayout(pcm);
                     if (slot >= 0 && slot < 4) {
                        mic.words[slot] += 1L;
                     }

                     // The track is read again from parent each pass, so if it has been cleared
                     // nothing is written and the loop ends.
                     AudioTrack dev = mic.parent.track;
                     // Starts at -1, so a missing track or a write that accepts 0 bytes ends the
                     // loop just as an error code does.
                     written = -1;
                     if (dev != null) {
                        int off = 0;

                        while(true) {
                           if (off >= pcm.length) {
                              written = off;
                              break;
                           }

                           // Mode 0 blocks until data is accepted; partial writes move off forward
                           // until the whole buffer is out.
                           int n = dev.write(pcm, off, pcm.length - off, 0);
                           if (n < 0) {
                              written = n;
                              break;
                           }

                           if (n == 0) {
                              break;
                           }

                           off += n;
                        }
                     }
                  } while(written >= 0);
               } finally {
                  // Runs on every exit after play, including exceptions from the native call or
                  // the writes.
                  mic.parent.release();
               }

               return Unit.INSTANCE;
            }
         }
         case 13: {
            ChatViewFactory holderx = (ChatViewFactory)this.arg;
            // Cleared before the check, so the test below can see whether running state scheduled
            // a new job.
            holderx.pending = null;
            Supplier cond = (Supplier)holderx.builder;
            if ((Boolean)cond.get()) {
               ((Supplier)holderx.state).get();
               if ((Boolean)cond.get() && (Cancellable)holderx.pending == null) {
                  // Schedules this same job again in 250 ms, so it repeats while cond stays true
                  // and nothing else has scheduled it.
                  holderx.pending = (Cancellable)((DelayedTaskFactory)holderx.owner).invoke(250L, new TaskRunner4(holderx, 13));
               }
            }

            return Unit.INSTANCE;
         }
         case 14: {
            StatusController s = (StatusController)this.arg;
            ViewUtils stageTitle = s.owner.getMissed();
            ViewUtils gotNew = s.owner.invokeNative(73, new byte[0], new ActionDispatcher(15));
            s.worker.reject(new MissedCallsUpdate(s, stageTitle, gotNew));
            return Unit.INSTANCE;
         }
         case 15: {
            StateRouter router = (StateRouter)this.arg;
            router.reminderTimer = null;
            // Clears the finished timer handle, then reapplies the current state unchanged.
            router.applyState(router.state);
            return Unit.INSTANCE;
         }
         case 16:
            ((DelayedTick)this.arg).run();
            return Unit.INSTANCE;
         case 17: {
            VerifyHeaderController c = (VerifyHeaderController)this.arg;
            // Cleared before reschedule so that call starts with no timer; when not running, the
            // job ends with no timer left.
            c.pending = null;
            if (c.active) {
               ((StateLoader)c.extra).get();
               c.reschedule();
            }

            return Unit.INSTANCE;
         }
         case 18: {
            ScreenBuilder bar = (ScreenBuilder)this.arg;
            bar.slotC = null;
            // slotB runs only when content and then slotA both return true; slotA is not called
            // when content is false.
            if ((Boolean)((Supplier)bar.content).get()) {
               if ((Boolean)((Supplier)bar.slotA).get()) {
                  ((Supplier)bar.slotB).get();
               }
            }

            return Unit.INSTANCE;
         }
         case 19: {
            CallSession logger = (CallSession)this.arg;
            logger.timeoutTask = null;
            // Reports only when clock is not the Defaults3 instance and the phase is CONNECTED;
            // any Throwable from report is dropped, so the timeout job itself never throws from
            // it.
            if (logger.clock != Defaults3.INSTANCE && logger.state.state == CallPhase2.CONNECTED) {
               try {
                  logger.report(LineState.SETTLED);
               } catch (Throwable ignored) {
               }
            }

            return Unit.INSTANCE;
         }
         case 20: {
            Function1 actionHandler = (Function1)this.arg;
            actionHandler.invoke(ButtonKind.MINIMIZE);
            return Unit.INSTANCE;
         }
         case 21:
            ((Supplier) ((Triple) this.arg).getThird()).get();
            return Unit.INSTANCE;
         case 22: {
            ChatSheets buffers = (ChatSheets)this.arg;
            // An empty array from consumePassword shows the hint instead of submitting.
            char[] entered = ((PasswordInputView)buffers.ctx).consumePassword();
            if (entered.length == 0) {
               ((TextView)buffers.lastKey).setText(((MainActivity)buffers.host).getString(R.string.current_hint));
            } else {
               // Hides the keyboard before the characters go to owner with a Dispatcher callback;
               // the array is passed on as is and not cleared here.
               PasswordInputView view = (PasswordInputView)((ProtocolReader)buffers.current).value;
               View target = view.passwordInput;
               // The keyboard and focus steps run only while the input is attached, since a
               // detached view has no window token.
               if (target.isAttachedToWindow()) {
                  Object service = ((MainActivity)view.screen.first).getSystemService("input_method");
                  InputMethodManager imm = null;
                  if (service instanceof InputMethodManager) {
                     imm = (InputMethodManager)service;
                  }

                  if (imm != null) {
                     imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
                  }

                  // Focus moves to focusSink so the password field gives it up.
                  view.focusSink.requestFocus();
               }

               ((Function2)buffers.owner).invoke(entered, new Dispatcher(buffers, 10));
            }

            return Unit.INSTANCE;
         }
         case 23: {
            ContactView e = (ContactView)this.arg;
            ((MainActivityAction)e.label).get();
            return Unit.INSTANCE;
         }
         case 24: {
            ScrollContainer s = (ScrollContainer)this.arg;
            s.owner.invoke();
            return Unit.INSTANCE;
         }
         case 25: {
            ChatViewFactory holderx = (ChatViewFactory)this.arg;
            // builder is already null while state runs.
            holderx.builder = null;
            ((Supplier)holderx.state).invoke();
            return Unit.INSTANCE;
         }
         case 26: {
            BiometricHelper h = (BiometricHelper)this.arg;
            return h.isBiometricAvailable();
         }
         case 27: {
            SecurityScreen s = ((ActivityBinding)this.arg).session;
            s.dismissSheet();
            s.rebuildRows();
            return Unit.INSTANCE;
         }
         case 28: {
            CallbackRouter router = (CallbackRouter)this.arg;
            router.invoke(OpenResult.TURNED_OFF_STALE);
            return Unit.INSTANCE;
         }
         default: {
            // Group creation checks canSend on one snapshot, then validates a second, fresh
            // snapshot before submitting.
            GroupCreateScreen s = (GroupCreateScreen)this.arg;
            ProgressTracker tracker = (ProgressTracker)s.model;
            GroupDraft current = tracker.buildSnapshot();
            if (!ChatUtils.isHidden(current) && current.error != 0 && !current.working) {
               boolean loaded = current.loaded;
            }

            if (ChatUtils.canSend(current)) {
               Dispatcher switchRow = new Dispatcher(s, 16);
               GroupDraft draft = tracker.buildSnapshot();
               Set chosen = draft.chosen;
               // Submits only when not already working, ownName is not NONE, error is not -39, the
               // trimmed name is not empty and 1 to 9 members are chosen; otherwise switchRow gets
               // null.
               if (!draft.working && draft.ownName != ValueState.NONE && draft.error != -39 && StringsKt.trim((CharSequence)draft.name).toString().length() > 0 && !chosen.isEmpty() && chosen.size() <= 9) {
                  // Before submitting, the snapshot is replaced by a copy built with true in one
                  // argument, and pending work is cancelled.
                  tracker.snapshot = GroupDraft.copy(tracker.snapshot, null, 0L, null, null, true, 0, null, 159);
                  tracker.cancelPending();
                  // pool gives milliseconds: now 10500 with ttl 60 gives expire 10 + 60 = 70
                  // seconds, and ttl 0 leaves expire at 0.
                  long now = ((Number)tracker.pool.invoke()).longValue();
                  long ttl = draft.lifetimeSecs;
                  long expire = 0L;
                  // expiry in seconds from now, only when a burn time is set
                  if (ttl > 0L) {
                     expire = now / 1000L + ttl;
                  }

                  Iterable rows = draft.rows;
                  ArrayList picked = new ArrayList<>();
                  for (Object row : rows) {
                     GroupPick it = (GroupPick)row;
                     // Keeps a row only if its pick is chosen and it is offered, in row order; a
                     // chosen id with no offered row is dropped.
                     if (chosen.contains(it.pick) && it.offered) {
                        picked.add(row);
                     }
                  }

                  ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(picked, 10));
                  int size = picked.size();
                  for (int i = 0; i < size; i++) {
                     ids.add(Long.valueOf(((GroupPick)picked.get(i)).pick));
                  }

                  // The epoch read here travels with the task, so the task carries the epoch seen
                  // at submit time.
                  int epoch = tracker.epoch;
                  tracker.callbacks.accept(new GroupSyncTask(tracker, draft, expire, ids, switchRow, epoch));
               } else {
                  switchRow.invoke(null);
               }
            }

            return Unit.INSTANCE;
         }
      }
   }

   /**
    * Used for every job except the one built by the other constructor; arg must match the type the
    * chosen branch casts to.
    */
   public TaskRunner4(Object arg, int taskId) {
      this.taskId = taskId;
      this.arg = arg;
   }
}
