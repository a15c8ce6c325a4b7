/*
 * Holds an immutable snapshot of a call screen as public final fields. It is built by the full
 * constructor, by the short constructor that fills most slots with defaults, or by copy, which
 * merges a previous snapshot with new values slot by slot under a bit mask. Equality and hashing
 * cover every field, including the nested under snapshot. Several fields are hashed without null
 * checks, so kind, peer, name, hero, line1Tone, status, clock, checkWords, actions and keyName
 * must be non-null before hashCode runs.
 */
package app.core;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

// Snapshot of everything the call screen shows.
public final class CallScreenState {

	/**
	 * Compared with == in equals, not through equals.
	 */
	public final CallState2 kind;

	/**
	 * Never chosen by a flag in copy: it always comes from the source snapshot. Must be non-null
	 * for hashCode.
	 */
	public final String peer;
	public final String name;

	/**
	 * May be null; copy sets it to null, not to an empty string, when flag bit 0x8 is clear.
	 */
	public final String idLine;

	public final CallText title;
	public final boolean ringOn;
	public final VerificationState who;
	public final CallSecurityState hero;
	public final CallText line1;
	public final AlertLevel line1Tone;
	public final CallText line2;
	/**
	 * status, checkWords and actions are raw Lists hashed without a null check, so they must be
	 * non-null; the short constructor uses EmptyItems.EMPTY for them.
	 */
	public final List status;
	public final ClockSpec clock;
	public final ConnectionQuality signal;
	public final List checkWords;
	public final CallText trouble;
	public final CallText reason;
	public final boolean reasonIsFailure;
	public final CallText ask;

	public final List<CallAction2> actions;
	public final SheetSpec sheet;

	public final VideoSpec video;

	public final CallMarker kindMarker;
	public final String endedLine;

	public final CallText backIn;
	/**
	 * A nested snapshot, so equals, hashCode and toString recurse into it, and each call costs
	 * time in proportion to the length of the under chain.
	 */
	public final CallScreenState under;

	/**
	 * Hashed without a null check; the short constructor fills it from name.
	 */
	public final String keyName;

	public final boolean lockButton;

	public CallScreenState(CallState2 kind, String peer, String name,
	                String idLine, CallText title,
	                boolean ringOn, VerificationState who, CallSecurityState hero,
	                CallText line1, AlertLevel line1Tone,
	                CallText line2, List status, ClockSpec clock,
	                ConnectionQuality signal, List checkWords, CallText trouble,
	                CallText reason, boolean reasonIsFailure,
	                CallText ask, List actions,
	                SheetSpec sheet, VideoSpec video,
	                CallMarker kindMarker, String endedLine,
	                CallText backIn, CallScreenState under, String keyName,
	                boolean lockButton) {
		// Stores every argument as given, with no checks, so a List passed in stays shared with
		// the caller.
		this.kind = kind;
		this.peer = peer;
		this.name = name;
		this.idLine = idLine;
		this.title = title;
		this.ringOn = ringOn;
		this.who = who;
		this.hero = hero;
		this.line1 = line1;
		this.line1Tone = line1Tone;
		this.line2 = line2;
		this.status = status;
		this.clock = clock;
		this.signal = signal;
		this.checkWords = checkWords;
		this.trouble = trouble;
		this.reason = reason;
		this.reasonIsFailure = reasonIsFailure;
		this.ask = ask;
		this.actions = actions;
		this.sheet = sheet;
		this.video = video;
		this.kindMarker = kindMarker;
		this.endedLine = endedLine;
		this.backIn = backIn;
		this.under = under;
		this.keyName = keyName;
		this.lockButton = lockButton;
	}

	// Each set bit in flags keeps the source's value for that slot; the peer
	// is always kept, and a cleared name or idLine bit resets it.
	public static CallScreenState copy(CallScreenState src, CallState2 kind,
	                            CallText title, boolean ringOn, VerificationState who, CallSecurityState hero,
	                            CallText line1, AlertLevel line1Tone,
	                            CallText line2, List status, ClockSpec clock,
	                            ConnectionQuality signal, List checkWords, CallText trouble,
	                            CallText reason, boolean reasonIsFailure,
	                            CallText ask, List actions, SheetSpec sheet,
	                            VideoSpec video, CallMarker kindMarker,
	                            String endedLine, CallText backIn,
	                            CallScreenState under, String keyName,
	                            boolean lockButton, int flags) {
		// Bit 0x2 is never read, because the peer slot has no flag.
		String peer = src.peer;
		// A cleared name bit gives an empty string rather than null, which keeps name non-null for
		// hashCode. Example: flags 0x11 keeps the source kind and title, takes every other slot
		// from the arguments, sets name to "" and sets idLine to null.
		String name = ((flags & 0x4) != 0) ? src.name : "";
		// Bits run in constructor order, from 0x4 for name through 0x8000000 for lockButton. Flags
		// 0 builds everything from the arguments apart from peer, with name "" and idLine null.
		return new CallScreenState(((flags & 0x1) != 0) ? src.kind : kind, peer, name,
		                    ((flags & 0x8) != 0) ? src.idLine : null,
		                    ((flags & 0x10) != 0) ? src.title : title,
		                    ((flags & 0x20) != 0) ? src.ringOn : ringOn,
		                    ((flags & 0x40) != 0) ? src.who : who,
		                    ((flags & 0x80) != 0) ? src.hero : hero,
		                    ((flags & 0x100) != 0) ? src.line1 : line1,
		                    ((flags & 0x200) != 0) ? src.line1Tone : line1Tone,
		                    ((flags & 0x400) != 0) ? src.line2 : line2,
		                    ((flags & 0x800) != 0) ? src.status : status,
		                    ((flags & 0x1000) != 0) ? src.clock : clock,
		                    ((flags & 0x2000) != 0) ? src.signal : signal,
		                    ((flags & 0x4000) != 0) ? src.checkWords : checkWords,
		                    ((flags & 0x8000) != 0) ? src.trouble : trouble,
		                    ((flags & 0x10000) != 0) ? src.reason : reason,
		                    ((flags & 0x20000) != 0) ? src.reasonIsFailure : reasonIsFailure,
		                    ((flags & 0x40000) != 0) ? src.ask : ask,
		                    ((flags & 0x80000) != 0) ? src.actions : actions,
		                    ((flags & 0x100000) != 0) ? src.sheet : sheet,
		                    ((flags & 0x200000) != 0) ? src.video : video,
		                    ((flags & 0x400000) != 0) ? src.kindMarker : kindMarker,
		                    ((flags & 0x800000) != 0) ? src.endedLine : endedLine,
		                    ((flags & 0x1000000) != 0) ? src.backIn : backIn,
		                    ((flags & 0x2000000) != 0) ? src.under : under,
		                    ((flags & 0x4000000) != 0) ? src.keyName : keyName,
		                    ((flags & 0x8000000) != 0) ? src.lockButton : lockButton);
	}

	@Override
	public boolean equals(Object other) {
		// Returns at once for the same reference, which also ends the recursion through under when
		// a snapshot is compared with itself.
		if (this == other) {
			return true;
		}
		// The pattern test rejects null and every other type in one step.
		if (!(other instanceof CallScreenState that)) {
			return false;
		}
		// kind, who, hero, line1Tone, signal and the booleans are compared with ==, and the rest
		// through Equality.areEqual. This field list must match hashCode's so that equal snapshots
		// hash alike.
		return kind == that.kind
		       && Intrinsics.areEqual(peer, that.peer)
		       && Intrinsics.areEqual(name, that.name)
		       && Intrinsics.areEqual(idLine, that.idLine)
		       && Intrinsics.areEqual(title, that.title)
		       && ringOn == that.ringOn
		       && who == that.who
		       && hero == that.hero
		       && Intrinsics.areEqual(line1, that.line1)
		       && line1Tone == that.line1Tone
		       && Intrinsics.areEqual(line2, that.line2)
		       && Intrinsics.areEqual(status, that.status)
		       && Intrinsics.areEqual(clock, that.clock)
		       && signal == that.signal
		       && Intrinsics.areEqual(checkWords, that.checkWords)
		       && Intrinsics.areEqual(trouble, that.trouble)
		       && Intrinsics.areEqual(reason, that.reason)
		       && reasonIsFailure == that.reasonIsFailure
		       && Intrinsics.areEqual(ask, that.ask)
		       && Intrinsics.areEqual(actions, that.actions)
		       && Intrinsics.areEqual(sheet, that.sheet)
		       && Intrinsics.areEqual(video, that.video)
		       && Intrinsics.areEqual(kindMarker, that.kindMarker)
		       && Intrinsics.areEqual(endedLine, that.endedLine)
		       && Intrinsics.areEqual(backIn, that.backIn)
		       && Intrinsics.areEqual(under, that.under)
		       && Intrinsics.areEqual(keyName, that.keyName)
		       && lockButton == that.lockButton;
	}

	@Override
	public int hashCode() {
		// Folds the fields in constructor order with multiplier 31; only the slots guarded for
		// null below may be null.
		int hash = kind.hashCode();
		hash = 31 * hash + peer.hashCode();
		hash = 31 * hash + name.hashCode();
		hash = 31 * hash + ((idLine == null) ? 0 : idLine.hashCode());
		hash = 31 * hash + ((title == null) ? 0 : title.hashCode());
		hash = 31 * hash + Boolean.hashCode(ringOn);
		hash = 31 * hash + ((who == null) ? 0 : who.hashCode());
		hash = 31 * hash + hero.hashCode();
		hash = 31 * hash + ((line1 == null) ? 0 : line1.hashCode());
		hash = 31 * hash + line1Tone.hashCode();
		hash = 31 * hash + ((line2 == null) ? 0 : line2.hashCode());
		hash = 31 * hash + status.hashCode();
		hash = 31 * hash + clock.hashCode();
		hash = 31 * hash + ((signal == null) ? 0 : signal.hashCode());
		hash = 31 * hash + checkWords.hashCode();
		hash = 31 * hash + ((trouble == null) ? 0 : trouble.hashCode());
		hash = 31 * hash + ((reason == null) ? 0 : reason.hashCode());
		hash = 31 * hash + Boolean.hashCode(reasonIsFailure);
		hash = 31 * hash + ((ask == null) ? 0 : ask.hashCode());
		hash = 31 * hash + actions.hashCode();
		hash = 31 * hash + ((sheet == null) ? 0 : sheet.hashCode());
		hash = 31 * hash + ((video == null) ? 0 : video.hashCode());
		hash = 31 * hash + ((kindMarker == null) ? 0 : kindMarker.hashCode());
		hash = 31 * hash + ((endedLine == null) ? 0 : endedLine.hashCode());
		hash = 31 * hash + ((backIn == null) ? 0 : backIn.hashCode());
		hash = 31 * hash + ((under == null) ? 0 : under.hashCode());
		hash = 31 * hash + keyName.hashCode();
		return 31 * hash + Boolean.hashCode(lockButton);
	}

	@Override
	public String toString() {
		// Prints every field, including the nested under snapshot in full.
		return "CallSpec(kind=" + kind
		       + ", peer=" + peer
		       + ", name=" + name
		       + ", idLine=" + idLine
		       + ", title=" + title
		       + ", ringOn=" + ringOn
		       + ", who=" + who
		       + ", hero=" + hero
		       + ", line1=" + line1
		       + ", line1Tone=" + line1Tone
		       + ", line2=" + line2
		       + ", status=" + status
		       + ", clock=" + clock
		       + ", signal=" + signal
		       + ", checkWords=" + checkWords
		       + ", trouble=" + trouble
		       + ", reason=" + reason
		       + ", reasonIsFailure=" + reasonIsFailure
		       + ", ask=" + ask
		       + ", actions=" + actions
		       + ", sheet=" + sheet
		       + ", video=" + video
		       + ", kindMarker=" + kindMarker
		       + ", endedLine=" + endedLine
		       + ", backIn=" + backIn
		       + ", under=" + under
		       + ", keyName=" + keyName
		       + ", lockButton=" + lockButton
		       + ")";
	}

	// Bit 0x40000 drops the ask, bit 0x80000 replaces the actions with an empty list.
	public CallScreenState(CallState2 kind, String peer, String name,
	                String idLine, CallText ask,
	                List actions, int flags) {
		// Each slot not passed in gets a default: hero NONE, line1Tone MUTED, status and
		// checkWords EMPTY, clock EMPTY, false for the booleans and null for the rest. keyName is
		// set to name. The ask and actions bits match copy's bits for those slots. Example: flags
		// 0xC0000 gives a null ask and an empty actions list.
		this(kind, peer, name,
		     idLine, null, false, null, CallSecurityState.NONE,
		     null, AlertLevel.MUTED, null, EmptyList.INSTANCE, ClockSpec.EMPTY,
		     null, EmptyList.INSTANCE,
		     null, null, false,
		     ((flags & 0x40000) != 0) ? null : ask,
		     ((flags & 0x80000) != 0) ? EmptyList.INSTANCE : actions,
		     null, null, null,
		     null, null,
		     null, name, false);
	}
}
