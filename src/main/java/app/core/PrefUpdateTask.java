/*
 * Applies a Result for one key to a field of the shared AppState; kind chooses which field. Kind 0
 * rewrites mutedIds, kind 1 stores a SafetyInfo built from optional text and notifies listeners,
 * and other kinds record a positive number in peerKeys. Each instance captures the source, session
 * and key when it is built and reads them only when a() runs.
 */
package app.core;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class PrefUpdateTask implements Supplier {
    public final int kind;
    public final ViewUtils source;
    public final ChatSessionController session;
    public final String key;

    public PrefUpdateTask(ViewUtils res, ChatSessionController appState, String keyArg, int i) {
        this.kind = i;
        this.source = res;
        this.session = appState;
        this.key = keyArg;
    }

    @Override
    public final Object get() {
        Map updated;
        List list2;
        switch (this.kind) {
            case 0:
                String key = this.key;
                ViewUtils res = this.source;
                ChatSessionController session = this.session;
                // On Ok, the current map is copied and this key's entry is set in the copy, so
                // any other keys it held are kept.
                if (res instanceof SuccessResult) {
                    Object value = ((SuccessResult) res).value;
                    Map merged = new LinkedHashMap(session.mutedIds);
                    merged.put(key, value);
                    session.mutedIds = merged;
                } else {
                    Map map = session.mutedIds;
                    map.getClass();
                    // The current map is copied before the key is removed, so that instance is
                    // never changed in place. The result is then reduced by size: MapsKt.emptyMap() when
                    // empty, a singleton map when one entry remains, otherwise the copy.
                    Map linkedHashMap = new LinkedHashMap(map);
                    linkedHashMap.remove(key);
                    int size = linkedHashMap.size();
                    if (size == 0) {
                        updated = MapsKt.emptyMap();
                    } else if (size != 1) {
                        updated = linkedHashMap;
                    } else {
                        Map.Entry entry = (Map.Entry) linkedHashMap.entrySet().iterator().next();
                        Map singletonMap2 = Collections.singletonMap(entry.getKey(), entry.getValue());
                        singletonMap2.getClass();
                        updated = singletonMap2;
                    }
                    session.mutedIds = updated;
                }
                return Unit.INSTANCE;
            case 1:
                String key2 = this.key;
                ViewUtils res2 = this.source;
                ChatSessionController session2 = this.session;
                list2 = null;
                // A non-Ok result, a null value or an empty string all leave list2 null, so the
                // SafetyInfo carries the key with no word list.
                SuccessResult ok = res2 instanceof SuccessResult ? (SuccessResult) res2 : null;
                if (ok != null) {
                    String text = (String) ok.value;
                    if (text != null) {
                        if (text.length() <= 0) {
                            text = null;
                        }
                        if (text != null) {
                            // Split on spaces and dashes.
                            list2 = StringsKt.split(text, new char[]{' ', '-'}, false, 0);
                        }
                    }
                }
                session2.frameBuffer = new SafetyState(key2, list2);
                session2.notifyChanged();
                return Unit.INSTANCE;
            default:
                String key3 = this.key;
                ViewUtils res3 = this.source;
                ChatSessionController session3 = this.session;
                if (res3 instanceof SuccessResult) {
                    Object value2 = ((SuccessResult) res3).value;
                    Number number = (Number) value2;
                    // Zero and negative values are ignored. A value is stored, and listeners
                    // notified, only when it differs from the previous entry: previous 5 and new 5
                    // does nothing, while previous 5 and new 7 stores 7.
                    if (number.longValue() > 0) {
                        Long previous = (Long) session3.peerKeys.get(key3);
                        long longValue = number.longValue();
                        if (previous == null || previous.longValue() != longValue) {
                            session3.peerKeys.put(key3, value2);
                            session3.notifyChanged();
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
