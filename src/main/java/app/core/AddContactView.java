/*
 * Builds and refreshes the add-contact screen: a titled container over a scrolling column that
 * every render call rebuilds from AppState. With no method chosen, it lists each entry of
 * AddWays.ALL as a tappable row, followed by any waiting items and a requests row. With a method
 * chosen, it shows that method's step line and hands the form to a ViewAction2. The four input
 * fields are created once, reused across renders, and cleared only when the addWays version
 * changes. The GateController scanner is enabled only while the QR method is showing.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class AddContactView {
    public final ScreenBinder host;
    public final GateController qrScanner;
    public final TimerLayout container;
    public final AppHub builder;
    public final LinearLayout root;
    public final EditText idInput;
    public final EditText messageInput;
    public final EditText linkInput;
    public final EditText codeInput;
    public final StatusGlyphView helper;
    public final ScrollView scroller;
    public final TextView headerTitle;
    /**
     * The addWays version last rendered; it starts at 0, so a version of 0 never triggers the
     * reset in render.
     */
    public int renderedKey;
    /**
     * The chosen way; null means the chooser list is shown.
     */
    public WayRef method;
    public String stepTag;
    public SyncTask render;

    /**
     * The scanner's RetryScheduler reads time and schedules callbacks through Scheduler.INSTANCE,
     * and its tick action is bound back to this view.
     */
    public AddContactView(ScreenBinder host) {
        host.getClass();
        this.host = host;
        ChatActionTask2 onTick = new ChatActionTask2(this, 0);
        Scheduler scheduler;
        StateProbe nowProbe = new StateProbe(0, scheduler = Scheduler.INSTANCE, Scheduler.class, "nowMs", "nowMs()J", 9);
        NativeCallAdapter laterProbe = new NativeCallAdapter(2, scheduler, Scheduler.class, "later", "later(JLkotlin/jvm/functions/Function0;)Lapp/ghostline/chat/ViewClock$Cancel;", 22);
        SensorValueSupplier sensorA = new SensorValueSupplier(0);
        SensorValueSupplier sensorB = new SensorValueSupplier(1);
        this.qrScanner = new GateController(new RetryScheduler(30000L, nowProbe, laterProbe, onTick), sensorA, sensorB);
        AppHub builder;
        container = new TimerLayout((MainActivity) (builder = host.host).first, this.qrScanner);
        this.builder = builder;
        root = builder.verticalColumn();
        idInput = ChatUiHelpers.buildDefaultInputField(host, R.string.add_id_hint, "id-box", 4);
        messageInput = ChatUiHelpers.buildDefaultInputField(host, R.string.add_id_message_hint, "intro-box", 8);
        linkInput = ChatUiHelpers.buildInputField(host, R.string.add_link_hint, "link-box", 2, true);
        codeInput = ChatUiHelpers.buildDefaultInputField(host, R.string.add_code_hint, "code-box", 4);
        this.helper = new StatusGlyphView((MainActivity) builder.first, 2);
        scroller = ViewUtils.wrapInScrollView(host, root);
        container.addView(ViewUtils.makeTitledContainer(host, host.formatString(R.string.add_title), ViewUtils.makeBackButton(host), null, 64, 32));
        // The lookup runs after the titled container is added, because findViewWithTag only
        // searches attached children; if the tag is absent, headerTitle stays null and render
        // skips the title.
        headerTitle = (TextView) container.findViewWithTag("header-title-centred");
        // A height of 0 with weight 1 makes the scroller fill the vertical space left under the
        // title.
        scroller.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1.0F));
        container.addView(scroller);
    }

    /**
     * The view is detached from any current parent first, because addView throws
     * IllegalStateException for a view that already has one. It is then added at full width and
     * wrap-content height (-1 and -2).
     */
    public static void moveInto(View view, LinearLayout target) {
        ViewGroup parent = null;
        ViewParent parentObj = view.getParent();
        if (parentObj instanceof ViewGroup) {
            parent = (ViewGroup) parentObj;
        }
        if (parent != null) {
            parent.removeView(view);
        }
        target.addView(view, new LinearLayout.LayoutParams(-1, -2));
    }

    public final void render() {
        ScreenBinder host = this.host;
        ChatSessionController state = host.resources;
        ChatSessionController ui = host.resources;
        AppHub builder = host.host;
        AddWaysState ways = state.syncFilter;
        int pageKey = ways.openSeq;
        // A new version means a fresh visit: the inputs are cleared and the selected way is taken
        // over. ID is the exception; it leaves method null, so the chooser list appears.
        if (pageKey != this.renderedKey) {
            this.renderedKey = pageKey;
            idInput.setText("");
            messageInput.setText("");
            this.linkInput.setText("");
            codeInput.setText("");
            List allWays = AddTileKinds.ways;
            WayRef firstWay = ways.firstWay;
            firstWay.getClass();
            this.method = firstWay == WayRef.ID ? null : firstWay;
            this.stepTag = null;
        }
        LinearLayout root = this.root;
        // Everything is rebuilt from scratch on each call, so children added by the previous
        // render are discarded.
        root.removeAllViews();
        float sidePad = 24;
        AppHub uiKit = this.builder;
        int left = uiKit.dpToPx(sidePad);
        float topPad = 8;
        root.setPadding(left, uiKit.dpToPx(topPad), uiKit.dpToPx(sidePad), uiKit.dpToPx(sidePad));
        TextView title = this.headerTitle;
        if (title != null) {
            List titleWays = AddTileKinds.ways;
            WayRef way = this.method;
            title.setText(host.formatString(way == null ? R.string.add_title : AddTileKinds.wayFor(way).title));
        }
        WayRef way = this.method;
        boolean isQr = way == WayRef.QR;
        GateController scanner = this.qrScanner;
        // Enabling the scanner only for QR and then calling refresh applies the change
        // immediately, so leaving the QR step turns it off.
        scanner.ready = isQr;
        scanner.update();
        AppHub uiKit1 = this.builder;
        if (way != null) {
            TextView view = AppHub.makeTextView(uiKit1, host.formatString(AddTileKinds.wayFor(way).stepLine), 14.5F, R.color.muted, false, false, 0.0F, 0, 120);
            view.setTag("add-step-line");
            view.setLineSpacing(0.0F, 1.2F);
            view.setPadding(0, 0, 0, uiKit.dpToPx(20));
            root.addView(view);
            // Each way ordinal builds its form into a fresh column through a ViewAction2, and the
            // case numbers do not follow the ordinals: ordinal 1 uses case 2 and ordinal 2 uses
            // case 1. An unknown ordinal throws.
            int ordinal = way.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        if (ordinal != 3) {
                            Checks.throwUnsupported();
                            return;
                        }
                        AddContactForm step = new AddContactForm(ways, this, 3);
                        LinearLayout layout = builder.verticalColumn();
                        step.invoke(layout);
                        root.addView(layout);
                        return;
                    }
                    AddContactForm step = new AddContactForm(this, ways, 1);
                    LinearLayout layout = builder.verticalColumn();
                    step.invoke(layout);
                    root.addView(layout);
                    return;
                }
                AddContactForm step = new AddContactForm(ways, this, 2);
                LinearLayout layout = builder.verticalColumn();
                step.invoke(layout);
                root.addView(layout);
                return;
            }
            AddContactForm step = new AddContactForm(this, ways, 0);
            LinearLayout layout = builder.verticalColumn();
            step.invoke(layout);
            root.addView(layout);
            return;
        }
        List introWays = AddTileKinds.ways;
        TextView view = AppHub.makeTextView(uiKit1, host.formatString(R.string.add_intro_r10), 14.0F, R.color.muted, false, false, 0.0F, 0, 120);
        view.setTag("add-intro");
        view.setLineSpacing(0.0F, 1.2F);
        float gap = 12;
        view.setPadding(0, 0, 0, uiKit.dpToPx(gap));
        root.addView(view);
        // Each row has a minimum height of 76 dp, uses the option's tag, reads "title. subtitle"
        // as its content description and dispatches clicks with its option.
        for (AddRowSpec option : (List<AddRowSpec>) AddTileKinds.ways) {
            LinearLayout layout = uiKit.horizontalRow(true);
            layout.setMinimumHeight(uiKit.dpToPx(76));
            layout.setTag(option.tag);
            layout.setClickable(true);
            layout.setFocusable(true);
            int titleRes = option.title;
            String label = host.formatString(titleRes);
            int subtitleRes = option.sub;
            layout.setContentDescription(label + ". " + host.formatString(subtitleRes));
            layout.setOnClickListener(new ClickDispatcher2(this, option, 0));
            FrameLayout badge = new FrameLayout((MainActivity) builder.first);
            float iconSize = 20;
            float radius = uiKit.dpToPx(iconSize);
            int color = ((MainActivity) uiKit.first).getColor(R.color.amber);
            ViewGroup row = layout;
            badge.setBackground(AppHub.roundedBg(uiKit, 0, radius, color, 1.5F, 16));
            badge.addView(uiKit.makeIconView(option.glyph, R.color.amber, 20), new FrameLayout.LayoutParams(uiKit.dpToPx(iconSize), uiKit.dpToPx(iconSize), 17));
            float badgeSize;
            row.addView(badge, new LinearLayout.LayoutParams(uiKit.dpToPx(badgeSize = 40), uiKit.dpToPx(badgeSize)));
            LinearLayout texts = uiKit.verticalColumn();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2, 1.0F);
            params.leftMargin = uiKit.dpToPx(16);
            params.rightMargin = uiKit.dpToPx(topPad);
            texts.setLayoutParams(params);
            String titleText = host.formatString(titleRes);
            texts.addView(AppHub.makeTextView(this.builder, titleText, 16.0F, R.color.text, false, false, 0.0F, 600, 56));
            String subtitleText = host.formatString(subtitleRes);
            TextView subtitleView = AppHub.makeTextView(this.builder, subtitleText, 12.5F, R.color.muted, false, false, 0.0F, 0, 120);
            subtitleView.setPadding(0, uiKit.dpToPx(2), 0, 0);
            texts.addView(subtitleView);
            row.addView(texts);
            row.addView(uiKit.makeIconView(IconKind.CHEVRON_RIGHT, R.color.muted, 16));
            root.addView(row);
        }
        // Reached only in the chooser, because every method branch returns early. One row is added
        // per waiting item, and a requests row is added when at least one request exists.
        ViewGroup group = root;
        Object list = ui.requestList;
        if (!((Collection) list).isEmpty()) {
            group.addView(AppHub.makeSpacer(uiKit, uiKit.dpToPx(16), 0, 2));
            ViewGroup waitList = builder.verticalColumn();
            Iterator iterator = ((Iterable) list).iterator();
            while (iterator.hasNext()) {
                waitList.addView(ChatUiHelpers.buildWaitingRow(host, (WaitingView) iterator.next()));
            }
            group.addView(waitList);
        }
        int size = ui.messageList.rows.size();
        if (size > 0) {
            group.addView(AppHub.makeSpacer(uiKit, uiKit.dpToPx(gap), 0, 2));
            group.addView(ChatUiHelpers.buildRequestsEntry(host, size, R.string.req_entry));
        }
    }
}
