/*
 * Builds the Android views for the chat screens in code: badge buttons, toggle switches, warning
 * cards, contact and ID-candidate rows, recovery-code grids, settings rows and detail rows. Each
 * builder reads colors, dp conversion and base views from the AppHub in viewKit, and reads strings
 * and current screen state from the ScreenBinder in host. Builders return detached views with
 * layout params already set, so the caller only adds them to a parent. Taps go through
 * IndexedClickListener wrapping the caller's Task0. Most views get string tags, and several
 * builders derive child tags from a caller-supplied prefix.
 */
package app.core;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public final class ChatViewFactory2 {
   /**
    * Source of string lookup, formatting and screen state such as resources.addWays; its host also
    * supplies the Activity used as the Context for new views.
    */
   public final ScreenBinder host;
   /**
    * Always the same object as host.host, set by every constructor; it supplies dp conversion,
    * colors and the base text, row and column views.
    */
   public final AppHub viewKit;

   public ChatViewFactory2(ScreenBinder host, int variant) {
      // Every variant binds the same way.
      switch (variant) {
         case 1:
            this.host = host;
            this.viewKit = host.host;
            break;
         case 2:
            this.host = host;
            this.viewKit = host.host;
            break;
         case 3:
            this.host = host;
            this.viewKit = host.host;
            break;
         case 6:
            this.host = host;
            this.viewKit = host.host;
            break;
         case 7:
            this.host = host;
            this.viewKit = host.host;
            break;
         case 8:
            this.host = host;
            this.viewKit = host.host;
            break;
         case 9:
            this.host = host;
            this.viewKit = host.host;
            break;
         case 10:
            this.host = host;
            this.viewKit = host.host;
            break;
         default:
            this.host = host;
            this.viewKit = host.host;
      }

   }

   public ChatViewFactory2(ScreenBinder host, ChatStateController chatState) {
      this.host = host;
      this.viewKit = host.host;
   }

   public ChatViewFactory2(ScreenBinder host, Object encryption) {
      this.host = host;
      this.viewKit = host.host;
   }

   /**
    * The flags bits pick the size: bit 8 sets a 56dp height instead of 44dp, bit 16 drops the
    * weight so the button fills its parent's width, and bit 32 turns off compact mode (16sp text
    * and a 16dp radius instead of 14sp and 12dp). For example, flags 0 gives a compact 44dp button
    * with weight 1 that shares a horizontal row equally with its siblings.
    */
   public static TextView buildBadgeButton(
      ChatViewFactory2 factory,
      String label,
      ButtonStyle state,
      String tag,
      Supplier onClick,
      int flags
   ) {
      int height;
      if ((flags & 8) != 0) {
         height = 56;
      } else {
         height = 44;
      }

      float weight;
      if ((flags & 16) != 0) {
         weight = 0.0F;
      } else {
         weight = 1.0F;
      }

      boolean compact;
      if ((flags & 32) == 0) {
         compact = true;
      } else {
         compact = false;
      }

      AppHub viewKit = factory.viewKit;
      // NEUTRAL buttons use the text color and the other states use ink, so the label stays
      // readable on the state's background.
      TextView view = AppHub.makeTextView(viewKit, label, compact ? 14.0F : 16.0F,
         state == ButtonStyle.NEUTRAL ? R.color.text : R.color.ink, true, false, 0.0F, 0, 112);
      // Gravity 17 is Gravity.CENTER, which centers the label both ways.
      view.setGravity(17);
      int radiusPx = viewKit.dpToPx(compact ? 12 : 16);
      Context context = (MainActivity) viewKit.first;
      float radius = radiusPx;
      GradientDrawable background;
      // The background is chosen by the enum ordinal, so the case order must match the declaration
      // order of ChatStateController2: 0 is a solid amber fill, 1 is a surface fill with a muted
      // color, and 2 is red.
      switch (state.ordinal()) {
         case 0:
            background = viewKit.solidBackground(radius, R.color.amber);
            break;
         case 1:
            background = AppHub.roundedBg(viewKit, ((MainActivity) viewKit.first).getColor(R.color.surface), radius,
               context.getColor(R.color.muted), 0.0F, 24);
            break;
         case 2:
            background = AppHub.roundedBg(viewKit, ((MainActivity) viewKit.first).getColor(R.color.red), radius,
               context.getColor(R.color.red), 0.0F, 24);
            break;
         default:
            // Any ordinal outside 0 to 2 makes the method return null instead of a view, so adding
            // an enum constant requires a new case here.
            Checks.throwUnsupported();
            return null;
      }

      view.setBackground(background);
      view.setClickable(true);
      view.setFocusable(true);
      view.setTag(tag);
      // With a positive weight, the width is 0 and LinearLayout hands out space by weight.
      // Otherwise the width is -1 (MATCH_PARENT). Both params need a LinearLayout parent.
      view.setLayoutParams(weight > 0.0F ? new LinearLayout.LayoutParams(0, viewKit.dpToPx(height), weight)
         : new LinearLayout.LayoutParams(-1, viewKit.dpToPx(height)));
      view.setOnClickListener(new IndexedClickListener(4, onClick));
      return view;
   }

   /**
    * Builds a 44x26dp track with an 18dp knob. The 13dp and 9dp corner radii are half of each
    * height, which makes a pill-shaped track and a round knob. Colors and the knob side come from
    * the SwitchLook returned for the on state.
    */
   public static FrameLayout makeSwitch(ChatViewFactory2 factory, boolean on) {
      AppHub viewKit = factory.viewKit;
      SwitchLook look = SwitchLook.themeFor("", on);
      AppHub hostKit = factory.host.host;
      FrameLayout layout = new FrameLayout((MainActivity) hostKit.first);
      layout.setLayoutParams(new LinearLayout.LayoutParams(viewKit.dpToPx(44), viewKit.dpToPx(26)));
      // The tag shows the current state, so callers and view lookups can tell on from off without
      // reading colors.
      layout.setTag(on ? "switch-on" : "switch-off");
      layout.setBackground(AppHub.roundedBg(viewKit, (int) look.trackFill, viewKit.dpToPx(13), 0, 0.0F, 28));
      View knob = new View((MainActivity) hostKit.first);
      knob.setBackground(AppHub.roundedBg(viewKit, (int) look.knob, viewKit.dpToPx(9), 0, 0.0F, 28));
      float knobSize = 18;
      // End or start gravity depending on the knob side, always centered vertically.
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewKit.dpToPx(knobSize), viewKit.dpToPx(knobSize),
         (look.knobOnRight ? 8388613 : 8388611) | 0x10);
      // A 3dp side margin keeps the knob off the track edge. Vertically, center gravity leaves (26
      // - 18) / 2 = 4dp above and below.
      float margin = 3;
      params.leftMargin = viewKit.dpToPx(margin);
      params.rightMargin = viewKit.dpToPx(margin);
      knob.setLayoutParams(params);
      layout.addView(knob);
      return layout;
   }

   /**
    * Stacks an optional amber title, a body text and one amber action button inside a rounded card
    * with 18dp side padding and a 24dp outer margin. The tag must not be null, because the child
    * tags are built with tag.concat for the "-body" and "-button" suffixes, and "-title" when a
    * title is present.
    */
   public final LinearLayout makeWarningCard(String title, String body, String buttonLabel, Supplier onAction, String tag) {
      AppHub viewKit = this.viewKit;
      LinearLayout layout = viewKit.verticalColumn();
      layout.setTag(tag);
      int fill = ((MainActivity) viewKit.first).getColor(R.color.warn_card_fill);
      float radius = 18;
      layout.setBackground(AppHub.roundedBg(viewKit, fill, viewKit.dpToPx(radius),
         ((MainActivity) viewKit.first).getColor(R.color.warn_card_border), 0.0F, 24));
      int side = viewKit.dpToPx(radius);
      float vertical = 16;
      layout.setPadding(side, viewKit.dpToPx(vertical), viewKit.dpToPx(radius), viewKit.dpToPx(vertical));
      ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      float marginHorizontal = 24;
      int left = viewKit.dpToPx(marginHorizontal);
      float marginVertical = 6;
      params.setMargins(left, viewKit.dpToPx(marginVertical), viewKit.dpToPx(marginHorizontal), viewKit.dpToPx(marginVertical));
      layout.setLayoutParams(params);
      // A null title leaves the card with just the body and the button.
      if (title != null) {
         View titleView = AppHub.makeTextView(this.viewKit, title, 17.0F, R.color.amber, true, false, 0.0F, 0, 112);
         titleView.setTag(tag.concat("-title"));
         layout.addView(titleView);
      }

      TextView bodyView = AppHub.makeTextView(this.viewKit, body, 14.0F, R.color.card_text, false, false, 0.0F, 0, 120);
      bodyView.setTag(tag.concat("-body"));
      float lineHeight = 20;
      // The extra spacing is 20dp minus the text size in pixels, so each body line takes about
      // 20dp. For example, at a density of 2 with a font scale of 1, 40px minus 28px adds 12px per
      // line.
      bodyView.setLineSpacing(viewKit.dpToPx(lineHeight) - bodyView.getTextSize(), 1.0F);
      bodyView.setPadding(0, viewKit.dpToPx(4), 0, 0);
      layout.addView(bodyView);
      TextView button = AppHub.makeTextView(this.viewKit, buttonLabel, 15.0F, R.color.ink, true, false, 0.0F, 0, 112);
      button.setTag(tag.concat("-button"));
      button.setGravity(17);
      button.setMinHeight(viewKit.dpToPx(44));
      button.setPadding(viewKit.dpToPx(lineHeight), 0, viewKit.dpToPx(lineHeight), 0);
      // A 22dp radius is half of the 44dp minimum height, so a single-line button is drawn as a
      // pill.
      button.setBackground(viewKit.solidBackground(viewKit.dpToPx(22), R.color.amber));
      button.setClickable(true);
      button.setFocusable(true);
      // WRAP_CONTENT in both directions keeps the button only as wide as its label plus 20dp
      // padding on each side, instead of stretching across the card.
      LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-2, -2);
      buttonParams.topMargin = viewKit.dpToPx(14);
      button.setLayoutParams(buttonParams);
      button.setOnClickListener(new IndexedClickListener(23, onAction));
      layout.addView(button);
      return layout;
   }

   /**
    * Looks up the query in the text using Text.indexOfText from index 0, then makes that span bold
    * and text-colored. When the query is not found or is empty, the plain String is returned
    * unchanged, so callers must accept either a String or a SpannableString.
    */
   public final CharSequence highlightMatch(String text, String query) {
      int start = StringsKt.indexOf(text, query, 0, false);
      // The empty-query check skips a zero-length span that would have no visible effect.
      if (start >= 0 && query.length() != 0) {
         SpannableString spannable = new SpannableString(text);
         // StyleSpan(1) is Typeface.BOLD, and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text
         // inserted at either edge does not take on the highlight. The span covers the whole
         // query, from start up to start plus the query length.
         spannable.setSpan(new StyleSpan(1), start, query.length() + start, 33);
         spannable.setSpan(
            new ForegroundColorSpan(((MainActivity) this.viewKit.first).getColor(R.color.text)), start, query.length() + start, 33
         );
         return spannable;
      } else {
         return text;
      }
   }

   /**
    * Shows one ID candidate as a hash badge with the grouped ID and a status line. Only candidates
    * of kind Ownership.NEW also get an add button, an explanatory note and, if one exists, an
    * error.
    */
   public final LinearLayout makeCandidateRow(IdCandidate candidate) {
      String candidateId = candidate.id;
      Ownership kind = candidate.kind;
      ScreenBinder screen = this.host;
      AddWaysState addWays = screen.resources.syncFilter;
      String idFor = addWays.idFor;
      // The add-ways state tracks one ID at a time through idFor. The working flag and the error
      // apply only to the candidate whose id equals idFor, and every other candidate is drawn idle
      // and error-free.
      boolean working = addWays.idWorking && Intrinsics.areEqual(idFor, candidateId);
      TextMessage error;
      if (Intrinsics.areEqual(idFor, candidateId)) {
         error = addWays.idError;
      } else {
         error = null;
      }

      AppHub viewKit = this.viewKit;
      LinearLayout layout = viewKit.verticalColumn();
      layout.setTag("id-candidate");
      LinearLayout row = viewKit.horizontalRow(true);
      row.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      row.setMinimumHeight(viewKit.dpToPx(72));
      float inset = 4;
      int insetPx = viewKit.dpToPx(inset);
      float vertical = 6;
      row.setPadding(insetPx, viewKit.dpToPx(vertical), viewKit.dpToPx(inset), viewKit.dpToPx(vertical));
      // A 48dp frame with a 24dp radius, half its size, makes the badge a circle that holds the
      // centered 22dp icon.
      FrameLayout badge = new FrameLayout((MainActivity) screen.host.first);
      float badgeSize = 48;
      badge.setLayoutParams(new LinearLayout.LayoutParams(viewKit.dpToPx(badgeSize), viewKit.dpToPx(badgeSize)));
      badge.setBackground(
         viewKit.makeRoundedDrawable(
            ((MainActivity) viewKit.first).getColor(R.color.surface),
            viewKit.dpToPx(24),
            ((MainActivity) viewKit.first).getColor(R.color.amber_border),
            1.0F,
            true
         )
      );
      View icon = viewKit.makeIconView(IconKind.HASH, R.color.amber, 22);
      float iconSize = 22;
      icon.setLayoutParams(new FrameLayout.LayoutParams(viewKit.dpToPx(iconSize), viewKit.dpToPx(iconSize), 17));
      badge.addView(icon);
      row.addView(badge);
      LinearLayout texts = viewKit.verticalColumn();
      // Width 0 with weight 1 makes the text column take all the space left over by the badge and
      // the optional button. This keeps the button at the row's end edge.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
      params.leftMargin = viewKit.dpToPx(12);
      float gap = 8;
      params.rightMargin = viewKit.dpToPx(gap);
      texts.setLayoutParams(params);
      String grouped = candidate.grouped;
      View idView = AppHub.makeTextView(this.viewKit, grouped, 16.0F, 0, true, true, 0.0F, 0, 100);
      idView.setTag("candidate-id");
      texts.addView(idView);
      texts.addView(AppHub.makeSpacer(viewKit, viewKit.dpToPx(2), 0, 2));
      Ownership newKind = Ownership.NEW;
      // The same comparison with NEW decides the status text here and whether the button, note and
      // error appear below.
      String line = screen.formatString(kind == newKind ? R.string.id_candidate_not_contact : R.string.id_candidate_own);
      TextView lineView = AppHub.makeTextView(this.viewKit, line, 14.0F, R.color.muted, false, false, 0.0F, 0, 120);
      lineView.setTag("candidate-line");
      lineView.setMaxLines(1);
      lineView.setEllipsize(TextUtils.TruncateAt.END);
      texts.addView(lineView);
      row.addView(texts);
      if (kind == newKind) {
         String buttonLabel = working ? screen.formatString(R.string.add_working) : screen.formatString(R.string.add_id_button);
         ContactRowAction action = new ContactRowAction(this, candidate, 13);
         TextView send = AppHub.makeActionButton(this.viewKit, buttonLabel, 40, 0.0F, action, 20);
         send.setTag("candidate-send");
         // While the add is in progress, the button shows the working label and is disabled, so a
         // second tap cannot start a second request for the same ID.
         send.setEnabled(!working);
         float sendPadding = 16;
         send.setPadding(viewKit.dpToPx(sendPadding), 0, viewKit.dpToPx(sendPadding), 0);
         send.setLayoutParams(new LinearLayout.LayoutParams(-2, viewKit.dpToPx(40)));
         row.addView(send);
      }

      layout.addView(row);
      if (kind == newKind) {
         String note = screen.formatString(R.string.id_candidate_accept_note);
         TextView noteView = AppHub.makeTextView(this.viewKit, note, 14.0F, R.color.muted, false, false, 0.0F, 0, 120);
         noteView.setTag("candidate-note");
         noteView.setLineSpacing(0.0F, 1.2F);
         noteView.setPadding(viewKit.dpToPx(inset), viewKit.dpToPx(inset), viewKit.dpToPx(inset), viewKit.dpToPx(gap));
         layout.addView(noteView);
         // The error is shown only for NEW candidates. A stored error for a candidate of another
         // kind is never rendered.
         if (error != null) {
            String errorText = screen.formatTemplate(error);
            TextView errorView = AppHub.makeTextView(this.viewKit, errorText, 14.0F, R.color.red, true, false, 0.0F, 0, 112);
            errorView.setTag("candidate-error");
            errorView.setPadding(viewKit.dpToPx(inset), 0, viewKit.dpToPx(inset), viewKit.dpToPx(gap));
            layout.addView(errorView);
         }
      }

      return layout;
   }

   /**
    * Draws a tappable contact row: an avatar with an optional verified badge, the title with an
    * optional ID line, an amber dot when the contact is in doubt, and a trailing chevron. The
    * whole row is tagged tagPrefix + peer, so the prefix must not be null.
    */
   public final LinearLayout makeContactRow(Contact contact, String tagPrefix, Supplier onOpen) {
      String peer = contact.peer;
      String title = contact.shownTitle;
      String idLine = contact.shownIdLine;
      boolean noIdLine = idLine == null;
      boolean verified = contact.verified;
      AppHub viewKit = this.viewKit;
      LinearLayout layout = viewKit.horizontalRow(true);
      layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      layout.setMinimumHeight(viewKit.dpToPx(72));
      float horizontal = 24;
      int horizontalPx = viewKit.dpToPx(horizontal);
      float vertical = 6;
      layout.setPadding(horizontalPx, viewKit.dpToPx(vertical), viewKit.dpToPx(horizontal), viewKit.dpToPx(vertical));
      layout.setClickable(true);
      layout.setFocusable(true);
      layout.setTag(tagPrefix.concat(peer));
      // The description is formatted from ct_row_desc with the title and the peer, and a localized
      // verified word is appended after ", " when the contact is verified. This way screen readers
      // hear the state that the badge shows only visually.
      Object[] descArgs = new Object[]{title, peer};
      ScreenBinder screen = this.host;
      String description = screen.formatString(R.string.ct_row_desc, Arrays.copyOf(descArgs, descArgs.length));
      String verifiedSuffix;
      if (verified) {
         Object[] noArgs = new Object[0];
         verifiedSuffix = ", " + screen.formatString(R.string.ct_verified, Arrays.copyOf(noArgs, noArgs.length));
      } else {
         verifiedSuffix = "";
      }

      layout.setContentDescription(description + verifiedSuffix);
      layout.setOnClickListener(new IndexedClickListener(3, onOpen));
      // The avatar is 54dp with a 16dp badge setting, which makeAvatar turns into a 24dp badge.
      layout.addView(this.makeAvatar(peer, 54, verified, 16));
      LinearLayout texts = viewKit.verticalColumn();
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
      params.leftMargin = viewKit.dpToPx(16);
      float gap = 8;
      params.rightMargin = viewKit.dpToPx(gap);
      texts.setLayoutParams(params);
      // noIdLine changes one of the title's text options when no ID line follows. The title is
      // limited to one line and ellipsized at the end.
      TextView titleView = AppHub.makeTextView(this.viewKit, title, 17.0F, 0, true, noIdLine, 0.0F, 0, 100);
      titleView.setMaxLines(1);
      titleView.setEllipsize(TextUtils.TruncateAt.END);
      titleView.setTag("contact-title");
      texts.addView(titleView);
      if (idLine != null) {
         View idLineView = AppHub.makeTextView(this.viewKit, idLine, 12.0F, R.color.muted, false, true, 0.0F, 0, 104);
         idLineView.setTag("contact-id-line");
         texts.addView(idLineView);
      }

      layout.addView(texts);
      if (contact.inDoubt) {
         View doubtDot = new View((MainActivity) screen.host.first);
         doubtDot.setTag("contact-in-doubt");
         // The 4dp radius is half of the 8dp dot size, which draws the dot as a circle. The dot's
         // 12dp end margin separates it from the chevron.
         doubtDot.setBackground(AppHub.roundedBg(viewKit, ((MainActivity) viewKit.first).getColor(R.color.amber), viewKit.dpToPx(4), 0, 0.0F, 28));
         float dotSize = gap;
         LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(viewKit.dpToPx(dotSize), viewKit.dpToPx(dotSize));
         dotParams.rightMargin = viewKit.dpToPx(12);
         doubtDot.setLayoutParams(dotParams);
         layout.addView(doubtDot);
      }

      layout.addView(viewKit.makeIconView(IconKind.CHEVRON_RIGHT, R.color.muted, 16));
      return layout;
   }

   /**
    * Returns 24dp in pixels, the same horizontal inset the contact, settings and code-grid
    * builders use.
    */
   public final int horizontalInset() {
      return this.viewKit.dpToPx(24);
   }

   /**
    * Lays the codes out in centered rows of two or three. Each code gets a color band by row, a
    * tag of the form tag + "-" + flat index, and a content description from
    * ChatHelpers2.describeStep.
    */
   public final LinearLayout makeCodeGrid(List codes, int width, String tag) {
      Paint paint = new Paint();
      AppHub viewKit = this.viewKit;
      paint.setTypeface((Typeface) viewKit.second);
      // scaledDensity times 25 converts 25sp to pixels, matching the 25sp used for the code text
      // below. With the same typeface, the measured width matches what is drawn.
      paint.setTextSize(((MainActivity) this.host.host.first).getResources().getDisplayMetrics().scaledDensity * 25.0F);
      int inset = viewKit.dpToPx(24);
      // Three groups per row when they fit, otherwise two.
      int columns = 2;
      float groupWidth = paint.measureText("00000");
      // Three columns are used only if three five-digit widths plus two 12dp gaps fit inside the
      // width minus 24dp of inset on each side. Otherwise the grid falls back to two columns.
      if ((float) 2 * viewKit.dpToPx(12) + 3 * groupWidth <= width - inset * 2) {
         columns = 3;
      }

      ArrayList groups = ChatHelpers2.partitionList(columns, codes);
      LinearLayout layout = viewKit.verticalColumn();
      layout.setTag(tag);
      int size = groups.size();
      int rowIndex = 0;
      int position = 0;

      while (position < size) {
         Object item = groups.get(position);
         position++;
         int nextRow = rowIndex + 1;
         // The loop keeps separate counters for rows and columns, and these checks stop negative
         // counters from being used as indices.
         if (rowIndex < 0) {
            CollectionsKt.throwIndexOverflow();
            throw null;
         }

         Iterable group = (List) item;
         LinearLayout row = viewKit.horizontalRow(true);
         row.setGravity(17);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
         params.bottomMargin = viewKit.dpToPx(14);
         row.setLayoutParams(params);
         int column = 0;

         for (Object entry : group) {
            int nextColumn = column + 1;
            if (column < 0) {
               CollectionsKt.throwIndexOverflow();
               throw null;
            }

            String code = (String) entry;
            // The flat index assumes every earlier row holds exactly `columns` codes. For example,
            // with 3 columns, row 1 column 2 is index 5, which produces the tag "codes-5" when the
            // tag is "codes".
            int index = rowIndex * columns + column;
            TextView view = AppHub.makeTextView(this.viewKit, code, 25.0F, R.color.text, false, true, 0.0F, 500, 40);
            int rowCount = groups.size();
            // Rows are spread over four color bands. Exactly 4 rows map one-to-one, and otherwise
            // the band is rowIndex * 4 / rowCount. With 6 rows, that gives bands 0, 0, 1, 2, 2, 3.
            // With 8 rows, each band covers two rows. The clamp keeps the index within the 4
            // entries read from codeRowColors.
            int band = rowCount == 4 ? rowIndex : rowIndex * 4 / rowCount;
            view.setTextColor(ChatUtils2.ACCENT_COLORS[RangesKt.coerceIn(band, 0, 3)]);
            view.setGravity(17);
            view.setTag(tag + "-" + index);
            view.setContentDescription(ChatHelpers2.describeStep(index, code));
            view.setMaxLines(1);
            // Width 0 with weight 1 gives every code in a row an equal share of the row's width.
            view.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
            row.addView(view);
            column = nextColumn;
         }

         layout.addView(row);
         rowIndex = nextRow;
      }

      return layout;
   }

   /**
    * The item's index is used as the string resource id, and its items in collection order are the
    * format arguments.
    */
   public final String formatMessage(IndexedItems message) {
      int resId = message.index;
      Object[] args = message.items.toArray(new Object[0]);
      return this.host.formatString(resId, Arrays.copyOf(args, args.length));
   }

   /**
    * Builds a full-width 56dp button filled with the given color resource. The 28dp radius, half
    * the height, gives it a pill shape.
    */
   public final TextView makeColoredButton(String label, String tag, int colorRes, Supplier onClick) {
      TextView view = AppHub.makeTextView(this.viewKit, label, 17.0F, R.color.ink, true, false, 0.0F, 0, 112);
      view.setGravity(17);
      AppHub viewKit = this.viewKit;
      view.setBackground(AppHub.roundedBg(viewKit, ((MainActivity) viewKit.first).getColor(colorRes), viewKit.dpToPx(28), 0, 0.0F, 28));
      view.setClickable(true);
      view.setFocusable(true);
      view.setTag(tag);
      view.setLayoutParams(new LinearLayout.LayoutParams(-1, viewKit.dpToPx(56)));
      view.setOnClickListener(new IndexedClickListener(24, onClick));
      return view;
   }

   /**
    * Builds a centered muted text link. Its 48dp minimum height keeps the tap target usable even
    * though the text is only 14.5sp.
    */
   public final TextView makeTextLink(String label, String tag, Supplier onTap) {
      TextView view = AppHub.makeTextView(this.viewKit, label, 14.5F, R.color.muted, false, false, 0.0F, 0, 120);
      view.setGravity(17);
      AppHub viewKit = this.viewKit;
      view.setMinHeight(viewKit.dpToPx(48));
      view.setClickable(true);
      view.setFocusable(true);
      view.setTag(tag);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
      params.topMargin = viewKit.dpToPx(8);
      view.setLayoutParams(params);
      view.setOnClickListener(new IndexedClickListener(25, onTap));
      return view;
   }

   /**
    * Stacks a ring picture derived from identityKey under an optional verified badge inside a
    * square frame of sizeDp. The badge measures badgeDp + 8dp, so a badgeDp of 16 gives a 24dp
    * badge.
    */
   public final FrameLayout makeAvatar(String identityKey, int sizeDp, boolean verified, int badgeDp) {
      AppHub hostKit = this.host.host;
      FrameLayout layout = new FrameLayout((MainActivity) hostKit.first);
      // The badge uses negative margins to extend past the frame. Without setClipChildren(false),
      // the part outside the frame would be cut off.
      layout.setClipChildren(false);
      float size = sizeDp;
      AppHub viewKit = this.viewKit;
      layout.setLayoutParams(new LinearLayout.LayoutParams(viewKit.dpToPx(size), viewKit.dpToPx(size)));
      layout.setTag("contact-picture");
      View picture = new RingSpinnerView((MainActivity) hostKit.first, RingStyles.ringFor(identityKey), 12);
      picture.setLayoutParams(new LinearLayout.LayoutParams(viewKit.dpToPx(size), viewKit.dpToPx(size)));
      // The second call replaces the first params with MATCH_PARENT in both directions, so the
      // picture fills the frame and takes its size from it.
      picture.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
      layout.addView(picture);
      if (verified) {
         View badge = new StatusBadgeView((MainActivity) hostKit.first, 0);
         badge.setTag("contact-check-badge");
         // Value 2 is IMPORTANT_FOR_ACCESSIBILITY_NO, so screen readers skip the badge.
         badge.setImportantForAccessibility(2);
         float badgeSize = badgeDp + 8;
         // Bottom-end corner, pushed slightly outside the picture.
         FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(viewKit.dpToPx(badgeSize), viewKit.dpToPx(badgeSize), 8388693);
         float overhang = 5;
         params.rightMargin = -viewKit.dpToPx(overhang);
         params.bottomMargin = -viewKit.dpToPx(overhang);
         layout.addView(badge, params);
      }

      return layout;
   }

   /**
    * Builds a 46dp circular outlined button (half the size, 23dp, is the radius) with color 0 as
    * the fill and amber as the outline color. A centered 22dp amber icon sits inside. The content
    * description is the only spoken label, because the button has no text.
    */
   public final FrameLayout makeIconButton(String tag, IconKind icon, String contentDescription, Supplier onClick) {
      FrameLayout layout = new FrameLayout((MainActivity) this.host.host.first);
      layout.setTag(tag);
      layout.setContentDescription(contentDescription);
      layout.setClickable(true);
      layout.setFocusable(true);
      AppHub viewKit = this.viewKit;
      layout.setBackground(AppHub.roundedBg(viewKit, 0, viewKit.dpToPx(23), ((MainActivity) viewKit.first).getColor(R.color.amber), 1.5F, 16));
      float iconSize = 22;
      layout.addView(
         viewKit.makeIconView(icon, R.color.amber, 22), new FrameLayout.LayoutParams(viewKit.dpToPx(iconSize), viewKit.dpToPx(iconSize), 17)
      );
      layout.setOnClickListener(new IndexedClickListener(28, onClick));
      float buttonSize = 46;
      layout.setLayoutParams(new LinearLayout.LayoutParams(viewKit.dpToPx(buttonSize), viewKit.dpToPx(buttonSize)));
      return layout;
   }

   public final LinearLayout makeSettingsRow(
      CallLogEntry entry, View accessory, String value, String expandedTitle, Function1 onInfo, Supplier onClick, String infoSuffix
   ) {
      // Field names of CallLogEntry are used as stored here. The int in durationSeconds is read as
      // the title's string resource, contactId is an optional info resource, status picks the row
      // style, and number becomes the row's tag.
      PieceKind kind = entry.status;
      int titleRes = entry.durationSeconds;
      Object[] noArgs = new Object[0];
      ScreenBinder screen = this.host;
      String title = screen.formatString(titleRes, noArgs);
      Number infoRes = entry.contactId;
      String info;
      // With no info resource, the row gets neither an info button nor expandable info text. When
      // an info resource and infoSuffix are both present, the suffix goes on a new line below the
      // info text.
      if (infoRes != null) {
         info = screen.formatString(infoRes.intValue());
         if (infoSuffix != null) {
            info = HashAndLayoutHelpers.concatThree(info, "\n", infoSuffix);
         }
      } else {
         info = null;
      }

      AppHub viewKit = this.viewKit;
      LinearLayout layout = viewKit.verticalColumn();
      layout.setTag(entry.number);
      LinearLayout row = viewKit.horizontalRow(true);
      row.setGravity(16);
      row.setMinimumHeight(viewKit.dpToPx(58));
      float horizontal = 24;
      int horizontalPx = viewKit.dpToPx(horizontal);
      float vertical = 8;
      row.setPadding(horizontalPx, viewKit.dpToPx(vertical), viewKit.dpToPx(horizontal), viewKit.dpToPx(vertical));
      // DANGER rows show their title in red. Other kinds keep the normal text color.
      int titleColor = kind == PieceKind.DANGER ? R.color.red : R.color.text;
      TextView titleView = AppHub.makeTextView(this.viewKit, title, 17.0F, titleColor, false, false, 0.0F, 500, 56);
      // Width 0 with weight 1 lets the title take the remaining width, which pushes the value, the
      // accessory, the chevron and the info button to the end edge.
      HashAndLayoutHelpers.applyLinearLayoutParams(0, -2, 1.0F, titleView);
      row.addView(titleView);
      if (value != null) {
         View valueView = AppHub.makeTextView(this.viewKit, value, 15.0F, R.color.muted, false, false, 0.0F, 0, 120);
         valueView.setTag("settings-value");
         row.addView(valueView);
      }

      if (accessory != null) {
         row.addView(accessory);
      }

      // Only CHOICE rows get a chevron. The 6dp margin is applied only when makeIcon already set
      // LinearLayout params, and otherwise the chevron is added without it.
      if (kind == PieceKind.CHOICE) {
         View chevron = viewKit.makeIconView(IconKind.CHEVRON_RIGHT, R.color.muted, 20);
         ViewGroup.LayoutParams layoutParams = chevron.getLayoutParams();
         LinearLayout.LayoutParams params;
         if (layoutParams instanceof LinearLayout.LayoutParams) {
            params = (LinearLayout.LayoutParams) layoutParams;
         } else {
            params = null;
         }

         if (params != null) {
            params.leftMargin = viewKit.dpToPx(6);
         }

         row.addView(chevron);
      }

      if (info != null) {
         // The info button's task gets this row's title, which lets the listener pass it back for
         // comparison with expandedTitle on the next build.
         row.addView(ChatUtils.buildInfoButton(viewKit, screen.formatString(R.string.ds2_i_desc, title), new SyncTask(onInfo, title, 25)));
      }

      // A null onClick leaves the row non-clickable and without a content description, so only the
      // info button inside it can be tapped.
      if (onClick != null) {
         row.setClickable(true);
         row.setFocusable(true);
         row.setContentDescription(title);
         row.setOnClickListener(new IndexedClickListener(22, onClick));
      }

      layout.addView(row);
      // The info text is expanded only on rows whose title equals expandedTitle. Because of this,
      // at most the rows with that exact title show their info at once.
      if (info != null && Intrinsics.areEqual(expandedTitle, title)) {
         layout.addView(ChatUtils.buildInfoText(viewKit, info));
      }

      return layout;
   }

   /**
    * Builds one detail row with its label, optional dots, an optional end-aligned value and a
    * chevron. The tag is the row id's route. The same tone sets both the value dot and, unless
    * valueStrong, the value color.
    */
   public final LinearLayout makeDetailRow(YouRow row, boolean expanded, Supplier onTap) {
      SignalLevel tone = row.valueTone;
      boolean red = row.red;
      IndexedItems value = row.value;
      String valueText = row.valueText;
      AppHub viewKit = this.viewKit;
      LinearLayout layout = viewKit.horizontalRow(true);
      SettingsSection rowId = row.rowId;
      layout.setTag(rowId.route);
      layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
      layout.setMinimumHeight(viewKit.dpToPx(48));
      float vertical = 6;
      layout.setPadding(0, viewKit.dpToPx(vertical), 0, viewKit.dpToPx(vertical));
      layout.setClickable(true);
      layout.setFocusable(true);
      IndexedItems name = row.name;
      int nameRes = name.index;
      Collection nameArgs = name.items;
      Object[] args = nameArgs.toArray(new Object[0]);
      ScreenBinder screen = this.host;
      // The label is formatted once here for the content description and again below for the
      // visible text. Both calls use the same resource and arguments.
      String label = screen.formatString(nameRes, Arrays.copyOf(args, args.length));
      AppHub hostKit = screen.host;
      String suffix = "";
      // Only the CHAT_NAME row reads its value aloud. The value is valueText when set, otherwise
      // the formatted value, and an empty string when neither exists, so the description never
      // contains the word null.
      if (rowId == SettingsSection.CHAT_NAME) {
         String shown;
         if (valueText == null) {
            if (value != null) {
               Object[] valueArgs = value.items.toArray(new Object[0]);
               shown = screen.formatString(value.index, Arrays.copyOf(valueArgs, valueArgs.length));
            } else {
               shown = null;
            }

            if (shown == null) {
               shown = "";
            }
         } else {
            shown = valueText;
         }

         suffix = ", ".concat(shown);
      }

      layout.setContentDescription(label.concat(suffix));
      Object[] labelArgs = nameArgs.toArray(new Object[0]);
      String labelText = screen.formatString(nameRes, Arrays.copyOf(labelArgs, labelArgs.length));
      int labelColor = red ? R.color.red : R.color.text;
      layout.addView(AppHub.makeTextView(this.viewKit, labelText, 17.0F, labelColor, false, false, 0.0F, 0, 120));
      if (row.nameDot) {
         View dot = new View((MainActivity) hostKit.first);
         dot.setTag("row-dot");
         int color = ((MainActivity) viewKit.first).getColor(R.color.amber);
         float dotSize = 8;
         dot.setBackground(AppHub.roundedBg(viewKit, color, viewKit.dpToPx(dotSize) / 2.0F, 0, 0.0F, 28));
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(viewKit.dpToPx(dotSize), viewKit.dpToPx(dotSize));
         params.leftMargin = viewKit.dpToPx(dotSize);
         layout.addView(dot, params);
      }

      // Same fallback as above: an explicit valueText wins, then the formatted value, and null
      // means the row has no value.
      if (valueText == null) {
         if (value != null) {
            Object[] valueArgs = value.items.toArray(new Object[0]);
            valueText = screen.formatString(value.index, Arrays.copyOf(valueArgs, valueArgs.length));
         } else {
            valueText = null;
         }
      }

      if (valueText == null) {
         // With no value, a weight-1 empty view fills the space so the chevron still lands at the
         // end edge.
         layout.addView(new View((MainActivity) hostKit.first), new LinearLayout.LayoutParams(0, 1, 1.0F));
      } else {
         LinearLayout valueRow = viewKit.horizontalRow(true);
         // Gravity 8388629 is Gravity.END | Gravity.CENTER_VERTICAL.
         valueRow.setGravity(8388629);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
         params.leftMargin = viewKit.dpToPx(12);
         valueRow.setLayoutParams(params);
         if (row.valueDot) {
            View dot = new View((MainActivity) hostKit.first);
            dot.setTag("value-dot");
            int dotColor;
            // The tone colors follow the SignalLevel ordinal order: muted, green, red and amber.
            // An unknown ordinal returns null instead of a row.
            switch (tone.ordinal()) {
               case 0:
                  dotColor = R.color.muted;
                  break;
               case 1:
                  dotColor = R.color.green;
                  break;
               case 2:
                  dotColor = R.color.red;
                  break;
               case 3:
                  dotColor = R.color.amber;
                  break;
               default:
                  Checks.throwUnsupported();
                  return null;
            }

            int color = ((MainActivity) viewKit.first).getColor(dotColor);
            float dotSize = 8;
            dot.setBackground(AppHub.roundedBg(viewKit, color, viewKit.dpToPx(dotSize) / 2.0F, 0, 0.0F, 28));
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(viewKit.dpToPx(dotSize), viewKit.dpToPx(dotSize));
            dotParams.rightMargin = viewKit.dpToPx(dotSize);
            valueRow.addView(dot, dotParams);
         }

         int valueColor;
         // valueStrong overrides only the text color. The dot, when shown, still follows the tone.
         if (row.valueStrong) {
            valueColor = R.color.text;
         } else {
            switch (tone.ordinal()) {
               case 0:
                  valueColor = R.color.muted;
                  break;
               case 1:
                  valueColor = R.color.green;
                  break;
               case 2:
                  valueColor = R.color.red;
                  break;
               case 3:
                  valueColor = R.color.amber;
                  break;
               default:
                  Checks.throwUnsupported();
                  return null;
            }
         }

         TextView valueView = AppHub.makeTextView(this.viewKit, valueText, 15.0F, valueColor, false, false, 0.0F, 0, 120);
         valueView.setTag("row-value");
         valueView.setGravity(8388613);
         valueRow.addView(valueView);
         layout.addView(valueRow);
      }

      // Red rows get no chevron. On other rows the chevron points up when the row is expanded and
      // right when it is collapsed.
      if (!red) {
         View chevron = viewKit.makeIconView(expanded ? IconKind.CHEVRON_UP : IconKind.CHEVRON_RIGHT, R.color.muted, 20);
         ViewGroup.LayoutParams layoutParams = chevron.getLayoutParams();
         ((LinearLayout.LayoutParams) layoutParams).leftMargin = viewKit.dpToPx(8);
         layout.addView(chevron);
      }

      layout.setOnClickListener(new IndexedClickListener(27, onTap));
      return layout;
   }
}
