/*
 * Applies the outcome of an asynchronous recorder request to a VoiceRecorder: variant 0 handles a
 * finish result and every other variant handles a start result. Both paths first compare the
 * captured generation with the recorder's current one. A result that arrives after the recorder
 * has moved on changes no recorder fields; a late successful start only passes its request id to
 * the executor. A current result is matched as Ok or ErrorResult, and any other event type goes to
 * Checks.throwUnsupported.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class RecorderCallback implements Supplier {
   public final int variant;
   public final VoiceRecorder recorder;
   /**
    * Recorder generation captured when the request was issued, used to tell current results from
    * stale ones.
    */
   public final int generation;
   public final ViewUtils event;

   public RecorderCallback(VoiceRecorder recorder, int generation, ViewUtils event, int variant) {
      this.variant = variant;
      this.recorder = recorder;
      this.generation = generation;
      this.event = event;
   }

   @Override
   public final Object get() {
      switch(this.variant) {
         case 0:
            VoiceRecorder recorder = this.recorder;
            int generation = this.generation;
            ViewUtils event = this.event;
            // A stale finish must not touch the fields of the recording that replaced it, whether
            // it succeeded or failed.
            if (generation != recorder.generation) {
               return Unit.INSTANCE;
            } else {
               if (event instanceof SuccessResult) {
                  MediaFinishEvent finished = (MediaFinishEvent)((SuccessResult)event).value;
                  // A successful finish returns the recorder to IDLE, with no pending request and
                  // a zero start time, before its handlers are released.
                  recorder.pendingRequestId = null;
                  recorder.startTime = 0L;
                  recorder.state = RecorderState.IDLE;
                  recorder.releaseHandlers();
               } else {
                  if (!(event instanceof ErrorResult)) {
                     Checks.throwUnsupported();
                     return null;
                  }

                  // A failed finish goes through reset rather than the direct field writes used
                  // for success.
                  recorder.reset(EndReason2.ENGINE_ERROR);
               }

               return Unit.INSTANCE;
            }
         default:
            recorder = this.recorder;
            generation = this.generation;
            event = this.event;
            if (generation != recorder.generation) {
               // A stale start result: hand the request id back so it can be cancelled.
               if (event instanceof SuccessResult) {
                  int requestId = ((Number)((SuccessResult)event).value).intValue();
                  recorder.executorRef.reject(new DeferredTask(requestId, 9, recorder));
               }

               return Unit.INSTANCE;
            } else {
               if (event instanceof ErrorResult) {
                  // A failed start uses abort, unlike the reset used for a failed finish.
                  recorder.stopWith(EndReason2.ENGINE_ERROR);
               } else {
                  if (!(event instanceof SuccessResult)) {
                     Checks.throwUnsupported();
                     return null;
                  }

                  recorder.pendingRequestId = (Integer)((SuccessResult)event).value;
                  // Only an ARMING recorder moves to RECORDING. If the state changed while the
                  // start was in flight, it is left alone, though the request id is still stored.
                  if (recorder.state == RecorderState.ARMING) {
                     recorder.state = RecorderState.RECORDING;
                  }

                  recorder.releaseHandlers();
               }

               return Unit.INSTANCE;
            }
      }
   }
}
