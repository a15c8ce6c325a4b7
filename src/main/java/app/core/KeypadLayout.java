/*
 * Lays out a vertical stack of plus-menu entries inside a custom ViewGroup. onMeasure measures
 * each entry's inner view and builds one PanelLayout per PlusMenuItem value, from the bottom up.
 * It stores these panels in laidOutItems and hands each MarkerLayout its relative bounds. onLayout
 * then reads laidOutItems to place each marker in its frame box. Before the first onMeasure,
 * laidOutItems is the empty list and onLayout places nothing.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class KeypadLayout extends ViewGroup {
    public final PlusMenu model;
    /**
     * Holds the List of PanelLayout built by the last onMeasure; it starts as the empty list.
     */
    public Object laidOutItems;

    public KeypadLayout(PlusMenu plusMenu) {
        super(plusMenu.activity);
        this.model = plusMenu;
        this.laidOutItems = EmptyList.INSTANCE;
    }

    @Override
    public final void onLayout(boolean z, int i, int i2, int i3, int i4) {
        Object obj;
        // Each stored panel is matched to the menu item whose model is the panel's parent. A panel
        // with no matching item throws NoSuchElementException.
        Iterator it = ((List) this.laidOutItems).iterator();
        while (it.hasNext()) {
            PanelLayout bdFileKeyStateRepository = (PanelLayout) it.next();
            Iterator it2 = this.model.items.iterator();
            while (true) {
                if (!it2.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                obj = it2.next();
                if (((MarkerLayout) obj).model == bdFileKeyStateRepository.parent) {
                    break;
                }
            }
            MarkerLayout markerLayout = (MarkerLayout) obj;
            Box box = bdFileKeyStateRepository.right;
            float f = box.left;
            float f2 = box.top;
            // Box coordinates are float pixels and are rounded to the nearest integer for layout.
            markerLayout.layout(Math.round(f), Math.round(f2), Math.round(box.right), Math.round(box.bottom));
        }
    }

    @Override
    public final void onMeasure(int i, int i2) {
        float size = View.MeasureSpec.getSize(i);
        float size2 = View.MeasureSpec.getSize(i2);
        setMeasuredDimension((int) size, (int) size2);
        PlusMenu plusMenu = this.model;
        float f = plusMenu.density;
        float f2 = 90.0f * f;
        // Inner views get at most the width minus 90 dp. For example, at density 2 and a width of
        // 1080 px that is 1080 − 180 = 900 px.
        int round = Math.round(size - f2);
        ArrayList bdSessionState = plusMenu.items;
        int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(bdSessionState, 10));
        // Maps each item model to its measured width and height; the initial capacity is never
        // below 16.
        Map linkedHashMap = new LinkedHashMap(capacity < 16 ? 16 : capacity);
        Iterator it = bdSessionState.iterator();
        while (it.hasNext()) {
            MarkerLayout bdPlusMenu = (MarkerLayout) it.next();
            View view = bdPlusMenu.innerView;
            // Integer.MIN_VALUE is the AT_MOST mode bits. A height spec of 0 is UNSPECIFIED, so
            // each view takes its natural height.
            view.measure(View.MeasureSpec.makeMeasureSpec(round, Integer.MIN_VALUE), 0);
            linkedHashMap.put(bdPlusMenu.model, new Pair(Float.valueOf(view.getMeasuredWidth()), Float.valueOf(view.getMeasuredHeight())));
        }
        // Usable height ends 76 dp above the bottom. The right edge sits 16 dp inside, icons are
        // 46 dp wide, and labels end 12 dp left of the icon.
        float f3 = size2 - f * 76.0f;
        float f4 = size - 16.0f * f;
        float f5 = f4 - (f * 46.0f);
        float f7 = f5 - (12.0f * f);
        float f8 = f * 46.0f;
        float f9 = f * 8.0f;
        PlusMenuItem[] values = PlusMenuItem.values();
        ArrayList arrayList = new ArrayList(values.length);
        for (PlusMenuItem bdPlusMenuItem0 : values) {
            bdPlusMenuItem0.getClass();
            // Rows follow PlusMenuItem declaration order, whatever the order of the menu's items.
            arrayList.add((Pair) MapsKt.getValue(linkedHashMap, bdPlusMenuItem0));
        }
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            // Each row is at least 46 dp tall, the icon size, even when its label is shorter.
            arrayList2.add(Float.valueOf(Math.max(f8, ((Number) ((Pair) it2.next()).getSecond()).floatValue())));
        }
        float f10 = f * 48.0f;
        float f11 = 2.0f;
        float f12 = 12.0f * f;
        float f13 = 4.0f * f;
        // Shrink the spacing until all rows fit above the bottom margin.
        while (true) {
            // Spacing starts at 12 dp and drops by 0.5 dp per pass, stopping at 4 dp. Each pass
            // subtracts the first gap, every row height and the gaps between rows. If the rest,
            // minus the smaller of the row slack and half a gap, is still at least 8 dp, the
            // spacing is kept. Example at density 1 with 300 px usable and four 46 px rows: 300 −
            // 12 − 184 − 36 = 68, slack is (48 − 46) / 2 = 1, and 67 ≥ 8, so 12 stays.
            if (f12 <= f13) {
                break;
            }
            float length = f3 - f12;
            int length2 = values.length;
            float f14 = 0.0f;
            for (int i3 = 0; i3 < length2; i3++) {
                length -= ((Number) arrayList2.get(i3)).floatValue();
                // f14 is overwritten on every row, so only the last row's slack takes part in the
                // fit test.
                f14 = (Math.max(((Number) arrayList2.get(i3)).floatValue(), f10) - ((Number) arrayList2.get(i3)).floatValue()) / 2.0f;
                if (i3 < values.length - 1) {
                    length -= f12;
                }
            }
            if (!(length - Math.min(f14, f12 / 2.0f) < f9)) {
                break;
            }
            f12 -= 0.5f * f;
        }
        float max = Math.max(f12, f13);
        ArrayList arrayList3 = new ArrayList(values.length);
        float f15 = f3 - max;
        int length3 = values.length;
        for (int i4 = 0; i4 < length3; i4++) {
            float floatValue = f15 - ((Number) arrayList2.get(i4)).floatValue();
            // Rows are placed upward. f16 is the row's centre between its bottom f15 and its top
            // floatValue, and the next row's bottom sits one gap higher.
            float f16 = (f15 + floatValue) / f11;
            float max2 = (Math.max(((Number) arrayList2.get(i4)).floatValue(), f10) - ((Number) arrayList2.get(i4)).floatValue()) / f11;
            // The touch box grows by up to half of what a 48 dp target needs, but never by more
            // than half a gap, so neighbouring touch boxes do not overlap.
            float min = Math.min(max2, max / f11);
            Pair bdFileKeyStateRepository0 = (Pair) arrayList.get(i4);
            float floatValue2 = ((Number) bdFileKeyStateRepository0.getFirst()).floatValue();
            float floatValue3 = ((Number) bdFileKeyStateRepository0.getSecond()).floatValue();
            PlusMenuItem bdPlusMenuItem2 = values[i4];
            Box box = new Box(f7 - floatValue2, f16 - (floatValue3 / 2.0f), f7, floatValue3 / f11 + f16);
            float f17 = f8 / 2.0f;
            // Each panel gets an icon box right-aligned at f4, a label box ending at f7 centred on
            // the row, and a box spanning from the label start to the right edge.
            arrayList3.add(new PanelLayout(bdPlusMenuItem2, new Box(f5, f16 - f17, f4, f17 + f16), box, new Box(f7 - floatValue2, floatValue - min, f4, f15 + min)));
            f15 = floatValue - max;
        }
        this.laidOutItems = arrayList3;
        Iterator it3 = arrayList3.iterator();
        while (it3.hasNext()) {
            PanelLayout bdFileKeyStateRepository2 = (PanelLayout) it3.next();
            Iterator it4 = this.model.items.iterator();
            MarkerLayout markerLayout2;
            while (true) {
                if (!it4.hasNext()) {
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
                markerLayout2 = (MarkerLayout) it4.next();
                if (markerLayout2.model == bdFileKeyStateRepository2.parent) {
                    break;
                }
            }
            Box box2 = bdFileKeyStateRepository2.right;
            float f19 = box2.top;
            float f20 = box2.left;
            // The panel's center and left boxes are shifted into the frame's own coordinates. The
            // marker is then measured EXACTLY (1073741824) at the frame's rounded size.
            markerLayout2.bounds = new Box(bdFileKeyStateRepository2.center.left - f20, bdFileKeyStateRepository2.center.top - f19, bdFileKeyStateRepository2.center.right - f20, bdFileKeyStateRepository2.center.bottom - f19);
            markerLayout2.nextBounds = new Box(bdFileKeyStateRepository2.left.left - f20, bdFileKeyStateRepository2.left.top - f19, bdFileKeyStateRepository2.left.right - f20, bdFileKeyStateRepository2.left.bottom - f19);
            markerLayout2.measure(View.MeasureSpec.makeMeasureSpec(Math.round(box2.right - f20), 1073741824), View.MeasureSpec.makeMeasureSpec(Math.round(box2.bottom - f19), 1073741824));
        }
    }
}
