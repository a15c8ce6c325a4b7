/*
 * Fills a LinearLayout section with one of four add-contact forms, picked by kind: contact ID,
 * invite link, QR code or one-time code. The section arrives as the argument to b. Every branch
 * reads flags, notices and offers from an AddWaysState and builds its views through the
 * AddContactView's UiBuilder and ScreenHost. Buttons call back into the same AddContactView
 * through ChatActionTask2, CopyOrShareAction and ClickHandler7. The section shows the state as it
 * was when b ran. Error notices always appear in red and result notices in amber, and each appears
 * only when its field is non-null.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

/**
 * Holds the form kind, the view that owns the shared inputs and builders, and the state to render.
 * All three are fixed at construction.
 */
public final class AddContactForm implements Function1 {
    public final int kind;
    public final AddContactView screen;
    public final AddWaysState state;

    /**
     * Both constructors store the same three values and differ only in parameter order, so either
     * one gives the same result from b.
     */
    public AddContactForm(AddContactView addContactView, AddWaysState addWaysState, int i) {
        this.kind = i;
        this.screen = addContactView;
        this.state = addWaysState;
    }

    public AddContactForm(AddWaysState addWaysState, AddContactView addContactView, int i) {
        this.kind = i;
        this.state = addWaysState;
        this.screen = addContactView;
    }

    /**
     * Builds the chosen form into the LinearLayout passed as obj and returns the same shared value
     * from every branch. A null obj fails at the getClass() check, before any view is added.
     */
    @Override
    public final Object invoke(final Object obj) {
        ConnKeyState uiText;
        int i = this.kind;
        final AddContactView addContactView = this.screen;
        final AddWaysState addWaysState = this.state;
        // kind selects the form: 0 contact ID, 1 invite link, 2 QR code, otherwise one-time code
        switch (i) {
            // Contact ID form, from top to bottom: ID input, message input, send button, then any
            // notices.
            case 0:
                LinearLayout section = (LinearLayout) obj;
                section.getClass();
                section.setTag("form-id");
                // The idInput belongs to AddContactView and is handed to moveInto on each build,
                // so this form never creates an input of its own.
                AddContactView.moveInto(addContactView.idInput, section);
                AppHub uiBuilder = addContactView.builder;
                section.addView(AppHub.makeSpacer(uiBuilder, uiBuilder.dpToPx(8), 0, 2));
                AddContactView.moveInto(addContactView.messageInput, section);
                AppHub uiBuilder2 = addContactView.builder;
                section.addView(AppHub.makeSpacer(uiBuilder2, uiBuilder2.dpToPx(10), 0, 2));
                AppHub uiBuilder3 = addContactView.builder;
                // While idWorking is true, the button shows the working text and is disabled, so
                // it cannot be pressed again until the state clears the flag.
                TextView sendButton = AppHub.makeActionButton(uiBuilder3, addWaysState.idWorking ? addContactView.host.formatString(R.string.add_working) : addContactView.host.formatString(R.string.add_id_button), 56, uiBuilder3.dpToPx(28), new ChatActionTask2(addContactView, 5), 24);
                sendButton.setTag("send-request");
                sendButton.setEnabled(!addWaysState.idWorking);
                section.addView(sendButton);
                // idError is added before idResult, so when both are set the red banner sits above
                // the amber one.
                TextMessage cancelNotice = addWaysState.idError;
                if (cancelNotice != null) {
                    section.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice), R.color.red, "id-error"));
                }
                TextMessage cancelNotice2 = addWaysState.idResult;
                if (cancelNotice2 != null) {
                    section.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice2), R.color.amber, "id-result"));
                }
                return Unit.INSTANCE;
            // Invite link form: the link input, then a row holding the paste and use buttons side
            // by side.
            case 1:
                LinearLayout section2 = (LinearLayout) obj;
                section2.getClass();
                section2.setTag("form-link");
                AddContactView.moveInto(addContactView.linkInput, section2);
                AppHub uiBuilder4 = addContactView.builder;
                section2.addView(AppHub.makeSpacer(uiBuilder4, uiBuilder4.dpToPx(10), 0, 2));
                ViewGroup horizontalRow = addContactView.builder.horizontalRow(true);
                View makeSecondaryButton = addContactView.builder.makeSecondaryButton(addContactView.host.formatString(R.string.add_paste_button), new ChatActionTask2(addContactView, 6));
                // Width 0 with weight 1.0 makes the two buttons split the row equally at 48 dp
                // tall. The layout params must be set here, before the next line casts them to
                // LinearLayout.LayoutParams to add the 8 dp gap.
                makeSecondaryButton.setLayoutParams(new LinearLayout.LayoutParams(0, addContactView.builder.dpToPx(48), 1.0f));
                ((LinearLayout.LayoutParams) makeSecondaryButton.getLayoutParams()).rightMargin = addContactView.builder.dpToPx(8);
                makeSecondaryButton.setTag("paste-link");
                horizontalRow.addView(makeSecondaryButton);
                AppHub uiBuilder5 = addContactView.builder;
                // useWorking swaps the label and disables the use button, just as idWorking does
                // for the ID form.
                String formatString = addWaysState.useWorking ? addContactView.host.formatString(R.string.add_working) : addContactView.host.formatString(R.string.add_link_button);
                ChatActionTask2 chatActionTask2 = new ChatActionTask2(addContactView, 7);
                TextView makeActionButton = AppHub.makeActionButton(uiBuilder5, formatString, 0, 0.0f, chatActionTask2, 30);
                makeActionButton.setLayoutParams(new LinearLayout.LayoutParams(0, addContactView.builder.dpToPx(48), 1.0f));
                makeActionButton.setTag("use-link");
                makeActionButton.setEnabled(!addWaysState.useWorking);
                horizontalRow.addView(makeActionButton);
                section2.addView(horizontalRow);
                // The QR form also shows useError and useResult, so the outcome of using a link
                // appears on whichever of the two forms is built.
                TextMessage cancelNotice3 = addWaysState.useError;
                if (cancelNotice3 != null) {
                    section2.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice3), R.color.red, "use-error"));
                }
                TextMessage cancelNotice4 = addWaysState.useResult;
                if (cancelNotice4 != null) {
                    section2.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice4), R.color.amber, "use-result"));
                }
                return Unit.INSTANCE;
            // QR form. With no invite yet, it shows a button that fetches one. With an invite, it
            // shows the QR image, caption, expiry, copy and share buttons, and a link that asks
            // for a new invite. The link error, scan button and use notices follow in both cases.
            case 2:
                LinearLayout section3 = (LinearLayout) obj;
                section3.getClass();
                section3.setTag("form-qr");
                ShortInvite shortInvite = addWaysState.link;
                ScreenBinder screenHost = addContactView.host;
                AppHub uiBuilder6 = addContactView.builder;
                if (shortInvite == null) {
                    // linkLoading both changes the label to the loading text and disables the
                    // button while a fetch is under way.
                    View makeSecondaryButton2 = uiBuilder6.makeSecondaryButton(addWaysState.linkLoading ? addContactView.host.formatString(R.string.add_loading) : addContactView.host.formatString(R.string.qr_show), new ChatActionTask2(addContactView, 8));
                    makeSecondaryButton2.setTag("show-link");
                    makeSecondaryButton2.setEnabled(!addWaysState.linkLoading);
                    section3.addView(makeSecondaryButton2);
                } else {
                    String str = shortInvite.qrText;
                    Object obj2 = addContactView.stepTag;
                    StatusGlyphView statusGlyphView = addContactView.helper;
                    // Re-encode the QR image only when the invite text changed
                    if (!Intrinsics.areEqual(obj2, str)) {
                        // The value lockSink returns for the text becomes the glyph view's
                        // payload, and invalidate() makes the view redraw with it. stepTag then
                        // records the text, so the next build skips this step for an unchanged
                        // invite.
                        statusGlyphView.payload = (FlagSet) screenHost.lockSink.invoke(str);
                        statusGlyphView.invalidate();
                        addContactView.stepTag = str;
                    }
                    // The frame uses the host's activity as its context and spans the section's
                    // width (-1 is MATCH_PARENT, -2 is WRAP_CONTENT).
                    FrameLayout frameLayout = new FrameLayout((MainActivity) screenHost.host.activity);
                    frameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                    frameLayout.setBackground(AppHub.roundedBg(uiBuilder6, -1, uiBuilder6.dimenPx(R.dimen.r2), 0, 0.0f, 28));
                    // Clipping to the outline keeps the QR view inside the rounded background.
                    frameLayout.setClipToOutline(true);
                    frameLayout.setPadding(uiBuilder6.dpToPx(8), uiBuilder6.dpToPx(8), uiBuilder6.dpToPx(8), uiBuilder6.dpToPx(8));
                    // The glyph view is one long-lived instance, and Android will not add a view
                    // that still has a parent. So it is first removed from whatever frame an
                    // earlier build put it in.
                    ViewParent parent = statusGlyphView.getParent();
                    ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
                    if (viewGroup != null) {
                        viewGroup.removeView(statusGlyphView);
                    }
                    frameLayout.addView(statusGlyphView, new FrameLayout.LayoutParams(-1, -2));
                    frameLayout.setTag("qr-code");
                    section3.addView(frameLayout);
                    section3.addView(AppHub.makeSpacer(uiBuilder6, uiBuilder6.dpToPx(8), 0, 2));
                    TextView makeTextView$default = AppHub.makeTextView(addContactView.builder, screenHost.formatString(R.string.qr_caption), 14.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    // Gravity 17 is CENTER, which centres the caption under the image.
                    makeTextView$default.setGravity(17);
                    makeTextView$default.setTag("qr-caption");
                    section3.addView(makeTextView$default);
                    AppHub uiBuilder7 = addContactView.builder;
                    uiText = ConnKeyState.ADD_QR_GOOD_UNTIL;
                    // expiresAtSec is multiplied by 1000 because Date takes milliseconds. The
                    // expiry is printed with the short date and time styles (3 is
                    // DateFormat.SHORT) in the default locale.
                    Object[] objArr = {DateFormat.getDateTimeInstance(3, 3).format(new Date(shortInvite.expiresAtSec * 1000))};
                    objArr[0].getClass();
                    // The arguments pass through a loop that replaces any CancelNotice with its
                    // formatted text. Here the only argument is a String, so it comes through
                    // unchanged.
                    Iterable formatArgs = ArraysKt.asList(objArr);
                    final MainActivity mainActivity = (MainActivity) screenHost.host.activity;
                    final int i2 = uiText.resId;
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(formatArgs, 10));
                    Iterator it = formatArgs.iterator();
                    while (it.hasNext()) {
                        Object next = it.next();
                        if (next instanceof TextMessage) {
                            next = screenHost.formatTemplate((TextMessage) next);
                        }
                        arrayList.add(next);
                    }
                    Object[] array = arrayList.toArray(new Object[0]);
                    // getString fills the placeholders of the resource id taken from uiText with
                    // the converted arguments, spread as varargs by Arrays.copyOf.
                    final String string = mainActivity.getString(i2, Arrays.copyOf(array, array.length));
                    string.getClass();
                    TextView makeTextView$default2 = AppHub.makeTextView(uiBuilder7, string, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    makeTextView$default2.setGravity(17);
                    makeTextView$default2.setTag("link-until");
                    section3.addView(makeTextView$default2);
                    AppHub uiBuilder8 = addContactView.builder;
                    section3.addView(AppHub.makeSpacer(uiBuilder8, uiBuilder8.dpToPx(12), 0, 2));
                    ViewGroup horizontalRow2 = addContactView.builder.horizontalRow(true);
                    // Copy and share each get their own CopyOrShareAction bound to this invite,
                    // distinguished only by the last argument.
                    View makeSecondaryButton3 = addContactView.builder.makeSecondaryButton(screenHost.formatString(R.string.add_copy), new CopyOrShareAction(addContactView, shortInvite, 0));
                    makeSecondaryButton3.setLayoutParams(new LinearLayout.LayoutParams(0, addContactView.builder.dpToPx(44), 1.0f));
                    ((LinearLayout.LayoutParams) makeSecondaryButton3.getLayoutParams()).rightMargin = addContactView.builder.dpToPx(8);
                    makeSecondaryButton3.setTag("copy-link");
                    horizontalRow2.addView(makeSecondaryButton3);
                    View makeSecondaryButton4 = addContactView.builder.makeSecondaryButton(screenHost.formatString(R.string.add_share), new CopyOrShareAction(addContactView, shortInvite, 1));
                    makeSecondaryButton4.setLayoutParams(new LinearLayout.LayoutParams(0, addContactView.builder.dpToPx(44), 1.0f));
                    makeSecondaryButton4.setTag("share-link");
                    horizontalRow2.addView(makeSecondaryButton4);
                    section3.addView(horizontalRow2);
                    // The new-link control is a clickable amber TextView with a ClickHandler7
                    // listener, not a builder button.
                    TextView makeTextView$default3 = AppHub.makeTextView(addContactView.builder, screenHost.formatString(R.string.add_qr_new), 14.0f, R.color.amber, true, false, 0.0f, 0, 112);
                    makeTextView$default3.setPadding(0, addContactView.builder.dpToPx(14), 0, addContactView.builder.dpToPx(4));
                    makeTextView$default3.setClickable(true);
                    makeTextView$default3.setTag("new-link");
                    makeTextView$default3.setOnClickListener(new ClickHandler7(addContactView, 0));
                    section3.addView(makeTextView$default3);
                }
                // linkError is shown whether or not an invite exists, below either the fetch
                // button or the invite block.
                TextMessage cancelNotice5 = addWaysState.linkError;
                if (cancelNotice5 != null) {
                    section3.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice5), R.color.red, "link-error"));
                }
                section3.addView(AppHub.makeSpacer(addContactView.builder, addContactView.builder.dpToPx(14), 0, 2));
                // The scan button is always added, so a contact can be added from a scanned code
                // before this side has an invite of its own.
                TextView makeActionButton$default2 = AppHub.makeActionButton(addContactView.builder, screenHost.formatString(R.string.qr_scan), 48, 0.0f, new ChatActionTask2(addContactView, 1), 28);
                makeActionButton$default2.setTag("scan-qr");
                section3.addView(makeActionButton$default2);
                TextMessage cancelNotice6 = addWaysState.useError;
                if (cancelNotice6 != null) {
                    section3.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice6), R.color.red, "use-error"));
                }
                TextMessage cancelNotice7 = addWaysState.useResult;
                if (cancelNotice7 != null) {
                    section3.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice7), R.color.amber, "use-result"));
                }
                return Unit.INSTANCE;
            // One-time code form, used for every kind other than 0, 1 and 2. It shows a code or
            // offers to create one, then always shows the code input and join button.
            default:
                AppHub uiBuilder10 = addContactView.builder;
                ScreenBinder screenHost2 = addContactView.host;
                LinearLayout section4 = (LinearLayout) obj;
                section4.getClass();
                section4.setTag("form-code");
                CodeOffer codeOffer = addWaysState.code;
                if (codeOffer == null) {
                    // One flag, codeWorking, disables both this button and the join button below
                    // it.
                    View makeSecondaryButton5 = addContactView.builder.makeSecondaryButton(addWaysState.codeWorking ? addContactView.host.formatString(R.string.add_working) : addContactView.host.formatString(R.string.add_code_show), new ChatActionTask2(addContactView, 2));
                    makeSecondaryButton5.setTag("show-code");
                    makeSecondaryButton5.setEnabled(!addWaysState.codeWorking);
                    section4.addView(makeSecondaryButton5);
                } else {
                    // The offered code is shown at 22 sp, centred, with 8 dp of padding above and
                    // below.
                    TextView makeTextView$default4 = AppHub.makeTextView(addContactView.builder, codeOffer.text, 22.0f, R.color.text, true, true, 0.0f, 0, 96);
                    makeTextView$default4.setGravity(17);
                    makeTextView$default4.setTag("code-text");
                    makeTextView$default4.setPadding(0, addContactView.builder.dpToPx(8), 0, addContactView.builder.dpToPx(8));
                    section4.addView(makeTextView$default4);
                    AppHub uiBuilder11 = addContactView.builder;
                    uiText = ConnKeyState.ADD_QR_GOOD_UNTIL;
                    // Unlike the QR expiry, the code expiry prints only the time, in the short
                    // style.
                    Object[] objArr2 = {DateFormat.getTimeInstance(3).format(new Date(codeOffer.expiresAtSec * 1000))};
                    objArr2[0].getClass();
                    Iterable formatArgs2 = ArraysKt.asList(objArr2);
                    MainActivity mainActivity2 = (MainActivity) screenHost2.host.activity;
                    int i3 = uiText.resId;
                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(formatArgs2, 10));
                    Iterator it2 = formatArgs2.iterator();
                    while (it2.hasNext()) {
                        Object next2 = it2.next();
                        if (next2 instanceof TextMessage) {
                            next2 = screenHost2.formatTemplate((TextMessage) next2);
                        }
                        arrayList2.add(next2);
                    }
                    Object[] array2 = arrayList2.toArray(new Object[0]);
                    String string2 = mainActivity2.getString(i3, Arrays.copyOf(array2, array2.length));
                    string2.getClass();
                    TextView makeTextView$default5 = AppHub.makeTextView(uiBuilder11, string2, 12.0f, R.color.muted, false, false, 0.0f, 0, 120);
                    makeTextView$default5.setGravity(17);
                    makeTextView$default5.setTag("code-until");
                    section4.addView(makeTextView$default5);
                    section4.addView(AppHub.makeSpacer(addContactView.builder, addContactView.builder.dpToPx(10), 0, 2));
                    // Cancelling the offered code uses its own ChatActionTask2, and this button is
                    // never disabled by codeWorking.
                    View makeSecondaryButton6 = uiBuilder10.makeSecondaryButton(screenHost2.formatString(R.string.add_code_cancel), new ChatActionTask2(addContactView, 3));
                    makeSecondaryButton6.setTag("cancel-code");
                    section4.addView(makeSecondaryButton6);
                }
                // codeLine is added in amber before codeError in red when both are set.
                TextMessage cancelNotice8 = addWaysState.codeLine;
                if (cancelNotice8 != null) {
                    section4.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice8), R.color.amber, "code-line"));
                }
                TextMessage cancelNotice9 = addWaysState.codeError;
                if (cancelNotice9 != null) {
                    section4.addView(ChatUiHelpers.buildInfoBanner(addContactView.host, addContactView.host.formatTemplate(cancelNotice9), R.color.red, "code-error"));
                }
                section4.addView(AppHub.makeSpacer(addContactView.builder, addContactView.builder.dpToPx(14), 0, 2));
                // The code input and join button follow the offer block in every case, so a code
                // from someone else can be entered whether or not one is being offered.
                AddContactView.moveInto(addContactView.codeInput, section4);
                AppHub uiBuilder12 = addContactView.builder;
                section4.addView(AppHub.makeSpacer(uiBuilder12, uiBuilder12.dpToPx(10), 0, 2));
                AppHub uiBuilder13 = addContactView.builder;
                TextView joinButton = AppHub.makeActionButton(uiBuilder13, addWaysState.codeWorking ? addContactView.host.formatString(R.string.add_working) : addContactView.host.formatString(R.string.add_code_join), 0, 0.0f, new ChatActionTask2(addContactView, 4), 30);
                joinButton.setTag("join-code");
                joinButton.setEnabled(!addWaysState.codeWorking);
                section4.addView(joinButton);
                return Unit.INSTANCE;
        }
    }
}
