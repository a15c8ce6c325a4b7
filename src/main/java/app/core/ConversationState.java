/*
 * Holds an immutable snapshot of one conversation screen: peer, title, encryption level, message
 * bubbles, sending and error flags, and the waiting, key and id lines. The short constructor fills
 * in defaults from a bit mask and always starts with an empty bubble list, no error and no key
 * line. copy builds a changed state from an existing one, and each set mask bit keeps the source
 * value. equals and hashCode cover every field, so updateState-style callers can skip publishing
 * when nothing changed.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ConversationState {
	public final String peer;
	public final String title;
	public final EncryptionLevel level;
	public final List bubbles;
	public final boolean sending;
	public final TextMessage error;
	public final boolean loaded;
	public final TextMessage waitingLine;
	public final TextMessage waitingBody;
	public final boolean canSend;
	public final boolean canCancel;
	public final TextMessage keyLine;
	public final Chip waitingChip;
	public final boolean canAskAgain;
	public final String idLine;
	public final boolean more;
	public final long floorMs;

	public ConversationState(String peer, String title, EncryptionLevel level,
	                         TextMessage waitingLine, TextMessage waitingBody, boolean canCancel,
	                         Chip waitingChip, boolean canAskAgain, String idLine, int $mask) {
		// Each mask bit picks a default over its argument; for example, bit 128 makes waitingLine
		// null. Bit 64 works the other way: set, it makes loaded false, and clear, it makes loaded
		// true. canSend is true only when bit 512 is set, while keyLine is always null and sending
		// and more start false.
		this(peer, title, level,
				EmptyList.INSTANCE, false, null, ($mask & 64) == 0,
				($mask & 128) != 0 ? null : waitingLine,
				($mask & 256) != 0 ? null : waitingBody,
				($mask & 512) != 0, ($mask & 1024) != 0 ? false : canCancel,
				null, ($mask & 4096) != 0 ? null : waitingChip,
				($mask & 8192) != 0 ? false : canAskAgain,
				($mask & 16384) != 0 ? null : idLine,
				false, 0L);
	}

	public ConversationState(String peer, String title, EncryptionLevel level, List<MessageItem> bubbles,
	                         boolean sending, TextMessage error, boolean loaded,
	                         TextMessage waitingLine, TextMessage waitingBody, boolean canSend,
	                         boolean canCancel, TextMessage keyLine, Chip waitingChip,
	                         boolean canAskAgain, String idLine, boolean more, long floorMs) {
		this.peer = peer;
		this.title = title;
		this.level = level;
		this.bubbles = bubbles;
		this.sending = sending;
		this.error = error;
		this.loaded = loaded;
		this.waitingLine = waitingLine;
		this.waitingBody = waitingBody;
		this.canSend = canSend;
		this.canCancel = canCancel;
		this.keyLine = keyLine;
		this.waitingChip = waitingChip;
		this.canAskAgain = canAskAgain;
		this.idLine = idLine;
		this.more = more;
		this.floorMs = floorMs;
	}

	public static ConversationState copy(ConversationState src, String title, EncryptionLevel level,
	                                      ArrayList bubbles, boolean sending, TextMessage error,
	                                      TextMessage waitingLine, TextMessage waitingBody,
	                                      boolean canCancel, TextMessage keyLine,
	                                      Chip waitingChip, boolean canAskAgain, String idLine,
	                                      boolean more, long floorMs, int $mask) {
		// peer and canSend always come from src and cannot be changed through copy. loaded has no
		// argument: without bit 64 it becomes true. For example, a mask with every bit from 2 to
		// 65536 set except 64 returns src unchanged apart from loaded being forced to true.
		return new ConversationState(
				src.peer,
				($mask & 2) != 0 ? src.title : title,
				($mask & 4) != 0 ? src.level : level,
				($mask & 8) != 0 ? src.bubbles : bubbles,
				($mask & 16) != 0 ? src.sending : sending,
				($mask & 32) != 0 ? src.error : error,
				($mask & 64) != 0 ? src.loaded : true,
				($mask & 128) != 0 ? src.waitingLine : waitingLine,
				($mask & 256) != 0 ? src.waitingBody : waitingBody,
				src.canSend,
				($mask & 1024) != 0 ? src.canCancel : canCancel,
				($mask & 2048) != 0 ? src.keyLine : keyLine,
				($mask & 4096) != 0 ? src.waitingChip : waitingChip,
				($mask & 8192) != 0 ? src.canAskAgain : canAskAgain,
				($mask & 16384) != 0 ? src.idLine : idLine,
				($mask & 32768) != 0 ? src.more : more,
				($mask & 65536) != 0 ? src.floorMs : floorMs);
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) return true;
		if (!(other instanceof ConversationState)) return false;
		ConversationState o = (ConversationState) other;
		if (!Intrinsics.areEqual(peer, o.peer)) return false;
		if (!Intrinsics.areEqual(title, o.title)) return false;
		if (level != o.level) return false;
		// Bubbles are compared through areEqual rather than by reference.
		if (!Intrinsics.areEqual(bubbles, o.bubbles)) return false;
		if (sending != o.sending) return false;
		if (!Intrinsics.areEqual(error, o.error)) return false;
		if (loaded != o.loaded) return false;
		if (!Intrinsics.areEqual(waitingLine, o.waitingLine)) return false;
		if (!Intrinsics.areEqual(waitingBody, o.waitingBody)) return false;
		if (canSend != o.canSend) return false;
		if (canCancel != o.canCancel) return false;
		if (!Intrinsics.areEqual(keyLine, o.keyLine)) return false;
		if (!Intrinsics.areEqual(waitingChip, o.waitingChip)) return false;
		if (canAskAgain != o.canAskAgain) return false;
		if (!Intrinsics.areEqual(idLine, o.idLine)) return false;
		if (more != o.more) return false;
		if (floorMs != o.floorMs) return false;
		return true;
	}

	@Override
	public int hashCode() {
		// peer and level are dereferenced directly, so hashCode throws if either is null; the
		// nullable fields add 0 instead.
		int result = HashAndLayoutHelpers.hashString(peer.hashCode() * 31, 31, title);
		result = (level.hashCode() + result) * 31;
		result = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashList(bubbles, result, 31), 31, sending);
		result = HashAndLayoutHelpers.hashBoolean((result + (error == null ? 0 : error.hashCode())) * 31, 31, loaded);
		result = (result + (waitingLine == null ? 0 : waitingLine.hashCode())) * 31;
		result = HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashBoolean(
				(result + (waitingBody == null ? 0 : waitingBody.hashCode())) * 31, 31, canSend), 31, canCancel);
		result = (result + (keyLine == null ? 0 : keyLine.hashCode())) * 31;
		result = HashAndLayoutHelpers.hashBoolean((result + (waitingChip == null ? 0 : waitingChip.hashCode())) * 31, 31, canAskAgain);
		result = HashAndLayoutHelpers.hashBoolean((result + (idLine != null ? idLine.hashCode() : 0)) * 31, 31, more);
		// floorMs is added last, without a further multiply by 31.
		return Long.hashCode(floorMs) + result;
	}

	@Override
	public String toString() {
		return "" + HashAndLayoutHelpers.concatFive("ConversationState(peer=", peer, ", title=", title, ", level=")
				+ level + ", bubbles=" + bubbles + ", sending=" + sending + ", error=" + error
				+ ", loaded=" + loaded + ", waitingLine=" + waitingLine + ", waitingBody=" + waitingBody
				+ ", canSend=" + canSend + ", canCancel=" + canCancel + ", keyLine=" + keyLine
				+ ", waitingChip=" + waitingChip + ", canAskAgain=" + canAskAgain + ", idLine=" + idLine
				+ ", more=" + more + ", floorMs=" + floorMs + ")";
	}
}
