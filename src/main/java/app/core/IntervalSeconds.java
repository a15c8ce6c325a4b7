/*
 * Holds the fixed list of interval choices, from 0 up to 604800 seconds (seven days), built by
 * CollectionsKt.listOf.
 */
package app.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class IntervalSeconds {
  // Interval choices in seconds.
  public static final List INTERVAL_SECONDS = CollectionsKt.listOf(new Long[]{0L, 30L, 60L, 3600L, 86400L, 604800L});
}
