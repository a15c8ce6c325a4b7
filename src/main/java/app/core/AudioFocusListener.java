/*
 * Turns audio focus changes into events for one of two receivers, chosen by kind. One receiver is
 * an EventSink reached through a ColorResolver's tertiary field; the other is a plain
 * ActionListener. Changes not matched in either branch are dropped.
 */
package app.core;

import android.media.AudioManager;
import kotlin.jvm.functions.Function1;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {

    public final int kind;
    public final Object target;

    public AudioFocusListener(final Object target, final int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAudioFocusChange(final int focusChange) {
        switch (kind) {
            case 0: {
                final Function1 emitter = (Function1)
                        ((UnlockVault) target).tertiary;
                switch (focusChange) {
                    // Here a permanent loss sends true, and any transient loss, duckable or not,
                    // sends false.
                    case AudioManager.AUDIOFOCUS_LOSS:
                        emitter.invoke(new FocusLostEvent(true));
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN:
                        emitter.invoke(CallAction3.FOCUS_REGAINED);
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        emitter.invoke(new FocusLostEvent(false));
                        break;
                }
                break;
            }
            default: {
                final Function1 emitter = (Function1) target;
                // The Boolean is reversed from kind 0: a transient loss sends true and a permanent
                // loss sends false, while ducking and gains send nothing.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                    emitter.invoke(Boolean.TRUE);
                    return;
                }
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    emitter.invoke(Boolean.FALSE);
                    return;
                }
            }
        }
    }
}
