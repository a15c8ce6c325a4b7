/*
 * Mapper whose map method applies one fixed conversion chosen by the kind given at construction:
 * reading span ends, an area or a width, toggling a TimeTracker entry, encoding a QR bitmap
 * through the native bridge, allocating a byte buffer, or testing whether a row's view is
 * detached.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import app.ghostline.chat.NativeBridge;

import java.nio.ByteBuffer;

public final class ValueMapper implements Function1 {
    public final int kind;

    public ValueMapper(int k) {
        this.kind = k;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0 -> {
                CallSpan span = (CallSpan) value;
                // getClass throws NullPointerException on a null input, so each case rejects null
                // before reading fields.
                span.getClass();
                return span.start;
            }
            case 1 -> {
                CallSpan span = (CallSpan) value;
                span.getClass();
                return span.end;
            }
            case 2 -> {
                boolean on = ((Boolean) value).booleanValue();
                // The flag decides between registering and dropping entry 4 in TimeTracker; the
                // result is always Done.
                if (on) {
                    TimeTracker.touch(4);
                } else {
                    TimeTracker.forget(4);
                }
                return Unit.INSTANCE;
            }
            case 3 -> {
                ((String) value).getClass();
                return null;
            }
            case 4 -> {
                String url = (String) value;
                url.getClass();
                // Ответ: 4 байта статуса (0 = успех), 2 байта размера стороны, затем по байту на клетку (1 = тёмная).
                byte[] encoded = NativeBridge.nativeQrEncode(url);
                // A null reply, or anything shorter than the six header bytes, yields null instead
                // of a bitmap.
                if (encoded != null && encoded.length >= 6) {
                    ByteBuffer buffer = ByteBuffer.wrap(encoded);
                    if (buffer.remaining() < 4) {
                        Checks.fail("short read");
                        return null;
                    }
                    if (buffer.getInt() != 0) {
                        return null;
                    }
                    // The side length is read big-endian from bytes 4 and 5, masked to avoid sign
                    // extension.
                    int size = (encoded[4] & 0xFF) << 8 | (encoded[5] & 0xFF);
                    // The reply must carry exactly size × size cells after the header: for size 21
                    // that is 441 cells and 447 bytes in total; any other length, or a size
                    // outside 21 to 177, gives null.
                    if (size >= 21 && size <= 177 && encoded.length == size * size + 6) {
                        boolean[] cells = new boolean[size * size];
                        for (int i = 0; i < cells.length; i++) {
                            cells[i] = encoded[i + 6] == 1;
                        }
                        return new FlagSet(size, cells);
                    }
                    return null;
                }
                return null;
            }
            case 5 -> {
                // Allocates a zero-filled array of the requested length; a negative length throws
                // NegativeArraySizeException.
                return new byte[((Integer) value).intValue()];
            }
            case 6 -> {
                StillSize size = (StillSize) value;
                size.getClass();
                return size.area();
            }
            case 7 -> {
                StillSize size2 = (StillSize) value;
                size2.getClass();
                return size2.width;
            }
            case 8 -> {
                ((ProgressStep) value).getClass();
                return Unit.INSTANCE;
            }
            case 9 -> {
                ((SealOutcome) value).getClass();
                return Unit.INSTANCE;
            }
            case 10 -> {
                RowViews views = (RowViews) value;
                views.getClass();
                // TRUE means the row's view is not attached to a window.
                return views.view.isAttachedToWindow() ? Boolean.FALSE : Boolean.TRUE;
            }
            default -> {
                RowViews views2 = (RowViews) value;
                views2.getClass();
                return views2.view.isAttachedToWindow() ? Boolean.FALSE : Boolean.TRUE;
            }
        }
    }
}
