/*
 * Turns a list of section rows into detail rows, one per requested push kind, and holds two fixed
 * kind lists. The requested kinds are handled in order: the rows are searched for the first whose
 * id is the kind, then RingKind values for the first whose tag is the kind. A DetailsKeyRow copies
 * the row's details, title, rule and value, so output order follows the requested kinds.
 */
package app.core;

import kotlin.collections.CollectionsKt;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChannelSetup {
    public static final List primaryKinds = CollectionsKt.listOf(new NotifyCategory[]{NotifyCategory.TUNNEL_KEY, NotifyCategory.DAILY, NotifyCategory.CHAT});
    public static final List secondaryKinds = CollectionsKt.listOf(new NotifyCategory[]{NotifyCategory.TUNNEL_SESSION, NotifyCategory.MESSAGE, NotifyCategory.CALL});

    // For each requested kind, pairs the first matching row with its ring kind; kinds without both are skipped.
    public static final ArrayList buildEntries(ArrayList list, List list2) {
        ArrayList arrayList = new ArrayList();
        // Duplicate kinds in list2 give duplicate entries, e.g. [DAILY, DAILY] with one DAILY row
        // yields two.
        for (NotifyCategory pushKind : (List<NotifyCategory>) list2) {
            Iterator it = list.iterator();
            SectionRow sectionRow = null;
            while (true) {
                if (!it.hasNext()) {
                    sectionRow = null;
                    break;
                }
                Object next = it.next();
                // Kinds are compared by identity, and an element that is not a SectionRow throws
                // ClassCastException.
                if (((SectionRow) next).id == pushKind) {
                    sectionRow = (SectionRow) next;
                    break;
                }
            }
            SectionRow sectionRow2 = sectionRow;
            DetailsKeyRow detailsKeyRow = null;
            if (sectionRow2 != null) {
                RingKind[] values = RingKind.values();
                int length = values.length;
                int i = 0;
                RingKind ringKind2;
                while (true) {
                    if (i >= length) {
                        ringKind2 = null;
                        break;
                    }
                    ringKind2 = values[i];
                    // If several RingKind constants share a tag, the first in declaration order
                    // wins.
                    if (ringKind2.tag == pushKind) {
                        break;
                    }
                    i++;
                }
                if (ringKind2 != null) {
                    detailsKeyRow = new DetailsKeyRow(pushKind, ringKind2, sectionRow2.details, sectionRow2.title, sectionRow2.rule, sectionRow2.value);
                }
            }
            DetailsKeyRow detailsKeyRow2 = detailsKeyRow;
            if (detailsKeyRow2 != null) {
                arrayList.add(detailsKeyRow2);
            }
        }
        // An empty list or list2 gives a new empty list, never null.
        return arrayList;
    }
}
