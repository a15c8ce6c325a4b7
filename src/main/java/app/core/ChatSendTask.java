/*
 * Runs send-controller steps chosen by kind. Kind 0 posts a status update with fresh counts when
 * sending is enabled and the count source still equals lastCount, and otherwise posts a kind 2
 * task. Kind 1 clears the pending token and schedules a kind 3 task if its sequence is current and
 * the gate is open. Kind 2 emits false and may set a warning status. Any other kind computes
 * counts when allowed, calls native operation 107 when there are pictures, and always posts an
 * update.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ChatSendTask implements Supplier {
   public final int kind;
   public final int chatId;
   public final SendController owner;

   public ChatSendTask(SendController owner, int chatId, int kind) {
      this.kind = kind;
      this.owner = owner;
      this.chatId = chatId;
   }

   /**
    * Always builds a kind 2 task, which only acts while chatId still equals the controller
    * sequence.
    */
   public ChatSendTask(int chatId, SendController owner) {
      this.kind = 2;
      this.chatId = chatId;
      this.owner = owner;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0: {
            StateProbe enabled = this.owner.enabledFlag;
            TaskListener sessionRef = this.owner.sessionRef;
            if ((Boolean) enabled.get() && ((Number) this.owner.countSource.get()).intValue() == this.owner.lastCount) {
               InFlight counts = this.owner.computeCounts();
               sessionRef.reject(new CallStatusUpdate(this.chatId, this.owner, counts));
            } else {
               sessionRef.reject(new ChatSendTask(this.chatId, this.owner));
            }
            return Unit.INSTANCE;
         }
         case 1:
            // The token is cleared before the sequence check, so even a stale task clears it.
            this.owner.pendingToken = null;
            if (this.chatId == this.owner.sequence && this.owner.gate.isSet()) {
               this.owner.sessionRef.accept(new ChatSendTask(this.owner, this.chatId, 3));
            }

            return Unit.INSTANCE;
         case 2: {
            int generation = this.chatId;
            SendController controller = this.owner;
            if (generation == controller.sequence) {
               controller.sendSink.invoke(Boolean.FALSE);
               // The warning status is set only when a retry is pending.
               if (controller.hasPendingRetry()) {
                  controller.setStatus("Something may not have been sent. Check after you unlock.");
               }
            }

            return Unit.INSTANCE;
         }
         default: {
            boolean canPost;
            if ((Boolean) this.owner.enabledFlag.get() && ((Number) this.owner.countSource.get()).intValue() == this.owner.lastCount) {
               canPost = true;
            } else {
               canPost = false;
            }

            // Stays null when posting is not allowed, and the update below is posted with that
            // null.
            InFlight result = null;
            if (canPost) {
               result = this.owner.computeCounts();
            }

            if (canPost && result != null && result.pictures > 0) {
               this.owner.store.invokeNativeWithWipe(107, new byte[]{1}, false,
                     new ValueDecoder(1, PayloadEncoder.INSTANCE, PayloadEncoder.class, "pump",
                           "pump([B)Lapp/ghostline/chat/PumpResult;", 20));
            }

            this.owner.sessionRef.reject(new CallStatusUpdate(this.owner, this.chatId, result));
            return Unit.INSTANCE;
         }
      }
   }
}
