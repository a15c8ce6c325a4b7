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

public abstract class ViewUtils {
    public static volatile Registry registry;
    public static MainActivity activity;
    public static Tracker tracker;
    public static Store store;
    public static volatile Dispatcher dispatcher;
    public static volatile Monitor monitor;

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

    public static ArrayList parseNumericCode(String str) {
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

    public static CompletionState computeStatus(ArrayList list, DeliveryCounts counts) {
	if (counts.lockedAt <= 0 && counts.failed <= 0) {
	    counts = null;
	}
	Placeholder placeholder = Placeholders.DEFAULT;
	int lockedAt = counts != null ? counts.lockedAt : -1;
	int failed = counts != null ? counts.failed : 0;
	int size = list.size();
	for (int i = 0; i < size; i++) {
	    SendState sendState = (SendState) list.get(i);
	    if (sendState == SendState.PLAIN_PENDING || sendState == SendState.FAILED) {
		return CompletionState.NOT_ALL_YET;
	    }
	}
	if (failed <= 0) {
	    for (int i = 0; i < size; i++) {
		if ((SendState) list.get(i) == null) {
		    return CompletionState.UNKNOWN;
		}
	    }
	    if (lockedAt >= 0) {
		return CompletionState.LOCKED_AWAY;
	    }
	    return CompletionState.UNKNOWN;
	}
	return CompletionState.NOT_ALL_YET;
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
	EraseAfter eraseAfter = (EraseAfter) contactView.timeLabel;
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
	AvailabilityState availabilityState = (AvailabilityState) contactView.captionView;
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
	Boolean shake = (Boolean) contactView.builder;
	TextSpan shakeSpan = shake.equals(Boolean.TRUE)
		? new TextSpan("shake", R.string.check_l_shake, R.string.check_on, R.string.check_s_shake_on, emptyList)
		: ((Boolean) contactView.shakeMessages).equals(Boolean.TRUE)
		? new TextSpan("shake", R.string.check_l_shake, R.string.check_on, R.string.check_s_shake_msgs_on, emptyList)
		: makeCheck("shake", R.string.check_l_shake, (Boolean) contactView.builder, R.string.check_s_shake_on, R.string.check_s_shake_off, R.string.check_on, R.string.check_off);
	TextSpan appLockSpan = makeCheck("app_lock", R.string.check_l_app_lock, (Boolean) contactView.input, R.string.check_s_app_lock_on, R.string.check_s_app_lock_off, R.string.check_on, R.string.check_off);
	TextSpan passwordSpan = makeCheck("password", R.string.check_l_password, (Boolean) contactView.activity, R.string.check_s_password_set, R.string.check_s_password_not_set, R.string.check_set, R.string.check_not_set);
	SealState sealState = (SealState) KeyStatus.sealState.get();
	TextSpan keySpan;
	if (((Boolean) contactView.factory).equals(Boolean.TRUE) && ChatUiHelpers.keyCheckMessageId(sealState) != null) {
	    int status = sealState != SealState.PENDING && sealState != SealState.NOT_USABLE && sealState != SealState.MOVING && sealState != SealState.FAILED ? R.string.check_sealed : R.string.check_not_yet;
	    keySpan = new TextSpan("key", R.string.check_l_key, status, ChatUiHelpers.keyCheckMessageId(sealState).intValue(), emptyList);
	} else {
	    keySpan = makeCheck("key", R.string.check_l_key, (Boolean) contactView.factory, R.string.check_s_key_sealed, R.string.check_s_key_not_yet, R.string.check_sealed, R.string.check_not_yet);
	}
	return CollectionsKt.listOf(new TextSpan[]{appLockSpan, passwordSpan, keySpan, fingerprintSpan,
		makeCheck("tunnel", R.string.check_l_tunnel, (Boolean) contactView.bar, R.string.check_s_tunnel_up, R.string.check_s_tunnel_down, R.string.check_up, R.string.check_down),
		eraseSpan,
		makeCheck("emergency", R.string.check_l_emergency, (Boolean) contactView.emergency, R.string.check_s_emergency_set, R.string.check_s_emergency_not_set, R.string.check_set, R.string.check_not_set),
		shakeSpan,
		makeCheck("screens", R.string.check_l_screens, (Boolean) contactView.rootLayout, R.string.check_s_screens_on, R.string.check_s_screens_off, R.string.check_on, R.string.check_off),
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
	    switch (passwordVault.setPassword(cArr).ordinal()) {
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
		return inner != null ? new TextMessage(UiText.REQ_UP_TO, ArraysKt.asList(new Object[]{remapRequest(inner)})) : textMessage;
	    case 56:
		UiText uiText = UiText.DS2_REQ_LEFT_DAYS_HOURS;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 57:
		UiText uiText2 = UiText.DS2_REQ_LEFT_DAY_HOURS;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText2, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 58:
		UiText uiText3 = UiText.DS2_REQ_LEFT_HOURS_MINUTES;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText3, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 59:
		UiText uiText4 = UiText.DS2_REQ_LEFT_HOUR_MINUTES;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText4, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 60:
		UiText uiText5 = UiText.DS2_REQ_LEFT_MINUTES;
		wrap = args.toArray(new Object[0]);
		return new TextMessage(uiText5, ArraysKt.asList(Arrays.copyOf(wrap, wrap.length)));
	    case 61:
		return new TextMessage(UiText.DS2_REQ_LEFT_MINUTE, ArraysKt.asList(new Object[0]));
	    case 62:
		return new TextMessage(UiText.DS2_REQ_LEFT_UNDER_MINUTE, ArraysKt.asList(new Object[0]));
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
}
