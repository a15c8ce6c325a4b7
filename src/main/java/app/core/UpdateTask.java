/*
 * Applies one result to a ChatSessionController, chosen by kind; the two constructors differ only
 * in argument order. Kinds 0 and 1 rebuild syncFilter from a copy of it, kind 2 schedules idle
 * work, kind 3 rebuilds or resets the request list, and the default posts a StateUpdateTask. Kind
 * 0 is what ActionTask5 kind 1 posts after refreshing the account session. Each path that changes
 * controller state calls notifyChanged after the new state is stored.
 */
package app.core;

import java.util.List;
import kotlin.collections.ArraysKt;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class UpdateTask implements Supplier {
	   public final int kind;
	   public final ChatSessionController target;
	   public final ViewUtils result;

	   public UpdateTask(ChatSessionController target, ViewUtils result, int kind) {
	      super();
	      this.kind = kind;
	      this.target = target;
	      this.result = result;
	   }

	   public UpdateTask(ViewUtils result, ChatSessionController target, int kind) {
	      super();
	      this.kind = kind;
	      this.result = result;
	      this.target = target;
	   }

	   @Override
	   public Object get() {
	      switch (this.kind) {
	         case 0: {
	            ViewUtils loaded = this.result;
	            ChatSessionController controller = this.target;
	            AddWaysState next;
	            // Ok carries a ShortInvite placed into the new state, and an ErrorResult code goes
	            // through mapAddError. Any other result calls WhenBranches.noMatch and returns
	            // null, leaving state and listeners untouched.
	            if (loaded instanceof SuccessResult) {
	               next = AddWaysState.copy(controller.syncFilter, null, false, null, null, (ShortInvite)((SuccessResult)loaded).value, false, null, false, null, null, null, null, null, false, 65439);
	            } else {
	               if (!(loaded instanceof ErrorResult)) {
	                  Checks.throwUnsupported();
	                  return null;
	               }

	               next = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, ChatUiHelpers.mapAddError(((ErrorResult)loaded).code), false, null, null, null, null, null, false, 65343);
	            }

	            controller.syncFilter = next;
	            controller.notifyChanged();
	            return Unit.INSTANCE;
	         }
	         case 1: {
	            ViewUtils loaded = this.result;
	            ChatSessionController controller = this.target;
	            AddWaysState next;
	            if (loaded instanceof SuccessResult) {
	               // Success stores the CodeOffer with an ADD_CODE_WAITING message built from no
	               // arguments; failure maps the code with mapAddErrorCode.
	               CodeOffer offer = (CodeOffer)((SuccessResult)loaded).value;
	               ConnKeyState waiting = ConnKeyState.ADD_CODE_WAITING;
	               Object[] args = new Object[0];
	               next = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, offer, new TextMessage(waiting, ArraysKt.asList(args)), null, false, 43007);
	            } else {
	               if (!(loaded instanceof ErrorResult)) {
	                  Checks.throwUnsupported();
	                  return null;
	               }

	               next = AddWaysState.copy(controller.syncFilter, null, false, null, null, null, false, null, false, null, null, null, null, ChatUiHelpers.mapAddErrorCode(((ErrorResult)loaded).code), false, 40959);
	            }

	            controller.syncFilter = next;
	            controller.notifyChanged();
	            return Unit.INSTANCE;
	         }
	         case 2: {
	            ViewUtils loaded = this.result;
	            // Only Ok matters here: its nextDueMs goes to scheduleIdle, and anything else is
	            // ignored.
	            if (loaded instanceof SuccessResult) {
	               long nextDueMs = ((NameDueRecord)((SuccessResult)loaded).value).nextDueMs;
	               this.target.scheduleIdle(nextDueMs);
	            }
	            return Unit.INSTANCE;
	         }
	         case 3: {
	            ViewUtils loaded = this.result;
	            ChatSessionController controller = this.target;
	            if (loaded instanceof SuccessResult) {
	               controller.rebuildRequests((List)((SuccessResult)loaded).value);
	            } else {
	               // Failure still replaces messageList with a copy and notifies.
	               controller.messageList = RequestsState.copy$default(controller.messageList, null, null, null, 0, 29);
	            }

	            controller.notifyChanged();
	            break;
	         }
	         default: {
	            ChatSessionController controller = this.target;
	            ViewUtils snapshot = controller.accountSession.refreshAll();
	            // Each run takes a new outgoingSeq value and passes it to StateUpdateTask with the
	            // snapshot taken before it, the state refreshed after it and this result.
	            long seq = controller.outgoingSeq.incrementAndGet();
	            ViewUtils state = controller.refreshState();
	            controller.backgroundExecutor.reject(new StateUpdateTask(snapshot, controller, state, seq, this.result));
	         }
	      }

	      return Unit.INSTANCE;
	   }
	}
