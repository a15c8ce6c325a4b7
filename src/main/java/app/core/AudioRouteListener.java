/*
 * Listens for Android audio device changes and turns them into route events posted to the host's
 * listener. Device types are mapped to an AudioRoute, and types with no mapping are ignored.
 * Additions only report that a wired device appeared, while removals report every distinct route
 * lost.
 */
package app.core;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;
import java.util.Set;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class AudioRouteListener extends AudioDeviceCallback
{
    public final AudioHost host;
    
    public AudioRouteListener(final AudioHost host) {
        this.host = host;
    }
    
    @Override
    public void onAudioDevicesAdded(final AudioDeviceInfo[] array) {
        // Stops at the first wired device, so one callback posts WiredPresent(true) at most once
        // even when several wired devices arrive; earpiece, speaker and Bluetooth additions post
        // nothing.
        for (final AudioDeviceInfo info : array) {
            // AudioDeviceInfo type codes mapped to routes
            final AudioRoute route;
            switch (info.getType()) {
                case 1:
                    route = AudioRoute.EARPIECE;
                    break;
                case 2:
                    route = AudioRoute.SPEAKER;
                    break;
                case 3:
                case 4:
                case 11:
                case 22:
                    route = AudioRoute.WIRED;
                    break;
                case 7:
                case 26:
                    route = AudioRoute.BLUETOOTH;
                    break;
                default:
                    route = null;
                    break;
            }
            if (route == AudioRoute.WIRED) {
                ((Function1)this.host.listener).invoke(new WiredPresent(true));
                return;
            }
        }
    }
    
    @Override
    public void onAudioDevicesRemoved(final AudioDeviceInfo[] array) {
        // The host's listener is read and cast once per callback and reused for every post.
        final Function1 listener = (Function1)this.host.listener;
        final ArrayList list = new ArrayList();
        for (int length = array.length, i = 0; i < length; ++i) {
            // AudioDeviceInfo type codes mapped to routes
            final AudioRoute e;
            switch (array[i].getType()) {
                case 1:
                    e = AudioRoute.EARPIECE;
                    break;
                case 2:
                    e = AudioRoute.SPEAKER;
                    break;
                case 3:
                case 4:
                case 11:
                case 22:
                    e = AudioRoute.WIRED;
                    break;
                case 7:
                case 26:
                    e = AudioRoute.BLUETOOTH;
                    break;
                default:
                    e = null;
                    break;
            }
            if (e != null) {
                list.add(e);
            }
        }
        // Routes are deduplicated first, so removing two wired devices in one callback posts a
        // single WiredPresent(false) and a single DeviceGone(WIRED); for a wired route the
        // presence event always goes out before DeviceGone.
        for (final AudioRoute audioRoute : (Set<AudioRoute>)CollectionsKt.toSet(list)) {
            if (audioRoute == AudioRoute.WIRED) {
                listener.invoke(new WiredPresent(false));
            }
            listener.invoke(new DeviceGone(audioRoute));
        }
    }
}
