/*
 * Builds, posts and cancels Android call notifications from NoticeSpec descriptions.
 * createChannels must run before posting, because every notification names a channel taken from
 * its spec. showIncomingCall does exactly this, then builds the notification with
 * buildCallNotification, applies the lock-screen mode from ViewUtils.lockSettings and posts it
 * under the spec's id. Taps and buttons become PendingIntents that either open MainActivity
 * through activityIntent or broadcast to CallActionReceiver through broadcastAction, each role
 * with its own request code. cancelCallNotification removes a notification by the id ViewUtils
 * computes for a call state.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Person;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import app.ghostline.chat.CallActionReceiver;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.NoWhenBranchMatchedException;

public final class CallNotifier {
    public final Context context;

    public CallNotifier(final GhostApp ghostApp) {
        this.context = ghostApp;
    }

    /**
     * Builds a broadcast to CallActionReceiver with time as the intent action. The request code
     * keeps the decline (12) and end (13) intents apart, and the flags are the same for every
     * broadcast.
     */
    public PendingIntent broadcastAction(final int appOpen1, final String time) {
        final PendingIntent broadcast = PendingIntent.getBroadcast(this.context,
                appOpen1, new Intent(this.context, CallActionReceiver.class)
                        .setAction(time),
                67108864 | 134217728);
        return broadcast;
    }

    /**
     * The title resource is resolved once and used both as the content title and as the caller's
     * name in the call style. Only the first action of each kind counts for the call styles. Style
     * 0 needs both a decline and an answer action, and style 1 needs an end action; without them
     * the notification is built with no style and no buttons.
     */
    public Notification buildCallNotification(final NoticeSpec q) {
        final CallState5 kind = q.kind;
        final List<NoticeAction> appActions = q.actions;
        final String spec = context.getString(q.title);
        final Notification.Builder builder = new Notification.Builder(context,
                q.channel).setSmallIcon(R.drawable.ic_line)
                .setContentTitle(spec).setCategory("call")
                .setVisibility(1).setOngoing(q.ongoing)
                .setAutoCancel(q.autoCancel).setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setContentIntent(activityIntent(10, "app.ghostline.chat.CALL_OPEN"));
        final Number text = q.text;
        if (text != null) builder.setContentText(context.getString(text.intValue()));
        final Person caller = new Person.Builder().setName(spec).build();
        NoticeAction declineAction = null;
        for (final NoticeAction action : appActions) {
            if (action.kind == AppOpenChoice.DECLINE_STAYS_CLOSED) {
                declineAction = action;
                break;
            }
        }
        NoticeAction answerAction = null;
        for (final NoticeAction action : appActions) {
            if (action.kind == AppOpenChoice.ANSWER_OPENS_APP) {
                answerAction = action;
                break;
            }
        }
        NoticeAction endAction = null;
        for (final NoticeAction action : appActions) {
            if (action.kind == AppOpenChoice.END_STAYS_CLOSED) {
                endAction = action;
                break;
            }
        }
        switch (q.style.ordinal()) {
            case 0:
                if (declineAction == null || answerAction == null) break;
                builder.setStyle(Notification.CallStyle.forIncomingCall(caller,
                        this.broadcastAction(12,
                                "app.ghostline.chat.CALL_DECLINE"),
                        this.activityIntent(11,
                                "app.ghostline.chat.CALL_ANSWER")));
                break;
            case 1:
                if (endAction == null) break;
                builder.setStyle(Notification.CallStyle.forOngoingCall(caller,
                        this.broadcastAction(13,
                                "app.ghostline.chat.CALL_END_NOTICE")));
                break;
            case 2:
                break;
            case 3:
                // Style 3 adds one button per action, in list order, and picks the target by the
                // kind's ordinal. Ordinal 0 opens the activity with code 11, ordinals 1 and 2
                // broadcast with codes 12 and 13, and ordinal 3 opens the activity with code 10.
                // Each button uses the action name from ChatUiHelpers.callActionName.
                for (final NoticeAction noticeAction : appActions) {
                    final Icon icon = Icon.createWithResource(context,
                            R.drawable.ic_line);
                    final String hintChance = context.getString(noticeAction.label);
                    final AppOpenChoice choice = noticeAction.kind;
                    final PendingIntent pendingIntent;
                    switch (choice.ordinal()) {
                        case 0:
                            pendingIntent = this.activityIntent(11,
                                    ChatUiHelpers.callActionName(choice));
                            break;
                        case 1:
                            pendingIntent = this.broadcastAction(12,
                                    ChatUiHelpers.callActionName(choice));
                            break;
                        case 2:
                            pendingIntent = this.broadcastAction(13,
                                    ChatUiHelpers.callActionName(choice));
                            break;
                        case 3:
                            pendingIntent = this.activityIntent(10,
                                    ChatUiHelpers.callActionName(choice));
                            break;
                        default:
                            // An unexpected ordinal goes to Checks.noBranch and the method returns
                            // null, so callers must handle a null notification.
                            Checks.throwUnsupported();
                            return null;
                    }
                    final Notification.Action build = new Notification.Action.Builder(icon, hintChance, pendingIntent).build();
                    builder.addAction(build);
                }
                break;
            default:
                Checks.throwUnsupported();
                return null;
        }
        if (q.fullScreenIntent) {
            // The full-screen intent uses request code 14, distinct from the tap intent's 10, so
            // the two activity intents are kept apart.
            builder.setFullScreenIntent(this.activityIntent(14,
                    "app.ghostline.chat.CALL_RING"), true);
        }
        if (kind == CallState5.INCOMING) {
            // Both incoming kinds are removed by the system after 75000 ms, that is 75 seconds.
            builder.setTimeoutAfter(75000L);
        }
        if (kind == CallState5.INCOMING_VIDEO) {
            builder.setTimeoutAfter(75000L);
        }
        final Notification build2 = builder.build();
        return build2;
    }

    public void cancelCallNotification(final CallState5 callState5) {
        try {
            // The id comes from the spec ViewUtils builds for the state with both flags false, so
            // it must match the id the notification was posted with. Any failure is ignored.
            this.notificationManager().cancel(NoticeSpec.callNotification(callState5, false, false).id);
        } catch (Exception ex2) {
            // ignore
        }
        // Result.dataHelper is cleared only for incoming calls, not for calls in progress or
        // missed ones.
        if (callState5 == CallState5.INCOMING || callState5 == CallState5.INCOMING_VIDEO) {
            ViewUtils.dataHelper = null;
        }
    }

    public void createChannels() {
        // Each listed old channel is deleted first, and a failure on one does not stop the others.
        for (final String s : (List<String>) CollectionsKt
                .listOf(new String[] { "call", "call_missed" })) {
            try {
                this.notificationManager().deleteNotificationChannel(s);
            } catch (Exception ex) {
                // ignore
            }
        }
        final List<CallState5> states = (List<CallState5>) CollectionsKt
                .listOf(new CallState5[] { CallState5.INCOMING,
                        CallState5.IN_PROGRESS, CallState5.MISSED });
        // Each state is tried with and without the ring flags from CallRingUtils.applyRingFlags,
        // so at most six channels are created.
        for (final CallState5 state : states) {
            for (final Boolean ringFlag : (List<Boolean>) CollectionsKt
                    .listOf(new Boolean[] { Boolean.FALSE, Boolean.TRUE })) {
                final boolean booleanValue = ringFlag;
                NoticeSpec q2 = NoticeSpec.callNotification(state, false,
                        false);
                if (booleanValue) {
                    q2 = CallRingUtils.applyRingFlags(q2);
                }
                final String channel = q2.channel;
                // The ringing variant only needs its own channel when its id differs.
                if (booleanValue
                        && Intrinsics.areEqual(channel,
                                NoticeSpec.callNotification(state, false, false).channel)) {
                    continue;
                }
                final int importance;
                // The spec's importance ordinals 0, 1 and 2 map to channel importance 4, 3 and 2.
                // Any other ordinal goes to Checks.noBranch and returns from the whole method, so
                // the remaining channels are never created.
                switch (q2.importance.ordinal()) {
                    case 0:
                        importance = 4;
                        break;
                    case 1:
                        importance = 3;
                        break;
                    case 2:
                        importance = 2;
                        break;
                    default:
                        Checks.throwUnsupported();
                        return;
                }
                final NotificationChannel notificationChannel = new NotificationChannel(channel,
                        context.getString(q2.channelName), importance);
                notificationChannel.setLockscreenVisibility(1);
                notificationChannel.setShowBadge(q2.badge);
                // Ringing channels get the default ringtone and vibration timings of 0, 700, 500,
                // 700 and 500 ms, alternating wait and vibrate; all other channels are silent and
                // do not vibrate.
                if (q2.rings) {
                    notificationChannel.setSound(RingtoneManager.getDefaultUri(1),
                            new AudioAttributes.Builder().setUsage(6)
                                    .setContentType(4).build());
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[] {0L, 700L, 500L, 700L, 500L});
                } else {
                    notificationChannel.setSound(null, null);
                    notificationChannel.enableVibration(false);
                }
                // Creation errors are swallowed per channel, so the remaining channels are still
                // attempted.
                try {
                    this.notificationManager().createNotificationChannel(notificationChannel);
                } catch (Exception ex2) {
                    // ignore
                }
            }
        }
    }

    public NotificationManager notificationManager() {
        final Object systemService = this.context
                .getSystemService("notification");
        return (NotificationManager) systemService;
    }

    public PendingIntent activityIntent(final int appOpen,
            final String action) {
        // The request code keeps the open (10), answer (11) and ring (14) intents apart, and the
        // action string is what MainActivity receives.
        final PendingIntent activity = PendingIntent.getActivity(this.context,
                appOpen,
                new Intent(this.context, MainActivity.class).setAction(action)
                        .setFlags(536870912 | 268435456),
                67108864 | 134217728);
        return activity;
    }

    public void showIncomingCall() {
        // HIDDEN stays in effect when no lock settings are stored, when their mode is null or when
        // reading them fails.
        NotifyMode lockMode = NotifyMode.HIDDEN;
        // Describes the plain ringing notice, built from fixed values with a single action that
        // opens the app; q.id supplies the id it is posted under.
        final NoticeSpec q = new NoticeSpec(CallState5.INCOMING, 3,
                "call_ring", R.string.channel_call, Importance.HIGH,
                R.string.bell_call_notice, NoticeStyle.PLAIN_RING,
                CollectionsKt.listOf(new NoticeAction(R.string.call_open,
                        AppOpenChoice.OPEN_APP)),
                false, false, true, true, null, 12288);
        // Channels are recreated before every post, so the channel named in the spec exists.
        this.createChannels();
        try {
            final Notification buildCallNotification = this
                    .buildCallNotification(q);
            try {
                LockRecord lockRecord = (LockRecord) ViewUtils.imageLoader.get();
                if (lockRecord != null) {
                    NotifyMode notifyMode = lockRecord.notifyMode;
                    if (notifyMode != null) {
                        lockMode = notifyMode;
                    }
                }
            } catch (Exception ex) {
                // ignore
            }
            final Integer visibility;
            // Mode ordinal 0 keeps the builder's visibility and ordinal 1 sets visibility to -1 on
            // the built notification. Any other ordinal throws, the outer catch absorbs it, and
            // nothing is posted.
            switch (lockMode.ordinal()) {
                case 0:
                    visibility = null;
                    break;
                case 1:
                    visibility = -1;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            if (visibility != null) {
                buildCallNotification.visibility = visibility;
            }
            // Any exception while building or posting is swallowed, so a failure leaves no
            // notification and reports nothing to the caller.
            this.notificationManager().notify(q.id, buildCallNotification);
        } catch (Exception ex2) {
            // ignore
        }
    }

    public CallNotifier(final Context context) {
        this.context = context;
    }

    /** Removes the plain ringing notice showIncomingCall posts (id 3); a failure is ignored. */
    public void cancelIncomingCall() {
        try {
            this.notificationManager().cancel(3);
        } catch (Exception ex) {
            // ignore
        }
    }
}
