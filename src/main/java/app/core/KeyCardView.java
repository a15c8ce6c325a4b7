/*
 * A contact's key card on the contact page: a rounded surface with the caption, a row holding the
 * grouped key fingerprint (ContactView adds the fingerprint art to that row) and the line with
 * the renewal and added dates. The card is read as one description.
 */
package app.core;

import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

public final class KeyCardView extends LinearLayout {
    public final AppHub host;
    public final LinearLayout row;

    public KeyCardView(MainActivity activity, AppHub host, KeyCardModel model) {
        super(activity);
        this.host = host;
        setOrientation(VERTICAL);
        int pad = host.dpToPx(16);
        setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(activity.getColor(R.color.surface));
        background.setCornerRadius(host.dpToPx(16));
        background.setStroke(host.dpToPx(1), activity.getColor(R.color.hairline));
        setBackground(background);
        // The card is announced as a whole, so its texts are hidden from screen readers.
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
        setContentDescription(model.description);
        addView(text(activity, model.caption, 12.0f, R.color.muted, false));
        this.row = new LinearLayout(activity);
        this.row.setOrientation(HORIZONTAL);
        this.row.setGravity(16);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.topMargin = host.dpToPx(8);
        rowParams.bottomMargin = host.dpToPx(8);
        this.row.setLayoutParams(rowParams);
        TextView grouped = text(activity, model.grouped == null ? "" : model.grouped, 16.0f, R.color.text, true);
        grouped.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0f));
        grouped.setTag("contact-key-fingerprint");
        this.row.addView(grouped);
        addView(this.row);
        TextView line = text(activity, model.line, 13.0f, R.color.muted, false);
        line.setTag("contact-key-line");
        addView(line);
    }

    private static TextView text(MainActivity activity, String value, float sizeSp, int colorRes, boolean mono) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(activity.getColor(colorRes));
        if (mono) {
            view.setTypeface(Typeface.MONOSPACE);
        }
        view.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        return view;
    }
}
