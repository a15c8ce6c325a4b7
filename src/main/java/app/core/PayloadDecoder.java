/*
 * Turns raw reply byte arrays into typed values, and the kind given at construction picks the
 * format. Most branches wrap the bytes in a ProtocolReader, read fields in a fixed order, build a
 * result object and then require that every byte was consumed. A few branches read a ByteBuffer
 * directly instead. Any size, range or leftover-byte problem is reported through Checks.fail with
 * a short reason, and the branch then returns null, so callers get either a fully parsed value or
 * null.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

/**
 * Each instance serves one format. The first five constructor arguments go unchanged to the
 * superclass, and only kind is kept here to choose the branch in b.
 */
public final class PayloadDecoder extends FunctionReferenceImpl implements Function1 {
    /**
     * Selects the switch branch in b. Values 0 to 17 have their own branch, and every other value
     * falls to the default one.
     */
    public final int kind;

    public PayloadDecoder(int i, Object obj, Class cls, String str, String str2, int i2) {
        super(i, obj, cls, str, str2, 0);
        this.kind = i2;
    }

    /**
     * Every branch expects obj to be a byte array, so any other input fails at the cast with
     * ClassCastException. The getClass calls that follow throw NullPointerException for a null
     * input before any reading starts.
     */
    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                ((InstanceHolder) receiver).getClass();
                ProtocolReader reader = new ProtocolReader(bytes);
                // The wire order is uint, uint, one flag byte, uint, but the flag is passed last
                // to ReceiptStep, so reordering these reads shifts every field.
                long firstValue = reader.readUnsignedInt();
                long secondValue = reader.readUnsignedInt();
                // Only the byte value 1 means true; 0 and any other value such as 2 both give
                // false without failing.
                boolean marker = reader.readUnsignedByte() == 1;
                long thirdValue = reader.readUnsignedInt();
                ReceiptStep step = new ReceiptStep(firstValue, secondValue, thirdValue, marker);
                // This check runs after the object is built, so a payload with extra bytes still
                // reads all four fields and then yields null.
                if (!reader.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return step;
            case 1:
                byte[] bytes2 = (byte[]) obj;
                bytes2.getClass();
                ((HexCodec2) receiver).getClass();
                // The answer must be exactly one byte; an empty or longer array fails.
                if (bytes2.length != 1) {
                    Checks.fail("check answer size");
                    return null;
                }
                // Masking widens the signed byte to 0..255, so byte -1 is looked up as code 255.
                int i = bytes2[0] & 255;
                SendOutcome.Companion.getClass();
                SendOutcome[] sendOutcomeArrValues = SendOutcome.values();
                int length = sendOutcomeArrValues.length;
                int i2 = 0;
                SendOutcome match;
                while (true) {
                    if (i2 < length) {
                        SendOutcome sendOutcome = sendOutcomeArrValues[i2];
                        // OTHER is skipped even when its code equals the input, so it is reached
                        // only through the fallback below.
                        if (sendOutcome.code != i || sendOutcome == SendOutcome.OTHER) {
                            i2++;
                        } else {
                            match = sendOutcome;
                            break;
                        }
                    } else {
                        match = null;
                        break;
                    }
                }
                // A code that no scanned constant carries becomes OTHER instead of failing.
                return match == null ? SendOutcome.OTHER : match;
            case 2:
                byte[] bytes3 = (byte[]) obj;
                bytes3.getClass();
                ((HexCodec2) receiver).getClass();
                ProtocolReader reader2 = new ProtocolReader(bytes3);
                long unsignedInt = reader2.readUnsignedInt();
                // Each row takes 16 + 1 + 16 = 33 bytes, so the count cannot exceed the payload
                // length divided by 33. A 70-byte payload allows at most 2 rows, and a larger
                // count fails before any list is allocated.
                if (unsignedInt <= bytes3.length / 33) {
                    IntRange range = RangesKt.until(0, (int) unsignedInt);
                    int capacity = CollectionsKt.collectionSizeOrDefault(range, 10);
                    ArrayList arrayList = new ArrayList(capacity);
                    Iterator it = range.iterator();
                    while (true) {
                        IntProgressionIterator cursor = (IntProgressionIterator) it;
                        if (cursor.hasNext()) {
                            cursor.nextInt();
                            // The first 16 bytes of a row become the id string, and the second
                            // 16-byte block at the end of the row goes through the same
                            // conversion.
                            String id = ArraysKt.joinToString(reader2.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6));
                            int unsignedByte = reader2.readUnsignedByte();
                            ResolveState.LOOKUP.getClass();
                            ResolveState[] resolveStateArrValues = ResolveState.values();
                            int length2 = resolveStateArrValues.length;
                            int i3 = 0;
                            ResolveState resolvedState;
                            while (true) {
                                if (i3 < length2) {
                                    ResolveState resolveState = resolveStateArrValues[i3];
                                    // Codes are matched by linear search over all constants in
                                    // declaration order, and the first constant with that code
                                    // wins.
                                    if (resolveState.code != unsignedByte) {
                                        i3++;
                                    } else {
                                        resolvedState = resolveState;
                                        break;
                                    }
                                } else {
                                    resolvedState = null;
                                    break;
                                }
                            }
                            // An unknown state byte falls back to GONE rather than failing the
                            // whole list.
                            if (resolvedState == null) {
                                resolvedState = ResolveState.GONE;
                            }
                            arrayList.add(new ReplyMetaRow(id, resolvedState, ArraysKt.joinToString(reader2.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6))));
                        } else {
                            // Runs once the range is used up; the rows are returned only if the
                            // reader has no bytes left after the last row.
                            if (reader2.isExhausted()) {
                                return arrayList;
                            }
                            Checks.fail("trailing bytes");
                            return null;
                        }
                    }
                } else {
                    Checks.fail("meta count");
                    return null;
                }
            case 3:
                byte[] uintPrefixed = (byte[]) obj;
                uintPrefixed.getClass();
                ((PacketCodec) receiver).getClass();
                // Kinds 3, 4 and 5 share this same decoding: the whole array goes to
                // PacketCodec.readLength and its result is returned.
                return PacketCodec.readLength(uintPrefixed);
            case 4:
                byte[] uintPrefixed2 = (byte[]) obj;
                uintPrefixed2.getClass();
                ((PacketCodec) receiver).getClass();
                return PacketCodec.readLength(uintPrefixed2);
            case 5:
                byte[] uintPrefixed3 = (byte[]) obj;
                uintPrefixed3.getClass();
                ((PacketCodec) receiver).getClass();
                return PacketCodec.readLength(uintPrefixed3);
            case 6:
                byte[] uintPrefixed4 = (byte[]) obj;
                uintPrefixed4.getClass();
                ((ByteCodec) receiver).getClass();
                // The whole array is handed to ByteCodec.readUInt and its result is returned as
                // is.
                return ByteCodec.readUInt(uintPrefixed4);
            case 7:
                byte[] flag = (byte[]) obj;
                flag.getClass();
                ((ByteCodec) receiver).getClass();
                ProtocolReader reader3 = new ProtocolReader(flag);
                // The flag is read through ByteCodec.readFlag on this reader, so the exhaustion
                // check below accounts for whatever bytes it consumed.
                boolean flagValue = ByteCodec.readFlag(reader3);
                if (!reader3.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return Boolean.valueOf(flagValue);
            case 8:
                byte[] bytes4 = (byte[]) obj;
                bytes4.getClass();
                ((PacketCodec) receiver).getClass();
                ProtocolReader reader4 = new ProtocolReader(bytes4);
                IntRange range2 = RangesKt.until(0, (int) reader4.readUnsignedInt());
                int capacity2 = Math.min(CollectionsKt.collectionSizeOrDefault(range2, 10), bytes4.length);
                ArrayList arrayList2 = new ArrayList(capacity2);
                Iterator it2 = range2.iterator();
                while (true) {
                    IntProgressionIterator cursor2 = (IntProgressionIterator) it2;
                    if (cursor2.hasNext()) {
                        cursor2.nextInt();
                        // Each entry reads a 16-byte id, an unsigned byte, a long and an unsigned
                        // int, in the same order as the VanishMeta arguments.
                        arrayList2.add(new VanishMeta(ArraysKt.joinToString(reader4.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6)), reader4.readUnsignedByte(), reader4.readLong(), reader4.readUnsignedInt()));
                    } else if (!reader4.isExhausted()) {
                        Checks.fail("trailing bytes");
                        return null;
                    } else {
                        return arrayList2;
                    }
                }
            case 9:
                byte[] bytes5 = (byte[]) obj;
                bytes5.getClass();
                ((PacketCodec) receiver).getClass();
                ProtocolReader reader5 = new ProtocolReader(bytes5);
                IntRange range3 = RangesKt.until(0, (int) reader5.readUnsignedInt());
                // The initial map capacity is derived from the entry count, limited by the payload
                // length, and raised to at least 16.
                int capacity3 = MapsKt.mapCapacity(Math.min(CollectionsKt.collectionSizeOrDefault(range3, 10), bytes5.length));
                if (capacity3 < 16) {
                    capacity3 = 16;
                }
                LinkedHashMap linkedHashMap = new LinkedHashMap(capacity3);
                Iterator it3 = range3.iterator();
                while (true) {
                    IntProgressionIterator cursor3 = (IntProgressionIterator) it3;
                    if (cursor3.hasNext()) {
                        cursor3.nextInt();
                        // Each entry is a string key followed by an unsigned int. A repeated key
                        // keeps its first position in the LinkedHashMap but takes the later value.
                        linkedHashMap.put(reader5.readString(), Long.valueOf(reader5.readUnsignedInt()));
                    } else if (!reader5.isExhausted()) {
                        Checks.fail("trailing bytes");
                        return null;
                    } else {
                        return linkedHashMap;
                    }
                }
            case 10:
                byte[] bytes6 = (byte[]) obj;
                bytes6.getClass();
                ((PacketCodec) receiver).getClass();
                ProtocolReader reader6 = new ProtocolReader(bytes6);
                // The single string must fill the whole payload.
                Object string = reader6.readString();
                if (!reader6.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return string;
            case 11:
                byte[] bytes7 = (byte[]) obj;
                bytes7.getClass();
                ((EmptyHolder) receiver).getClass();
                ProtocolReader reader7 = new ProtocolReader(bytes7);
                long unsignedInt7 = reader7.readUnsignedInt();
                // The unsigned int comes first on the wire but is the second constructor argument,
                // and the byte read after it is the first.
                VoiceFeedAnswer answer = new VoiceFeedAnswer(reader7.readUnsignedByte(), unsignedInt7);
                if (!reader7.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return answer;
            case 12:
                byte[] bytes8 = (byte[]) obj;
                bytes8.getClass();
                ((EmptyHolder) receiver).getClass();
                ProtocolReader reader8 = new ProtocolReader(bytes8);
                // The wire order is a 16-byte id, uint, long, uint, uint, byte, read left to right
                // as the arguments are evaluated.
                MediaFinishEvent event = new MediaFinishEvent(ArraysKt.joinToString(reader8.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6)), reader8.readUnsignedInt(), reader8.readLong(), reader8.readUnsignedInt(), reader8.readUnsignedInt(), reader8.readUnsignedByte());
                if (!reader8.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return event;
            case 13:
                byte[] bytes9 = (byte[]) obj;
                bytes9.getClass();
                ((EmptyHolder) receiver).getClass();
                // ByteBuffer reads big-endian by default, so the bytes 00 00 01 00 give 256.
                ByteBuffer byteBufferWrap = ByteBuffer.wrap(bytes9);
                // Exactly four bytes are accepted: fewer fails as a short read, and more fails as
                // trailing bytes.
                if (byteBufferWrap.remaining() < 4) {
                    Checks.fail("short read");
                    return null;
                }
                int i4 = (int) (byteBufferWrap.getInt() & 4294967295L);
                if (!byteBufferWrap.hasRemaining()) {
                    return Integer.valueOf(i4);
                }
                Checks.fail("trailing bytes");
                return null;
            case 14:
                byte[] bytes10 = (byte[]) obj;
                bytes10.getClass();
                ((EmptyHolder) receiver).getClass();
                ProtocolReader reader9 = new ProtocolReader(bytes10);
                // Three unsigned ints are read, and only the first is narrowed to int.
                VoicePlayOpen open = new VoicePlayOpen((int) reader9.readUnsignedInt(), reader9.readUnsignedInt(), reader9.readUnsignedInt());
                if (!reader9.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return open;
            case 15:
                byte[] bytes11 = (byte[]) obj;
                bytes11.getClass();
                ((EmptyHolder) receiver).getClass();
                ByteBuffer byteBufferWrap2 = ByteBuffer.wrap(bytes11);
                if (byteBufferWrap2.remaining() < 4) {
                    Checks.fail("short read");
                    return null;
                }
                // The frame count is a big-endian unsigned int capped at 100, and each frame takes
                // 1920 bytes.
                long j = byteBufferWrap2.getInt() & 4294967295L;
                if (j > 100) {
                    Checks.fail("frames");
                    return null;
                }
                int i5 = (int) j;
                // For 3 frames this is 5760 bytes, so the whole payload must be exactly 4 + 5760 =
                // 5764 bytes. Fewer fails here, and more fails at the trailing check.
                int i6 = i5 * 1920;
                if (i6 < 0 || byteBufferWrap2.remaining() < i6) {
                    Checks.fail("short read");
                    return null;
                }
                byte[] frameBytes = new byte[i6];
                byteBufferWrap2.get(frameBytes);
                if (byteBufferWrap2.hasRemaining()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return new RawFrame(i5, frameBytes);
            case 16:
                byte[] bytes12 = (byte[]) obj;
                bytes12.getClass();
                ((EmptyHolder) receiver).getClass();
                ProtocolReader reader10 = new ProtocolReader(bytes12);
                // All three unsigned ints are narrowed to int for PumpResult.
                PumpResult pumpResult = new PumpResult((int) reader10.readUnsignedInt(), (int) reader10.readUnsignedInt(), (int) reader10.readUnsignedInt());
                if (!reader10.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return pumpResult;
            case 17:
                byte[] bytes13 = (byte[]) obj;
                bytes13.getClass();
                ((PlaceholderHolder) receiver).getClass();
                ByteBuffer byteBufferWrap3 = ByteBuffer.wrap(bytes13);
                // The payload must be exactly one byte, and its length is checked before its
                // value.
                if (byteBufferWrap3.remaining() < 1) {
                    Checks.fail("short read");
                    return null;
                }
                int i7 = byteBufferWrap3.get() & 255;
                if (byteBufferWrap3.hasRemaining()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                // Only 0 and 1 are valid, mapping to false and true; any other byte fails with the
                // reason "changed".
                if (i7 == 0 || i7 == 1) {
                    return Boolean.valueOf(i7 == 1);
                }
                Checks.fail("changed");
                return null;
            default:
                byte[] bytes14 = (byte[]) obj;
                bytes14.getClass();
                ((PlaceholderHolder) receiver).getClass();
                ProtocolReader reader11 = new ProtocolReader(bytes14);
                long unsignedInt2 = reader11.readUnsignedInt();
                // At most 512 ids are accepted, and the count is checked before any id is read.
                if (unsignedInt2 > 512) {
                    Checks.fail("count");
                    return null;
                }
                // A LinkedHashSet keeps the ids in wire order and drops repeats, so the result can
                // be smaller than the count.
                Collection linkedHashSet = new LinkedHashSet();
                for (int i8 = 0; i8 < unsignedInt2; i8++) {
                    linkedHashSet.add(ArraysKt.joinToString(reader11.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6)));
                }
                // One byte follows the ids. It is read only so that the exhaustion check below
                // passes, and its value is not used.
                reader11.readUnsignedByte();
                if (!reader11.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return linkedHashSet;
        }
    }
}
