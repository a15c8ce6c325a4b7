/*
 * Reacts to a view joining or leaving a window on behalf of one of four targets, chosen by kind.
 * Kind 0 saves a transcript list's first visible row on detach and restores it on the next attach.
 * Kind 1 schedules or cancels a contact view's pending task, and kind 2 closes a plus menu on
 * detach. Any other kind arms and disarms a DraftWatcher. target must have the type its kind
 * expects, or the cast throws ClassCastException.
 */
package app.core;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;
import kotlin.collections.CollectionsKt;

public final class AttachStateListener implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;

    public AttachStateListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        Place place = null;
        switch (this.kind) {
            case 0:
                ConversationScreen conversationScreen = (ConversationScreen) this.target;
                AnchoredListView anchoredListView = conversationScreen.transcriptList;
                StatusRecord statusRecord = conversationScreen.selectionState;
                Object obj = conversationScreen.previousLabels;
                statusRecord.getClass();
                obj.getClass();
                // The saved position is consumed once, whether or not it can be restored.
                boolean active = statusRecord.active;
                String label = statusRecord.label;
                statusRecord.active = false;
                statusRecord.label = null;
                // Restores only when active was set and the saved label is still in
                // previousLabels. The row is found by label, not by position, so rows added or
                // removed before it do not matter. For example, a label now at index 3 with a
                // saved count of -20 gives setSelectionFromTop(3, -20).
                if (active) {
                    String savedLabel = label;
                    if (savedLabel != null) {
                        List list = (List) obj;
                        int index = list.indexOf(savedLabel);
                        if (index < 0) {
                            place = null;
                        } else {
                            place = new Place(index, statusRecord.count);
                        }
                    }
                }
                if (place != null) {
                    Place restored = place;
                    anchoredListView.getAnchor$app_release().enabled = false;
                    anchoredListView.setSelectionFromTop(restored.position, restored.offset);
                }
                break;
            case 1:
                ContactView.scheduleUpdate((ContactView) this.target);
                break;
            case 2:
                break;
            default:
                DraftWatcher draftWatcher = (DraftWatcher) this.target;
                draftWatcher.armed = false;
                draftWatcher.schedule();
                break;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        switch (this.kind) {
            case 0:
                ConversationScreen conversationScreen = (ConversationScreen) this.target;
                StatusRecord statusRecord = conversationScreen.selectionState;
                Object obj = conversationScreen.previousLabels;
                AnchoredListView anchoredListView = conversationScreen.transcriptList;
                // -1 when no rows are shown.
                int firstVisiblePosition = anchoredListView.getChildCount() == 0 ? -1 : anchoredListView.getFirstVisiblePosition();
                View childAt = anchoredListView.getChildAt(0);
                // Top of the first visible row measured from the list's top padding. It is stored
                // in count and later used as the setSelectionFromTop offset.
                int top = (childAt != null ? childAt.getTop() : 0) - anchoredListView.getPaddingTop();
                statusRecord.getClass();
                obj.getClass();
                String label = (String) CollectionsKt.getOrNull((List) obj, firstVisiblePosition);
                // Detach records the label and offset but leaves active unchanged, so a restore on
                // attach also needs active to be true.
                statusRecord.label = label;
                statusRecord.count = top;
                break;
            case 1:
                ContactView contactView = (ContactView) this.target;
                ((LinearLayout) contactView.root).removeCallbacks((TaskRunner3) contactView.pending);
                break;
            case 2:
                ((PlusMenu) this.target).state.setState(PanelState.CLOSED, 0.0f);
                break;
            default:
                DraftWatcher draftWatcher = (DraftWatcher) this.target;
                // armed stays true while detached and false once attached again, when schedule()
                // runs afresh. The queued callback is removed from the handler so it does not fire
                // in between.
                draftWatcher.armed = true;
                ProtocolReader protocolReader = (ProtocolReader) draftWatcher.host;
                TaskRunner3 taskRunner3 = (TaskRunner3) draftWatcher.callback;
                taskRunner3.getClass();
                ((Handler) protocolReader.value).removeCallbacks(taskRunner3);
                break;
        }
    }
}
