/*
 * Handles one call, b(Object), in whichever of 29 ways the fixed $id selects. Some ids act: they
 * delete a keystore entry, pass a task to a listener, executor or shared client, query chat state
 * or wait in native code. Most ids decode a byte payload with ProtocolReader into model objects or
 * lists. Each decoder reads fields in one strict order, reports bad counts, unknown codes and
 * leftover bytes through Check.fail, and returns null only if that call returns. Each case casts
 * this.b_3 to its own receiver type, so an instance only works with the id that matches its
 * receiver.
 */
package app.core;

import app.ghostline.chat.NativeBridge;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import app.core.functions.Supplier;
import kotlin.Unit;

// Function reference whose target is picked by $id: each case either forwards
// the argument to its receiver or decodes a byte payload into a value.
public final class RequestDispatcher extends FunctionReferenceImpl implements Function1 {
    /**
     * Set once in the constructor and read on every call to b; any value outside 0 to 28 falls
     * through to the default ByteCodec check rather than failing.
     */
    public final int $id;

    public RequestDispatcher(int n, Object obj, Class cls, String str, String str2, int i) {
        // The first five arguments go unchanged to the superclass; only the trailing int is kept
        // here, as $id.
        super(n, obj, cls, str, str2, 0);
        this.$id = i;
    }

    /**
     * The input is cast to the type the current $id expects, so a wrong argument type throws
     * ClassCastException. The getClass() calls throw NullPointerException on a null input or
     * receiver before any read or side effect. Action cases return the shared Unit.INSTANCE value, while
     * decoding cases return the parsed object.
     */
    @Override
    public final Object invoke(Object input) {
        switch (this.$id) {
            // Deletes the AndroidKeyStore entry named by the alias; the KeyStoreProbe receiver is
            // only null-checked.
            case 0:
                String alias = (String) input;
                alias.getClass();
                KeyStoreProbe keyStoreProbe = (KeyStoreProbe) this.receiver;
                keyStoreProbe.getClass();
                try {
                    java.security.KeyStore keyStore = java.security.KeyStore.getInstance("AndroidKeyStore");
                    // A KeyStore must be loaded before any entry operation, and the Android
                    // provider takes null because it has no backing stream or password.
                    keyStore.load(null);
                    keyStore.deleteEntry(alias);
                } catch (Exception e) {
                    // Checked keystore exceptions leave through sneakyThrow unchanged, so callers
                    // see the original exception type even though b declares none.
                    throw sneakyThrow(e);
                }
                return Unit.INSTANCE;
            // Ids 1 to 4 pass the task to the TaskListener in b_3, through onHide, accept, onShow
            // and onHide in that order.
            case 1:
                Supplier it = (Supplier) input;
                it.getClass();
                ((TaskListener) this.receiver).onHide(it);
                return Unit.INSTANCE;
            case 2:
                Supplier task = (Supplier) input;
                task.getClass();
                ((TaskListener) this.receiver).accept(task);
                return Unit.INSTANCE;
            case 3:
                Supplier it2 = (Supplier) input;
                it2.getClass();
                ((TaskListener) this.receiver).onShow(it2);
                return Unit.INSTANCE;
            case 4:
                Supplier it3 = (Supplier) input;
                it3.getClass();
                ((TaskListener) this.receiver).onHide(it3);
                return Unit.INSTANCE;
            // Returns visibleChatCount only when Intrinsics.areEqual accepts the stored selectedChatId together
            // with the given id; otherwise it returns -1.
            case 5:
                String str = (String) input;
                str.getClass();
                ChatSessionController chatSessionController = (ChatSessionController) this.receiver;
                return Intrinsics.areEqual(chatSessionController.selectedChatId, str) ? chatSessionController.visibleChatCount : -1;
            // Uses the same test as id 5 but returns latestMessage or null, so a non-matching id
            // and a match whose latestMessage is null look the same to the caller.
            case 6:
                String str2 = (String) input;
                str2.getClass();
                ChatSessionController chatSessionController2 = (ChatSessionController) this.receiver;
                return Intrinsics.areEqual(chatSessionController2.selectedChatId, str2) ? chatSessionController2.latestMessage : null;
            // Does not run the task here: it wraps the task in a DispatchTask with id 22 and hands
            // it to the engine's transferExecutor.
            case 7:
                Supplier it4 = (Supplier) input;
                it4.getClass();
                Engine engine = (Engine) this.receiver;
                engine.getClass();
                engine.transferExecutor.execute(new DispatchTask(22, it4));
                return Unit.INSTANCE;
            // Reads the static ClientHolder.client, which is itself a RequestDispatcher. it5.a()
            // is the fallback both when no client is set and when the client's b throws any
            // Throwable, Errors included.
            case 8:
                Supplier it5 = (Supplier) input;
                it5.getClass();
                ((ClientHolder) this.receiver).getClass();
                RequestDispatcher requestDispatcher = ClientHolder.client;
                if (requestDispatcher == null) {
                    it5.get();
                } else {
                    try {
                        requestDispatcher.invoke(it5);
                    } catch (Throwable th) {
                        it5.get();
                    }
                }
                return Unit.INSTANCE;
            case 9:
                // Accepts any Number and truncates it through intValue, so a Long of 5000000000
                // reaches nativeLiveLineWait as 705032704.
                return NativeBridge.nativeLiveLineWait(((Number) input).intValue());
            // The layout is an unsigned count, then per record a string, an unsigned int and a
            // long. The count must be 0 to 10000 before anything is allocated.
            case 10:
                byte[] payload = (byte[]) input;
                payload.getClass();
                ((Placeholder) this.receiver).getClass();
                ProtocolReader reader = new ProtocolReader(payload);
                // Narrowing the unsigned value to int turns values above Integer.MAX_VALUE
                // negative, e.g. 4294967295 becomes -1, which fails the count check.
                int count = (int) reader.readUnsignedInt();
                if (count >= 0 && count < 10001) {
                    IntRange range = RangesKt.until(0, count);
                    int count2 = CollectionsKt.collectionSizeOrDefault(range, 10);
                    List result = new ArrayList(count2);
                    IntProgressionIterator iterator = (IntProgressionIterator) range.iterator();
                    while (iterator.hasNext()) {
                        // The index itself is not used; each pass only moves the reader forward by
                        // one record.
                        iterator.nextInt();
                        String readString = reader.readString();
                        long readUnsignedInt = reader.readUnsignedInt();
                        // Caps the value at 1000000 before the cast so it always fits an int, e.g.
                        // 2500000 becomes 1000000.
                        int i = (int) (readUnsignedInt > 1000000 ? 1000000L : readUnsignedInt);
                        // Scaled by 1000; MissedCallInfo takes the values as int, long, string,
                        // not in the order they are read.
                        long readLong = reader.readLong() * 1000;
                        result.add(new MissedCallInfo(i, readLong, readString));
                    }
                    // All decoders here require the reader to be fully consumed, so a payload with
                    // extra bytes is reported rather than partly accepted.
                    if (reader.isExhausted()) {
                        return result;
                    }
                    // The null return is reached only if Check.fail returns normally.
                    Checks.fail("trailing bytes");
                    return null;
                }
                Checks.fail("count");
                return null;
            // Each row is a code byte, a flag byte, an unsigned int and a long, and the row count
            // must be 0 to 1000.
            case 11:
                byte[] payload2 = (byte[]) input;
                payload2.getClass();
                ((Placeholder) this.receiver).getClass();
                ProtocolReader reader2 = new ProtocolReader(payload2);
                int count3 = (int) reader2.readUnsignedInt();
                if (count3 >= 0 && count3 < 1001) {
                    List result2 = new ArrayList(count3);
                    for (int i2 = 0; i2 < count3; i2++) {
                        PayloadCodec payloadCodec = CallType.lookup;
                        int readUnsignedByte = reader2.readUnsignedByte();
                        payloadCodec.getClass();
                        CallType[] values = CallType.values();
                        int length = values.length;
                        int i3 = 0;
                        CallType callType;
                        // A linear search of CallType.values() for a matching code; if no constant
                        // matches, callType stays null.
                        while (true) {
                            if (i3 >= length) {
                                callType = null;
                                break;
                            }
                            callType = values[i3];
                            if (callType.code == readUnsignedByte) {
                                break;
                            }
                            i3++;
                        }
                        // Only a byte of exactly 1 is true; 2 or 255 read as false, and the other
                        // flag bytes below follow the same rule.
                        boolean z = reader2.readUnsignedByte() == 1;
                        int clamp = (int) RangesKt.coerceIn(reader2.readUnsignedInt(), 0L, 65535L);
                        long readLong2 = reader2.readLong();
                        // A row with an unknown code is dropped only after all its fields are
                        // read, which keeps the reader aligned. The list can then be shorter than
                        // the count: three rows with one unknown code give two entries.
                        if (callType != null) {
                            result2.add(new CallRow(callType, z, clamp, readLong2 * 1000));
                        }
                    }
                    if (reader2.isExhausted()) {
                        return result2;
                    }
                    Checks.fail("trailing bytes");
                    return null;
                }
                Checks.fail("row count");
                return null;
            // The layout is exactly one string and one long; CodeOffer takes them in the opposite
            // order.
            case 12:
                byte[] payload3 = (byte[]) input;
                payload3.getClass();
                ((PageDecoder) this.receiver).getClass();
                ProtocolReader reader3 = new ProtocolReader(payload3);
                String readString2 = reader3.readString();
                long readLong3 = reader3.readLong();
                CodeOffer codeOffer = new CodeOffer(readLong3, readString2);
                if (!reader3.isExhausted()) {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return codeOffer;
            // The stream order is byte, string, long, int, and readInt runs inside the constructor
            // call after the earlier reads. PollResult's arguments therefore differ from the wire
            // order.
            case 13:
                byte[] data = (byte[]) input;
                data.getClass();
                ((PageDecoder) this.receiver).getClass();
                ProtocolReader reader4 = new ProtocolReader(data);
                int readUnsignedByte2 = reader4.readUnsignedByte();
                String readString3 = reader4.readString();
                long readLong4 = reader4.readLong();
                PollResult pollResult = new PollResult(readUnsignedByte2, reader4.readInt(), readLong4, readString3);
                if (!reader4.isExhausted()) {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return pollResult;
            // A count followed by that many 15-field records, read one after another. Moving any
            // single read shifts every later field and the whole-buffer check.
            case 14:
                byte[] payload4 = (byte[]) input;
                payload4.getClass();
                ((PageDecoder) this.receiver).getClass();
                ProtocolReader reader5 = new ProtocolReader(payload4);
                IntRange range2 = RangesKt.until(0, (int) reader5.readUnsignedInt());
                int count4 = Math.min(CollectionsKt.collectionSizeOrDefault(range2, 10), payload4.length);
                List result3 = new ArrayList(count4);
                IntProgressionIterator iterator2 = (IntProgressionIterator) range2.iterator();
                while (iterator2.hasNext()) {
                    iterator2.nextInt();
                    String readString4 = reader5.readString();
                    long readLong5 = reader5.readLong();
                    long readLong6 = reader5.readLong();
                    int readUnsignedByte3 = reader5.readUnsignedByte();
                    String readString5 = reader5.readString();
                    int i4 = (int) reader5.readUnsignedInt();
                    boolean z2 = reader5.readUnsignedByte() == 1;
                    boolean z3 = reader5.readUnsignedByte() == 1;
                    int readUnsignedInt2 = (int) reader5.readUnsignedInt();
                    int readUnsignedInt3 = (int) reader5.readUnsignedInt();
                    int readUnsignedInt4 = (int) reader5.readUnsignedInt();
                    boolean z4 = reader5.readUnsignedByte() == 1;
                    String readString6 = reader5.readString();
                    int readUnsignedByte4 = reader5.readUnsignedByte();
                    int readUnsignedByte5 = reader5.readUnsignedByte();
                    result3.add(new Conversation(readString4, readLong5, readLong6, readUnsignedByte3, readString5, i4, z2, z3, readUnsignedInt2, readUnsignedInt3, readUnsignedInt4, z4, readString6, readUnsignedByte4, readUnsignedByte5));
                }
                if (!reader5.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return result3;
            // Two strings then a long, passed to ShortInvite in the order they are read.
            case 15:
                byte[] payload5 = (byte[]) input;
                payload5.getClass();
                ((PageDecoder) this.receiver).getClass();
                ProtocolReader reader6 = new ProtocolReader(payload5);
                String readString7 = reader6.readString();
                String readString8 = reader6.readString();
                long readLong7 = reader6.readLong();
                ShortInvite shortInvite = new ShortInvite(readString7, readString8, readLong7);
                if (!reader6.isExhausted()) {
                    Checks.fail("Failed requirement.");
                    return null;
                }
                return shortInvite;
            // Ids 16 to 18 hand the whole payload to PageDecoder's static parsers; ids 17 and 18
            // both use decodePage.
            case 16:
                byte[] payload6 = (byte[]) input;
                payload6.getClass();
                ((PageDecoder) this.receiver).getClass();
                return PageDecoder.parseRecords(payload6);
            case 17:
                byte[] payload7 = (byte[]) input;
                payload7.getClass();
                ((PageDecoder) this.receiver).getClass();
                return PageDecoder.decodePage(payload7);
            case 18:
                byte[] payload8 = (byte[]) input;
                payload8.getClass();
                ((PageDecoder) this.receiver).getClass();
                return PageDecoder.decodePage(payload8);
            // Count-prefixed records of eight fields each, passed to ContactRequest in the order
            // they are read.
            case 19:
                byte[] payload9 = (byte[]) input;
                payload9.getClass();
                ((PageDecoder) this.receiver).getClass();
                ProtocolReader reader7 = new ProtocolReader(payload9);
                IntRange range3 = RangesKt.until(0, (int) reader7.readUnsignedInt());
                int count5 = Math.min(CollectionsKt.collectionSizeOrDefault(range3, 10), payload9.length);
                List result4 = new ArrayList(count5);
                IntProgressionIterator iterator3 = (IntProgressionIterator) range3.iterator();
                while (iterator3.hasNext()) {
                    iterator3.nextInt();
                    long readLong8 = reader7.readLong();
                    String readString9 = reader7.readString();
                    String readString10 = reader7.readString();
                    int readUnsignedByte6 = reader7.readUnsignedByte();
                    String readString11 = reader7.readString();
                    long readLong9 = reader7.readLong();
                    long readLong10 = reader7.readLong();
                    boolean z5 = reader7.readUnsignedByte() == 1;
                    result4.add(new ContactRequest(readLong8, readString9, readString10, readUnsignedByte6, readString11, readLong9, readLong10, z5));
                }
                if (!reader7.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return result4;
            // Accepts exactly one byte, and masking with 255 turns the signed byte into 0 to 255,
            // e.g. byte -1 becomes 255.
            case 20:
                byte[] payload10 = (byte[]) input;
                payload10.getClass();
                ((PageDecoder) this.receiver).getClass();
                if (payload10.length == 1) {
                    return Integer.valueOf(payload10[0] & 255);
                }
                Checks.fail("Failed requirement.");
                return null;
            // Each record is a string, a byte, a long, a status byte, a string and a long; two
            // flags are derived from the status byte.
            case 21:
                byte[] payload11 = (byte[]) input;
                payload11.getClass();
                ((PageDecoder) this.receiver).getClass();
                ProtocolReader reader8 = new ProtocolReader(payload11);
                IntRange range4 = RangesKt.until(0, (int) reader8.readUnsignedInt());
                int count6 = Math.min(CollectionsKt.collectionSizeOrDefault(range4, 10), payload11.length);
                List result5 = new ArrayList(count6);
                IntProgressionIterator iterator4 = (IntProgressionIterator) range4.iterator();
                while (iterator4.hasNext()) {
                    iterator4.nextInt();
                    String readString12 = reader8.readString();
                    int readUnsignedByte7 = reader8.readUnsignedByte();
                    long readLong11 = reader8.readLong();
                    int readUnsignedByte8 = reader8.readUnsignedByte();
                    String readString13 = reader8.readString();
                    // The status byte was read before readString13, and both flags come from it: 0
                    // gives false, false; 1 gives true, false; 2 gives true, true; 3 or more gives
                    // true, false.
                    boolean z6 = readUnsignedByte8 != 0;
                    boolean z7 = readUnsignedByte8 == 2;
                    long readLong12 = reader8.readLong();
                    result5.add(new WaitingPerson(readString12, readUnsignedByte7, readLong11, z6, readString13, z7, readLong12));
                }
                if (!reader8.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return result5;
            // Verdict bytes 0, 1 and 2 map to NAME, EMPTY and REFUSED; any other value fails
            // before the string is read.
            case 22:
                byte[] bytes = (byte[]) input;
                bytes.getClass();
                ((Marker) this.receiver).getClass();
                ProtocolReader reader9 = new ProtocolReader(bytes);
                int readUnsignedByte9 = reader9.readUnsignedByte();
                NameCheckResult nameCheckResult = readUnsignedByte9 != 0 ? readUnsignedByte9 != 1 ? readUnsignedByte9 != 2 ? null : NameCheckResult.REFUSED : NameCheckResult.EMPTY : NameCheckResult.NAME;
                if (nameCheckResult == null) {
                    Checks.fail("verdict");
                    return null;
                }
                String readString14 = reader9.readString();
                NameChecked nameChecked = new NameChecked(nameCheckResult, readString14);
                if (reader9.isExhausted()) {
                    return nameChecked;
                }
                Checks.fail("trailing bytes");
                return null;
            // At most 10000 entries are allowed.
            case 23:
                byte[] payload12 = (byte[]) input;
                payload12.getClass();
                ((Marker) this.receiver).getClass();
                ProtocolReader reader10 = new ProtocolReader(payload12);
                int count7 = (int) reader10.readUnsignedInt();
                if (count7 >= 0 && count7 < 10001) {
                    Map result6 = new LinkedHashMap();
                    for (int i5 = 0; i5 < count7; i5++) {
                        // Java evaluates put's arguments left to right, so the key is read before
                        // the value. LinkedHashMap keeps the wire order, and a repeated key
                        // overwrites its earlier value, so the map can hold fewer than count7
                        // entries.
                        result6.put(reader10.readString(), reader10.readString());
                    }
                    if (reader10.isExhausted()) {
                        return result6;
                    }
                    Checks.fail("trailing bytes");
                    return null;
                }
                Checks.fail("count");
                return null;
            // Reads through a plain big-endian ByteBuffer, so the payload must be exactly 12
            // bytes: a 4-byte unsigned value, then an 8-byte long. Eleven bytes fail as a short
            // read, and thirteen fail as trailing bytes.
            case 24:
                byte[] bytes2 = (byte[]) input;
                bytes2.getClass();
                ((Marker) this.receiver).getClass();
                java.nio.ByteBuffer wrap = java.nio.ByteBuffer.wrap(bytes2);
                if (wrap.remaining() >= 4) {
                    // The mask reads the int as unsigned, e.g. 0xFFFFFFFF gives 4294967295, which
                    // the next line caps to 1000000.
                    long j = wrap.getInt() & 4294967295L;
                    int i6 = (int) (j > 1000000 ? 1000000L : j);
                    if (wrap.remaining() >= 8) {
                        long j2 = wrap.getLong();
                        NameDueRecord nameDueRecord = new NameDueRecord(i6, j2);
                        if (!wrap.hasRemaining()) {
                            return nameDueRecord;
                        }
                        Checks.fail("trailing bytes");
                        return null;
                    }
                    Checks.fail("short read");
                    return null;
                }
                Checks.fail("short read");
                return null;
            // At most 100 entries are allowed, and each leading long is scaled by 1000 before its
            // NameLine is built.
            case 25:
                byte[] data2 = (byte[]) input;
                data2.getClass();
                ((Marker) this.receiver).getClass();
                ProtocolReader reader11 = new ProtocolReader(data2);
                int count8 = (int) reader11.readUnsignedInt();
                if (count8 >= 0 && count8 < 101) {
                    List result7 = new ArrayList(count8);
                    for (int i7 = 0; i7 < count8; i7++) {
                        long readLong13 = reader11.readLong() * 1000;
                        String readString15 = reader11.readString();
                        NameLine nameLine = new NameLine(readLong13, readString15);
                        result7.add(nameLine);
                    }
                    if (reader11.isExhausted()) {
                        return result7;
                    }
                    Checks.fail("trailing bytes");
                    return null;
                }
                Checks.fail("count");
                return null;
            // The payload must hold exactly one string and nothing after it.
            case 26:
                byte[] bytes3 = (byte[]) input;
                bytes3.getClass();
                ((Marker) this.receiver).getClass();
                ProtocolReader reader12 = new ProtocolReader(bytes3);
                String readString16 = reader12.readString();
                if (reader12.isExhausted()) {
                    return readString16;
                }
                Checks.fail("trailing bytes");
                return null;
            // The changed flag must be 0 or 1; any other byte is rejected rather than read as
            // true.
            case 27:
                byte[] bytes4 = (byte[]) input;
                bytes4.getClass();
                ((Marker) this.receiver).getClass();
                ProtocolReader reader13 = new ProtocolReader(bytes4);
                int readUnsignedByte10 = reader13.readUnsignedByte();
                Boolean bool = readUnsignedByte10 == 0 ? false : readUnsignedByte10 == 1 ? true : null;
                if (bool == null) {
                    Checks.fail("changed flag");
                    return null;
                }
                boolean booleanValue = bool.booleanValue();
                String readString17 = reader13.readString();
                long readLong14 = reader13.readLong();
                NameSet nameSet = new NameSet(booleanValue, readString17, readLong14);
                if (reader13.isExhausted()) {
                    return nameSet;
                }
                Checks.fail("trailing bytes");
                return null;
            // Count-prefixed records of two strings and two flag bytes, where only 1 counts as
            // true.
            case 28:
                byte[] payload13 = (byte[]) input;
                payload13.getClass();
                ((EmptyHolder2) this.receiver).getClass();
                ProtocolReader reader14 = new ProtocolReader(payload13);
                IntRange range5 = RangesKt.until(0, (int) reader14.readUnsignedInt());
                int count9 = Math.min(CollectionsKt.collectionSizeOrDefault(range5, 10), payload13.length);
                List result8 = new ArrayList(count9);
                IntProgressionIterator iterator5 = (IntProgressionIterator) range5.iterator();
                while (iterator5.hasNext()) {
                    iterator5.nextInt();
                    String readString18 = reader14.readString();
                    String readString19 = reader14.readString();
                    boolean z8 = reader14.readUnsignedByte() == 1;
                    boolean z9 = reader14.readUnsignedByte() == 1;
                    ContactExtra contactExtra = new ContactExtra(readString18, readString19, z8, z9);
                    result8.add(contactExtra);
                }
                if (!reader14.isExhausted()) {
                    Checks.fail("trailing bytes");
                    return null;
                }
                return result8;
            // Every $id outside 0 to 28 lands here. The payload is only passed to
            // ByteCodec.checkNoTrailing, and the result is Unit.INSTANCE, not decoded data.
            default:
                byte[] encrypted = (byte[]) input;
                encrypted.getClass();
                ((ByteCodec) this.receiver).getClass();
                ByteCodec.checkNoTrailing(encrypted);
                return Unit.INSTANCE;
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T erases to Throwable, so the cast never fails and the original exception propagates;
        // the RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
