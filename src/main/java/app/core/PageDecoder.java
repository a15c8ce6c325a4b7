/*
 * Decodes a binary page of message records into Message objects. decodePage removes and checks a
 * trailing flag byte, then hands the rest to parseRecords. parseRecords reads a count and that
 * many fixed-layout records through one ProtocolReader, maps the tag and state bytes to a message
 * state, and requires that no bytes remain. Any unknown tag value or leftover input goes to
 * Checks, and null is returned.
 */
package app.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class PageDecoder {
    public static final PageDecoder INSTANCE = new PageDecoder();

    public static ArrayList parseRecords(byte[] bytes) {
        ViewUtils state;
        PendingState active = PendingState.active;
        bytes.getClass();
        ProtocolReader reader = new ProtocolReader(bytes);
        // The record count is read as an unsigned int, and the loop runs once for each value in
        // the range built from it.
        IntRange range = RangesKt.until(0, (int) reader.readUnsignedInt());
        ArrayList array = new ArrayList(Math.min(CollectionsKt.collectionSizeOrDefault(range, 10), bytes.length));
        Iterator it = range.iterator();
        while (true) {
            IntProgressionIterator cursor = (IntProgressionIterator) it;
            if (!cursor.hasNext()) {
                break;
            }
            cursor.nextInt();
            // Every record has the same layout: a 16-byte id, a tag byte, a long timestamp, a
            // string, a state byte, a reason byte and a long. All fields are read before
            // branching, so the reader stays aligned even when tags 2 and 3 ignore the text and
            // state.
            String messageIdHex = ArraysKt.joinToString(reader.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6));
            int tag = reader.readUnsignedByte();
            if (tag > 3) {
                Checks.failWith(tag, "tag ");
                return null;
            }
            boolean outgoing = true;
            // Tags 1 and 3 mark the message as outgoing. Tag 3 keeps its reason byte, while tag 2
            // records 255 in its place.
            if (tag != 1 && tag != 3) {
                outgoing = false;
            }
            Message message;
            long timestamp = reader.readLong();
            String text = reader.readString();
            int stateTag = reader.readUnsignedByte();
            int reasonTag = reader.readUnsignedByte();
            long lastStoredId = reader.readLong();
            if (tag == 2 || tag == 3) {
                message = new Message(messageIdHex, outgoing, timestamp, "", active, tag, tag == 3 ? reasonTag : 255);
            } else {
                // The state byte selects the state, and the reason byte adds detail. For example,
                // state 3 with reason 1 gives DeliveredReceipt(lastStoredId), and state 2 uses the
                // reason byte as an index into RelayError.
                switch (stateTag) {
                    case 0:
                        FlowControlMode control = (FlowControlMode) ArraysKt.getOrNull(FlowControlMode.values(), reasonTag);
                        if (control == null) {
                            // If Checks.failWith returns, the whole parse returns null rather than
                            // a partial list.
                            Checks.failWith(reasonTag, "hold reason ");
                            return null;
                        }
                        state = new Held(control);
                        break;
                    case 1:
                        state = PendingState.idle;
                        break;
                    case 2:
                        RelayError relay = (RelayError) ArraysKt.getOrNull(RelayError.values(), reasonTag);
                        if (relay == null) {
                            Checks.failWith(reasonTag, "wait reason ");
                            return null;
                        }
                        state = new WaitingReason(relay, lastStoredId);
                        break;
                    case 3:
                        if (reasonTag == 0) {
                            state = new Stored(lastStoredId);
                        } else if (reasonTag == 1) {
                            state = new DeliveredReceipt(lastStoredId);
                        } else if (reasonTag == 2) {
                            state = new ReadEvent(lastStoredId);
                        } else {
                            Checks.failWith(reasonTag, "receipt level ");
                            return null;
                        }
                        break;
                    case 4:
                        state = IdleState3.INSTANCE;
                        break;
                    case 5:
                        state = PendingState.closed;
                        break;
                    case 6:
                        state = NoOpPolicy.INSTANCE;
                        break;
                    case 255:
                        state = active;
                        break;
                    default:
                        Checks.failWith(stateTag, "state ");
                        return null;
                }
                message = new Message(messageIdHex, outgoing, timestamp, text, state, 0, 255);
            }
            array.add(message);
        }
        // After the counted records, any bytes left in the reader make the page invalid.
        if (!reader.isExhausted()) {
            Checks.fail("trailing bytes");
            return null;
        }
        return array;
    }

    public static MessagePage decodePage(byte[] buffer) {
        buffer.getClass();
        // The last byte must be 0 or 1, and an empty buffer fails the check. For example, records
        // followed by 1 parse everything except the last byte and pass true to MessagePage.
        Byte valueOf = buffer.length == 0 ? null : Byte.valueOf(buffer[buffer.length - 1]);
        Integer valueOf2 = valueOf != null ? Integer.valueOf(valueOf.byteValue()) : null;
        if ((valueOf2 == null || valueOf2.intValue() != 0) && (valueOf2 == null || valueOf2.intValue() != 1)) {
            Checks.fail("page tail");
            return null;
        }
        return new MessagePage(parseRecords(Arrays.copyOf(buffer, buffer.length - 1)), valueOf2 != null && valueOf2.intValue() == 1);
    }

}
