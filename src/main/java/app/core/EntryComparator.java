/*
 * A Comparator whose rule and source depend on mode. In mode 0 the source is AppState, and rows
 * are ranked by the latest timestamp found for their peer. In the other modes a SortComparator
 * decides first, and only its ties fall to a secondary key read from the compared objects.
 */
package app.core;

import java.util.Comparator;
import java.util.Iterator;

import kotlin.comparisons.ComparisonsKt;

public final class EntryComparator implements Comparator {
    public final int mode;
    public final Object source;

    public EntryComparator(Object obj, int i) {
        this.mode = i;
        this.source = obj;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // Most recent activity first
                ChatRowView rowView = (ChatRowView) obj2;
                // rowView comes from obj2 and its value is passed first to compareValues, which
                // reverses the natural ascending order.
                ChatRowView rowView2 = (ChatRowView) obj;
                ChatSessionController appState = (ChatSessionController) this.source;
                // Each comparison scans chatItems linearly for both peers, so sorting cost grows
                // with the conversation count.
                Iterator it = appState.chatItems.iterator();
                while (true) {
                    if (it.hasNext()) {
                        obj2 = it.next();
                        if (((Conversation) obj2).peer.equals(rowView.peer)) {
                            break;
                        }
                    } else {
                        obj2 = null;
                        break;
                    }
                }
                Conversation conversation = (Conversation) obj2;
                MissedCallInfo missedCallInfo = (MissedCallInfo) appState.statusMap.get(rowView.peer);
                PictureTail pictureTail = (PictureTail) appState.pictureTails.get(rowView.peer);
                // Activity is the largest of the conversation's lastTsMs, the missed call's lastMs
                // and the picture tail's moveMs, with a missing entry counting as 0. For example
                // 1000, 2500 and none give 2500, and a peer with no entries at all scores 0 and
                // sorts last.
                Long valueOf = Long.valueOf(Math.max(conversation != null ? conversation.lastTsMs : 0L, Math.max(missedCallInfo != null ? missedCallInfo.lastMs : 0L, pictureTail != null ? pictureTail.moveMs : 0L)));
                Iterator it2 = appState.chatItems.iterator();
                while (true) {
                    if (it2.hasNext()) {
                        Object next = it2.next();
                        if (((Conversation) next).peer.equals(rowView2.peer)) {
                            obj = next;
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                Conversation conversation2 = (Conversation) obj;
                MissedCallInfo missedCallInfo2 = (MissedCallInfo) appState.statusMap.get(rowView2.peer);
                PictureTail pictureTail2 = (PictureTail) appState.pictureTails.get(rowView2.peer);
                return ComparisonsKt.compareValues(valueOf, Long.valueOf(Math.max(conversation2 != null ? conversation2.lastTsMs : 0L, Math.max(missedCallInfo2 != null ? missedCallInfo2.lastMs : 0L, pictureTail2 != null ? pictureTail2.moveMs : 0L))));
            case 1:
                int compare = ((SortComparator) this.source).compare(obj, obj2);
                // Ties are broken by end with the arguments swapped, so the larger end comes
                // first.
                return compare == 0 ? ComparisonsKt.compareValues(Long.valueOf(((TimedRange) obj2).end), Long.valueOf(((TimedRange) obj).end)) : compare;
            case 2:
                int compare2 = ((SortComparator) this.source).compare(obj, obj2);
                // Ties are broken by mediaId in ascending order; the default branch applies the
                // same rule.
                return compare2 == 0 ? ComparisonsKt.compareValues(((MediaItem) obj).mediaId, ((MediaItem) obj2).mediaId) : compare2;
            default:
                int compare3 = ((SortComparator) this.source).compare(obj, obj2);
                return compare3 == 0 ? ComparisonsKt.compareValues(((MediaItem) obj).mediaId, ((MediaItem) obj2).mediaId) : compare3;
        }
    }
}
