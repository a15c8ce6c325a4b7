/*
 * Builds the text and avatar rows of a call screen into a LinearLayout. The kind chosen at
 * construction decides which layout b produces: kind 0 shows a large avatar, the name rows, an
 * optional verified row, an optional call kind label and an optional status line with an icon; any
 * other kind shows a smaller avatar, an optional title, an optional ended line and an optional
 * reason that highlights the caller's name. Texts are resolved through the builder's slotA handler
 * and created by AppHub.makeTextView, and each optional view is tagged so it can be found later.
 */
package app.core;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class CallRowBuilder implements Function1 {
  public final int kind;
  public final ScreenBuilder builder;
  public final CallScreenState call;

  public CallRowBuilder(ScreenBuilder builder, CallScreenState call, int kind) {
    // Masking with -1 keeps every bit, so kind is stored unchanged.
    this.kind = kind & -1;
    this.builder = builder;
    this.call = call;
  }

  /**
   * arg must be the LinearLayout to fill; the getClass checks make a null argument throw
   * NullPointerException.
   */
  public final Object invoke(Object arg) {
    int k = this.kind;
    CallScreenState call = this.call;
    ScreenBuilder builder = this.builder;
    switch (k) {
      case 0:
      {
        LinearLayout l = (LinearLayout) arg;
        l.getClass();
        View avatar = builder.buildPictureLayout(call, 120, 24);
        AppHub hubRef = (AppHub) builder.content;
        ViewGroup.LayoutParams params = avatar.getLayoutParams();
        params.getClass();
        ((LinearLayout.LayoutParams) params).topMargin = builder.px(24);
        l.addView(avatar);
        builder.fillNameRows(l, call, 26.0f, 18);
        {
          LinearLayout row = builder.buildWhoRow(call);
          if (row != null) l.addView(row);
        }
        {
          CallMarker km = call.kindMarker;
          if (km != null) {
            TextView kindLabel = AppHub.makeTextView(hubRef, (CharSequence) ((Function1) builder.slotA).invoke(km.label), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
            // Gravity 17 centers the text both horizontally and vertically.
            kindLabel.setGravity(17);
            kindLabel.setTag("call-kind");
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the label spans the full width and
            // is only as tall as its text.
            LinearLayout.LayoutParams kp = new LinearLayout.LayoutParams(-1, -2);
            kp.topMargin = builder.px(8);
            kindLabel.setLayoutParams(kp);
            l.addView(kindLabel);
          }
        }
        String booted = builder.statusText(call);
        // No status row is added when statusText returns null, so the layout holds only the parts
        // that have data.
        if (booted != null) {
          LinearLayout rowS = hubRef.horizontalRow(true);
          rowS.setTag("call-line1");
          rowS.setGravity(17);
          LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(-1, -2);
          rp.topMargin = builder.px(56);
          rowS.setLayoutParams(rp);
          StrokeIconView icon = new StrokeIconView((MainActivity) builder.owner, true, ((MainActivity) hubRef.first).getColor(R.color.muted));
          // The icon is sized 14 by 14 after conversion through builder.px.
          rowS.addView(icon, new LinearLayout.LayoutParams(builder.px(14), builder.px(14)));
          TextView lines = AppHub.makeTextView(hubRef, booted, 13.5f, R.color.muted, false, false, 0.0f, 0, 120);
          lines.setPadding(builder.px(6), 0, 0, 0);
          rowS.addView(lines);
          l.addView(rowS);
        }
        return Unit.INSTANCE;
      }
      default:
      {
        String name = call.name;
        LinearLayout l = (LinearLayout) arg;
        l.getClass();
        // This layout uses a smaller avatar than kind 0 (96 against 120).
        View avatar = builder.buildPictureLayout(call, 96, 20);
        Function1 slotA = (Function1) builder.slotA;
        ViewGroup.LayoutParams pav = avatar.getLayoutParams();
        pav.getClass();
        ((LinearLayout.LayoutParams) pav).topMargin = builder.px(24);
        l.addView(avatar);
        CallText titleText = call.title;
        if (titleText != null) {
          TextView title = AppHub.makeTextView((AppHub) builder.content, (CharSequence) slotA.invoke(titleText), 26.0f, R.color.text, true, false, 0.0f, 0, 112);
          title.setGravity(17);
          title.setTag("call-title");
          LinearLayout.LayoutParams tp = new LinearLayout.LayoutParams(-1, -2);
          tp.topMargin = builder.px(22);
          title.setLayoutParams(tp);
          l.addView(title);
        }
        String ended = call.endedLine;
        if (ended != null) {
          TextView line = AppHub.makeTextView((AppHub) builder.content, ended, 16.0f, R.color.muted, false, false, 0.0f, 0, 120);
          line.setGravity(17);
          line.setTag("call-ended-line");
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
          lp.topMargin = builder.px(8);
          line.setLayoutParams(lp);
          l.addView(line);
        }
        {
          CallText rt = call.reason;
          if (rt != null) {
            AppHub host = (AppHub) builder.content;
            String reason = (String) slotA.invoke(rt);
            // A null resolved reason becomes an empty string, so the spannable is always built.
            if (reason == null) reason = "";
            SpannableString sr = new SpannableString(reason);
            // An empty name is skipped, since it would match at index 0. For example, a
            // three-letter name found at index 5 is styled from 5 to 8.
            int startId = (name.length() == 0) ? -1 : StringsKt.indexOf(reason, name, 0, false);
            if (startId >= 0) {
              // Both spans cover exactly the name, so the rest of the reason keeps the color
              // chosen below.
              sr.setSpan(new StyleSpan(Typeface.BOLD), startId, startId + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              sr.setSpan(new ForegroundColorSpan(((MainActivity) host.first).getColor(R.color.text)), startId, startId + name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The reason is amber only when it is marked as a failure and the title is absent or
            // not call_line_lost; otherwise it is muted.
            int rc = (call.reasonIsFailure && (titleText == null || titleText.id != R.string.call_line_lost)) ? R.color.amber : R.color.muted;
            TextView line = AppHub.makeTextView(host, sr, 15.0f, rc, false, false, 0.0f, 0, 120);
            line.setGravity(17);
            line.setTag("call-reason");
            // Lines are spaced at 1.2 times the font's normal spacing, with no extra fixed gap.
            line.setLineSpacing(0f, 1.2f);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
            lp.topMargin = builder.px(10);
            // The 32 side margins keep long reasons from running to the edges of the screen.
            lp.leftMargin = builder.px(32);
            lp.rightMargin = builder.px(32);
            line.setLayoutParams(lp);
            l.addView(line);
          }
        }
        return Unit.INSTANCE;
      }
    }
  }
}
