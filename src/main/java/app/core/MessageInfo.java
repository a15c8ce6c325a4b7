package app.core;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

/**
 * Delivery summary for one message: hash, mid, a loaded flag, a list of lines, and delivered,
 * total and error counts. copyWith derives updated copies that always keep hash and mid and always
 * set loaded to true. Value equality covers all seven fields, and toString prints hash under the
 * label "h=".
 */
public final class MessageInfo {
    public final String hash;
    public final String mid;
    public final boolean loaded;
    public final List lines;
    public final int delivered;
    public final int total;
    public final int error;

    public MessageInfo(String hash, String mid, boolean loaded, List lines, int delivered, int total, int error) {
        this.hash = hash;
        this.mid = mid;
        this.loaded = loaded;
        this.lines = lines;
        this.delivered = delivered;
        this.total = total;
        this.error = error;
    }

    // bits of mask choose which values are taken over from messageInfo
    public static MessageInfo copyWith(MessageInfo messageInfo, ArrayList lines, int delivered, int total, int error, int mask) {
        // Example: mask 72, which is 8 plus 64, keeps the old lines and error but takes the new
        // delivered and total; mask 0 takes all four new values.
        return new MessageInfo(messageInfo.hash,
                messageInfo.mid,
                true,
                (mask & 8) != 0 ? messageInfo.lines : lines,
                (mask & 16) != 0 ? messageInfo.delivered : delivered,
                (mask & 32) != 0 ? messageInfo.total : total,
                (mask & 64) != 0 ? messageInfo.error : error);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // hash is compared through Intrinsics.areEqual, while mid and lines use equals.
            return (obj instanceof MessageInfo) && Intrinsics.areEqual(this.hash, ((MessageInfo) obj).hash) && this.mid.equals(((MessageInfo) obj).mid) && this.loaded == ((MessageInfo) obj).loaded && this.lines.equals(((MessageInfo) obj).lines) && this.delivered == ((MessageInfo) obj).delivered && this.total == ((MessageInfo) obj).total && this.error == ((MessageInfo) obj).error;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // Chains hash times 31, then mid, loaded, lines, delivered and total with factor 31, and
        // adds error's hash last.
        return Integer.hashCode(this.error) + HashAndLayoutHelpers.hashInt(this.total, HashAndLayoutHelpers.hashInt(this.delivered, HashAndLayoutHelpers.hashList(this.lines, HashAndLayoutHelpers.hashBoolean(HashAndLayoutHelpers.hashString(this.hash.hashCode() * 31, 31, this.mid), 31, this.loaded), 31), 31), 31);
    }

    @Override
    public final String toString() {
        String hash = this.hash;
        String mid = this.mid;
        boolean loaded = this.loaded;
        List lines = this.lines;
        int delivered = this.delivered;
        int total = this.total;
        int error = this.error;
        StringBuilder builder = HashAndLayoutHelpers.concatFive("MessageInfo(h=", hash, ", mid=", mid, ", loaded=");
        builder.append(loaded);
        builder.append(", lines=");
        builder.append(lines);
        builder.append(", delivered=");
        builder.append(delivered);
        builder.append(", total=");
        builder.append(total);
        builder.append(", error=");
        builder.append(error);
        builder.append(")");
        return builder.toString();
    }
}
