/*
 * Builds call-screen states for the UI by copying a CallScreenState through CallScreenState.copy
 * with selected fields replaced, never by assigning fields of the input. buildCallScreen reads a
 * CallStateMachine and a CallContext and produces the in-call screen: control buttons, an optional
 * video panel, connection quality, security texts, camera notes and, depending on dial.quality, a
 * check-words or audio-route sheet. It draws on buildOngoingControls, makeCallButton,
 * verificationState and buildRouteSheet for parts of that screen. markActiveCall and
 * applyChainedState walk the `under` chain recursively, so every nested state gets the same
 * change. buildIncomingControls trims an existing screen down to the controls kept for an incoming
 * call.
 */
package app.core;

import app.ghostline.chat.R;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class CallScreens {
    /** CallScreens' one static: callers read it only to load the class's statics. */
    public static int unit;

    static {
        CollectionsKt.listOf(new Object[0]);
    }

    /**
     * Sets the active flag on this screen and, through recursion on `under`, on every state
     * stacked below it, so the whole chain is marked in one call. Recursion stops at the first
     * state whose under is null, so a chain of n states makes n copies and n nested calls.
     */
    public static CallScreenState markActiveCall(CallScreenState screen) {
        Set kinds = DialStates.activeStates;
        CallState2 kind = screen.kind;
        // Only OUTGOING and IN_CALL count as active. Example: kind IN_CALL gives true, while any
        // other kind, including a null kind, gives false.
        boolean active = kind == CallState2.OUTGOING || kind == CallState2.IN_CALL;
        CallScreenState under = screen.under;
        // The under slot receives the recursively marked copy when a state exists below, and null
        // when there is none.
        return CallScreenState.copy(
                screen,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                under != null ? markActiveCall(under) : null,
                null,
                active,
                0x5FFFFFF
        );
    }

    /**
     * Stamps source.keyName onto the screen and then onto every state in its under chain. The work
     * takes two copies: the first sets keyName on this level, the second replaces under with the
     * recursively updated chain. The same source is passed down, so every level gets the same
     * keyName.
     */
    public static CallScreenState applyChainedState(CallScreenState screen, CallContext source) {
        CallScreenState afterLocal = CallScreenState.copy(
                screen,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                source.keyName,
                false,
                0xBFFFFFF
        );
        // under is read from afterLocal rather than screen, so the recursion works on the chain as
        // the first copy left it.
        CallScreenState under = afterLocal.under;
        return CallScreenState.copy(
                afterLocal,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                under != null ? applyChainedState(under, source) : null,
                null,
                false,
                0xDFFFFFF
        );
    }

    /**
     * Assembles the full in-call screen. The steps run in order: choose the layout, then build the
     * buttons and the optional video panel, then derive the connection quality, the security texts
     * and the camera note. One copy with kind IN_CALL then applies all of these, and dial.quality
     * may finally add a sheet. wide = true always forces the voice layout, because manualVideo
     * then becomes false.
     */
    public static CallScreenState buildCallScreen(
            CallScreenState screen,
            CallStateMachine dial,
            CallContext source,
            boolean wide
    ) {
        String peerName = source.name;
        // The video layout is used only when wide is false and at least one of these holds: the
        // local camera is on, the remote decoder is not OFF, or video is active. Example:
        // wide=false, cameraOn=false, decoderMode=ON gives true; the same state with wide=true
        // gives false.
        boolean manualVideo = !wide && (dial.cameraOn || dial.decoderMode != ToggleState.OFF || dial.cameraOn);
        // mute and speaker show dial.muted and dial.speakerOn as their active state. They are used
        // only in the video layout; the voice layout builds its own pair in buildOngoingControls.
        CallAction2 mute = new CallAction2(
                ButtonKind.MUTE,
                new CallText(R.string.call_mute, CollectionsKt.listOf(new Object[0])),
                ButtonStyle.NEUTRAL,
                IconKind.MIC,
                dial.micMuted,
                false,
                32
        );
        CallAction2 speaker = new CallAction2(
                ButtonKind.SPEAKER,
                new CallText(R.string.call_speaker, CollectionsKt.listOf(new Object[0])),
                ButtonStyle.NEUTRAL,
                IconKind.SPEAKER,
                dial.speakerOn,
                false,
                32
        );
        boolean retrying = dial.paused;
        ArrayList<CallAction2> videoActions = new ArrayList<>();
        // The video layout's button order is mute, camera toggle, flip (only while the camera is
        // on), speaker, end. Otherwise the four voice buttons are used.
        if (manualVideo) {
            videoActions.add(mute);
            // While the camera is on, the camera button offers to turn it off (VIDEO_OFF icon,
            // active). While it is off, the button offers to turn it on and is inactive.
            if (dial.cameraOn) {
                videoActions.add(new CallAction2(
                        ButtonKind.CAMERA,
                        new CallText(R.string.callscr_camera_off, CollectionsKt.listOf(new Object[0])),
                        ButtonStyle.NEUTRAL,
                        IconKind.VIDEO_OFF,
                        true,
                        false,
                        32
                ));
            } else {
                videoActions.add(new CallAction2(
                        ButtonKind.CAMERA,
                        new CallText(R.string.callscr_camera, CollectionsKt.listOf(new Object[0])),
                        ButtonStyle.NEUTRAL,
                        IconKind.VIDEO,
                        false,
                        false,
                        48
                ));
            }
            if (dial.cameraOn) {
                videoActions.add(new CallAction2(
                        ButtonKind.FLIP,
                        new CallText(R.string.callscr_flip, CollectionsKt.listOf(new Object[0])),
                        ButtonStyle.NEUTRAL,
                        IconKind.FLIP,
                        false,
                        false,
                        48
                ));
            }
            videoActions.add(speaker);
            videoActions.add(new CallAction2(
                    ButtonKind.END,
                    new CallText(R.string.call_end, CollectionsKt.listOf(new Object[0])),
                    ButtonStyle.DESTRUCTIVE,
                    IconKind.HANGUP,
                    false,
                    false,
                    48
            ));
        } else {
            // retrying is passed as dim, so the speaker and video buttons are dimmed while
            // reconnecting; wide is passed as false here.
            videoActions.addAll(buildOngoingControls(dial, false, retrying));
        }

        VideoSpec video = null;
        // A video spec exists only in the video layout. The note about the peer depends on the
        // remote decoder: OFF and ON each give a text with peerName as its argument, and PAUSED
        // gives no note.
        if (manualVideo) {
            ToggleState remote = dial.decoderMode;
            boolean selfView = dial.cameraOn;
            CallText peerNoteRaw;
            switch (remote) {
                case OFF: {
                    peerNoteRaw = new CallText(
                            R.string.callscr_peer_camera_off,
                            CollectionsKt.listOf(new Object[]{peerName})
                    );
                    break;
                }
                case ON: {
                    peerNoteRaw = new CallText(
                            R.string.callscr_peer_camera_on,
                            CollectionsKt.listOf(new Object[]{peerName})
                    );
                    break;
                }
                case PAUSED: {
                    peerNoteRaw = null;
                    break;
                }
                default:
                    // Any ToggleState value other than the three above goes to Checks.unreachable;
                    // the null return ends the method if that call comes back.
                    Checks.throwUnsupported();
                    return null;
            }
            // The second flag is true here; buildIncomingControls later rebuilds the spec with
            // false and drops the note.
            video = new VideoSpec(remote, true, selfView, peerNoteRaw);
        }

        // Video counts as paused when the local video is held while the camera is on, or when the
        // remote decoder is PAUSED.
        boolean paused = (dial.videoPaused && dial.cameraOn) || dial.decoderMode == ToggleState.PAUSED;
        boolean tunnelUp = source.tunnelUp;
        boolean connected = dial.state == CallPhase2.CONNECTED;
        long nowMs = ((Number) dial.clock.get()).longValue();
        long connectedMs = dial.startTime;
        // The difference of two readings: the clock supplier's current value minus dial.startTime.
        long elapsedSeconds = nowMs - connectedMs;
        boolean weak = dial.poorConnection;
        boolean reconnecting = dial.paused;
        ConnectionQuality quality;
        // Precedence runs in this order: not connected gives null, reconnecting gives
        // RECONNECTING, weak gives POOR, a down tunnel or a difference under 3000 gives null, and
        // anything else gives GOOD. Example: connected, tunnelUp, now=20000, startTime=15000 gives
        // 5000, so GOOD. With startTime=18000 the difference is 2000, so null.
        if (!connected) {
            quality = null;
        } else if (reconnecting) {
            quality = ConnectionQuality.RECONNECTING;
        } else if (weak) {
            quality = ConnectionQuality.POOR;
        } else if (!tunnelUp || elapsedSeconds < 1000L * 3L) {
            quality = null;
        } else {
            quality = ConnectionQuality.GOOD;
        }

        List<String> sasWords = source.checkWords;
        // The check words are used only when there are exactly four. Example: three words become
        // null here and then an empty list, so no partial set is ever shown.
        if (sasWords.size() != 4) {
            sasWords = null;
        }
        List<String> verifyWords = sasWords == null ? EmptyList.INSTANCE : sasWords;
        CallMarker sendWho = null;
        // The video-call marker is offered only in the voice layout and only when
        // dial.videoCapable is set.
        if (!manualVideo && dial.videoOut) {
            sendWho = makeCallButton(true);
        }

        VerificationState verification;
        CallText securityMeta;
        // The video layout carries neither a verification state nor a security chip. The voice
        // layout takes its verification from verificationState, and its chip text shows either
        // reconnecting or secure.
        if (manualVideo) {
            verification = null;
            securityMeta = null;
        } else {
            verification = verificationState(source);
            int chip = retrying
                    ? R.string.ds1_call_reconnecting
                    : R.string.ds1_call_secure;
            securityMeta = new CallText(chip, CollectionsKt.listOf(new Object[0]));
        }
        // Unlike the chip, securityState is set in both layouts and depends only on retrying.
        CallSecurityState securityState = retrying
                ? CallSecurityState.RING_RECONNECTING
                : CallSecurityState.RING_SECURE;
        // The video layout gets one fact, the conv_pq text. The voice layout gets an empty list
        // and shows that text in the quick-settings label instead.
        List<CallText> securityFacts = manualVideo
                ? CollectionsKt.listOf(
                new CallText(
                        R.string.conv_pq,
                        CollectionsKt.listOf(new Object[0])
                )
        )
                : EmptyList.INSTANCE;
        CallText quickSettingsLabel = null;
        // The label exists only in the voice layout. It shows the reconnecting text (formatted
        // with 0) while retrying, the poor-line text when quality is POOR, and conv_pq otherwise.
        if (!manualVideo) {
            if (retrying) {
                quickSettingsLabel = new CallText(
                        R.string.ds1_call_reconnecting_secs,
                        CollectionsKt.listOf(new Object[]{0})
                );
            } else if (quality == ConnectionQuality.POOR) {
                quickSettingsLabel = new CallText(
                        R.string.call_line_poor,
                        CollectionsKt.listOf(new Object[0])
                );
            } else {
                quickSettingsLabel = new CallText(
                        R.string.conv_pq,
                        CollectionsKt.listOf(new Object[0])
                );
            }
        }
        AlertLevel quickSettingsLevel;
        // AMBER whenever retrying or the quality is POOR, MUTED otherwise. The level is computed
        // in both layouts even though the video layout has no label.
        if (!retrying && quality != ConnectionQuality.POOR) {
            quickSettingsLevel = AlertLevel.MUTED;
        } else {
            quickSettingsLevel = AlertLevel.AMBER;
        }
        // This note is set only in the voice layout while reconnecting; it is null in every other
        // case.
        CallText recents = manualVideo || !retrying
                ? null
                : new CallText(
                R.string.ds1_call_reconnecting_back,
                CollectionsKt.listOf(new Object[0])
        );
        ClockSpec timeline = dial.currentInfo();
        CallText cameraPause = null;
        // Camera-note precedence: paused first, then CAMERA_REFUSED, then CAMERA_FAILED, otherwise
        // no note. Example: paused together with CAMERA_REFUSED shows only the paused text.
        if (paused) {
            cameraPause = new CallText(
                    R.string.callscr_video_paused,
                    CollectionsKt.listOf(new Object[0])
            );
        } else if (dial.failureCause == CallState3.CAMERA_REFUSED) {
            cameraPause = new CallText(
                    R.string.callscr_cam_refused,
                    CollectionsKt.listOf(new Object[0])
            );
        } else if (dial.failureCause == CallState3.CAMERA_FAILED) {
            cameraPause = new CallText(
                    R.string.callscr_cam_failed,
                    CollectionsKt.listOf(new Object[0])
            );
        }
        CallScreenState screenShared = screen;
        // A single copy sets kind to IN_CALL and writes every derived value into its slot; the
        // sheet slot stays null here and is filled below only for some values of dial.quality.
        CallScreenState result = CallScreenState.copy(
                screenShared,
                CallState2.IN_CALL,
                securityMeta,
                false,
                verification,
                securityState,
                quickSettingsLabel,
                quickSettingsLevel,
                recents,
                securityFacts,
                timeline,
                quality,
                verifyWords,
                cameraPause,
                null,
                false,
                null,
                videoActions,
                null,
                video,
                sendWho,
                null,
                null,
                null,
                null,
                false,
                0xF97002E
        );

        // NONE and ROUTE return the screen without a sheet. CHECK_WORDS adds a words sheet listing
        // verifyWords with a primary close button, and MORE adds the audio-route sheet from
        // buildRouteSheet.
        switch (dial.quality) {
            case NONE:
                return result;
            case WORDS:
                return CallScreenState.copy(
                        result,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        new SheetSpec(
                                PhraseMode.WORDS,
                                new CallText(
                                        R.string.callscr_compare_title,
                                        CollectionsKt.listOf(new Object[0])
                                ),
                                new CallText(
                                        R.string.callscr_check_words_copy,
                                        CollectionsKt.listOf(new Object[0])
                                ),
                                EmptyList.INSTANCE,
                                new CallAction2(
                                        ButtonKind.CLOSE_SHEET,
                                        new CallText(
                                                R.string.callscr_close,
                                                CollectionsKt.listOf(new Object[0])
                                        ),
                                        ButtonStyle.PRIMARY,
                                        null,
                                        false,
                                        false,
                                        56
                                ),
                                verifyWords
                        ),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        0xFEFFFFF
                );
            case ROUTE:
                return CallScreenState.copy(
                        result,
                        null,
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        null,
                        null,
                        buildRouteSheet(dial, source),
                        null,
                        null,
                        null,
                        null,
                        null,
                        null,
                        false,
                        0xFEFFFFF
                );
            case PQ:
                return result;
            default:
                Checks.throwUnsupported();
                return null;
        }
    }

    /**
     * Derives the incoming-call variant of an existing screen. It drops a WORDS sheet but keeps
     * any other sheet, rebuilds the video spec with its second flag false and no peer note,
     * filters and relabels the actions, and passes an empty word list.
     */
    public static CallScreenState buildIncomingControls(CallScreenState screen) {
        SheetSpec filteredSheet = screen.sheet;
        if (filteredSheet != null && filteredSheet.kind == PhraseMode.WORDS) {
            filteredSheet = null;
        }
        VideoSpec video = screen.video;
        if (video != null) {
            video = new VideoSpec(video.remote, false, video.selfView, null);
        }

        List<CallAction2> incomingActions = new ArrayList<>();
        // Actions are filtered in place order: inactive CAMERA buttons and every FLIP button are
        // removed, ANSWER keeps its style, icon, active and dim values but gets the accept text,
        // and all other actions pass unchanged. Example: [SPEAKER, CAMERA inactive, FLIP, END]
        // becomes [SPEAKER, END].
        for (CallAction2 action : screen.actions) {
            if (action.id == ButtonKind.CAMERA && !action.active) {
                continue;
            }
            if (action.id == ButtonKind.FLIP) {
                continue;
            }
            if (action.id == ButtonKind.ANSWER) {
                action = new CallAction2(
                        action.id,
                        new CallText(
                                R.string.ds1_call_accept,
                                CollectionsKt.listOf(new Object[0])
                        ),
                        action.look,
                        action.icon,
                        action.active,
                        action.dim
                );
            }
            incomingActions.add(action);
        }

        // An empty list goes into the word slot and "" into the slot that applyChainedState fills
        // with keyName.
        return CallScreenState.copy(
                screen,
                null,
                null,
                false,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                EmptyList.INSTANCE,
                null,
                null,
                false,
                null,
                incomingActions,
                filteredSheet,
                video,
                null,
                null,
                null,
                null,
                "",
                false,
                0xB42BBB3
        );
    }

    /**
     * Returns the four voice-call buttons in a fixed order: speaker, mute, video, end. dim dims
     * speaker and video, and wide dims mute and video. The end button is never dimmed, and the
     * video button is never active.
     */
    public static List<CallAction2> buildOngoingControls(
            CallStateMachine dial,
            boolean wide,
            boolean dim
    ) {
        CallAction2 speaker = new CallAction2(
                ButtonKind.SPEAKER,
                new CallText(R.string.call_speaker, CollectionsKt.listOf(new Object[0])),
                ButtonStyle.NEUTRAL,
                IconKind.SPEAKER,
                dial.speakerOn,
                dim
        );
        CallAction2 mute = new CallAction2(
                ButtonKind.MUTE,
                new CallText(R.string.call_mute, CollectionsKt.listOf(new Object[0])),
                ButtonStyle.NEUTRAL,
                IconKind.MIC,
                dial.micMuted,
                wide
        );
        CallAction2 video = new CallAction2(
                ButtonKind.CAMERA,
                new CallText(R.string.ds1_call_video, CollectionsKt.listOf(new Object[0])),
                ButtonStyle.NEUTRAL,
                IconKind.VIDEO,
                false,
                wide || dim,
                16
        );
        CallAction2 end = new CallAction2(
                ButtonKind.END,
                new CallText(R.string.call_end, CollectionsKt.listOf(new Object[0])),
                ButtonStyle.DESTRUCTIVE,
                IconKind.HANGUP,
                false,
                false,
                48
        );
        return ArraysKt.asList(new CallAction2[]{
                speaker,
                mute,
                video,
                end
        });
    }

    /**
     * true yields a marker offering a video call with the VIDEO icon; false yields one offering an
     * audio call with the CALL icon. The flag is stored as the marker's first field.
     */
    public static CallMarker makeCallButton(boolean voice) {
        if (voice) {
            return new CallMarker(
                    true,
                    new CallText(
                            R.string.callscr_video_call,
                            CollectionsKt.listOf(new Object[0])
                    ),
                    IconKind.VIDEO
            );
        }
        return new CallMarker(
                false,
                new CallText(
                        R.string.callscr_audio_call,
                        CollectionsKt.listOf(new Object[0])
                ),
                IconKind.CALL
        );
    }

    /**
     * An empty peer name gives null, meaning no verification state at all. Otherwise
     * source.verified selects VERIFIED or NOT_VERIFIED.
     */
    public static VerificationState verificationState(CallContext source) {
        if (source.name.length() == 0) {
            return null;
        }
        if (source.verified) {
            return VerificationState.VERIFIED;
        }
        return VerificationState.NOT_VERIFIED;
    }

    public static CallText durationText(int minutes) {
        // Any value below 1, including 0 and negatives, gives the under-a-minute text. Example: 0
        // gives that text, and 5 gives the minutes text with 5 as its argument.
        if (minutes < 1) {
            return new CallText(
                    R.string.callscr_under_minute,
                    CollectionsKt.listOf(new Object[0])
            );
        }
        return new CallText(
                R.string.callscr_minutes,
                CollectionsKt.listOf(new Object[]{minutes})
        );
    }

    /**
     * Builds the audio-route sheet with the options earpiece, speaker and, when present, wired. At
     * most one option is selected: speaker when speakerOn, otherwise wired when it is available
     * and named, otherwise earpiece. Example: speakerOn=false, wiredAvailable=true and a non-null
     * wiredName select wired, and earpiece is not selected.
     */
    public static SheetSpec buildRouteSheet(
            CallStateMachine dial,
            CallContext source
    ) {
        String wiredName = source.wiredName;
        boolean wiredSelected = dial.wiredPresent && wiredName != null && !dial.speakerOn;
        List<RouteOption> options = new ArrayList<>();
        options.add(new RouteOption(
                AudioRoute.EARPIECE,
                new CallText(
                        R.string.call_earpiece,
                        CollectionsKt.listOf(new Object[0])
                ),
                null,
                !dial.speakerOn && !wiredSelected
        ));
        options.add(new RouteOption(
                AudioRoute.SPEAKER,
                new CallText(
                        R.string.call_speaker,
                        CollectionsKt.listOf(new Object[0])
                ),
                null,
                dial.speakerOn
        ));
        // The wired option appears only when it is both available and named. It is labelled with
        // the raw wiredName instead of a resource text.
        if (dial.wiredPresent && wiredName != null) {
            options.add(new RouteOption(
                    AudioRoute.WIRED,
                    null,
                    wiredName,
                    wiredSelected
            ));
        }
        // The route sheet has no body text, no close action and an empty word list.
        return new SheetSpec(
                PhraseMode.ROUTE,
                new CallText(
                        R.string.callscr_sound,
                        CollectionsKt.listOf(new Object[0])
                ),
                null,
                options,
                null,
                EmptyList.INSTANCE
        );
    }
}
