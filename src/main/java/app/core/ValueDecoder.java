/*
 * Decodes byte-array payloads into typed values, with the format chosen by the variant fixed at
 * construction. b() casts its argument to byte[]. Most branches then read fields in a fixed order
 * through a ProtocolReader, bound any element count, build record objects, and accept the result
 * only when the reader is exhausted. Each failed check is reported to Checks.fail with a short
 * label, and the branch yields null. Fixed-width branches use ByteBuffer directly, and several
 * branches only hand the bytes to ByteCodec.checkNoTrailing and return Unit.INSTANCE.
 */
package app.core;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.Unit;

public final class ValueDecoder extends FunctionReferenceImpl implements Function1 {

   // Selects which payload format b() decodes
   public final int variant;

   /**
    * The first five arguments go unchanged to the n.d_2 constructor; only resolvedType is kept
    * here, as variant, and it picks the branch b() takes.
    */
   public ValueDecoder(int target, Object receiver, Class decompiledType, String name, String displayName, int resolvedType) {
      super(target, receiver, decompiledType, name, displayName, 0);
      this.variant = resolvedType;
   }

   @Override
   public final Object invoke(Object cause) {
      Object result;
      ProtocolReader reader;
      switch(this.variant) {
      case 0: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         // readUnsignedInt yields a long, and the int cast wraps values of 2^31 and above to
         // negatives, e.g. 2147483648 becomes -2147483648, which the count >= 0 test then rejects.
         int count = (int)reader.readUnsignedInt();
         result = null;
         if (count >= 0 && count < 4097) {
            // LinkedHashMap keeps keys in wire order; a repeated key overwrites the earlier value
            // but keeps its first position.
            LinkedHashMap state = new LinkedHashMap();

            for(int i = 0; i < count; ++i) {
               String key = reader.readString();
               String value = reader.readString();
               state.put(key, value);
            }

            // A payload is accepted only if the pairs consume it exactly; any bytes after the last
            // pair make this branch return null.
            if (reader.isExhausted()) {
               result = state;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("count");
         }

         return result;
      }
      case 1: {
         byte[] bytes = (byte[])cause;
         // The bytes only go to ByteCodec.checkNoTrailing; this branch, like cases 4, 6, 12 and
         // 15, then returns Unit.INSTANCE.
         ByteCodec.checkNoTrailing(bytes);
         result = Unit.INSTANCE;
         break;
      }
      case 2: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         // readFlag's Boolean is returned boxed, or replaced by null when bytes remain after it.
         Boolean flag = ByteCodec.readFlag(reader);
         if (!reader.isExhausted()) {
            Checks.fail("trailing bytes");
            flag = null;
         }

         return flag;
      }
      case 3: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         int count = (int)reader.readUnsignedInt();
         result = null;
         // Event lists allow up to 100000 entries, far more than the 4096 of the map and row
         // branches.
         if (count >= 0 && count < 100001) {
            ArrayList state = new ArrayList(count);

            for(int i = 0; i < count; ++i) {
               int kind = reader.readUnsignedByte();
               String body = reader.readString();
               long stamp = reader.readUnsignedInt();
               // Each event is read as kind byte, body string, unsigned-int stamp, then 16 raw
               // bytes passed with an IconPathFunction(6) to ArraysKt.joinToString; GroupEvent takes stamp
               // before body, so argument order differs from wire order.
               String from = ArraysKt.joinToString(reader.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6));
               state.add(new GroupEvent(kind, stamp, body, from));
            }

            if (reader.isExhausted()) {
               result = state;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("count");
         }

         return result;
      }
      case 4: {
         byte[] bytes = (byte[])cause;
         ByteCodec.checkNoTrailing(bytes);
         result = Unit.INSTANCE;
         break;
      }
      case 5: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         // The header is read in this order: version byte, groupId string, long, unsigned int,
         // state byte, flag, unsigned-int stamp, then the member count.
         int version = reader.readUnsignedByte();
         String groupId = reader.readString();
         long title = reader.readLong();
         long host = reader.readUnsignedInt();
         int state = reader.readUnsignedByte();
         boolean flag = ByteCodec.readFlag(reader);
         long stamp = reader.readUnsignedInt();
         int count = (int)reader.readUnsignedInt();
         result = null;
         // At most 64 members are accepted; 65 or a wrapped negative count reports "count".
         if (count >= 0 && count < 65) {
            ArrayList members = new ArrayList(count);

            for(int i = 0; i < count; ++i) {
               int user = (int)reader.readUnsignedInt();
               String label = reader.readString();
               int role = reader.readUnsignedByte();
               boolean active = ByteCodec.readFlag(reader);
               int rank = reader.readUnsignedByte();
               members.add(new GroupMemberRow(user, label, role, active, rank));
            }

            // Two flags follow the member list and must be read before the exhaustion check, or a
            // well-formed payload would look like it had trailing bytes.
            boolean firstFlag = ByteCodec.readFlag(reader);
            boolean secondFlag = ByteCodec.readFlag(reader);
            GroupInfoData info = new GroupInfoData(version, groupId, title, host, state, flag, stamp, members, firstFlag, secondFlag);
            if (reader.isExhausted()) {
               result = info;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("count");
         }

         return result;
      }
      case 6: {
         byte[] bytes = (byte[])cause;
         ByteCodec.checkNoTrailing(bytes);
         result = Unit.INSTANCE;
         break;
      }
      case 7: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         int count = (int)reader.readUnsignedInt();
         result = null;
         if (count >= 0 && count < 4097) {
            ArrayList state = new ArrayList(count);
            int i = 0;

            while(i < count) {
               String groupId2 = reader.readString();
               String title2 = reader.readString();
               int host2 = reader.readUnsignedByte();
               int state2 = reader.readUnsignedByte();
               int number = (int)reader.readUnsignedInt();
               long version2 = reader.readLong();
               long groupId3 = reader.readLong();
               int title3 = reader.readUnsignedByte();
               String host3 = reader.readString();
               int position = (int)reader.readUnsignedInt();
               int level = reader.readUnsignedByte();
               int firstFlag = reader.readUnsignedByte();
               // Flag bytes must be exactly 0 or 1; a 2 aborts the whole list with null rather
               // than being read as true, discarding rows already decoded.
               if (firstFlag > 1) {
                  Checks.fail("flag");
                  return null;
               }

               boolean first = firstFlag == 1;
               int secondFlag = reader.readUnsignedByte();
               if (secondFlag > 1) {
                  Checks.fail("flag");
                  return null;
               }

               // secondFlag follows the same 0/1 rule and is converted inline when the row is
               // built.
               state.add(new GroupListRow(groupId2, title2, host2, state2, number, version2, groupId3, title3, host3, position, level, first, secondFlag == 1));
               ++i;
            }

            if (reader.isExhausted()) {
               result = state;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("count");
         }

         return result;
      }
      case 8: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         String text = reader.readString();
         if (!reader.isExhausted()) {
            Checks.fail("trailing bytes");
            text = null;
         }

         return text;
      }
      case 9: {
         byte[] bytes = (byte[])cause;
         // The whole array goes to ByteCodec.readUInt; this branch creates no reader and does no
         // exhaustion check of its own.
         result = ByteCodec.readUInt(bytes);
         break;
      }
      case 10: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         int count = (int)reader.readUnsignedInt();
         result = null;
         if (count >= 0 && count < 65) {
            ArrayList state = new ArrayList(count);

            // Each entry reads user id, label, state byte and reason byte; GroupMemberState takes
            // the label last.
            for(int i = 0; i < count; ++i) {
               int user2 = (int)reader.readUnsignedInt();
               String label2 = reader.readString();
               int state3 = reader.readUnsignedByte();
               int reason = reader.readUnsignedByte();
               state.add(new GroupMemberState(user2, state3, reason, label2));
            }

            if (reader.isExhausted()) {
               result = state;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("count");
         }

         return result;
      }
      case 11: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         int count = (int)reader.readUnsignedInt();
         result = null;
         if (count >= 0 && count < 4097) {
            ArrayList picks = new ArrayList(count);

            for(int i = 0; i < count; ++i) {
               long l = reader.readLong();
               String userId = reader.readString();
               int selectedFlag = reader.readUnsignedByte();
               // As in case 7, a flag of 2 or more returns null at once, dropping picks already
               // decoded.
               if (selectedFlag > 1) {
                  Checks.fail("flag");
                  return null;
               }

               boolean selected = selectedFlag == 1;
               int order = reader.readUnsignedByte();
               picks.add(new GroupPick(l, userId, selected, order));
            }

            if (reader.isExhausted()) {
               result = picks;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("count");
         }

         return result;
      }
      case 12: {
         byte[] bytes = (byte[])cause;
         ByteCodec.checkNoTrailing(bytes);
         result = Unit.INSTANCE;
         break;
      }
      case 13: {
         byte[] bytes = (byte[])cause;
         // ByteBuffer reads big-endian by default, so seven zero bytes followed by 01 give 1;
         // exactly 8 bytes pass, 7 report "short read" and 9 report "trailing bytes".
         ByteBuffer buffer = ByteBuffer.wrap(bytes);
         if (buffer.remaining() >= 8) {
            long value = buffer.getLong();
            result = value;
            if (buffer.hasRemaining()) {
               Checks.fail("trailing bytes");
               result = null;
            }
         } else {
            Checks.fail("short read");
            result = null;
         }
         break;
      }
      case 14: {
         byte[] bytes = (byte[])cause;
         ByteBuffer buffer = ByteBuffer.wrap(bytes);
         result = null;
         // Exactly 16 bytes are required; the copy goes through ArraysKt.joinToString with IconPathFunction(6),
         // the same call used for the 16-byte ids in cases 3, 17, 19, 22 and 28.
         if (buffer.remaining() >= 16) {
            byte[] raw = new byte[16];
            buffer.get(raw);
            String hex = ArraysKt.joinToString(raw, "", "", "", -1, "...", new IconPathFunction(6));
            if (buffer.hasRemaining()) {
               Checks.fail("trailing bytes");
            } else {
               result = hex;
            }
         } else {
            Checks.fail("short read");
         }

         return result;
      }
      case 15: {
         byte[] bytes = (byte[])cause;
         ByteCodec.checkNoTrailing(bytes);
         result = Unit.INSTANCE;
         break;
      }
      case 16: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         int count = (int)reader.readUnsignedInt();
         result = null;
         if (count >= 0 && count < 4097) {
            ArrayList state = new ArrayList(count);

            for(int i = 0; i < count; ++i) {
               state.add(reader.readString());
            }

            // One flag byte follows the strings, also limited to 0 or 1.
            int flag = reader.readUnsignedByte();
            if (flag > 1) {
               Checks.fail("flag");
               return null;
            }

            GroupShared shared = new GroupShared(state, flag == 1);
            if (reader.isExhausted()) {
               result = shared;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("count");
         }

         return result;
      }
      case 17: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         int n = (int)reader.readUnsignedInt();
         result = null;
         // Thread rows share the 100000-entry limit of case 3.
         if (n >= 0 && n < 100001) {
            ArrayList rows = new ArrayList(n);
            int i = 0;

            while(i < n) {
               String groupId4 = ArraysKt.joinToString(reader.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6));
               int version3 = reader.readUnsignedByte();
               int flagByte = reader.readUnsignedByte();
               // The flag byte is held to 0 or 1 before the rest of the row is read; any other
               // value ends the branch with null.
               if (flagByte > 1) {
                  Checks.fail("flag");
                  return null;
               }

               boolean flag = flagByte == 1;
               int senderId = (int)reader.readUnsignedInt();
               String senderName = reader.readString();
               int replyId = (int)reader.readUnsignedInt();
               String replyText = reader.readString();
               long timestamp = reader.readLong();
               long sequence = reader.readUnsignedInt();
               String preview = reader.readString();
               int status = reader.readUnsignedByte();
               int unreadCount = (int)reader.readUnsignedInt();
               int mentionCount = (int)reader.readUnsignedInt();
               int reactionCount = (int)reader.readUnsignedInt();
               rows.add(new GroupThreadRow(groupId4, version3, flag, senderId, senderName, replyId, replyText, timestamp, sequence, preview, status, unreadCount, mentionCount, reactionCount));
               ++i;
            }

            if (reader.isExhausted()) {
               result = rows;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("count");
         }

         return result;
      }
      case 18: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         // The count stays a long while it is range-checked, so values of 2^31 or more are
         // rejected without an int wrap and only then narrowed to size.
         long count = reader.readUnsignedInt();
         result = null;
         if (0L <= count && count < 65L) {
            int size = (int)count;
            ArrayList specs = new ArrayList(size);

            for(int i = 0; i < size; ++i) {
               int kind = reader.readUnsignedByte();
               long issuedAt = reader.readLong();
               String issuer = reader.readString();
               String subject = reader.readString();
               String claimValue = reader.readString();
               long notBefore = reader.readLong();
               long expiresAt = reader.readLong();
               specs.add(new Claim(kind, issuedAt, issuer, subject, claimValue, notBefore, expiresAt));
            }

            if (reader.isExhausted()) {
               result = specs;
            } else {
               Checks.fail("trailing bytes");
            }
         } else {
            Checks.fail("claim count");
         }

         return result;
      }
      case 19: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         long count = reader.readUnsignedInt();
         // This branch checks no upper limit on count, and the list starts with default capacity
         // and grows as items are added; the long index compares directly with the unsigned count.
         ArrayList items = new ArrayList();

         for(long i = 0L; i < count; ++i) {
            String itemId = ArraysKt.joinToString(reader.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6));
            String groupId5 = reader.readString();
            // title4 is true when the byte is 0 and false for any other value.
            boolean title4 = reader.readUnsignedByte() == 0;
            int host4 = reader.readUnsignedByte();
            int state = reader.readUnsignedByte();
            int codec = reader.readUnsignedByte();
            int orientation = reader.readUnsignedByte();
            int retries = reader.readUnsignedByte();
            long size = reader.readUnsignedInt();
            long createdAt = reader.readLong();
            long updatedAt = reader.readLong();
            long startedAt = reader.readLong();
            long finishedAt = reader.readLong();
            long width = reader.readUnsignedInt();
            long height = reader.readUnsignedInt();
            long duration = reader.readUnsignedInt();
            long offset = reader.readUnsignedInt();
            long chunkCount = reader.readUnsignedInt();
            items.add(new MediaItem(itemId, groupId5, title4, host4, state, codec, orientation, retries, size, createdAt, updatedAt, startedAt, finishedAt, width, height, duration, offset, chunkCount));
         }

         if (reader.isExhausted()) {
            result = items;
         } else {
            Checks.fail("trailing bytes");
            result = null;
         }
         break;
      }
      case 20: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         // Three unsigned ints, narrowed to int, become a PumpResult only when nothing follows
         // them.
         int processed = (int)reader.readUnsignedInt();
         int failed = (int)reader.readUnsignedInt();
         int remaining = (int)reader.readUnsignedInt();
         if (reader.isExhausted()) {
            result = new PumpResult(processed, failed, remaining);
         } else {
            Checks.fail("trailing bytes");
            result = null;
         }
         break;
      }
      case 21: {
         byte[] bytes = (byte[])cause;
         ByteBuffer buffer = ByteBuffer.wrap(bytes);
         if (buffer.remaining() >= 8) {
            long value = buffer.getLong();
            result = value;
            if (buffer.hasRemaining()) {
               Checks.fail("trailing bytes");
               result = null;
            }
         } else {
            Checks.fail("short read");
            result = null;
         }
         break;
      }
      case 22: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         String mediaId = ArraysKt.joinToString(reader.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6));
         long size = reader.readUnsignedInt();
         long finishedAt = reader.readLong();
         long sent = reader.readUnsignedInt();
         long total = reader.readUnsignedInt();
         int status = reader.readUnsignedByte();
         MediaFinishEvent event = new MediaFinishEvent(mediaId, size, finishedAt, sent, total, status);
         if (reader.isExhausted()) {
            result = event;
         } else {
            Checks.fail("trailing bytes");
            result = null;
         }
         break;
      }
      case 23: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         // Two unsigned ints, narrowed to int, form the SweepResult; leftover bytes give null.
         int removed = (int)reader.readUnsignedInt();
         int kept = (int)reader.readUnsignedInt();
         SweepResult sweep = new SweepResult(removed, kept);
         if (reader.isExhausted()) {
            result = sweep;
         } else {
            Checks.fail("trailing bytes");
            result = null;
         }
         break;
      }
      case 24: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         int code = reader.readUnsignedByte();
         MessageKind2[] kinds = MessageKind2.values();
         MessageKind2 found = null;

         // The first byte is matched against each MessageKind2 code by linear scan; an unmatched
         // code maps to UNKNOWN instead of failing.
         for(int k = 0; k < kinds.length; ++k) {
            if (kinds[k].code == code) {
               found = kinds[k];
               break;
            }
         }

         MessageKind2 kind = found == null ? MessageKind2.UNKNOWN : found;
         // These booleans are true only for byte 1; 0, 2 or any other value gives false, with none
         // of the "flag" failures used in other branches.
         boolean first = reader.readUnsignedByte() == 1;
         int firstCode = reader.readUnsignedByte();
         SendResult firstResult = PayloadCodec.toCategory(firstCode);
         boolean second = reader.readUnsignedByte() == 1;
         SendResult secondResult = PayloadCodec.toCategory(reader.readUnsignedByte());
         int attempts = reader.readUnsignedByte();
         long timestamp = reader.readLong();
         int statusCode = reader.readUnsignedByte();
         // PayloadCodec.toCompression maps the status byte to a MessageStatus, the same conversion
         // used for before and after in case 28.
         MessageStatus status = PayloadCodec.toCompression(statusCode);
         if (reader.isExhausted()) {
            result = new MsgCheck(kind, first, firstResult, second, secondResult, attempts, timestamp, status);
         } else {
            Checks.fail("trailing bytes");
            result = null;
         }
         break;
      }
      case 25: {
         byte[] bytes = (byte[])cause;
         // Cases 25 and 26 decode identically through HexCodec.toOutcome.
         result = HexCodec.toOutcome(bytes);
         break;
      }
      case 26: {
         byte[] bytes = (byte[])cause;
         result = HexCodec.toOutcome(bytes);
         break;
      }
      case 27: {
         byte[] bytes = (byte[])cause;
         // Only a 2-byte payload is accepted; & 255 turns each signed byte into 0..255, so a byte
         // of -1 gives 255.
         if (bytes.length == 2) {
            int category = bytes[0] & 255;
            SendResult sendResult = PayloadCodec.toCategory(category);
            int value = bytes[1] & 255;
            result = new MessageOutcome(sendResult, value);
         } else {
            Checks.fail("edit answer size");
            result = null;
         }
         break;
      }
      case 28: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         // Example: a 58-byte payload allows a count of at most 58 / 27 = 2, so a count of 3
         // reports "meta count" before any list is allocated.
         long count = reader.readUnsignedInt();
         // each entry takes at least 27 bytes
         if (count <= bytes.length / 27L) {
            IntRange range = RangesKt.until(0, (int)count);
            ArrayList entries = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
            IntProgressionIterator rangeIterator = (IntProgressionIterator)range.iterator();

            while(rangeIterator.hasNext()) {
               rangeIterator.nextInt();
               // Each entry reads 16 id bytes, a kind byte, a long timestamp, then before and
               // after status bytes, which adds up to the 27-byte minimum.
               String messageId = ArraysKt.joinToString(reader.readBytes(16), "", "", "", -1, "...", new IconPathFunction(6));
               int kind = reader.readUnsignedByte();
               long timestamp = reader.readLong();
               int beforeCode = reader.readUnsignedByte();
               MessageStatus before = PayloadCodec.toCompression(beforeCode);
               MessageStatus after = PayloadCodec.toCompression(reader.readUnsignedByte());
               entries.add(new MessageMeta(messageId, kind, timestamp, before, after));
            }

            if (reader.isExhausted()) {
               return entries;
            }

            // After this report the branch falls through to return null.
            Checks.fail("trailing bytes");
         } else {
            Checks.fail("meta count");
         }

         return null;
      }
      // Every variant outside 0..28, including negatives, decodes two unsigned ints into a
      // ShownStep.
      default: {
         byte[] bytes = (byte[])cause;
         reader = new ProtocolReader(bytes);
         long first = reader.readUnsignedInt();
         long second = reader.readUnsignedInt();
         ShownStep step = new ShownStep(first, second);
         if (reader.isExhausted()) {
            result = step;
         } else {
            Checks.fail("trailing bytes");
            result = null;
         }
      }
      }

      return result;
   }
}
