/*
 * Packs many small one-argument actions into one ValueFunction, with the action picked by an
 * integer kind that is fixed at construction. Callers build one instance per kind and pass it
 * wherever a ValueFunction is expected. invoke then casts the argument to the type that kind
 * needs. Some kinds only check the argument and return Builtins.NoValue.INSTANCE. Others start
 * Android work on an Activity or Window, or decode byte arrays into booleans, longs, hex text or
 * UTF-8 strings.
 */
package app.core;

import android.app.Activity;
import android.view.Window;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import kotlin.jvm.functions.Function1;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import kotlin.collections.ArraysKt;
import kotlin.Unit;

public final class ActionDispatcher implements Function1 {
    /**
     * Branch selector read by invoke. Values 0 to 28 have their own case, and any other value,
     * including a negative one, takes the default single-byte flag decode.
     */
    public final int kind;

    public ActionDispatcher(int i) {
        this.kind = i;
    }

    @Override // app.core.function.ValueFunction
    public final Object invoke(Object obj) {
        Object obj2;
        // Every branch first casts obj to its own type, so a wrong type throws ClassCastException.
        // Calling getClass() on the argument throws NullPointerException for null before any other
        // work runs.
        switch (this.kind) {
            // Kinds 0 to 3, 12 to 14, 16, 17, 21, 23 and 26 do nothing beyond the type and null
            // check and return the shared no-value marker.
            case 0:
                ((Boolean) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 1:
                ((UpdatePromptAction) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 2:
                int mode = MainActivity.DEFAULT_MODE;
                ((String) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 3:
                int i = MainActivity.DEFAULT_MODE;
                ((String) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 4:
                String qr = (String) obj;
                int qrMode = MainActivity.DEFAULT_MODE;
                qr.getClass();
                // The QR text is parsed as a verify token. A NumberItem result, or the FOURTH_PLACEHOLDER or
                // FOURTH singleton, maps to the qr_bad string resource id; every other result
                // returns null.
                ChatHelpers2 parseVerifyToken = ChatHelpers2.parseVerifyToken(qr);
                if (parseVerifyToken instanceof NumberItem ? true : parseVerifyToken == SingletonKind.FOURTH ? true : parseVerifyToken == SingletonKind.FOURTH_PLACEHOLDER) {
                    obj2 = Integer.valueOf(R.string.qr_bad);
                    return obj2;
                } else {
                    obj2 = null;
                    return obj2;
                }
            case 5:
                int cameraMode = MainActivity.DEFAULT_MODE;
                ((Activity) obj).getClass();
                ((Activity) obj).requestPermissions(new String[]{"android.permission.CAMERA"}, 7302);
                obj2 = Unit.INSTANCE;
                return obj2;
            case 6:
                int audioMode = MainActivity.DEFAULT_MODE;
                ((Activity) obj).getClass();
                int index = 7301;
                ((Activity) obj).requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, index);
                obj2 = Unit.INSTANCE;
                return obj2;
            case 7:
                int pickMode = MainActivity.DEFAULT_MODE;
                ((MainActivity) obj).getClass();
                ((MainActivity) obj).pickImage();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 8:
                int scanMode = MainActivity.DEFAULT_MODE;
                ((Activity) obj).getClass();
                int mode2 = 7302;
                ((Activity) obj).requestPermissions(new String[]{"android.permission.CAMERA"}, mode2);
                obj2 = Unit.INSTANCE;
                return obj2;
            case 9:
                Window attributes = (Window) obj;
                attributes.getClass();
                // Kinds 9 and 10 act on the holder for the same Window with the same tag string,
                // so a release through kind 10 matches an acquire through kind 9.
                WindowHolders.holderFor(attributes).acquire("media-awake");
                obj2 = Unit.INSTANCE;
                return obj2;
            case 10:
                Window awakeWindow = (Window) obj;
                awakeWindow.getClass();
                WindowHolders.holderFor(awakeWindow).release("media-awake");
                obj2 = Unit.INSTANCE;
                return obj2;
            case 11:
                int anInt = (Integer) obj;
                ExpiringCache cache = TimeTracker.tracker;
                // The current time is read from TimeTracker.clock and used as the cache key. A
                // CooldownTask built from the cache, the integer argument and that time is handed
                // to getOrLoad as the loader, and the result is cast to Long.
                long longValue = ((Number) TimeTracker.clock.get()).longValue();
                cache.getClass();
                obj2 = (Long) cache.getOrLoad(longValue, new CooldownTask(cache, anInt, longValue));
                return obj2;
            case 12:
                ((EraseResult) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 13:
                ((String) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 14:
                ((byte[]) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 15:
                byte[] familyPrefixes = (byte[]) obj;
                familyPrefixes.getClass();
                // Decodes a one-byte boolean. The byte is masked with 255, so it reads as 0 to
                // 255, and only 1 yields true: 0x01 gives true, while 0x00 and 0xFF give false.
                if (familyPrefixes.length == 1) {
                    int mask = familyPrefixes[0] & 255;
                    boolean serverMask = mask == 1;
                    obj2 = serverMask;
                } else {
                    // Any length other than one goes to Checks.fail, and null is returned only if
                    // that call comes back.
                    Checks.fail("Failed requirement.");
                    obj2 = null;
                }
                return obj2;
            case 16:
                ((byte[]) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 17:
                ((byte[]) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 18:
                byte[] bytes = (byte[]) obj;
                bytes.getClass();
                // Formats every byte through CollectionUtils.Hex with IconPathFunction(6). Kinds
                // 20 and 27 use the same call, so all three give output of one shape.
                obj2 = ArraysKt.joinToString(bytes, "", "", "", -1, "...", new IconPathFunction(6));
                return obj2;
            case 19:
                byte[] familyPrefixes2 = (byte[]) obj;
                familyPrefixes2.getClass();
                boolean mask2 = false;
                if (familyPrefixes2.length == 1) {
                    int firstByte = familyPrefixes2[0] & 255;
                    boolean serverMask2 = mask2;
                    if (firstByte == 1) {
                        serverMask2 = true;
                    }
                    obj2 = serverMask2;
                } else {
                    Checks.fail("Failed requirement.");
                    obj2 = null;
                }
                return obj2;
            case 20:
                byte[] data = (byte[]) obj;
                data.getClass();
                // Only a four-byte input is formatted. Any other length is reported as a seed size
                // failure.
                if (data.length == 4) {
                    obj2 = ArraysKt.joinToString(data, "", "", "", -1, "...", new IconPathFunction(6));
                } else {
                    Checks.fail("seed size");
                    obj2 = null;
                }
                return obj2;
            case 21:
                ((byte[]) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 22:
                byte[] data2 = (byte[]) obj;
                data2.getClass();
                Charset charset = StandardCharsets.UTF_8;
                charset.getClass();
                // The String constructor replaces malformed UTF-8 sequences rather than throwing.
                // Kind 28 decodes the same way.
                obj2 = new String(data2, charset);
                return obj2;
            case 23:
                ((byte[]) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 24:
                byte[] familyPrefixes3 = (byte[]) obj;
                familyPrefixes3.getClass();
                if (familyPrefixes3.length == 1) {
                    int flagByte = familyPrefixes3[0] & 255;
                    boolean present = false;
                    if (flagByte == 1) {
                        present = true;
                    }
                    obj2 = present;
                } else {
                    Checks.fail("Failed requirement.");
                    obj2 = null;
                }
                return obj2;
            case 25:
                byte[] longBytes = (byte[]) obj;
                longBytes.getClass();
                ByteBuffer buffer = ByteBuffer.wrap(longBytes);
                // exactly eight bytes holding one long
                if (buffer.remaining() >= 8) {
                    // ByteBuffer reads big-endian by default, so the bytes 00 00 00 00 00 00 01 00
                    // give 256.
                    long value = buffer.getLong();
                    // Leftover bytes mean the input was longer than eight. A nine-byte array fails
                    // here, while a seven-byte array fails earlier as a short read.
                    if (!buffer.hasRemaining()) {
                        obj2 = value;
                    } else {
                        Checks.fail("trailing bytes");
                        obj2 = null;
                    }
                } else {
                    Checks.fail("short read");
                    obj2 = null;
                }
                return obj2;
            case 26:
                ((byte[]) obj).getClass();
                obj2 = Unit.INSTANCE;
                return obj2;
            case 27:
                byte[] raw = (byte[]) obj;
                raw.getClass();
                obj2 = ArraysKt.joinToString(raw, "", "", "", -1, "...", new IconPathFunction(6));
                return obj2;
            case 28:
                byte[] textBytes = (byte[]) obj;
                textBytes.getClass();
                Charset utf8 = StandardCharsets.UTF_8;
                utf8.getClass();
                obj2 = new String(textBytes, utf8);
                return obj2;
            default:
                // Every unlisted kind gets the same one-byte flag decode as kinds 15, 19 and 24.
                byte[] flags = (byte[]) obj;
                flags.getClass();
                if (flags.length == 1) {
                    int flagValue = flags[0] & 255;
                    obj2 = flagValue == 1;
                } else {
                    Checks.fail("Failed requirement.");
                    obj2 = null;
                }
                return obj2;
        }
    }
}
