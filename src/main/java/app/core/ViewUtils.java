/*
 * Static helpers for a chat app: they draw elliptical ring geometry, pick camera sizes, format
 * dates and last-seen labels, build call notifications and bottom-sheet views, recompress images
 * and pass packed byte frames to native unlock and tunnel calls. The instance side implements
 * several interfaces with fixed answers: every query returns a constant, a refusal or an error
 * result, and every command does nothing. The helpers keep no state between calls, apart from the
 * shared native gate that the tunnel openers lock. The date helpers share formatDateKey as their
 * same-day test, and the two last-seen builders use the same calendar-day difference. The image
 * and unlock paths zero their temporary byte buffers once they are done with them.
 *
 * The same class is also the sealed base of the operation results and message states (SuccessResult,
 * ErrorResult, DeliveredReceipt, PendingState, Stored and the others extend it), so it is neither
 * abstract nor final; its static helpers cover result icons, password checks and the text of states.
 */
package app.core;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import kotlin.collections.ArraysKt;
import kotlin.io.CloseableKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.widget.ProgressBar;
import app.ghostline.chat.ElapsedClock;
import app.ghostline.chat.NativeBridge;
import kotlin.comparisons.ComparisonsKt;
import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Every instance behaves the same way. The named static instances are separate objects, so code
 * that compares references can tell them apart even though they answer identically.
 */
public
class ViewUtils
        implements SettingsSource, NameResolver, ValueSupplier, DataSource, Resettable, Cancellable2, TaskControl {
    public static volatile ModeWatcher modeWatcher;
    public static MainActivity activity;
    public static CameraController cameraController;
    public static ThrottledRefresher failureHook;
    public static volatile Dispatcher dispatcher;
    public static volatile ApplyTask settingsStore;
    /** The ring loudness the call notice last chose (CallController), cleared when the call ends. */
    public static volatile AlertVolume dataHelper;
    /** The camera session now open (the camera screen sets it), or null. */
    public static volatile CameraSession activeCamera;

    public static void drawGlyph(BoundsConsumer boundsConsumer, float f, float f2, float f3, float f4, int i) {
	float f5 = f * 6.0f;
	float f6 = f5 + f2;
	float f7 = 16.0f * f;
	float f8 = f7 + f3;
	boundsConsumer.setBounds(f2 + (f * 2.0f), f3 + (12.0f * f), f6, f8, f4, i);
	boundsConsumer.setBounds(f6, f8, f7 + f2, f5 + f3, f4, i);
	float f9 = 13.0f * f + f2;
	float f10 = 17.0f * f + f3;
	boundsConsumer.setBounds(11.0f * f + f2, 15.0f * f + f3, f9, f10, f4, i);
	boundsConsumer.setBounds(f9, f10, 23.0f * f + f2, 7.0f * f + f3, f4, i);
    }



    public static FrameLayout makeTitleBar(AppHub appHub, String str, View view, View view2, float f, String str2, int i, int i2) {
	View view3 = (i2 & 4) != 0 ? null : view2;
	String str3 = (i2 & 0x20) != 0 ? null : str2;
	float floatValue = Math.max(i + 44.0f, view3 != null ? i + 44.0f : 0.0f);
	int dpToPx = appHub.dpToPx(floatValue <= 0.0f ? 16.0f : floatValue + 8.0f);
	TextView makeTextView = AppHub.makeTextView(appHub, str, f, 0, false, false, 0.0f, 600, 60);
	makeTextView.setGravity(17);
	makeTextView.setMaxLines(1);
	makeTextView.setEllipsize(TextUtils.TruncateAt.END);
	makeTextView.setTag("header-title-centred");
	makeTextView.setAccessibilityHeading(true);
	FrameLayout frameLayout = new FrameLayout((MainActivity) appHub.first);
	frameLayout.setTag("title-bar");
	if (str3 == null) {
	    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
	    layoutParams.leftMargin = dpToPx;
	    layoutParams.rightMargin = dpToPx;
	    frameLayout.addView((View) makeTextView, (ViewGroup.LayoutParams) layoutParams);
	} else {
	    LinearLayout verticalColumn = appHub.verticalColumn();
	    verticalColumn.setGravity(17);
	    TextView makeTextView2 = AppHub.makeTextView(appHub, str3, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
	    makeTextView2.setGravity(17);
	    makeTextView2.setMaxLines(1);
	    makeTextView2.setEllipsize(TextUtils.TruncateAt.END);
	    verticalColumn.addView((View) makeTextView2, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(-1, -2));
	    verticalColumn.addView((View) makeTextView, (ViewGroup.LayoutParams) new LinearLayout.LayoutParams(-1, -2));
	    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -1);
	    layoutParams2.leftMargin = dpToPx;
	    layoutParams2.rightMargin = dpToPx;
	    frameLayout.addView((View) verticalColumn, (ViewGroup.LayoutParams) layoutParams2);
	}
	FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(appHub.dpToPx(44.0f), appHub.dpToPx(44.0f), 8388627);
	layoutParams3.leftMargin = appHub.dpToPx(i);
	frameLayout.addView(view, layoutParams3);
	if (view3 != null) {
	    FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(-2, -2, 8388629);
	    layoutParams4.rightMargin = appHub.dpToPx(i);
	    frameLayout.addView(view3, layoutParams4);
	}
	return frameLayout;
    }



    public static Bitmap applyExifOrientation(Bitmap bitmap, int i) {
	Matrix matrix = new Matrix();
	switch (i) {
	    case 2:
		matrix.postScale(-1.0f, 1.0f);
		break;
	    case 3:
		matrix.postRotate(180.0f);
		break;
	    case 4:
		matrix.postScale(1.0f, -1.0f);
		break;
	    case 5:
		matrix.postRotate(90.0f);
		matrix.postScale(-1.0f, 1.0f);
		break;
	    case 6:
		matrix.postRotate(90.0f);
		break;
	    case 7:
		matrix.postRotate(-90.0f);
		matrix.postScale(-1.0f, 1.0f);
		break;
	    case 8:
		matrix.postRotate(-90.0f);
		break;
	    default:
		return bitmap;
	}
	Bitmap createBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	createBitmap.getClass();
	return createBitmap;
    }

    public static int readUint16(int i, boolean z, byte[] bArr) {
	return z ? (bArr[i] & 255) | ((bArr[i + 1] & 255) << 8) : ((bArr[i] & 255) << 8) | (bArr[i + 1] & 255);
    }



    public static PasswordStrength checkPasswordStrength(CharSequence charSequence) {
	int charCount;
	boolean z = false;
	boolean z2 = false;
	boolean z3 = false;
	int i = 0;
	for (int i2 = 0; i2 < charSequence.length(); i2 += charCount) {
	    int codePointAt = Character.codePointAt(charSequence, i2);
	    charCount = Character.charCount(codePointAt);
	    i++;
	    if (Character.isLetter(codePointAt) && Character.isUpperCase(codePointAt)) {
		z3 = true;
	    }
	    if (Character.isDigit(codePointAt)) {
		z2 = true;
	    }
	    // Punctuation and symbol categories
	    switch (Character.getType(codePointAt)) {
		case 20:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		    z = true;
		default:
	    }
	}
	if (i < 10) {
	    return PasswordStrength.TOO_SHORT;
	}
	if (CommonPasswords.isCommonPassword(charSequence) || CommonPasswords.containsCommonPassword(charSequence, false) || CommonPasswords.containsCommonPassword(charSequence, true)) {
	    return PasswordStrength.COMMON;
	}
	return !z3 ? PasswordStrength.NO_CAPITAL : !z2 ? PasswordStrength.NO_DIGIT : !z ? PasswordStrength.NO_SYMBOL : PasswordStrength.OK;
    }





    public static ArrayList splitWords(String str) {
	Iterable arrayList;
	Pattern compile = Pattern.compile("[^\\p{L}\\p{N}]+");
	compile.getClass();
	str.getClass();
	Matcher matcher = compile.matcher(str);
	if (!matcher.find()) {
	    arrayList = CollectionsKt.listOf(str.toString());
	} else {
	    ArrayList arrayList2 = new ArrayList(10);
	    int i = 0;
	    do {
		arrayList2.add(str.subSequence(i, matcher.start()).toString());
		i = matcher.end();
	    } while (matcher.find());
	    arrayList2.add(str.subSequence(i, str.length()).toString());
	    arrayList = arrayList2;
	}
	ArrayList arrayList3 = new ArrayList();
	for (Object next : arrayList) {
	    if (((String) next).length() > 0) {
		arrayList3.add(next);
	    }
	}
	ArrayList arrayList4 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList3, 10));
	int size = arrayList3.size();
	for (int i2 = 0; i2 < size; i2++) {
	    String lowerCase = ((String) arrayList3.get(i2)).toLowerCase(Locale.ROOT);
	    lowerCase.getClass();
	    arrayList4.add(lowerCase);
	}
	return arrayList4;
    }

    public static Transform2D rotationMatrix(float cx, float cy, float w, float h, double angle) {
	float cosA = (float) Math.cos(angle);
	float sinA = (float) Math.sin(angle);
	float a = cosA * w;
	float b = (-sinA) * h;
	float c = sinA * w;
	float d = cosA * h;
	return new Transform2D(a, b, cx - (b * cy + a * cx), c, d, cy - (d * cy + cx * c));
    }



    public static final FrameLayout makeBackButton(ScreenBinder binder) {
	binder.getClass();
	return AppHub.makeIconButton(binder.host, IconKind.BACK, R.color.text, binder.formatString(R.string.generic_back), new TunnelTask(binder, 4));
    }



    // Restores a tracker from its serialized form; null when the data is malformed
    public static QuotaTracker parseHeader(byte[] bArr, ValueSupplier2 time) {
	if (bArr.length != 1195 && bArr.length != 1187) {
	    return null;
	}
	try {
	    ByteBuffer order = ByteBuffer.wrap(bArr).order(ByteOrder.BIG_ENDIAN);
	    for (int i = 0; i < 4; i++) {
		if (order.get() != QuotaTracker.MAGIC_BYTES[i]) {
		    return null;
		}
	    }
	    byte b = order.get();
	    if (b != 2 && b != 1) {
		return null;
	    }
	    if ((b == 2) != (bArr.length == 1195) || order.get() != 0) {
		return null;
	    }
	    long unsigned32 = order.getInt() & 4294967295L;
	    long unsigned322 = order.getInt() & 4294967295L;
	    long unsigned323 = order.getInt() & 4294967295L;
	    long unsigned324 = order.getInt() & 4294967295L;
	    if (unsigned32 == 0) {
		return null;
	    }
	    QuotaTracker quotaTracker = new QuotaTracker(time);
	    quotaTracker.startTime = unsigned32;
	    quotaTracker.windowStart = unsigned323;
	    quotaTracker.unusedStamp = unsigned324;
	    for (RecentTimestamps recentTimestamps : quotaTracker.buckets) {
		int unsignedByte = order.get() & 255;
		if (unsignedByte >= recentTimestamps.capacity) {
		    return null;
		}
		recentTimestamps.count = unsignedByte;
		for (int i2 = 0; i2 < recentTimestamps.capacity; i2++) {
		    ((long[]) recentTimestamps.buffer)[i2] = order.getInt() & 4294967295L;
		}
	    }
	    for (int i3 = 0; i3 < 60; i3++) {
		long unsigned325 = order.getInt() & 4294967295L;
		int unsigned16 = order.getShort() & 65535;
		if (!(unsigned325 == 0 ? unsigned16 == 0 : ((int) Math.floorMod(unsigned325, 60L)) == i3)) {
		    return null;
		}
		quotaTracker.minuteStamps[i3] = unsigned325;
		quotaTracker.minuteCounts[i3] = unsigned16;
	    }
	    int unsignedByte2 = order.get() & 255;
	    if (unsignedByte2 >= 16) {
		return null;
	    }
	    quotaTracker.slotIndex = unsignedByte2;
	    long longValue = ((Number) time.get()).longValue();
	    for (int i4 = 0; i4 < 16; i4++) {
		long unsigned326 = order.getInt() & 4294967295L;
		long unsigned327 = order.getInt() & 4294967295L;
		if ((unsigned326 != 0 || unsigned327 == 0) && (unsigned327 == 0 || unsigned327 >= unsigned326)) {
		    quotaTracker.slotStarts[i4] = unsigned326;
		    quotaTracker.slotEnds[i4] = (unsigned326 != 0 && unsigned327 == 0) ? Math.max(unsigned326, Math.min(unsigned322, longValue)) : unsigned327;
		} else {
		    return null;
		}
	    }
	    if (b == 2) {
		quotaTracker.maxSessionTime = order.getInt() & 4294967295L;
		quotaTracker.maxDailyTime = order.getInt() & 4294967295L;
	    }
	    quotaTracker.dirty = false;
	    return quotaTracker;
	} catch (RuntimeException e) {
	    return null;
	}
    }

    public static Bitmap decodeSampledBitmap(int i, Supplier supplier) {
	BitmapFactory.Options options = new BitmapFactory.Options();
	int i2 = 1;
	options.inJustDecodeBounds = true;
	Closeable closeable2 = (Closeable) supplier.get();
	try {
	    BitmapFactory.decodeStream((InputStream) closeable2, null, options);
	} catch (Throwable th) {
	    CloseableKt.closeFinally(closeable2, th);
	    throw th;
	}
	CloseableKt.closeFinally(closeable2, null);
	if (options.outWidth > 0 && options.outHeight > 0 && (long) options.outWidth * options.outHeight <= 268435456L) {
	    // Largest power-of-two sample size that keeps the longer side at least i pixels
	    while (Math.max(options.outWidth, options.outHeight) / (i2 * 2) >= i) {
		i2 *= 2;
	    }
	    BitmapFactory.Options options2 = new BitmapFactory.Options();
	    options2.inSampleSize = i2;
	    options2.inPreferredConfig = Bitmap.Config.ARGB_8888;
	    Closeable closeable = (Closeable) supplier.get();
	    Bitmap decodeStream;
	    try {
		decodeStream = BitmapFactory.decodeStream((InputStream) closeable, null, options2);
	    } catch (Throwable th) {
		CloseableKt.closeFinally(closeable, th);
		throw th;
	    }
	    CloseableKt.closeFinally(closeable, null);
	    return decodeStream;
	}
	return null;
    }

    public static final void drawBezier(UnlockVault unlockVault, int i, float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8) {
	float f9 = f;
	float f10 = f2;
	int i2 = 1;
	while (i2 < 17) {
	    float f11 = i2 / 16.0f;
	    float f12 = 1.0f - f11;
	    float f15 = f12 * f12 * f12;
	    float f16 = 3.0f * f12;
	    float f17 = f12 * f16 * f11;
	    float f18 = f16 * f11 * f11;
	    float f19 = f11 * f11 * f11;
	    float f13 = f19 * f7 + (f18 * f5 + (f17 * f3 + f15 * f));
	    float f14 = f19 * f8 + (f18 * f6 + (f17 * f4 + f15 * f2));
	    unlockVault.setBounds((f9 - 36.0f) * 0.98f + 152.0f, scaleCoord(f10), (f13 - 36.0f) * 0.98f + 152.0f, scaleCoord(f14), 1.25f, i);
	    i2++;
	    f9 = f13;
	    f10 = f14;
	}
    }

    public static final void drawEllipse(UnlockVault unlockVault, int i, float f, float f2, float f3, float f4) {
	float f5 = (f + f3) / 2.0f;
	float f6 = (f2 + f4) / 2.0f;
	float f7 = (f3 - f) / 2.0f;
	float f8 = (f4 - f2) / 2.0f;
	int i2 = 28;
	float f9 = f5 + f7;
	float f10 = f6;
	for (int i3 = 1; i3 < i2 + 1; i3++) {
	    double radians = Math.toRadians((i3 * 360.0d) / i2);
	    float cos = ((float) Math.cos(radians)) * f7;
	    float sin = ((float) Math.sin(radians)) * f8;
	    unlockVault.setBounds((f9 - 36.0f) * 0.98f + 152.0f, scaleCoord(f10), (f5 + cos - 36.0f) * 0.98f + 152.0f, scaleCoord(f6 + sin), 1.25f, i);
	    f10 = sin + f6;
	    f9 = cos + f5;
	}
    }

    public static final float scaleCoord(float f) {
	return ((f - 32.0f) * 0.98f) + 149.35f;
    }

    public static int readExifOrientation(byte[] bArr, int i, int i2) {
	if (i2 - i < 14 || bArr[i] != 69 || bArr[i + 1] != 120 || bArr[i + 2] != 105 || bArr[i + 3] != 102 || bArr[i + 4] != 0 || bArr[i + 5] != 0) {
	    return 1;
	}
	int i3 = i + 6;
	boolean z = false;
	if (bArr[i3] == 73 && bArr[i + 7] == 73) {
	    z = true;
	} else if (bArr[i3] != 77) {
	    return 1;
	} else if (bArr[i + 7] != 77) {
	    return 1;
	}
	if (readUint16(i + 8, z, bArr) != 42) {
	    return 1;
	}
	long uint16 = z ? readUint16(i + 10, true, bArr) | ((long) readUint16(i + 12, true, bArr) << 16) : ((long) readUint16(i + 10, false, bArr) << 16) | readUint16(i + 12, false, bArr);
	if (uint16 > 1073741823) {
	    uint16 = 1073741823;
	}
	int i4 = i3 + ((int) uint16);
	if (i4 < i + 14 || i4 + 2 > i2) {
	    return 1;
	}
	int min = Math.min(readUint16(i4, z, bArr), 64);
	for (int i5 = 0; i5 < min; i5++) {
	    int i6 = i4 + 2 + (i5 * 12);
	    if (i6 + 12 > i2) {
		return 1;
	    }
	    if (readUint16(i6, z, bArr) == 274) {
		int uint162 = readUint16(i6 + 8, z, bArr);
		if (1 > uint162 || uint162 >= 9) {
		    return 1;
		}
		return uint162;
	    }
	}
	return 1;
    }

    public static List parseNumericCode(String str) {
	StringBuilder builder = new StringBuilder();
	int length = str.length();
	for (int i = 0; i < length; i++) {
	    char charAt = str.charAt(i);
	    if (charAt != ' ' && charAt != '-') {
		builder.append(charAt);
	    }
	}
	String digits = builder.toString();
	if (digits.length() == 60) {
	    for (int i = 0; i < digits.length(); i++) {
		char charAt = digits.charAt(i);
		if ('0' > charAt || charAt >= ':') {
		    return null;
		}
	    }
	    return StringsKt.chunked(digits, 5);
	}
	return null;
    }

    public static byte[] readAllBytes(Supplier supplier) throws IOException {
	byte[] bArr = new byte[65536];
	Closeable closeable = (Closeable) supplier.get();
	int i = 0;
	try {
	    InputStream inputStream = (InputStream) closeable;
	    while (i < 65536) {
		int read = inputStream.read(bArr, i, 65536 - i);
		if (read < 0) {
		    break;
		}
		i += read;
	    }
	} catch (Throwable th) {
	    CloseableKt.closeFinally(closeable, th);
	    throw th;
	}
	CloseableKt.closeFinally(closeable, null);
	if (i == 65536) {
	    return bArr;
	}
	byte[] copyOf = Arrays.copyOf(bArr, i);
	Arrays.fill(bArr, 0, 65536, (byte) 0);
	return copyOf;
    }

    public static boolean isExpiring(ViewUtils remappable) {
	return (remappable instanceof Held) || (remappable instanceof WaitingReason) || remappable.equals(IdleState3.INSTANCE) || remappable.equals(NoOpPolicy.INSTANCE) || remappable.equals(PendingState.closed);
    }

    // Walks the JPEG markers up to the APP1 (Exif) segment
    public static int readJpegOrientation(byte[] bArr) {
	try {
	    if (bArr.length < 4 || bArr[0] != -1 || bArr[1] != -40) {
		return 1;
	    }
	    int i = 2;
	    while (i + 4 <= bArr.length) {
		if (bArr[i] != -1) {
		    return 1;
		}
		int i2 = i + 1;
		int i3 = bArr[i2] & 255;
		if (i3 != 255) {
		    if (i3 != 216 && i3 != 1 && (208 > i3 || i3 >= 216)) {
			if (i3 == 217 || i3 == 218) {
			    break;
			}
			int i4 = ((bArr[i + 2] & 255) << 8) | (bArr[i + 3] & 255);
			if (i4 < 2) {
			    return 1;
			}
			if (i3 == 225) {
			    return readExifOrientation(bArr, i + 4, Math.min(i + 2 + i4, bArr.length));
			}
			i += i4 + 2;
		    } else {
			i += 2;
		    }
		} else {
		    i = i2;
		}
	    }
	    return 1;
	} catch (IndexOutOfBoundsException e) {
	    return 1;
	}
    }

    public static StatusMark iconFor(ViewUtils result) {
	Integer valueOf = R.color.muted;
	if (result.equals(PendingState.active)) {
	    return null;
	}
	if (result.equals(PendingState.idle)) {
	    return new StatusMark(IconStyle.DASHED_RING, valueOf, 7);
	}
	if ((result instanceof Held) || (result instanceof WaitingReason)) {
	    return new StatusMark(IconStyle.CLOCK, null, 1);
	}
	if (result instanceof Stored) {
	    return new StatusMark(IconStyle.TICK, valueOf, 2);
	}
	if (result instanceof DeliveredReceipt) {
	    return new StatusMark(IconStyle.TICKS, Integer.valueOf(R.color.text), 3);
	}
	if (result instanceof ReadEvent) {
	    return new StatusMark(IconStyle.READ_DISC, Integer.valueOf(R.color.silver_white), 4);
	}
	if (result.equals(IdleState3.INSTANCE) || result.equals(NoOpPolicy.INSTANCE)) {
	    return new StatusMark(IconStyle.ALERT_DISC, null, 5);
	}
	if (result.equals(PendingState.closed)) {
	    return new StatusMark(IconStyle.INFO, valueOf, 6);
	}
	Checks.throwUnsupported();
	return null;
    }

    public static UnlockStatus storedState(List list, LineStats counts) {
	if (counts.sealed <= 0 && counts.failed <= 0) {
	    counts = null;
	}
	Placeholder placeholder = Placeholder.INSTANCE;
	int lockedAt = counts != null ? counts.sealed : -1;
	int failed = counts != null ? counts.failed : 0;
	int size = list.size();
	for (int i = 0; i < size; i++) {
	    SealState2 sendState = (SealState2) list.get(i);
	    if (sendState == SealState2.PLAIN_PENDING || sendState == SealState2.FAILED) {
		return UnlockStatus.NOT_ALL_YET;
	    }
	}
	if (failed <= 0) {
	    for (int i = 0; i < size; i++) {
		if ((SealState2) list.get(i) == null) {
		    return UnlockStatus.UNKNOWN;
		}
	    }
	    if (lockedAt >= 0) {
		return UnlockStatus.LOCKED_AWAY;
	    }
	    return UnlockStatus.UNKNOWN;
	}
	return UnlockStatus.NOT_ALL_YET;
    }

    public static StatusMark iconForIndex(int i) {
	if (i != 1) {
	    if (i != 2) {
		return iconFor(new Stored(0L));
	    }
	    return iconFor(new ReadEvent(0L));
	}
	return iconFor(new DeliveredReceipt(0L));
    }

    public static TextSpan makeCheck(String str, int i, Boolean bool, int i2, int i3, int i4, int i5) {
	EmptyList emptyList = EmptyList.INSTANCE;
	if (bool == null) {
	    return new TextSpan(str, i, R.string.check_unknown, R.string.check_s_unknown, emptyList);
	}
	if (bool.equals(Boolean.TRUE)) {
	    return new TextSpan(str, i, i4, i2, emptyList);
	}
	if (bool.equals(Boolean.FALSE)) {
	    return new TextSpan(str, i, i5, i3, emptyList);
	}
	Checks.throwUnsupported();
	return null;
    }

    public static LabelBounds layoutLabel(float f, float f2, float f3, float f4, int i, int i2) {
	float f5 = f3 + ((i * f4) / (i2 - 1));
	Alignment alignment2 = i <= 0 ? Alignment.START : i >= i2 - 1 ? Alignment.END : Alignment.CENTER;
	int i3 = alignment2.ordinal();
	if (i3 != 0) {
	    if (i3 != 1) {
		if (i3 != 2) {
		    Checks.throwUnsupported();
		    return null;
		}
		f5 -= f;
	    } else {
		f5 -= f / 2.0f;
	    }
	}
	if (f5 + f > f2) {
	    f5 = f2 - f;
	}
	if (f5 < 0.0f) {
	    f5 = 0.0f;
	}
	return new LabelBounds(f5, f5 + f, alignment2);
    }

    public static PasswordCheckResult classifyStrength(CharBuffer charBuffer) {
	int i = checkPasswordStrength(charBuffer).ordinal();
	if (i == 0) {
	    return null;
	}
	if (i == 1 || i == 2 || i == 3 || i == 4) {
	    return PasswordCheckResult.TOO_SHORT;
	}
	if (i == 5) {
	    return PasswordCheckResult.TOO_SIMPLE;
	}
	Checks.throwUnsupported();
	return null;
    }

    public static ScaleOption statusStyle(MediaBubbleState mediaBubbleState) {
	Integer num = mediaBubbleState.percent;
	MessageKind messageKind = mediaBubbleState.tile;
	if (messageKind == MessageKind.PICTURE && mediaBubbleState.outgoing && num != null) {
	    return new ScaleOption(-218340, RangesKt.coerceIn(num.intValue(), 0, 100) / 100.0f, true);
	}
	if (messageKind == MessageKind.RECEIVING) {
	    return new ScaleOption(-1643790, RangesKt.coerceIn(num != null ? num.intValue() : 0, 0, 100) / 100.0f, false);
	}
	if (messageKind == MessageKind.WAITING_REST) {
	    return new ScaleOption(-1643790, 0.0f, false);
	}
	if (messageKind == MessageKind.PREPARING) {
	    return new ScaleOption(-218340, 0.0f, true);
	}
	return null;
    }

    public static final int blendChannel(int i, int i2, int i3, int i4) {
	return ((((i3 >>> i4) & 255) * i2) + ((255 - i2) * ((i >>> i4) & 255)) + 127) / 255;
    }

    public static List buildChecks(ContactView contactView) {
	EmptyList emptyList = EmptyList.INSTANCE;
	EraseAfter eraseAfter = (EraseAfter) contactView.label;
	TextSpan eraseSpan;
	switch (eraseAfter == null ? -1 : SwitchMaps.$SwitchMap$a$EraseAfter[eraseAfter.ordinal()]) {
	    case -1:
		eraseSpan = new TextSpan("erase", R.string.check_l_erase, R.string.check_unknown, R.string.check_s_unknown, emptyList);
		break;
	    case 1:
		eraseSpan = new TextSpan("erase", R.string.check_l_erase, R.string.check_off, R.string.check_s_erase_off, emptyList);
		break;
	    default:
		eraseSpan = new TextSpan("erase", R.string.check_l_erase, R.string.check_after, R.string.check_s_erase_after, CollectionsKt.listOf(eraseAfter.minutes));
		break;
	}
	AvailabilityState availabilityState = (AvailabilityState) contactView.extra;
	TextSpan fingerprintSpan;
	switch (availabilityState == null ? -1 : SwitchMaps.$SwitchMap$a$AvailabilityState[availabilityState.ordinal()]) {
	    case -1:
		fingerprintSpan = new TextSpan("fingerprint", R.string.check_l_fingerprint, R.string.check_unknown, R.string.check_s_unknown, emptyList);
		break;
	    case 1:
		fingerprintSpan = new TextSpan("fingerprint", R.string.check_l_fingerprint, R.string.check_on, R.string.check_s_fp_on, emptyList);
		break;
	    case 2:
		fingerprintSpan = new TextSpan("fingerprint", R.string.check_l_fingerprint, R.string.check_off, R.string.check_s_fp_off, emptyList);
		break;
	    case 3:
		fingerprintSpan = new TextSpan("fingerprint", R.string.check_l_fingerprint, R.string.check_not_available, R.string.check_s_fp_na, emptyList);
		break;
	    default:
		Checks.throwUnsupported();
		return null;
	}
	NotifyMode notifyMode = (NotifyMode) contactView.state;
	TextSpan notifySpan;
	switch (notifyMode == null ? -1 : SwitchMaps.$SwitchMap$a$NotifyMode[notifyMode.ordinal()]) {
	    case -1:
		notifySpan = new TextSpan("notify", R.string.check_l_notify, R.string.check_unknown, R.string.check_s_unknown, emptyList);
		break;
	    case 1:
		notifySpan = new TextSpan("notify", R.string.check_l_notify, R.string.notify_mode_new, R.string.check_s_notify_new, emptyList);
		break;
	    case 2:
		notifySpan = new TextSpan("notify", R.string.check_l_notify, R.string.notify_mode_hidden, R.string.check_s_notify_hidden, emptyList);
		break;
	    default:
		Checks.throwUnsupported();
		return null;
	}
	Boolean shake = (Boolean) contactView.host;
	TextSpan shakeSpan = Boolean.TRUE.equals(shake)
		? new TextSpan("shake", R.string.check_l_shake, R.string.check_on, R.string.check_s_shake_on, emptyList)
		: Boolean.TRUE.equals((Boolean) contactView.pending)
		? new TextSpan("shake", R.string.check_l_shake, R.string.check_on, R.string.check_s_shake_msgs_on, emptyList)
		: makeCheck("shake", R.string.check_l_shake, (Boolean) contactView.host, R.string.check_s_shake_on, R.string.check_s_shake_off, R.string.check_on, R.string.check_off);
	TextSpan appLockSpan = makeCheck("app_lock", R.string.check_l_app_lock, (Boolean) contactView.source, R.string.check_s_app_lock_on, R.string.check_s_app_lock_off, R.string.check_on, R.string.check_off);
	TextSpan passwordSpan = makeCheck("password", R.string.check_l_password, (Boolean) contactView.owner, R.string.check_s_password_set, R.string.check_s_password_not_set, R.string.check_set, R.string.check_not_set);
	SealState sealState = (SealState) ChatUtils2.sealState.get();
	TextSpan keySpan;
	if (Boolean.TRUE.equals((Boolean) contactView.parts) && ChatUiHelpers.keyCheckMessageId(sealState) != null) {
	    int status = sealState != SealState.PENDING && sealState != SealState.NOT_USABLE && sealState != SealState.MOVING && sealState != SealState.FAILED ? R.string.check_sealed : R.string.check_not_yet;
	    keySpan = new TextSpan("key", R.string.check_l_key, status, ChatUiHelpers.keyCheckMessageId(sealState).intValue(), emptyList);
	} else {
	    keySpan = makeCheck("key", R.string.check_l_key, (Boolean) contactView.parts, R.string.check_s_key_sealed, R.string.check_s_key_not_yet, R.string.check_sealed, R.string.check_not_yet);
	}
	return CollectionsKt.listOf(new TextSpan[]{appLockSpan, passwordSpan, keySpan, fingerprintSpan,
		makeCheck("tunnel", R.string.check_l_tunnel, (Boolean) contactView.bar, R.string.check_s_tunnel_up, R.string.check_s_tunnel_down, R.string.check_up, R.string.check_down),
		eraseSpan,
		makeCheck("emergency", R.string.check_l_emergency, (Boolean) contactView.frame, R.string.check_s_emergency_set, R.string.check_s_emergency_not_set, R.string.check_set, R.string.check_not_set),
		shakeSpan,
		makeCheck("screens", R.string.check_l_screens, (Boolean) contactView.root, R.string.check_s_screens_on, R.string.check_s_screens_off, R.string.check_on, R.string.check_off),
		notifySpan});
    }

    public static PasswordVerdict sealPassword(char[] cArr, PasswordVault passwordVault, SecureCharSink secureCharSink) {
	cArr.getClass();
	secureCharSink.getClass();
	char[] copyOf = Arrays.copyOf(cArr, cArr.length);
	try {
	    CharBuffer wrap = CharBuffer.wrap(copyOf);
	    wrap.getClass();
	    if (checkPasswordStrength(wrap) == PasswordStrength.OK && !secureCharSink.accepts(copyOf)) {
		Arrays.fill(cArr, 0, cArr.length, '\u0000');
		return PasswordVerdict.CANNOT_SEAL;
	    }
	    switch (passwordVault.changePassword(cArr).ordinal()) {
		case 0:
		    secureCharSink.write(copyOf);
		    return PasswordVerdict.OK;
		case 3:
		    secureCharSink.flush();
		    return PasswordVerdict.SAME_AS_EMERGENCY;
		case 6:
		    secureCharSink.flush();
		    return PasswordVerdict.NOT_SAVED;
		case 8:
		    secureCharSink.flush();
		    return PasswordVerdict.TOO_SIMPLE;
		case 9:
		    secureCharSink.flush();
		    return PasswordVerdict.DEVICE;
		default:
		    secureCharSink.flush();
		    return PasswordVerdict.TOO_SHORT;
	    }
	} finally {
	    Arrays.fill(copyOf, 0, copyOf.length, '\u0000');
	}
    }

    public static FrameLayout makeTitledContainer(ScreenBinder binder, String title, View view, FrameLayout view2, int i, int i2) {
	FrameLayout frameLayout = (i2 & 4) != 0 ? null : view2;
	float f = (i2 & 8) != 0 ? 20.0f : 25.0f;
	if ((i2 & 16) != 0) {
	    i = 48;
	}
	binder.getClass();
	FrameLayout makeTitleBar = makeTitleBar(binder.host, title, view, frameLayout, f, null, 12, 96);
	makeTitleBar.setLayoutParams(new LinearLayout.LayoutParams(-1, binder.host.dpToPx(i)));
	return makeTitleBar;
    }



    public static final ScrollView wrapInScrollView(ScreenBinder container, LinearLayout content) {
	container.getClass();
	ScrollView scrollView = new ScrollView((MainActivity) container.host.first);
	scrollView.setFillViewport(true);
	scrollView.setOverScrollMode(2);
	scrollView.addView(content);
	return scrollView;
    }

    public static TextMessage remapRequest(TextMessage textMessage) {
	Object[] wrap;
	List args = textMessage.args;
	switch (textMessage.key.ordinal()) {
	    case 55:
		Object first = CollectionsKt.first(args);
		TextMessage inner = first instanceof TextMessage ? (TextMessage) first : null;
		return inner != null ? new TextMessage(ConnKeyState.REQ_UP_TO, ArraysKt.asList(new Object[]{remapRequest(inner)})) : textMessage;
	    case 56:
		ConnKeyState uiText = ConnKeyState.DS2_REQ_LEFT_DAYS_HOURS;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 57:
		ConnKeyState uiText2 = ConnKeyState.DS2_REQ_LEFT_DAY_HOURS;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText2, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 58:
		ConnKeyState uiText3 = ConnKeyState.DS2_REQ_LEFT_HOURS_MINUTES;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText3, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 59:
		ConnKeyState uiText4 = ConnKeyState.DS2_REQ_LEFT_HOUR_MINUTES;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText4, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 60:
		ConnKeyState uiText5 = ConnKeyState.DS2_REQ_LEFT_MINUTES;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText5, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 61:
		return new TextMessage(ConnKeyState.DS2_REQ_LEFT_MINUTE, ArraysKt.asList(new Object[0]));
	    case 62:
		return new TextMessage(ConnKeyState.DS2_REQ_LEFT_UNDER_MINUTE, ArraysKt.asList(new Object[0]));
	    default:
		return textMessage;
	}
    }

    public static final boolean animationsDisabled(Context context) {
	try {
	    ContentResolver contentResolver = context.getContentResolver();
	    if (Settings.Global.getFloat(contentResolver, "animator_duration_scale", 1.0f) > 0.0f && Settings.Global.getFloat(contentResolver, "transition_animation_scale", 1.0f) > 0.0f) {
		return false;
	    }
	    return true;
	} catch (Exception unused) {
	    return false;
	}
    }

    /**
     * Each of these fields holds its own instance, created once when the class is initialised and
     * never replaced.
     */
    public static final ViewUtils defaultInstance = new ViewUtils();

    public static final ViewUtils timeInstance = new ViewUtils();

    public static final ViewUtils bitmapInstance = new ViewUtils();

    public static final ViewUtils audioInstance = new ViewUtils();

    public static final ViewUtils networkInstance = new ViewUtils();

    public static final ViewUtils sheetInstance = new ViewUtils();

    public static final ViewUtils tunnelInstance = new ViewUtils();

    public static final ViewUtils cacheInstance = new ViewUtils();

    public static final ViewUtils fileInstance = new ViewUtils();

    public static final ViewUtils clockInstance = new ViewUtils();

    /**
     * A replaceable supplier. Because it is volatile, a new value assigned on one thread is seen
     * by readers on other threads without extra locking.
     */
    public static volatile Supplier imageLoader = new ValueSupplier2(0);

    public static final ViewUtils sessionInstance = new ViewUtils();

    public static final ViewUtils pinInstance = new ViewUtils();

    public static final ViewUtils relayInstance = new ViewUtils();

    /**
     * Starts as null and is only ever assigned from outside this class, so readers must handle
     * null.
     */
    public static volatile CameraController2 sharedListener;

    /**
     * Always returns a new ErrorResult with code -6; the observe methods below return the same
     * code.
     */
    @Override
    public
    ViewUtils getSettings() {
        return new ErrorResult(-6);
    }

    /**
     * Always returns the shared DefaultInstance.INSTANCE. peek returns a different object,
     * DefaultSpec.INSTANCE.
     */
    @Override
    public
    ChatUiHelpers read() {
        return DefaultInstance.INSTANCE;
    }

    @Override
    public
    void reset() {
    }

    /**
     * Reports not ready and not open no matter what has been called before, because reset, close,
     * complete, stop and cancel change nothing.
     */
    @Override
    public
    boolean isReady() {
        return false;
    }

    @Override
    public
    boolean isOpen() {
        return false;
    }

    /**
     * The key must not be null. getClass throws NullPointerException before the fixed false is
     * returned.
     */
    @Override
    public
    boolean accepts(String key) {
        key.getClass();
        return false;
    }

    @Override
    public
    void refresh() {
    }

    /**
     * Never waits for the timeout; it refuses at once.
     */
    @Override
    public
    boolean tryAcquire(long timeoutMillis) {
        return false;
    }

    @Override
    public
    void complete() {
    }

    @Override
    public
    void stop() {
    }

    @Override
    public
    ChatUiHelpers peek() {
        return DefaultSpec.INSTANCE;
    }

    @Override
    public
    void cancel() {
    }

    @Override
    public
    ViewUtils observeAll() {
        return new ErrorResult(-6);
    }

    /**
     * The null check on key means a null argument fails with NullPointerException instead of
     * getting the error result.
     */
    @Override
    public
    ViewUtils observeText(String key) {
        key.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public
    ViewUtils observeFlag(String key) {
        key.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public
    ViewUtils observeWarning() {
        return new ErrorResult(-6);
    }

    @Override
    public
    ViewUtils observeCount(String key) {
        key.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public
    ViewUtils observeTotal() {
        return new ErrorResult(-6);
    }

    /**
     * Level p maps to an angle of -90 - 6p degrees, so p = 0 is the top of the ellipse and p = 15
     * gives -180, the leftmost point. Returns the outer point (r + halfWidth) then the inner point
     * (r - halfWidth) as x0, y0, x1, y1.
     */
    public static
    float[] arcEndpoints(ShapeStyle s, float r, float halfWidth, float p) {
        float a0 = -90.0f - (p * 6.0f);
        float[] outer = pointOnArc(s, r + halfWidth, a0);
        float[] inner = pointOnArc(s, r - halfWidth, a0);
        return new float[]{outer[0], outer[1], inner[0], inner[1]};
    }

    /**
     * Samples an elliptical arc from startDeg through a sweep of degrees into an interleaved x, y
     * array. For a 90-degree sweep, ceil(6.92) + 1 = 8 points. A zero or negative sweep still
     * yields 2 points, because of the max; both endpoints are still placed by the loop.
     */
    public static
    float[] arcPoints(ShapeStyle s, float r, float startDeg, float degrees) {
        // roughly one point per 13 degrees of sweep
        int n = Math.max(2, (int) (float) Math.ceil(degrees / 13.0f) + 1);
        float[] p = new float[2 * n];
        for (int i = 0; i < n; i++) {
            s.getClass();
            // i / (n - 1) runs from 0 to 1, so the first point sits exactly at startDeg and the
            // last at startDeg + degrees.
            double angleRad = Math.toRadians(i * degrees / (n - 1) + startDeg);
            p[2 * i] = (float) Math.cos(angleRad) * r + s.offsetX;
            // The vertical radius is 0.74 of the horizontal one, which squashes the circle into
            // the same ellipse that pointOnArc uses.
            p[2 * i + 1] = 0.74f * r * (float) Math.sin(angleRad) + s.offsetY;
        }
        return p;
    }

    /**
     * Like arcPoints, but the arc is given in levels. A positive segs forces the point count;
     * otherwise it comes from the sweep, e.g. levels 0 to 10 span 60 degrees, giving ceil(4.6) + 1
     * = 6 points.
     */
    public static
    float[] arcPointsRange(ShapeStyle s, float r, float fromLevel, float toLevel, int segs) {
        int n = (segs > 0) ? segs : Math.max(2,
                (int) (float) Math.ceil(Math.abs(toLevel - fromLevel) * 6.0f / 13.0f) + 1);
        float[] p = new float[2 * n];
        for (int i = 0; i < n; i++) {
            s.getClass();
            // one level step is 6 degrees, starting at the top of the ellipse
            double angleRad = Math.toRadians(-90.0f - ((toLevel - fromLevel) * i / (n - 1) + fromLevel) * 6.0f);
            p[2 * i] = (float) Math.cos(angleRad) * r + s.offsetX;
            p[2 * i + 1] = 0.74f * r * (float) Math.sin(angleRad) + s.offsetY;
        }
        return p;
    }

    /**
     * Takes the per-category override if the record has one, otherwise its default, then caps it
     * with the first debug item when the list has one. For example, an override of 30000 with a
     * debug item of 5000 gives 5000.
     */
    public static
    long resolveDeadline(CallRecord record, NotifyCategory key, List listOfDebugItems) {
        Long category = (Long) record.overrides.get(key);
        long resolved = category != null ? category : record.defaultValue;
        Long debugCap = (Long) CollectionsKt.firstOrNull(listOfDebugItems);
        return debugCap != null ? Math.min(resolved, debugCap.longValue()) : resolved;
    }

    /**
     * PBKDF2 with HMAC-SHA512. keyLen is in bytes and the spec takes bits, hence the
     * multiplication by 8. Any failure, checked exceptions included, reaches the caller undeclared
     * through sneakyThrow.
     */
    public static
    byte[] deriveKey(char[] password, byte[] salt, int iterations, int keyLen) {
        try {
            byte[] derived;
            password.getClass();
            salt.getClass();
            PBEKeySpec spec = new PBEKeySpec(password, salt, iterations, keyLen * 8);
            try {
                derived = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA512").generateSecret(spec).getEncoded();
                derived.getClass();
            } finally {
                // Runs even when derivation throws, so the password copy held by the spec is
                // cleared on every path. The caller's own char array is not touched.
                spec.clearPassword();
            }
            return derived;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Returns the first of current, session and account that is non-empty after trimming, and
     * returns it trimmed, e.g. "  x  " gives "x". Null and whitespace-only values are skipped, and
     * fallback is returned when all three are skipped. fallback itself must be non-null.
     */
    public static
    String firstNonBlank(String fallback, String current, String session, String account) {
        fallback.getClass();
        String c = current;
        if (c != null) {
            String c2 = StringsKt.trim(c).toString();
            if (!(c2.length() > 0)) {
                c2 = null;
            }
            String v = c2;
            if (v != null) {
                return v;
            }
        }
        String s = session;
        if (s != null) {
            String s2 = StringsKt.trim(s).toString();
            if (!(s2.length() > 0)) {
                s2 = null;
            }
            String v2 = s2;
            if (v2 != null) {
                return v2;
            }
        }
        String a = account;
        if (a != null) {
            String a2 = StringsKt.trim(a).toString();
            if (!(a2.length() > 0)) {
                a2 = null;
            }
            String v3 = a2;
            if (v3 != null) {
                return v3;
            }
        }
        return fallback;
    }

    /**
     * Keeps only sizes with positive sides and a long edge of at most 1920. maxHint is used only
     * for its aspect ratio, never as a size limit.
     */
    public static
    StillSize selectBestVideoSize(List sizes, StillSize maxHint) {
        List sane = new ArrayList();
        for (Object o : sizes) {
            StillSize s = (StillSize) o;
            if (s.width > 0 && s.height > 0 && Math.max(s.width, s.height) <= 1920) {
                sane.add(o);
            }
        }
        // With no usable hint, or nothing left after filtering, the largest area wins, and null
        // comes back when the filtered list is empty. Because the comparison is strict, the
        // earlier size wins a tie.
        if (sane.isEmpty() || maxHint.width <= 0 || maxHint.height <= 0) {
            Iterator it = sane.iterator();
            if (!it.hasNext()) {
                return null;
            }
            Object acc = it.next();
            while (it.hasNext()) {
                Object e = it.next();
                if (((StillSize) acc).area() < ((StillSize) e).area()) {
                    acc = e;
                }
            }
            return (StillSize) acc;
        }
        // For example, a 1280x720 hint gives about 1.778. 1920x1080 is within 0.01 of it and is
        // kept, while 1440x1080 (1.333) is dropped.
        double targetAspect = (double) maxHint.width / maxHint.height;
        List sameAspect = new ArrayList();
        for (Object o2 : sane) {
            StillSize s2 = (StillSize) o2;
            if (Math.abs((double) s2.width / s2.height - targetAspect) < 0.01) {
                sameAspect.add(o2);
            }
        }
        // If no size matches the hint's aspect, every filtered size competes on area instead.
        List candidates = sameAspect.isEmpty() ? sane : sameAspect;
        Iterator it2 = candidates.iterator();
        if (!it2.hasNext()) {
            return null;
        }
        Object acc2 = it2.next();
        while (it2.hasNext()) {
            Object e2 = it2.next();
            if (((StillSize) acc2).area() < ((StillSize) e2).area()) {
                acc2 = e2;
            }
        }
        return (StillSize) acc2;
    }

    /**
     * Builds a 60-cell row in which a cell is 1 when at least one timestamp falls in its bucket.
     * Timestamps that dayIndex clamps to -1 or 60 fall outside 0..59 and are dropped. The selected
     * index is clamped into 0..59 so it always points at a real cell.
     */
    public static
    Timeline buildActivityChart(TextStyle style, List timestamps, long selectedMin, long nowMin) {
        int[] cells = new int[60];
        Iterator it = timestamps.iterator();
        while (it.hasNext()) {
            int i = dayIndex(((Number) it.next()).longValue(), nowMin);
            if (i >= 0 && i < 60) {
                cells[i] = 1;
            }
        }
        return new Timeline(style, ArraysKt.toList(cells), RangesKt.coerceIn(dayIndex(selectedMin, nowMin), 0, 60 - 1));
    }

    /**
     * selectedKey must be non-null. A null key, or the selected key itself, is drawn at full
     * alpha; every other key is dimmed to 0.35.
     */
    public static final
    float dimAlphaFor(RingKind key, RingKind selectedKey) {
        selectedKey.getClass();
        return (key == null || key == selectedKey) ? 1.0f : 0.35f;
    }

    /**
     * nz is a bit mask: bit 0x200 turns enabled off and bit 0x400 discards footer. When no footer
     * survives, statusText becomes the spoken text, so statusText must then be non-null.
     */
    public static
    SectionRow createPresenceState(NotifyCategory avatarState, TextMessage subtitle, TextMessage subtitleSpoken, boolean muted, TextMessage statusText, boolean pulse, boolean freshlyMatched, Timeline activity, ShapeKind dot, TextMessage footer, int nz) {
        boolean enabled = (nz & 0x200) == 0;
        TextMessage spoken = (nz & 0x400) != 0 ? null : footer;
        if (spoken == null) {
            List empty = EmptyList.INSTANCE;
            TextMessage unknown = new TextMessage(ConnKeyState.CONN_VALUE_UNKNOWN, empty);
            spoken = statusText;
            // An argument-free unknown-value status is swapped for its spoken variant; any other
            // status is spoken as it is shown.
            if (statusText.equals(unknown)) {
                spoken = new TextMessage(ConnKeyState.CONN_VALUE_UNKNOWN_SPOKEN, empty);
            }
        }
        return new SectionRow(avatarState, subtitle, subtitleSpoken, muted, statusText, spoken, pulse, freshlyMatched, activity, dot, enabled);
    }

    /**
     * Clamps alpha to 0..1 and rounds it to a byte, which replaces the top 8 bits of the colour
     * while the lower 24 bits are kept. For example, alpha 0.5 gives (int) 128.0 = 0x80, and
     * 0xFF3366 becomes 0x80FF3366.
     */
    public static
    int withAlpha(float alpha, int colorOpaque) {
        float f = RangesKt.coerceIn(alpha, 0.0f, 1.0f);
        return (colorOpaque & 16777215) | ((int) ((f * 255.0f) + 0.5f) << 24);
    }

    /**
     * Angle 0 lies to the right of the centre. The vertical radius is 0.74r, the same ellipse as
     * the other arc helpers.
     */
    public static
    float[] pointOnArc(ShapeStyle s, float r, float angleDeg) {
        s.getClass();
        double rad = Math.toRadians(angleDeg);
        return new float[]{(((float) Math.cos(rad)) * r) + s.offsetX, (r * 0.74f * ((float) Math.sin(rad))) + s.offsetY};
    }

    /**
     * Both times are in milliseconds. They count as the same day when their yyyyMMdd keys match in
     * the device's current default zone.
     */
    public static
    boolean isSameDay(long firstMillis, long secondMillis) {
        TimeZone zone = TimeZone.getDefault();
        zone.getClass();
        return formatDateKey(firstMillis, zone).equals(formatDateKey(secondMillis, zone));
    }

    /**
     * A non-positive time gives an empty string. A time on the same calendar day as now gives
     * HH:mm, and any other day gives day and short month, e.g. "5 Mar". Locale.US keeps the month
     * names English whatever the device language.
     */
    public static
    String formatRelativeDate(long epochMillis, long nowMillis, TimeZone zone) {
        if (epochMillis <= 0) {
            return "";
        }
        if (formatDateKey(epochMillis, zone).equals(formatDateKey(nowMillis, zone))) {
            return formatClockTimeIn(epochMillis, zone);
        }
        SimpleDateFormat fmt = new SimpleDateFormat("d MMM", Locale.US);
        fmt.setTimeZone(zone);
        String format = fmt.format(new Date(epochMillis));
        format.getClass();
        return format;
    }

    /**
     * Takes seconds, not milliseconds. zone must be non-null, and a non-positive time gives an
     * empty string before the calendar is used.
     */
    public static
    String formatHourMinute(long epochSec, TimeZone zone) {
        zone.getClass();
        if (epochSec <= 0) {
            return "";
        }
        Calendar calendar = Calendar.getInstance(zone);
        calendar.setTimeInMillis(epochSec * 1000);
        // Both fields are zero-padded to two digits by the format below.
        Object[] objArr = {Integer.valueOf(calendar.get(11)), Integer.valueOf(calendar.get(12))};
        return String.format("%02d:%02d", Arrays.copyOf(objArr, objArr.length));
    }

    /**
     * lastSeen and nowSec are epoch seconds. A non-positive lastSeen means none yet.
     */
    public static
    TextMessage buildLastSeenLabel(long lastSeen, long nowSec, TimeZone zone) {
        if (lastSeen <= 0) {
            return new TextMessage(ConnKeyState.CONN_VALUE_NONE_YET, EmptyList.INSTANCE);
        }
        String time = formatHourMinute(lastSeen, zone);
        ZoneId zoneId = zone.toZoneId();
        // Counts calendar days between local dates in the zone, not 24-hour spans, so 23:50
        // yesterday against 00:10 today gives 1.
        long daysBack = ChronoUnit.DAYS.between(Instant.ofEpochSecond(lastSeen).atZone(zoneId).toLocalDate(), Instant.ofEpochSecond(nowSec).atZone(zoneId).toLocalDate());
        // A zero or negative difference, which includes a lastSeen later than now, is treated as
        // today.
        if (daysBack <= 0) {
            return new TextMessage(ConnKeyState.CONN_VALUE_LAST, CollectionsKt.listOf(time));
        }
        if (daysBack == 1) {
            return new TextMessage(ConnKeyState.CONN_VALUE_LAST_YESTERDAY, CollectionsKt.listOf(time));
        }
        // Beyond yesterday, the message gets two arguments: the time string and the day count
        // narrowed to int.
        return new TextMessage(ConnKeyState.CONN_VALUE_LAST_DAYS, CollectionsKt.listOf(time, (int) daysBack));
    }

    /**
     * Uses the same day logic as buildLastSeenLabel but with the chat variants of the texts. A
     * positive participantCount wraps that message and a seen-count message into one combined
     * message.
     */
    public static
    TextMessage buildChatStatus(long lastSeen, long nowSec, TimeZone zone, int participantCount, boolean memberNamesKnown) {
        List emptyArgs = EmptyList.INSTANCE;
        if (lastSeen <= 0) {
            return new TextMessage(ConnKeyState.CONN_VALUE_NONE_YET, emptyArgs);
        }
        String time = formatHourMinute(lastSeen, zone);
        ZoneId zoneId = zone.toZoneId();
        long daysBack = ChronoUnit.DAYS.between(Instant.ofEpochSecond(lastSeen).atZone(zoneId).toLocalDate(), Instant.ofEpochSecond(nowSec).atZone(zoneId).toLocalDate());
        TextMessage lastSeenTm = daysBack <= 0 ? new TextMessage(ConnKeyState.CONN_VALUE_CHAT_LAST, CollectionsKt.listOf(time)) : daysBack == 1 ? new TextMessage(ConnKeyState.CONN_VALUE_CHAT_LAST_YESTERDAY, CollectionsKt.listOf(time)) : new TextMessage(ConnKeyState.CONN_VALUE_CHAT_LAST_DAYS, CollectionsKt.listOf(time, (int) daysBack));
        if (participantCount <= 0) {
            return lastSeenTm;
        }
        // One participant uses a text without arguments; more than one passes the count as the
        // only argument.
        TextMessage participants = participantCount == 1 ? new TextMessage(ConnKeyState.CONN_VALUE_SEEN_ONE, emptyArgs) : new TextMessage(ConnKeyState.CONN_VALUE_SEEN_N, CollectionsKt.listOf(Integer.valueOf(participantCount)));
        // memberNamesKnown only chooses which of the two combining texts holds the nested
        // messages.
        return new TextMessage(memberNamesKnown ? ConnKeyState.CONN_VALUE_JOIN_SPOKEN : ConnKeyState.CONN_VALUE_JOIN, CollectionsKt.listOf(new TextMessage[]{lastSeenTm, participants}));
    }

    /**
     * yyyyMMdd strings are equal exactly when both instants fall on the same calendar day in zone.
     * A new SimpleDateFormat is made on each call because that class is not thread-safe to share.
     */
    public static
    String formatDateKey(long epochMillis, TimeZone zone) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd", Locale.US);
        fmt.setTimeZone(zone);
        String format = fmt.format(new Date(epochMillis));
        format.getClass();
        return format;
    }

    /**
     * Uses the device's default zone. The same day as now returns todayLabel unchanged; any other
     * day gives e.g. "5 Mar 2024" in US English.
     */
    public static
    String formatDayLabel(long epochMillis, long nowMillis, String todayLabel) {
        TimeZone zone = TimeZone.getDefault();
        zone.getClass();
        if (formatDateKey(epochMillis, zone).equals(formatDateKey(nowMillis, zone))) {
            return todayLabel;
        }
        SimpleDateFormat fmt = new SimpleDateFormat("d MMM yyyy", Locale.US);
        fmt.setTimeZone(zone);
        String format = fmt.format(new Date(epochMillis));
        format.getClass();
        return format;
    }

    /**
     * Splits time into 360-unit buckets and numbers them so that the bucket holding nowSec is 59.
     * The result is clamped to -1..60. For example, nowSec 36000 gives bucket 100, so 36000 maps
     * to 59 and 0 maps to -41, which is clamped to -1.
     */
    public static
    int dayIndex(long epochSec, long nowSec) {
        // floorDiv rounds toward negative infinity, so negative times land in the right bucket
        // instead of rounding toward zero.
        return (int) RangesKt.coerceIn(Math.floorDiv(epochSec, 360L) - (Math.floorDiv(nowSec, 360L) - 59), -1L, 60L);
    }

    public static
    String formatClockTime(long epochMillis) {
        TimeZone zone = TimeZone.getDefault();
        zone.getClass();
        return formatClockTimeIn(epochMillis, zone);
    }

    /**
     * 24-hour HH:mm in the given zone. Locale.US keeps the digits ASCII.
     */
    public static
    String formatClockTimeIn(long epochMillis, TimeZone zone) {
        SimpleDateFormat fmt = new SimpleDateFormat("HH:mm", Locale.US);
        fmt.setTimeZone(zone);
        String format = fmt.format(new Date(epochMillis));
        format.getClass();
        return format;
    }

    /**
     * inputProvider is read twice: once fully, to find the orientation, and again by
     * decodeSampledBitmap, so it has to be able to provide the data a second time. i goes to
     * decodeSampledBitmap unchanged.
     */
    public static
    BitmapHolder loadScaledBitmap(int i, Supplier inputProvider) {
        try {
            byte[] bytes = ViewUtils.readAllBytes(inputProvider);
            int readJpegOrientation;
            try {
                readJpegOrientation = ViewUtils.readJpegOrientation(bytes);
            } finally {
                // The full copy of the image bytes is zeroed as soon as the orientation has been
                // read, even if reading it threw.
                Arrays.fill(bytes, 0, bytes.length, (byte) 0);
            }
            Bitmap decodeSampledBitmap = ViewUtils.decodeSampledBitmap(i, inputProvider);
            if (decodeSampledBitmap == null) {
                return null;
            }
            Bitmap applyExifOrientation = ViewUtils.applyExifOrientation(decodeSampledBitmap, readJpegOrientation);
            // The unrotated bitmap is recycled only when rotation produced a new object; recycling
            // it when it is the same object would destroy the result.
            if (applyExifOrientation != decodeSampledBitmap) {
                decodeSampledBitmap.recycle();
            }
            return new BitmapHolder(applyExifOrientation);
        } catch (Exception e) {
            return null;
        } catch (OutOfMemoryError e2) {
            return null;
        }
    }

    /**
     * Reads the orientation from the first 64 KiB, decodes the image with a long-edge bound of
     * 2048 passed to the decoder, rotates it and scales it down, flattens any alpha and re-encodes
     * it as JPEG at quality 85. Returns null on failure; the output buffer is wiped on every path.
     */
    public static
    byte[] readCompressedImage(StreamSource source) {
        source.getClass();
        WipeableByteStream wipeableByteStream = new WipeableByteStream(600000);
        // the bitmap that still has to be recycled if anything below fails
        Bitmap bitmap2 = null;
        try {
            // only the head of the stream is needed to read the EXIF orientation
            byte[] magic = new byte[65536];
            int total = 0;
            InputStream input = source.openStream();
            try {
                while (total < 65536) {
                    // read may return fewer bytes than asked for, so the loop continues until
                    // 65536 bytes are in or the stream ends.
                    int read = input.read(magic, total, 65536 - total);
                    if (read < 0) {
                        break;
                    }
                    total += read;
                }
            } catch (Throwable e) {
                // The stream is closed on failure as well as on success; on success it is closed
                // just below with no pending exception.
                CloseableKt.closeFinally(input, e);
                throw e;
            }
            CloseableKt.closeFinally(input, null);
            byte[] jpeg = magic;
            // A shorter stream is copied to its exact length, and the larger buffer is zeroed so
            // no copy of the head survives.
            if (total != 65536) {
                byte[] copyOf = Arrays.copyOf(jpeg, total);
                Arrays.fill(jpeg, 0, 65536, (byte) 0);
                jpeg = copyOf;
            }
            int exif;
            try {
                exif = ViewUtils.readJpegOrientation(jpeg);
            } finally {
                Arrays.fill(jpeg, 0, jpeg.length, (byte) 0);
            }
            // A DeferredCall over the same source is handed to the decoder, so the source is
            // opened a second time for the full decode.
            Bitmap decodeSampledBitmap = ViewUtils.decodeSampledBitmap(2048, new DeferredCall(source, 0));
            if (decodeSampledBitmap == null) {
                wipeableByteStream.wipe();
                return null;
            }
            Bitmap applyExifOrientation = ViewUtils.applyExifOrientation(decodeSampledBitmap, exif);
            if (applyExifOrientation != decodeSampledBitmap) {
                decodeSampledBitmap.recycle();
            }
            int longEdge = Math.max(applyExifOrientation.getWidth(), applyExifOrientation.getHeight());
            // Scales by the same factor on both axes, e.g. 4000x3000 gives 0.512, i.e. 2048x1536.
            // max(1, ...) keeps very thin images from reaching a zero side.
            if (longEdge > 2048) {
                float scale = 2048.0f / longEdge;
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(applyExifOrientation, Math.max(1, (int) (applyExifOrientation.getWidth() * scale)), Math.max(1, (int) (applyExifOrientation.getHeight() * scale)), true);
                scaledBitmap.getClass();
                if (scaledBitmap != applyExifOrientation) {
                    applyExifOrientation.recycle();
                }
                applyExifOrientation = scaledBitmap;
            }
            bitmap2 = applyExifOrientation;
            if (applyExifOrientation.hasAlpha()) {
                // JPEG has no alpha channel, so flatten onto white
                Bitmap createBitmap = Bitmap.createBitmap(applyExifOrientation.getWidth(), applyExifOrientation.getHeight(), Bitmap.Config.ARGB_8888);
                createBitmap.getClass();
                Canvas canvas = new Canvas(createBitmap);
                canvas.drawColor(-1);
                canvas.drawBitmap(applyExifOrientation, 0.0f, 0.0f, null);
                applyExifOrientation.recycle();
                applyExifOrientation = createBitmap;
                bitmap2 = createBitmap;
            }
            // A failed compress recycles the bitmap and wipes any partial output before returning
            // null.
            if (!applyExifOrientation.compress(Bitmap.CompressFormat.JPEG, 85, wipeableByteStream)) {
                applyExifOrientation.recycle();
                wipeableByteStream.wipe();
                return null;
            }
            // The bytes are copied out before wipe clears the stream's internal buffer.
            byte[] byteArray = wipeableByteStream.toByteArray();
            applyExifOrientation.recycle();
            wipeableByteStream.wipe();
            return byteArray;
        } catch (Exception e) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            wipeableByteStream.wipe();
            return null;
        } catch (OutOfMemoryError e2) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            wipeableByteStream.wipe();
            return null;
        } catch (Throwable e3) {
            if (bitmap2 != null) {
                bitmap2.recycle();
            }
            wipeableByteStream.wipe();
            throw e3;
        }
    }

    /**
     * The division by 60 happens before the multiplication, so y = 30 with threshold 1 gives 0.5.
     * The result is not clamped and falls below 0 once y * threshold exceeds 60.
     */
    public static
    float computeFadeAlpha(float y, float threshold) {
        return 1.0f - (y / 60 * threshold);
    }

    /**
     * Returns -1 when the gate is closed. The closed check and the native call sit in one
     * synchronized block on gate.lock, so no other code holding that lock can run between them.
     */
    public static
    int openTunnel(String socketPath, byte[] pubkey) {
        RetiredGuard gate = FeatureGate.flags;
        Number number = -1;
        gate.getClass();
        synchronized (gate.lock) {
            if (!gate.retired) {
                number = NativeBridge.nativeOpenTunnelled(socketPath, pubkey, ElapsedClock.INSTANCE);
            }
        }
        return number.intValue();
    }

    /**
     * Same gating as openTunnel, with the native work wrapped in a GatedNativeCall. third must be
     * non-null, and the other arrays are passed on as given.
     */
    public static
    int openGatedTunnel(String path, byte[] first, byte[] second, byte[] third, byte[] fourth, byte[] fifth) {
        third.getClass();
        RetiredGuard gate = FeatureGate.flags;
        UnlockTask call = new UnlockTask(path, first, second, third, fourth, fifth);
        Object result = -1;
        synchronized (gate.lock) {
            if (!gate.retired) {
                result = call.invoke();
            }
        }
        return ((Number) result).intValue();
    }

    /**
     * Returns fallback only when current or session holds a non-blank value and the value chosen
     * by firstNonBlank differs from fallback. When only account is set, when all are blank, or
     * when the chosen value equals fallback, the result is null.
     */
    public static
    String fallbackSubtitle(String fallback, String current, String session, String account) {
        fallback.getClass();
        if (firstNonBlank(fallback, current, session, account).equals(fallback)
                || (current == null || StringsKt.isBlank(current)) && (session == null || StringsKt.isBlank(session))) {
            return null;
        }
        return fallback;
    }

    /**
     * Accepts 1 to 5 ASCII digits with no leading zero (a lone "0" is allowed) and a value of at
     * most max. Anything else is null, e.g. "00", "+1", "12a", or "150" with max 100. Five digits
     * keep the value well inside a long.
     */
    public static final
    Long parseBoundedNumber(long max, String text) {
        if (text.length() != 0 && text.length() <= 5) {
            int length = text.length();
            // no leading zeros
            if (length <= 1 || text.charAt(0) != '0') {
                for (int i = 0; i < text.length(); i++) {
                    char charAt = text.charAt(i);
                    // ':' is the character right after '9', so this rejects every character
                    // outside '0'..'9'.
                    if ('0' > charAt || charAt >= ':') {
                        return null;
                    }
                }
                Long value = Long.parseLong(text);
                if (value.longValue() <= max) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * The branch is chosen by ordinal: 0 and 3 share the ringing branch, 1 and 2 have their own,
     * and any other ordinal fails. Reordering the CallNoticeKind constants changes which branch
     * each kind takes.
     */
    public static
    NoticeSpec buildCallNotification(CallState5 kind, boolean callStyle, boolean openToAnswer) {
        kind.getClass();
        // Only INCOMING_VIDEO gets the video text; it is used only by the ringing branch.
        int textRes = kind == CallState5.INCOMING_VIDEO ? R.string.call_notice_incoming_video : R.string.call_notice_incoming;
        int ordinal = kind.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                AppOpenChoice endAction = AppOpenChoice.END_STAYS_CLOSED;
                List actions = CollectionsKt.listOf(new NoticeAction(R.string.callscr_end_call, endAction));
                Importance priority = Importance.LOW;
                NoticeStyle style = NoticeStyle.CALL_ONGOING;
                return new NoticeSpec(kind, 4, "call_live", R.string.call_notice_in_progress, priority,
                        R.string.call_notice_in_progress, style, actions, false, true, false, false, null, 12288);
            }
            if (ordinal == 2) {
                Importance priority = Importance.DEFAULT;
                NoticeStyle style = NoticeStyle.PLAIN;
                List noActions = EmptyList.INSTANCE;
                return new NoticeSpec(kind, 5, "call_missed_dot", R.string.call_notice_missed, priority,
                        R.string.call_notice_missed, style, noActions, false, false, true, false, null, 4096);
            }
            if (ordinal != 3) {
                Checks.throwUnsupported();
                return null;
            }
        }
        AppOpenChoice declineAction = AppOpenChoice.DECLINE_STAYS_CLOSED;
        NoticeStyle ringStyle = NoticeStyle.PLAIN_RING;
        Importance priority = Importance.HIGH;
        // The open-to-answer variant shows Open and Decline plus a hint text, and always uses the
        // plain ring style.
        if (openToAnswer) {
            NoticeAction[] buttons = new NoticeAction[2];
            AppOpenChoice openAction = AppOpenChoice.OPEN_APP;
            buttons[0] = new NoticeAction(R.string.call_open, openAction);
            buttons[1] = new NoticeAction(R.string.call_decline, declineAction);
            List actions = CollectionsKt.listOf(buttons);
            Integer hint = R.string.call_notice_open_to_answer;
            return new NoticeSpec(kind, 3, "call_ring", R.string.channel_call, priority, textRes, ringStyle,
                    actions, callStyle, true, false, true, hint, 8192);
        }
        List defaultActions = EmptyList.INSTANCE;
        // Without open-to-answer, callStyle picks the incoming call style, and the buttons are
        // Decline then Answer.
        NoticeStyle style = callStyle ? NoticeStyle.CALL_INCOMING : ringStyle;
        NoticeAction[] buttons = new NoticeAction[2];
        buttons[0] = new NoticeAction(R.string.call_decline, declineAction);
        AppOpenChoice answerAction = AppOpenChoice.ANSWER_OPENS_APP;
        buttons[1] = new NoticeAction(R.string.call_answer, answerAction);
        List actions = CollectionsKt.listOf(buttons);
        return new NoticeSpec(kind, 3, "call_ring", R.string.channel_call, priority, textRes, style, actions,
                callStyle, true, false, true, null, 12288);
    }

    /**
     * Builds a vertical panel with only the top corners rounded at 28dp and a small centred
     * grabber bar as its first child. Side padding is rounded from dp and the top is fixed at
     * 12dp.
     */
    public static
    LinearLayout createSheetPanel(AppHub ui, int sidePaddingDp, int bottomPaddingDp) {
        ui.getClass();
        LinearLayout layout = ui.verticalColumn();
        layout.setTag("ds3-sheet-panel");
        float radius = ui.dpToPx(28);
        Context context = (MainActivity) ui.activity;
        layout.setBackground(ui.cornerRadiiDrawable(radius, radius, 0.0f, 0.0f, context.getColor(R.color.sheet_fill), 0));
        float side = sidePaddingDp;
        layout.setPadding(ui.dpToPx(side), ui.dpToPx(12), ui.dpToPx(side), ui.dpToPx(bottomPaddingDp));
        // A clickable view consumes taps, so taps on the panel do not fall through to a dismissing
        // scrim behind it.
        layout.setClickable(true);
        View grabber = new View(context);
        grabber.setBackground(AppHub.roundedBg(ui, context.getColor(R.color.grabber), ui.dpToPx(2), 0, 0.0f, 28));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ui.dpToPx(40), ui.dpToPx(4));
        params.gravity = 1;
        params.bottomMargin = ui.dpToPx(18);
        grabber.setLayoutParams(params);
        layout.addView(grabber);
        return layout;
    }

    /**
     * percent is clamped to 0..100 for both the progress and the content description, e.g. 140
     * shows and reads as 100%. A negative widthDp makes the bar match its parent's width.
     */
    public static
    ProgressBar createUpdatesProgressBar(AppHub ui, int percent, int widthDp) {
        ui.getClass();
        Context context = (MainActivity) ui.activity;
        ProgressBar bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        bar.setTag("updates-bar");
        bar.setIndeterminate(false);
        bar.setMax(100);
        bar.setProgress(RangesKt.coerceIn(percent, 0, 100));
        bar.setProgressTintList(ColorStateList.valueOf(context.getColor(R.color.amber)));
        bar.setLayoutParams(new LinearLayout.LayoutParams(widthDp < 0 ? -1 : ui.dpToPx(widthDp), ui.dpToPx(6)));
        bar.setContentDescription(RangesKt.coerceIn(percent, 0, 100) + "%");
        return bar;
    }

    /**
     * The full-size scrim is clickable and calls onDismiss through its listener. content is
     * wrapped in a ScrollView that matches the width and wraps the height, so a tall sheet scrolls
     * instead of being cut off.
     */
    public static
    FrameLayout createScrimContainer(AppHub ui, ViewGroup content, Supplier onDismiss) {
        ui.getClass();
        Context context = (MainActivity) ui.activity;
        FrameLayout layout = new FrameLayout(context);
        layout.setTag("ds3-sheet-scrim");
        layout.setBackgroundColor(context.getColor(R.color.scrim));
        layout.setClickable(true);
        layout.setOnClickListener(new IndexedClickListener(7, onDismiss));
        ScrollView scroll = new ScrollView(context);
        scroll.setOverScrollMode(2);
        scroll.setVerticalScrollBarEnabled(false);
        scroll.addView(content, new ViewGroup.LayoutParams(-1, -2));
        layout.addView(scroll, new FrameLayout.LayoutParams(-1, -2, 80));
        return layout;
    }

    /**
     * File.listFiles returns null when dir is not a directory or cannot be read, and that null is
     * passed on to the caller; an empty directory gives an empty list.
     */
    public static
    List listChildren(File dir) {
        dir.getClass();
        File[] files = dir.listFiles();
        if (files != null) {
            return ArraysKt.asList(files);
        }
        return null;
    }

    /**
     * Drops sizes with a non-positive side or an area above 100,000,000, then keeps the maximum
     * under two chained StillSizeKey comparisons. The earlier size wins ties, and an empty result
     * gives null.
     */
    public static
    StillSize selectLargestStillSize(List sizes) {
        List sane = new ArrayList();
        Iterator it = sizes.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            StillSize s = (StillSize) o;
            if (s.width > 0 && s.height > 0 && s.area() <= 100000000L) {
                sane.add(o);
            }
        }
        Comparator order = ComparisonsKt.compareBy(new ValueMapper(6), new ValueMapper(7));
        Iterator it2 = sane.iterator();
        Object best;
        if (!it2.hasNext()) {
            best = null;
        } else {
            best = it2.next();
            while (it2.hasNext()) {
                Object e = it2.next();
                if (order.compare(best, e) < 0) {
                    best = e;
                }
            }
        }
        return (StillSize) best;
    }

    /**
     * Builds the track from fixed attribute, format and buffer settings and hands it back wrapped
     * in a new AudioOut.
     */
    public static
    PcmQueue createVoiceTrack() {
        AudioTrack track = new AudioTrack.Builder()
                .setAudioAttributes(new AudioAttributes.Builder().setUsage(3).setContentType(4).build())
                .setAudioFormat(new AudioFormat.Builder().setSampleRate(16000).setChannelMask(4).setEncoding(2).build())
                .setBufferSizeInBytes(160000).setTransferMode(0).build();
        track.getClass();
        PcmQueue out = new PcmQueue();
        out.track = track;
        return out;
    }

    /**
     * The non-null checks on parts 1, 2, 5, 6 and 7 throw before anything is packed. The packed
     * frame is zeroed after the native call whether or not it throws.
     */
    public static
    byte[] unlockExtended(byte[] part0, byte[] part1, byte[] part2, byte[] part3, byte[] part4, byte[] part5,
            byte[] part6, byte[] part7) {
        part1.getClass();
        part2.getClass();
        part5.getClass();
        part6.getClass();
        part7.getClass();
        byte[] packed = ChatHelpers2.packLengthPrefixed(part0, part1, part2, part3, part4, part5, part6, part7);
        byte[] result;
        try {
            result = NativeBridge.nativeUnlock(4, packed, ElapsedClock.INSTANCE);
        } finally {
            Arrays.fill(packed, 0, packed.length, (byte) 0);
        }
        return ChatHelpers2.stripHeader(result);
    }

    /**
     * The same pattern as unlockExtended with six parts and mode 1; parts 4 and 5 are required.
     */
    public static
    byte[] unlockBasic(byte[] part0, byte[] part1, byte[] part2, byte[] part3, byte[] part4, byte[] part5) {
        part4.getClass();
        part5.getClass();
        byte[] packed = ChatHelpers2.packLengthPrefixed(part0, part1, part2, part3, part4, part5);
        byte[] result;
        try {
            result = NativeBridge.nativeUnlock(1, packed, ElapsedClock.INSTANCE);
        } finally {
            Arrays.fill(packed, 0, packed.length, (byte) 0);
        }
        return ChatHelpers2.stripHeader(result);
    }

    /**
     * Mode 3 returns a frame that is unpacked as an int status instead of bytes; parts 1 and 2 are
     * required.
     */
    public static
    int unlockStatus(byte[] part0, byte[] part1, byte[] part2, byte[] part3, byte[] part4) {
        part1.getClass();
        part2.getClass();
        byte[] packed = ChatHelpers2.packLengthPrefixed(part0, part1, part2, part3, part4);
        byte[] result;
        try {
            result = NativeBridge.nativeUnlock(3, packed, ElapsedClock.INSTANCE);
        } finally {
            Arrays.fill(packed, 0, packed.length, (byte) 0);
        }
        return ChatHelpers2.readLeInt32(result);
    }

    // rethrows any throwable, checked ones included, without declaring it
    @SuppressWarnings("unchecked")
    private static
    <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable leaves unchanged. The
        // return type only lets callers write throw sneakyThrow(t).
        throw (T) thrown;
    }

    /** The entries of a directory as a list, or null when it cannot be listed (MediaCleaner). */
    public static java.util.List listImages(java.io.File dir) {
        java.io.File[] entries = dir.listFiles();
        return entries == null ? null : java.util.Arrays.asList(entries);
    }
}
