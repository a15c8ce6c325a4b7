/*
 * Click handler bound to one action code, holder and row. On a click it casts the holder's
 * activity to ChatStateController and either replaces that controller's state or posts a deferred
 * task.
 */
package app.core;

import android.view.View;

import kotlin.collections.EmptyList;

public final class ActionClickListener2 implements View.OnClickListener {

	public final int action;
	public final ContactView holder;
	public final Contact item;

	public ActionClickListener2(int action, ContactView holder, Contact item) {
		this.action = action;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		int action = this.action;
		ContactView holder = this.holder;
		Contact item = this.item;

		// Throws ClassCastException if the holder's activity is not a ChatStateController.
		ChatStateController client = (ChatStateController) holder.owner;
		// Action 0 asks to delete; any other action removes, through the pending handler when there is one.
		if (action == 0) {
			String peer = item.peer;
			client.setState(ContactsState.copy(client.state, new DeleteConversation(peer), null, null, false, 30));
		} else {
			String peer = item.peer;
			ActionHandler task = client.job;
			if (task == null) {
				client.setState(ContactsState.copy(client.state, new RemoveContactAction(peer, EmptyList.INSTANCE, false), null, null, false, 30));
			} else {
				// Pre-increments retryCount so each deferred task gets a new slot number; example:
				// from 4 the task receives 5.
				int slot = ++client.retryCount;
				client.settings.accept(new DeferredTask5(task, peer, client, slot, 0));
			}
		}
	}
}
