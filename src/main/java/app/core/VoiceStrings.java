/*
 * Builds two fixed lookup tables of English text for the voice message feature once, when the
 * class loads. Both are keyed by short ids and keep insertion order. strings holds the labels,
 * prompts and progress lines, and discardNotices holds the messages shown when a recording is
 * dropped. Callers look texts up by key and fill in the placeholders themselves.
 */
package app.core;

import java.util.LinkedHashMap;
import kotlin.collections.MapsKt;
import kotlin.Pair;

public abstract class VoiceStrings {
    public static final LinkedHashMap texts;
    public static final LinkedHashMap discardTexts;

    static {
        Pair[] pairs = new Pair[26];
        pairs[0] = new Pair("sheet_row", "Voice message");
        pairs[1] = new Pair("mic_card", "Allow the microphone so GHOSTLINE can record your voice message. It is only on while you record.");
        pairs[2] = new Pair("mic_allow", "Allow");
        pairs[3] = new Pair("mic_not_now", "Not now");
        pairs[4] = new Pair("mic_off", "The microphone is off for GHOSTLINE. You can turn it on in your phone's settings.");
        pairs[5] = new Pair("open_settings", "Open settings");
        pairs[6] = new Pair("during_call", "Voice messages can't be recorded during a call.");
        pairs[7] = new Pair("cancel", "Cancel");
        pairs[8] = new Pair("stop", "Stop");
        pairs[9] = new Pair("cap", "Maximum length reached.");
        pairs[10] = new Pair("too_short", "Recording too short.");
        pairs[11] = new Pair("delete", "Delete");
        pairs[12] = new Pair("send", "Send");
        pairs[13] = new Pair("delete_title", "Delete this recording?");
        pairs[14] = new Pair("delete_body", "You lose it. It was not sent, so nobody else has it.");
        pairs[15] = new Pair("keep", "Keep");
        // In these patterns %1$d takes an integer and %% prints a literal percent sign, so 42
        // gives "Receiving 42 %".
        pairs[16] = new Pair("receiving", "Receiving %1$d %%");
        pairs[17] = new Pair("waiting_rest", "Waiting for the rest");
        pairs[18] = new Pair("no_space", "Not enough space on this phone");
        pairs[19] = new Pair("sending", "Sending %1$d %%");
        pairs[20] = new Pair("not_sent", "Not sent");
        pairs[21] = new Pair("try_again", "Try again");
        pairs[22] = new Pair("remove", "Remove");
        pairs[23] = new Pair("old_app", "Their app can't play voice messages yet.");
        // Both chat list keys share the same pattern, where %1$s takes a string argument.
        pairs[24] = new Pair("chats_row", "Voice message %1$s");
        pairs[25] = new Pair("chats_row_own", "Voice message %1$s");
        // mapCapacity sizes the map for 26 entries so that it need not grow. The loop bound must
        // equal the array length: a smaller bound drops entries, and a larger one throws an index
        // error.
        LinkedHashMap map = new LinkedHashMap<>(MapsKt.mapCapacity(26));
        for (int i = 0; i < 26; i++) {
            Pair pair = pairs[i];
            // put keeps the last value for a repeated key, and the map keeps the array's order.
            map.put(pair.getFirst(), pair.getSecond());
        }
        texts = map;
        Pair[] discardPairs = {new Pair("discard_lock", "Recording discarded. The screen locked."), new Pair("discard_call", "Recording discarded. A call came in."), new Pair("discard_left", "Recording discarded. You left the app."), new Pair("discard", "Recording discarded.")};
        LinkedHashMap discardMap = new LinkedHashMap<>(MapsKt.mapCapacity(4));
        for (int i = 0; i < 4; i++) {
            Pair pair = discardPairs[i];
            discardMap.put(pair.getFirst(), pair.getSecond());
        }
        discardTexts = discardMap;
    }
}
