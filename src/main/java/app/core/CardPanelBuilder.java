/*
 * Builds two sheet panels as LinearLayout trees: one picks a position from an ItemPage, the other
 * picks a step from Units.steps based on ConnectionSettings. Both use the same layout from top to
 * bottom: a bold title, a muted description row with an optional info button, optional info text,
 * an ArcGaugeView ring showing the current choice, a TickSeekBar of resolved labels, optional
 * extras and a done button. Every visible string goes through getString, which formats a resource
 * id with the shared TextResolver, and every size goes through ui.dpToPx. The caller attaches the
 * returned panel.
 */
package app.core;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.List;

public final class CardPanelBuilder {
    public final int variant;
    public final AppHub ui;
    public final Function2 strings;

    public CardPanelBuilder(AppHub ui, Function2 strings, int variant) {
        this.variant = variant;
        this.ui = ui;
        this.strings = strings;
    }

    /**
     * Formats a resource id with arguments; the cast needs TextResolver.format to return a String,
     * otherwise it throws ClassCastException.
     */
    public final String getString(int i, Object... objArr) {
        return (String) this.strings.invoke(i, objArr);
    }

    /**
     * The notice's number is the only format argument, and a null number becomes 0, so a Notice
     * whose number is null renders as getString(id, 0L).
     */
    public String formatAmount(VanishLabel notice) {
        int i = notice.id;
        Long l = notice.number;
        return getString(i, Long.valueOf(l != null ? l.longValue() : 0));
    }

    /**
     * z decides whether the end text appears inline. function1 and a ChatActionHandler go to the
     * slider, supplier backs the info button, supplier2 runs from the done button, and view, if
     * non-null, is appended last.
     */
    public LinearLayout buildStopPanel(ItemPage itemPage, int i, boolean z, Function1 function1, Supplier supplier, Supplier supplier2, View view) {
        // getClass() throws NullPointerException here if itemPage is null, before any view is
        // built.
        itemPage.getClass();
        List arrayList = itemPage.queue;
        List list = itemPage.items;
        int size = list.size();
        // Clamps i into the item range: with 5 items, 7 becomes 4 and -1 becomes 0. tags and queue
        // are also indexed by this value, so they need an entry at it.
        int coerceIn = RangesKt.coerceIn(i, 0, size - 1);
        final LinearLayout createSheetPanel = ViewUtils.createSheetPanel(ui, 24, 26);
        MainActivity mainActivity = (MainActivity) ui.first;
        createSheetPanel.setTag("stop-panel");
        TextView makeTextView = AppHub.makeTextView(ui, getString(itemPage.index), 21.0f, 0, true, false, 0.0f, 0, 116);
        makeTextView.setTag("stop-title");
        createSheetPanel.addView(makeTextView);
        LinearLayout l = ui.horizontalRow(true);
        l.setGravity(16);
        l.setPadding(0, ui.dpToPx(6), 0, 0);
        TextView makeTextView2 = AppHub.makeTextView(ui, getString(itemPage.start), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        // Adds extra spacing so each line is about 20dp tall: at density 3 with 42px text, 60 -
        // 42*1.17 = 10.86px is added.
        makeTextView2.setLineSpacing(ui.dpToPx(20) - makeTextView2.getTextSize() * 1.17f, 1.0f);
        makeTextView2.setTag("stop-line");
        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, makeTextView2);
        l.addView(makeTextView2);
        // A zero end id adds no info button. The button's label puts the title string inside
        // ds2_i_desc.
        if (itemPage.end != 0) {
            View buildInfoButton = ChatUtils.buildInfoButton(ui, getString(R.string.ds2_i_desc, getString(itemPage.index)), supplier);
            buildInfoButton.setTag("stop-info");
            l.addView(buildInfoButton);
        }
        createSheetPanel.addView(l);
        // Inline info text needs both the caller's z and a non-zero end id.
        if (z && itemPage.end != 0) {
            View buildInfoText = ChatUtils.buildInfoText(ui, getString(itemPage.end));
            buildInfoText.setPadding(0, 0, 0, ui.dpToPx(4));
            createSheetPanel.addView(buildInfoText);
        }
        createSheetPanel.addView(AppHub.makeSpacer(ui, ui.dpToPx(22), 0, 2));
        final ArcGaugeView arcGaugeView = new ArcGaugeView(mainActivity, 150, 64.0f, 52.0f, 30.0f, 12.5f);
        arcGaugeView.setTag("stop-ring");
        List list2 = SecurityOptions.lockAfterOptions;
        float f = 0.0f;
        // The ring fill is the position as a fraction of the last index: with 5 items, position 2
        // gives 0.5 and position 4 gives 1.0. With a single item it stays 0, which avoids dividing
        // by zero.
        if (coerceIn > 0 && size >= 2) {
            f = coerceIn / (float) (size - 1);
        }
        // The main label comes from tags at the position and the second label from queue; a zero
        // queue id gives an empty string instead of a lookup.
        arcGaugeView.update(f, -218340, getString(((Number) itemPage.tags.get(coerceIn)).intValue()), ((Number) arrayList.get(coerceIn)).intValue() != 0 ? getString(((Number) arrayList.get(coerceIn)).intValue()) : "", -6118493);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ui.dpToPx(150), ui.dpToPx(150));
        // Gravity 1 is Gravity.CENTER_HORIZONTAL, which centres the fixed 150dp ring in the
        // vertical panel.
        layoutParams.gravity = 1;
        arcGaugeView.setLayoutParams(layoutParams);
        createSheetPanel.addView(arcGaugeView);
        createSheetPanel.addView(AppHub.makeSpacer(ui, ui.dpToPx(14), 0, 2));
        // One label per item, in items order, so slider tick k matches items index k.
        ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        for (Number number : (Iterable<Number>) list) {
            arrayList2.add(getString(number.intValue()));
        }
        TickSeekBar tickSeekBar = new TickSeekBar(mainActivity, arrayList2, 12.5f, new ChatActionHandler(this, itemPage, 14), function1);
        tickSeekBar.setTag("stop-slider");
        // The slider starts at the same clamped position the ring shows.
        tickSeekBar.update(coerceIn, -218340, 788310812);
        tickSeekBar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        createSheetPanel.addView(tickSeekBar);
        // The footnote appears only for a non-zero limit id; gravity 17 is Gravity.CENTER.
        if (itemPage.limit != 0) {
            TextView makeTextView3 = AppHub.makeTextView(ui, getString(itemPage.limit), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
            makeTextView3.setTag("stop-note");
            makeTextView3.setGravity(17);
            makeTextView3.setPadding(0, ui.dpToPx(14), 0, 0);
            createSheetPanel.addView(makeTextView3);
        }
        // The cast below needs makeActionButton to have assigned LinearLayout.LayoutParams.
        TextView makeActionButton = AppHub.makeActionButton(ui, getString(R.string.pl1_pick_done), 56, ui.dpToPx(28), new DelayedTask2(1, supplier2), 16);
        makeActionButton.setTag("stop-done");
        makeActionButton.setTextSize(17.0f);
        ((LinearLayout.LayoutParams) makeActionButton.getLayoutParams()).topMargin = ui.dpToPx(18);
        createSheetPanel.addView(makeActionButton);
        if (view != null) {
            createSheetPanel.addView(view);
        }
        return createSheetPanel;
    }

    /**
     * Same layout as buildStopPanel. The current choice comes from Units.buildOption, the slider
     * lists Units.steps as formatted durations, verbose adds a custom-entry link and secure adds
     * an error line.
     */
    public LinearLayout buildBurnPanel(final ConnectionSettings connectionSettings, Function1 function1, Supplier supplier, LinearLayout linearLayout, Supplier supplier2) {
        final boolean z = connectionSettings.verbose;
        List list = Ids.steps;
        // The ring fill is offset, its main label is the Notice in gestureDetector, enabled
        // decides whether the per-message second label shows, and maxOffset is the slider
        // position.
        final DragTracker buildOption = Ids.buildOption(connectionSettings.batchSize, connectionSettings.host, connectionSettings.transport);
        LinearLayout createSheetPanel = ViewUtils.createSheetPanel(ui, 24, 26);
        MainActivity mainActivity = (MainActivity) ui.first;
        createSheetPanel.setTag("burn-panel");
        TextView makeTextView = AppHub.makeTextView(ui, getString(connectionSettings.maxAttempts), 21.0f, 0, true, false, 0.0f, 0, 116);
        makeTextView.setTag("burn-title");
        createSheetPanel.addView(makeTextView);
        LinearLayout l = ui.horizontalRow(true);
        l.setGravity(16);
        l.setPadding(0, ui.dpToPx(6), 0, 0);
        TextView makeTextView2 = AppHub.makeTextView(ui, getString(connectionSettings.retryDelay), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
        makeTextView2.setLineSpacing(ui.dpToPx(20) - makeTextView2.getTextSize() * 1.17f, 1.0f);
        makeTextView2.setTag("burn-line");
        HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0f, makeTextView2);
        l.addView(makeTextView2);
        // A non-zero pollInterval adds an info button whose label contains the maxAttempts title.
        if (connectionSettings.pollInterval != 0) {
            View buildInfoButton = ChatUtils.buildInfoButton(ui, getString(R.string.ds2_i_desc, getString(connectionSettings.maxAttempts)), supplier);
            buildInfoButton.setTag("burn-info");
            l.addView(buildInfoButton);
        }
        createSheetPanel.addView(l);
        // Inline text depends only on compressed, not on pollInterval being non-zero, yet it shows
        // the pollInterval text.
        if (connectionSettings.compressed) {
            View buildInfoText = ChatUtils.buildInfoText(ui, getString(connectionSettings.pollInterval));
            buildInfoText.setPadding(0, 0, 0, ui.dpToPx(4));
            createSheetPanel.addView(buildInfoText);
        }
        createSheetPanel.addView(AppHub.makeSpacer(ui, ui.dpToPx(22), 0, 2));
        final ArcGaugeView arcGaugeView = new ArcGaugeView(mainActivity, 150, 64.0f, 52.0f, 30.0f, 12.5f);
        arcGaugeView.setTag("burn-ring");
        arcGaugeView.update(buildOption.offset, -218340, formatAmount((VanishLabel) buildOption.gestureDetector), buildOption.enabled ? getString(R.string.ds3_per_message) : "", -6118493);
        android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(ui.dpToPx(150), ui.dpToPx(150));
        layoutParams.gravity = 1;
        arcGaugeView.setLayoutParams(layoutParams);
        createSheetPanel.addView(arcGaugeView);
        createSheetPanel.addView(AppHub.makeSpacer(ui, ui.dpToPx(14), 0, 2));
        // Each step goes through describeDuration and then formatAmount, so labels keep the order
        // of Units.steps.
        Iterable iterable = Ids.steps;
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Number number : (Iterable<Number>) iterable) {
            arrayList.add(formatAmount(Ids.describeDuration(number.longValue())));
        }
        TickSeekBar tickSeekBar = new TickSeekBar(mainActivity, arrayList, 12.5f, new Dispatcher(this, 29), function1);
        tickSeekBar.setTag("burn-slider");
        tickSeekBar.update(buildOption.maxOffset, -218340, 788310812);
        tickSeekBar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, -2));
        createSheetPanel.addView(tickSeekBar);
        // A caller-supplied row sits between the slider and the error text.
        if (linearLayout != null) {
            createSheetPanel.addView(linearLayout);
        }
        if (connectionSettings.secure) {
            TextView makeTextView3 = AppHub.makeTextView(ui, getString(R.string.burn_custom_error), 12.0f, R.color.red, false, false, 0.0f, 0, 120);
            makeTextView3.setPadding(ui.dpToPx(12), ui.dpToPx(4), ui.dpToPx(12), 0);
            makeTextView3.setTag("burn-error");
            createSheetPanel.addView(makeTextView3);
        }
        // The verbose link is centred, at least 44dp tall, and forwards its click to function1
        // through SheetClickListener.
        if (z) {
            TextView makeTextView4 = AppHub.makeTextView(ui, getString(R.string.burn_custom), 16.0f, R.color.amber, true, false, 0.0f, 0, 112);
            makeTextView4.setTag("burn-custom-link");
            makeTextView4.setGravity(17);
            makeTextView4.setMinimumHeight(ui.dpToPx(44));
            makeTextView4.setClickable(true);
            makeTextView4.setFocusable(true);
            makeTextView4.setOnClickListener(new SheetClickListener(function1, 3));
            android.widget.LinearLayout.LayoutParams layoutParams2 = new android.widget.LinearLayout.LayoutParams(-1, ui.dpToPx(44));
            layoutParams2.topMargin = ui.dpToPx(4);
            makeTextView4.setLayoutParams(layoutParams2);
            createSheetPanel.addView(makeTextView4);
        }
        // The top margin is 14dp instead of 18dp when the custom link sits above the button.
        TextView makeActionButton = AppHub.makeActionButton(ui, getString(R.string.burn_done), 56, ui.dpToPx(28), new DelayedTask2(2, supplier2), 16);
        makeActionButton.setTag("burn-done");
        makeActionButton.setTextSize(17.0f);
        ((LinearLayout.LayoutParams) makeActionButton.getLayoutParams()).topMargin = ui.dpToPx(!z ? 18 : 14);
        createSheetPanel.addView(makeActionButton);
        return createSheetPanel;
    }
}
