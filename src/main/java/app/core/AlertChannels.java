/*
 * The alert sound channels that may ring; mute silences one channel.
 */
package app.core;

import java.util.EnumSet;

public final class AlertChannels {
    public final EnumSet muted = EnumSet.noneOf(ChannelKind.class);

    public final synchronized void mute(ChannelKind channel) {
        muted.add(channel);
    }
}
