/*
 * Holds one snapshot of a connection view: the connection state, the lists of tracks, latest items
 * and events, a page, optional sheets, timing values, two maps, and a down reason with its note.
 * Every field is final and is set once in the constructor, so changing anything means building a
 * new object; copyWithoutEvents is the only derived copy. The copy, equals, hashCode and toString
 * all walk the same fifteen fields in declaration order. Adding or removing a field therefore
 * means changing the constructor, the copy and all three methods together.
 */
package app.core;

import java.util.List;
import java.util.Map;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionView2 {

    /**
     * equals compares this field with == and hashCode calls its hashCode directly, so it must be
     * non-null.
     */
    public final ConnectionState line;
    /**
     * tracks, latest and events are passed to equals and HashAndLayoutHelpers.hashList without
     * null checks, so they are expected to be non-null.
     */
    public final List tracks;
    public final List latest;
    public final NamingState naming;
    public final List events;
    public final ConnectionPage page;
    public final ChatSheet2 chatSheet;
    public final DailySheet dailySheet;
    /**
     * downSince and rhythmMinutes are boxed so that null can stand for no value; a null here adds
     * 0 to the hash.
     */
    public final Long downSince;
    public final Integer rhythmMinutes;
    /**
     * lastAt and moments, like page, are hashed and compared with no null check, so they must be
     * non-null.
     */
    public final Map lastAt;
    public final DailyTimes dailyTimes;
    public final Map moments;
    /**
     * Compared with == in equals; it may be null and then hashes as 0.
     */
    public final ConnectionDownReason downWord;
    public final TextMessage downNote;

    public ConnectionView2(ConnectionState line, List tracks, List latest, NamingState naming, List events, ConnectionPage page, ChatSheet2 chatSheet, DailySheet dailySheet, Long downSince, Integer rhythmMinutes, Map lastAt, DailyTimes dailyTimes, Map moments, ConnectionDownReason downWord, TextMessage downNote) {
        this.line = line;
        this.tracks = tracks;
        this.latest = latest;
        this.naming = naming;
        this.events = events;
        this.page = page;
        this.chatSheet = chatSheet;
        this.dailySheet = dailySheet;
        this.downSince = downSince;
        this.rhythmMinutes = rhythmMinutes;
        this.lastAt = lastAt;
        this.dailyTimes = dailyTimes;
        this.moments = moments;
        this.downWord = downWord;
        this.downNote = downNote;
    }

    /**
     * Builds a new view that shares every field with this one by reference, except that events is
     * replaced by EmptyList.INSTANCE. The lists and maps are passed on as they are, so a change made through
     * one view's collections shows in the other.
     */
    public final ConnectionView2 copyWithoutEvents() {
        ConnectionView2 copy;
        ConnectionState line = this.line;
        List tracks = this.tracks;
        List latest = this.latest;
        NamingState naming = this.naming;
        List events = EmptyList.INSTANCE;
        ConnectionPage page = this.page;
        ChatSheet2 chatSheet = this.chatSheet;
        DailySheet dailySheet = this.dailySheet;
        Long downSince = this.downSince;
        Integer rhythmMinutes = this.rhythmMinutes;
        Map lastAt = this.lastAt;
        DailyTimes dailyTimes = this.dailyTimes;
        Map moments = this.moments;
        ConnectionDownReason downWord = this.downWord;
        TextMessage downNote = this.downNote;
        copy = new ConnectionView2(line, tracks, latest, naming, events, page, chatSheet, dailySheet, downSince, rhythmMinutes, lastAt, dailyTimes, moments, downWord, downNote);
        return copy;
    }

    /**
     * Checks the fields in declaration order and returns false at the first mismatch. line and
     * downWord use ==, the collections and page use equals on this side's value, and the optional
     * fields go through Intrinsics.areEqual. The short-circuit order only affects speed; all fifteen fields must
     * match for true.
     */
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ConnectionView2) {
                ConnectionView2 that = (ConnectionView2)other;
                if (this.line == that.line) {
                    if (this.tracks.equals(that.tracks)) {
                        if (this.latest.equals(that.latest)) {
                            if (!Intrinsics.areEqual(this.naming, that.naming)) {
                                return false;
                            }

                            if (this.events.equals(that.events)) {
                                if (!this.page.equals(that.page)) {
                                    return false;
                                }

                                if (!Intrinsics.areEqual(this.chatSheet, that.chatSheet)) {
                                    return false;
                                }

                                if (!Intrinsics.areEqual(this.dailySheet, that.dailySheet)) {
                                    return false;
                                }

                                if (!Intrinsics.areEqual(this.downSince, that.downSince)) {
                                    return false;
                                }

                                if (!Intrinsics.areEqual(this.rhythmMinutes, that.rhythmMinutes)) {
                                    return false;
                                }

                                if (this.lastAt.equals(that.lastAt)) {
                                    if (!Intrinsics.areEqual(this.dailyTimes, that.dailyTimes)) {
                                        return false;
                                    }

                                    if (this.moments.equals(that.moments)) {
                                        if (this.downWord != that.downWord) {
                                            return false;
                                        }

                                        if (!Intrinsics.areEqual(this.downNote, that.downNote)) {
                                            return false;
                                        }

                                        return true;
                                    }

                                    return false;
                                }

                                return false;
                            }

                            return false;
                        }

                        return false;
                    }

                    return false;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }

    public int hashCode() {
        int result = this.line.hashCode() * 31;
        result = HashAndLayoutHelpers.hashList(this.tracks, result, 31);
        result = HashAndLayoutHelpers.hashList(this.latest, result, 31);
        NamingState naming = this.naming;
        // A null optional field adds 0 before the multiply; the same pattern repeats for every
        // nullable field below.
        result = (result + (naming == null ? 0 : naming.hashCode())) * 31;
        result = HashAndLayoutHelpers.hashList(this.events, result, 31);
        result = (this.page.hashCode() + result) * 31;
        ChatSheet2 chatSheet = this.chatSheet;
        result = (result + (chatSheet == null ? 0 : chatSheet.hashCode())) * 31;
        DailySheet dailySheet = this.dailySheet;
        result = (result + (dailySheet == null ? 0 : dailySheet.hashCode())) * 31;
        Long downSince = this.downSince;
        result = (result + (downSince == null ? 0 : downSince.hashCode())) * 31;
        Integer rhythmMinutes = this.rhythmMinutes;
        result = (result + (rhythmMinutes == null ? 0 : rhythmMinutes.hashCode())) * 31;
        result = (this.lastAt.hashCode() + result) * 31;
        DailyTimes dailyTimes = this.dailyTimes;
        result = (result + (dailyTimes == null ? 0 : dailyTimes.hashCode())) * 31;
        result = (this.moments.hashCode() + result) * 31;
        ConnectionDownReason downWord = this.downWord;
        result = (result + (downWord == null ? 0 : downWord.hashCode())) * 31;
        TextMessage downNote = this.downNote;
        return result + (downNote == null ? 0 : downNote.hashCode());
    }

    /**
     * Prints every field, including the full contents of the lists and maps, under the label
     * ConnectionView.
     */
    public String toString() {
        return "ConnectionView(line=" + this.line + ", tracks=" + this.tracks + ", latest=" + this.latest + ", naming=" + this.naming + ", events=" + this.events + ", page=" + this.page + ", chatSheet=" + this.chatSheet + ", dailySheet=" + this.dailySheet + ", downSince=" + this.downSince + ", rhythmMinutes=" + this.rhythmMinutes + ", lastAt=" + this.lastAt + ", dailyTimes=" + this.dailyTimes + ", moments=" + this.moments + ", downWord=" + this.downWord + ", downNote=" + this.downNote + ")";
    }
}
