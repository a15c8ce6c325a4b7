/*
 * Exposes SUCCESS as 0. A static initializer pairs each of the ten status names with its integer
 * code. It puts them into a LinkedHashMap keyed by name, so iteration follows declaration order
 * from -1 to 8.
 */
package app.core;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.collections.MapsKt;
import kotlin.Pair;

/**
 * 状态码：-1 = 等待用户操作，0 = 成功，1..8 = 各类失败。
 */
    public abstract class StatusCodes {

    public static final int SUCCESS = 0;

    static {
        // 状态名到状态码的映射
        Pair[] entries = new Pair[] {
                new Pair("STATUS_PENDING_USER_ACTION", -1),
                new Pair("STATUS_SUCCESS", 0),
                new Pair("STATUS_FAILURE", 1),
                new Pair("STATUS_FAILURE_BLOCKED", 2),
                new Pair("STATUS_FAILURE_ABORTED", 3),
                new Pair("STATUS_FAILURE_INVALID", 4),
                new Pair("STATUS_FAILURE_CONFLICT", 5),
                new Pair("STATUS_FAILURE_STORAGE", 6),
                new Pair("STATUS_FAILURE_INCOMPATIBLE", 7),
                new Pair("STATUS_FAILURE_TIMEOUT", 8)
        };
        Map<Object, Object> byName = new LinkedHashMap<>(MapsKt.mapCapacity(10));
        // The bound 10 matches the entries array, so every pair is inserted exactly once.
        for (int i = 0; i < 10; i++) {
            Pair entry = entries[i];
            byName.put(entry.getFirst(), entry.getSecond());
        }
    }
}
