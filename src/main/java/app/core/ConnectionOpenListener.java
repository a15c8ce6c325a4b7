/*
 * Handles a click that either runs a stored task or switches the main activity to the connection
 * screen. For the switch, it records where the user came from and builds one ConnectionView,
 * caching it on the activity. It attaches the activity's lock controller to that view's lock panel
 * once per controller. It then shows the view and resets its per-visit state, lock view, presence
 * binding and call timeline, rebuilds it from a fresh snapshot and restarts the refresh timer.
 */
package app.core;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionOpenListener implements View.OnClickListener {
    /**
     * Selects the behaviour: 0 runs slotA as a Task, and any other value opens the connection
     * screen.
     */
    public final int kind;
    public final ScreenBuilder actionBar;

    public ConnectionOpenListener(ScreenBuilder actionBar, int i) {
        this.kind = i;
        this.actionBar = actionBar;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        ScreenBuilder actionBar = this.actionBar;
        switch (i) {
            case 0:
                ((Supplier) actionBar.slotA).get();
                return;
            default:
                EntryState entryState = EntryState.ENTERED;
                MainActivity owner = ((ScreenBinder) actionBar.owner).activity;
                ScreenBinder session = owner.session;
                // Clicks are ignored when there is no session or while a sheet is showing, so the
                // screen is left unchanged.
                if (session == null || session.scope != null && session.scope.burnController.state.sheet != null) {
                    return;
                }
                // REFRESHED when the connection screen is already current, ENTERED otherwise; only
                // ENTERED later scrolls the panel to the top, so tapping again keeps the scroll
                // position.
                EntryState entry = Intrinsics.areEqual(Screen2.valueOf(owner.screen.name()), Screen2.CONNECTION) ? EntryState.REFRESHED : entryState;
                Screen screen = owner.screen;
                if (screen == Screen.CONVERSATION) {
                    owner.conversationOpen = true;
                }
                Screen screen2 = Screen.CONNECTION;
                // homeScreen is only updated when arriving from another screen, so reopening keeps
                // the earlier return target; a conversation is remembered as CONVERSATION and
                // every other screen as CHATS.
                if (screen != screen2) {
                    owner.homeScreen = screen == Screen.CONVERSATION ? Screen.CONVERSATION : Screen.CHATS;
                }
                owner.screen = screen2;
                ConnectionView connectionPanel = owner.connectionPanel;
                // The panel is built on the first open and kept on the activity; later clicks
                // reuse it and its views.
                if (connectionPanel == null) {
                    connectionPanel = new ConnectionView(session, new MainActionSupplier(owner, 5));
                    owner.connectionPanel = connectionPanel;
                }
                FrameLayout frameLayout = connectionPanel.rootLayout;
                LockSlot connLockPanel = connectionPanel.sheetController;
                LockScreenController lockScreenController = owner.appLockHost;
                // A lock controller is required; without one the click aborts through fail before
                // any view is shown.
                if (lockScreenController == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                    throw null;
                }
                FrameLayout parent = connLockPanel.container;
                // The lock view is rebuilt only when the panel is paired with a different
                // controller than last time, so repeated opens keep the existing SecurityScreen.
                if (lockScreenController != connLockPanel.relockTask) {
                    connLockPanel.relockTask = lockScreenController;
                    parent.removeAllViews();
                    SecurityScreen securityScreen = new SecurityScreen(connLockPanel.host, lockScreenController);
                    connLockPanel.lockView = securityScreen;
                    FrameLayout root = (FrameLayout) securityScreen.root;
                    LinearLayout linearLayout = connLockPanel.lockGroup;
                    linearLayout.getClass();
                    securityScreen.statusRows = linearLayout;
                    // Set up as an embedded tunnel-lock view: its own content is hidden (8 is
                    // View.GONE), its background is dropped, and its rows go into the panel's
                    // lockGroup.
                    securityScreen.screen = LockStage.TUNNEL_LOCK;
                    ((LinearLayout) securityScreen.content).setVisibility(8);
                    root.setBackground(null);
                    securityScreen.rebuildRows();
                    HashAndLayoutHelpers.addFrameChild(-1, -1, parent, root);
                    // The unlockTask check keeps one controller from being wrapped twice, which
                    // would chain two runners around the same callback; the panel is held weakly,
                    // so the controller does not keep it reachable.
                    if (connLockPanel.unlockTask != lockScreenController) {
                        connLockPanel.unlockTask = lockScreenController;
                        WeakReference weakReference = new WeakReference(connLockPanel);
                        Supplier task = lockScreenController.callback;
                        lockScreenController.callback = new TaskRunner(task, weakReference, 18);
                    }
                }
                owner.showView(frameLayout, false);
                // Per-visit state is reset after the view is shown: the timestamp is re-read from
                // the panel's clock, the panel collapses, and any selected ring and open sheet are
                // cleared.
                connectionPanel.timestamp = ((Number) connectionPanel.clock.get()).longValue();
                connectionPanel.expanded = false;
                connectionPanel.selectedRing = null;
                connectionPanel.hideSheet();
                SecurityScreen securityScreen2 = connLockPanel.lockView;
                // The lock view exists only once a controller has been attached above; its pending
                // queue is dropped and its rows are rebuilt.
                if (securityScreen2 != null) {
                    securityScreen2.pendingQueue = null;
                    securityScreen2.dismissSheet();
                    securityScreen2.rebuildRows();
                }
                // Drops the cached key and rows left over from the previous visit.
                connectionPanel.lastKey = null;
                connectionPanel.lastRows = null;
                Presence presence = connectionPanel.haloView.animator;
                presence.reset();
                presence.binder = null;
                presence.releaser = null;
                presence.bound = true;
                PageCache callStats = connectionPanel.timeline;
                // buildState runs on the emptied timeline (no entries, poll time 0, connected and
                // lastSeen null), together with the snapshot captured just before the clear.
                ConnectionSnapshot captureState = connectionPanel.captureState();
                callStats.getClass();
                ((LinkedHashMap) callStats.entries).clear();
                callStats.lastPollTime = 0L;
                callStats.connected = null;
                callStats.lastSeen = null;
                connectionPanel.applySnapshot(callStats.buildState(captureState, true));
                if (entry == entryState) {
                    ChatUtils.scrollToTop(frameLayout);
                }
                // Called last, after the screen field and the panel state are set.
                owner.updateRefreshTimer();
                return;
        }
    }
}
