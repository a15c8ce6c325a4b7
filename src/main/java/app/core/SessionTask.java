/*
 * Runs one conversation request as a background Supplier. It chooses a fetch path from the key and
 * reports the staged result through sink.reject as a StateUpdateTask. While no newer request has
 * started, it reloads the peer's messages and sends a ConversationTask with a follow-up built from
 * their ids. On any throwable it sends a failure StateUpdateTask that carries the done flag, then
 * rethrows.
 */
package app.core;

import kotlin.Unit;
import app.core.ref.BoolRef;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;
import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class SessionTask implements Supplier {

	public final ChatSessionController client;
	public final ConversationState request;
	public final String key;
	public final String label;
	public final TaskListener sink;
	public final long startSeq;
	public final long startedAt;

	public SessionTask(ChatSessionController client, ConversationState request,
	                   String key, String label, TaskListener sink, long startSeq,
	                   long startedAt) {
		this.client = client;
		this.request = request;
		this.key = key;
		this.label = label;
		this.sink = sink;
		this.startSeq = startSeq;
		this.startedAt = startedAt;
	}

	@Override
	public Object get() {
		ChatSessionController client = this.client;
		ConversationState request = this.request;
		String key = this.key;
		String label = this.label;
		TaskListener sink = this.sink;
		long startSeq = this.startSeq;
		long startedAt = this.startedAt;
		BoolRef done = new BoolRef();

		try {
			((Number) client.clockSource.get()).longValue();
			ProtocolApi session = client.accountSession;
			String peer = request.peer;

			// Only a 32-character lowercase hex key is tried against a stored session.
			boolean hexKey = key != null && key.length() == 32;
			// Example: a 32-character key that holds an uppercase 'A' fails this scan and takes
			// the plain path.
			if (hexKey) {
				for (int i = 0; i < key.length(); i++) {
					char ch = key.charAt(i);
					if ((ch < '0' || ch > '9') && (ch < 'a' || ch > 'f')) {
						hexKey = false;
						break;
					}
				}
			}

			ViewUtils staged;
			if (hexKey) {
				staged = session.fetchSession(peer, key, label);
				// Error codes -123..-120 fall back to the plain path.
				if (staged instanceof ErrorResult) {
					int code = ((ErrorResult) staged).code;
					if (-123 <= code && code < -119) {
						staged = session.moveItem(peer, label);
					}
				}
			} else {
				staged = session.moveItem(peer, label);
			}

			// Set once staging has returned, so the failure task built in the catch block can tell
			// whether staging finished.
			done.value = true;
			// Incremented once per run, only after staging succeeds; the new value travels in the
			// ConversationTask.
			long token = client.outgoingSeq.incrementAndGet();
			if (client.messageCache != null) {
				client.messageCache.recordAttempt(request.peer);
			}
			sink.reject(new StateUpdateTask(staged, client, request, label, startedAt));
			((Number) client.clockSource.get()).longValue();

			// Only refresh while no newer request has started since this one.
			ViewUtils refreshed;
			if (client.incomingSeq.get() == startSeq) {
				refreshed = client.rateLimiter.renameItem(request.peer);
			} else {
				refreshed = null;
			}

			Supplier followup;
			// A null refreshed, from a request that was overtaken, also fails this test, so no
			// follow-up is built.
			if (refreshed instanceof SuccessResult) {
				Function2 clock = client.clockListener;
				String peerId = request.peer;
				Iterable from = (Iterable) ((SuccessResult) refreshed).value;
				int size = CollectionsKt.collectionSizeOrDefault(from, 10);
				// Collects message ids in iteration order, into a list presized from the
				// iterable's expected size.
				ArrayList seen = new ArrayList(size);
				for (Object message : from) {
					seen.add(((Message) message).id);
				}
				followup = (Supplier) clock.invoke(peerId, seen);
			} else {
				followup = null;
			}
			sink.reject(new ConversationTask(client, request, staged, refreshed, token, followup));
		} catch (Throwable t) {
			sink.reject(new StateUpdateTask(client, request, startedAt, done, label));
			throw t;
		}

		return Unit.INSTANCE;
	}
}
