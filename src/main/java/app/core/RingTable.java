/*
 * Builds one static list when the class loads, holding two legend groups. The connection group
 * pairs tunnel-ring and sessions cells; the message group holds daily, chat, messages and calls
 * cells. Each cell links a RingKind to its legend and show texts.
 */
package app.core;

import java.util.List;
import kotlin.collections.CollectionsKt;

/** Descriptor table for the encryption legend groups. */
public abstract class RingTable
{
    public static final List rings = CollectionsKt.listOf(new LegendGroup[] { new LegendGroup(NotificationKind.CONNECTION, ConnKeyState.ENC_CAP_CONNECTION, CollectionsKt.listOf(new LegendCell[] { new LegendCell(RingKind.TUNNEL_RING, ConnKeyState.HALO_LEG_KEY, ConnKeyState.HALO_SHOW_KEY), new LegendCell(RingKind.SESSIONS, ConnKeyState.HALO_LEG_SESSIONS, ConnKeyState.HALO_SHOW_SESSIONS) })), new LegendGroup(NotificationKind.MESSAGE, ConnKeyState.ENC_CAP_MESSAGES, CollectionsKt.listOf(new LegendCell[] { new LegendCell(RingKind.DAILY_RING, ConnKeyState.HALO_LEG_DAILY, ConnKeyState.HALO_SHOW_DAILY), new LegendCell(RingKind.CHAT_RING, ConnKeyState.HALO_LEG_CHAT, ConnKeyState.HALO_SHOW_CHAT), new LegendCell(RingKind.MESSAGES, ConnKeyState.HALO_LEG_MESSAGES, ConnKeyState.HALO_SHOW_MESSAGES), new LegendCell(RingKind.CALLS, ConnKeyState.HALO_LEG_CALLS, ConnKeyState.HALO_SHOW_CALLS) })) });
}
