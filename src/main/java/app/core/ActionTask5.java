/*
 * A deferred action whose kind picks one of four jobs on target, cast to the type that kind
 * expects. Kinds 0 and 2 make two native calls, the first carrying flag as one byte, and post both
 * results to the target's executor for follow-up. Kind 1 refreshes the account session with flag
 * and posts UpdateTask kind 0, which writes the outcome into syncFilter. Any other kind checks the
 * unlock gate's pending attempt and returns a LossDecision.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class ActionTask5 implements Supplier {
	   public final int kind;
	   public final Object target;
	   public final boolean flag;

	   /**
	    * Argument order is target, flag, kind, unlike the field order.
	    */
	   public ActionTask5(Object target, boolean flag, int kind) {
	      super();
	      this.kind = kind;
	      this.target = target;
	      this.flag = flag;
	   }

	   @Override
	   public Object get() {
	      boolean bVal;
	      int iVal;
	      switch (this.kind) {
	         case 0:
	            final StatusController statusController = (StatusController)this.target;
	            // flag is sent as a single byte, 1 for true and 0 for false.
	            if (this.flag) {
	               iVal = 1;
	            } else {
	               iVal = 0;
	            }
	            final ViewUtils viewUtils = statusController.owner.invokeNative(74, new byte[]{(byte)iVal}, new ActionDispatcher(16));
	            final ViewUtils viewUtils2 = statusController.owner.invokeNative(73, new byte[0], new ActionDispatcher(15));
	            // Both pending results go to ChatListUpdate on the worker instead of being read
	            // here.
	            statusController.worker.reject(new ChatListUpdate(viewUtils, viewUtils2, statusController));
	            return Unit.INSTANCE;
	         case 1:
	            final ChatSessionController sessionController = (ChatSessionController)this.target;
	            final boolean enable = this.flag;
	            final ViewUtils viewUtils3 = sessionController.accountSession.setEnabled(enable);
	            sessionController.backgroundExecutor.reject(new UpdateTask(sessionController, viewUtils3, 0));
	            return Unit.INSTANCE;
	         case 2:
	            final PendingMessageQueue pendingMessageQueue = (PendingMessageQueue)this.target;
	            if (this.flag) {
	               iVal = 1;
	            } else {
	               iVal = 0;
	            }
	            final ViewUtils viewUtils4 = pendingMessageQueue.connection.invokeNative(82, new byte[]{(byte)iVal}, new ByteDecoder(16));
	            final ViewUtils viewUtils5 = pendingMessageQueue.connection.invokeNative(83, new byte[0], new ByteDecoder(13));
	            pendingMessageQueue.executor.reject(new SettleTask(viewUtils4, viewUtils5, pendingMessageQueue));
	            return Unit.INSTANCE;
	         default:
	            bVal = this.flag;
	            final UnlockVault unlockVault = (UnlockVault)this.target;
	            final RetryGate2 unlockGate = (RetryGate2)unlockVault.primary;
	            long lastAttempt = unlockGate.lastAttempt;
	            LossDecision def;
	            // Long.MIN_VALUE marks that no attempt is pending, so only a set attempt can fire.
	            if (lastAttempt != Long.MIN_VALUE) {
	               long fired = ((Number)unlockGate.limiter.get()).longValue();
	               // Fires once the limiter's reading reaches lastAttempt; e.g. lastAttempt 10000
	               // and a reading of 12000 fire and clear the attempt. With flag true,
	               // nextAllowed becomes a fresh reading plus 4000, say 16000, and DEFAULT is
	               // returned; with flag false, request(true) decides.
	               if (fired >= lastAttempt) {
	                  unlockGate.lastAttempt = Long.MIN_VALUE;
	                  if (!bVal) {
	                     def = unlockGate.request(true);
	                  } else {
	                     unlockGate.nextAllowed = ((Number)unlockGate.limiter.get()).longValue() + 4000L;
	                     def = LossDecision.DEFAULT;
	                  }
	               } else {
	                  def = LossDecision.DEFAULT;
	               }
	            } else {
	               def = LossDecision.DEFAULT;
	            }
	            return def;
	      }
	   }
	}
