/*
 * Watches call phase transitions from a CallStateMachine and turns them into timing reports.
 * onStateChanged runs after every transition with the previous phase and the action. It resets
 * per-call flags when a call leaves IDLE and arms a single 5000 ms timeout once the call is
 * CONNECTED and timer stamp 2 is set. On leaving an active phase for IDLE or ENDING, it cancels
 * that timeout, calls report once and resets the shared StampTable. report reads a byte block from
 * sendReport and builds timing entries from the set bits of its stage mask.
 */
package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.SetsKt;

public final class CallSession {
   public static final Set endStates;
   /**
    * rxKinds is indexed by mask bit in report, with bit 0 as DIAL and bit 14 as FIRST_PLAY, so its
    * fifteen entries must stay in this order.
    */
   public static final List rxKinds;
   /**
    * uiKinds is indexed by FeedbackEvent ordinal and needs a matching entry for every
    * FeedbackEvent.
    */
   public static final List uiKinds;
   /**
    * endScheduled and timeoutTask track the armed timeout; ended limits the ENDED report to at
    * most once per call.
    */
   public boolean endScheduled;
   public Cancellable timeoutTask;
   public boolean ended;
   public final Defaults3 clock;
   public final CallTaskRunner sendReport;
   public final CallStateMachine state;
   public final DelayedTaskFactory scheduler;

   static {
      endStates = SetsKt.setOf(
         new CallPhase2[]{CallPhase2.DIALING, CallPhase2.RINGING_OUT, CallPhase2.RINGING_IN, CallPhase2.CONNECTED}
      );
      rxKinds = CollectionsKt.listOf(
         new CallMetric[]{
            CallMetric.DIAL,
            CallMetric.OFFER_OUT,
            CallMetric.OFFER_POST,
            CallMetric.OFFER_IN,
            CallMetric.READY,
            CallMetric.LEG_REQ,
            CallMetric.LEG_OPEN,
            CallMetric.ANSWER_OUT,
            CallMetric.ANSWER_POST,
            CallMetric.RING,
            CallMetric.CONNECT,
            CallMetric.ACCEPT_OUT,
            CallMetric.FIRST_TX,
            CallMetric.FIRST_RX,
            CallMetric.FIRST_PLAY
         }
      );
      uiKinds = CollectionsKt.listOf(
         new CallMetric[]{
            CallMetric.UI_TAP,
            CallMetric.UI_RING,
            CallMetric.UI_CONNECT,
            CallMetric.UI_AUDIO_BEGIN,
            CallMetric.UI_AUDIO_END,
            CallMetric.UI_DRAW
         }
      );
   }

   public CallSession(Defaults3 clock, CallTaskRunner sendReport, CallStateMachine state, DelayedTaskFactory scheduler) {
      this.clock = clock;
      this.sendReport = sendReport;
      this.state = state;
      this.scheduler = scheduler;
   }

   public final void onStateChanged(CallPhase2 previous, RouteAction action) {
      CallStateMachine machine = this.state;
      StampTable timer = machine.timer;
      CallPhase2 current = machine.state;
      // CANCEL only drops the timeout; it leaves ended untouched and skips every other step.
      if (Intrinsics.areEqual(action, CallAction3.RESET)) {
         Cancellable pending = this.timeoutTask;
         if (pending != null) {
            pending.cancel();
         }

         this.timeoutTask = null;
         this.endScheduled = false;
      } else {
         // A move out of IDLE starts a new call, so all per-call flags are cleared and a timeout
         // left from the previous call cannot fire.
         if (previous == CallPhase2.IDLE && current != CallPhase2.IDLE) {
            Cancellable pending = this.timeoutTask;
            if (pending != null) {
               pending.cancel();
            }

            this.timeoutTask = null;
            this.endScheduled = false;
            this.ended = false;
         }

         if (Intrinsics.areEqual(action, CallAction3.ANSWER)) {
            boolean wasPending = machine.answeredEarly;
            machine.answeredEarly = false;
            if (wasPending) {
               try {
                  this.clock.getClass();
               } catch (Throwable ignored) {
               }
            }
         }

         if (current == CallPhase2.CONNECTED) {
            timer.getClass();
            // endScheduled keeps repeated CONNECTED transitions from stacking timeouts.
            if (timer.stamps[2] != -1L && !this.endScheduled) {
               this.endScheduled = true;
               Long delayMs = 5000L;
               TaskRunner4 onTimeout = new TaskRunner4(this, 19);
               this.timeoutTask = (Cancellable)this.scheduler.invoke(delayMs, onTimeout);
            }
         }

         // Example: CONNECTED to IDLE with ended false reports once. A later ENDING to IDLE does
         // nothing, because ENDING is not in endStates and ended is already true.
         if (endStates.contains(previous) && (current == CallPhase2.IDLE || current == CallPhase2.ENDING) && !this.ended) {
            this.ended = true;
            Cancellable pending = this.timeoutTask;
            if (pending != null) {
               pending.cancel();
            }

            this.timeoutTask = null;
            this.endScheduled = false;

            // A failing report is swallowed so that timer.reset still runs.
            try {
               report(LineState.ENDED);
            } catch (Throwable ignored) {
            }

            timer.reset();
         }
      }
   }

   public final void report(LineState line) {
      byte[] raw = (byte[])this.sendReport.get();
      StampTable timer = this.state.timer;
      ((Number)timer.timeSource.get()).longValue();
      CallStageStamps empty = CallStageStamps.EMPTY;
      CallStageStamps stamps;
      // Only an exact 264-byte block is parsed: 88 bytes starting at offset 176 end exactly at
      // byte 264 (4 for the mask, 60 for 15 stages, then 4 + 4 + 8 + 8). Any other input,
      // including null, falls back to EMPTY.
      if (raw != null && raw.length == 264) {
         // Stage block: 88 little-endian bytes starting at offset 176
         ByteBuffer buffer = ByteBuffer.wrap(raw, 176, 88).order(ByteOrder.LITTLE_ENDIAN);
         // Masking with 4294967295L reads each 32-bit field as unsigned, so bytes FF FF FF FF
         // become 4294967295 instead of -1.
         long mask = (long)buffer.getInt() & 4294967295L;
         ArrayList stages = new ArrayList(15);

         for(int index = 0; index < 15; ++index) {
            stages.add((long)buffer.getInt() & 4294967295L);
         }

         long trailingWord = (long)buffer.getInt() & 4294967295L;
         long finalWord = (long)buffer.getInt() & 4294967295L;
         long firstLong = buffer.getLong();
         long secondLong = buffer.getLong();
         stamps = new CallStageStamps(mask, stages, trailingWord, finalWord, firstLong, secondLong);
      } else {
         stamps = CallStageStamps.EMPTY;
      }

      // A zero mask means no stage bit is set, so no entries are built.
      if (stamps.mask == 0L) {
         return;
      }

      this.clock.getClass();
      ArrayList entries = new ArrayList(34);
      entries.add(new TimingEntry());
      entries.add(new TimingEntry());

      for(int step = 1; step < 16; ++step) {
         boolean inRange;
         if (1 <= step && step < 16) {
            inRange = true;
         } else {
            inRange = false;
         }

         if (inRange) {
            long bits = stamps.mask;
            int bit = step - 1;
            // Bit step-1 selects both the metric and the stamp; for example, mask 0b101 yields
            // entries for DIAL and OFFER_POST.
            if ((bits >> bit & 1L) == 1L) {
               CallMetric metric = (CallMetric)rxKinds.get(bit);
               ((Number)stamps.stages.get(bit)).longValue();
               metric.getClass();
               entries.add(new TimingEntry());
            }
         }
      }

      entries.add(new TimingEntry());
      entries.add(new TimingEntry());
      int count = FeedbackEvent.values().length;

      for(int index = 0; index < count; ++index) {
         FeedbackEvent event = FeedbackEvent.values()[index];
         timer.getClass();
         event.getClass();
         // UI stamps equal to -1 are skipped; the others are matched to uiKinds by the event's
         // ordinal.
         if (timer.stamps[event.ordinal()] != -1L) {
            CallMetric metric = (CallMetric)uiKinds.get(event.ordinal());
            timer.getClass();
            long at = timer.stamps[event.ordinal()];
            metric.getClass();
            entries.add(new TimingEntry());
         }
      }

      TimingEntry[] array = (TimingEntry[])entries.toArray(new TimingEntry[0]);
      TimingEntry[] copy = (TimingEntry[])Arrays.copyOf(array, array.length);
   }
}
