/*
 * Holds the current ContactsState and publishes replacements for it. updateState starts or stops a
 * PreviewScheduler whenever the notice changes. When the new state differs, it also posts a
 * refresh to the attached view's activity on the UI thread. Both retry methods raise retryCount,
 * and they republish the state through ContactsState.copy with mask 30. The throttle is built in
 * the constructor around an ActionTask9 that refers back to this controller.
 */
package app.core;

public final class ChatStateController {
	public volatile ActionHandler job;
	public ContactsState state;
	public volatile ScreenBinder view;
	public int retryCount;

	public final NativeChatClient host;
	public final PreviewScheduler throttle;
	public final AppHub repository;
	public final ChatSessionController sessionStore;
	public final TaskListener settings;

	public ChatStateController(
			NativeChatClient host,
			AppHub repository,
			ChatSessionController sessionStore,
			TaskListener settings,
			Scheduler2 saveGate) {
		this.host = host;
		this.repository = repository;
		this.sessionStore = sessionStore;
		this.settings = settings;
		this.state = new ContactsState(null, null, null, null, false);
		this.throttle = new PreviewScheduler(saveGate, new Refresh(this, 0));
	}

	public final void retryLater() {
		this.retryCount++;
		this.setState(ContactsState.copy(this.state, null, null, null, false, 30));
	}

	/**
	 * Every call counts as an attempt, but the state is republished and true returned only when a
	 * sheet is present.
	 */
	public final boolean retryIfSheet() {
		ContactsState current = this.state;
		int retry = this.retryCount;
		if (current.sheet != null) {
			this.retryCount = retry + 1;
			this.setState(ContactsState.copy(this.state, null, null, null, false, 30));
			return true;
		}
		this.retryCount = retry + 1;
		return false;
	}

	/** Closes the sheet shown over the contacts screen; the rest of the state is kept. */
	public final void dismissSheet() {
		this.setState(ContactsState.copy(this.state, null, null, null, false, 30));
	}

	/**
	 * Publishes a new state: starts or stops the throttle when the notice changes,
	 * and asks the view to refresh on the UI thread when the state differs.
	 */
	public final void setState(final ContactsState next) {
		final TextMessage incoming = next.notice;
		TextMessage prev = this.state.notice;
		// Notices are compared by reference, so a new but equal notice object still reschedules
		// the throttle.
		if (incoming != prev) {
			if (incoming != null) {
				this.throttle.schedule();
			} else {
				this.throttle.stop();
			}
		}
		if (next.equals(this.state)) {
			return;
		}
		this.state = next;
		// The volatile view is read once into a local, so a concurrent detach cannot null it
		// between the check and the use.
		final ScreenBinder sub = this.view;
		if (sub != null) {
			sub.activity.runOnUiThread(new MainActivityAction2(sub.activity, 4));
		}
	}
}
