/*
 * Builds and posts the app's notifications: an ongoing, quiet status notification on the line
 * channel, and new-message notifications whose visibility and channel follow the notify mode of
 * the current LockRecord from ViewUtils.imageLoader. createChannels deletes the obsolete mail
 * channel and recreates line and mail_dot, and it is rerun before each message post so the
 * channels exist. Every post, cancel and delete swallows exceptions, so a failure leaves nothing
 * posted instead of crashing the caller. Message notifications use id 2 for the mail dot and
 * spec.id otherwise, and every tap opens MainActivity through createContentIntent.
 */
package app.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;

import kotlin.collections.CollectionsKt;
import app.ghostline.chat.LineService;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;

public final class AppNotifier {
    /**
     * These channel ids are deleted on every createChannels call; each delete has its own try, so
     * one failure does not stop the rest.
     */
    public static final List OBSOLETE_CHANNEL_IDS = CollectionsKt.listOf("mail");
    public final Context context;

    /**
     * lockUseCases is only null-checked here; it is not kept.
     */
    public AppNotifier(Context context, Defaults3 lockUseCases) {
        context.getClass(); lockUseCases.getClass();
        this.context = context;
    }

    /**
     * Removes the id-2 notification posted by showMailDot; any error is ignored.
     */
    public final void cancelMailNotification() {
        try {
            getNotificationManager().cancel(2);
        } catch (Exception ignored) {}
    }

    public final void createChannels() {

        for (String channelId : (List<String>) OBSOLETE_CHANNEL_IDS) {
            try {
                NotificationManager nm = getNotificationManager();
                nm.deleteNotificationChannel(channelId);
            } catch (Exception ignored) {}
        }
        NotificationManager nm2 = getNotificationManager();

        // The line channel is silent: it has no sound, badge, vibration or lights.
        NotificationChannel lineChannel = new NotificationChannel("line", context.getString(R.string.channel_line), 2);
        lineChannel.setSound(null, null);
        lineChannel.setShowBadge(false);
        lineChannel.enableVibration(false);
        lineChannel.enableLights(false);
        nm2.createNotificationChannel(lineChannel);
        NotificationManager nm3 = getNotificationManager();

        // mail_dot notifications are shown in full on the lock screen and may show a badge.
        NotificationChannel mailChannel = new NotificationChannel("mail_dot", context.getString(R.string.channel_mail), 4);
        mailChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        mailChannel.setShowBadge(true);
        nm3.createNotificationChannel(mailChannel);
    }

    public final NotificationManager getNotificationManager() {
        // getClass throws on a null service, so the callers that wrap this in try treat that case
        // as a failed post.
        Object systemService = context.getSystemService("notification");
        systemService.getClass();
        return (NotificationManager) systemService;
    }

    public final PendingIntent createContentIntent() {

        PendingIntent result = PendingIntent.getActivity(
                context,
                0,
                new Intent(context, MainActivity.class).setFlags(805306368),
                201326592);
        result.getClass();
        return result;
    }

    public final void showMailDot() {
        NotifyMode notifyMode;
        // A missing lock record or notify mode counts as HIDDEN, and HIDDEN passes the work to
        // ChatUtils.showNewMailNotification instead of posting here.
        LockRecord lock = (LockRecord) ViewUtils.imageLoader.get();
        notifyMode = lock == null ? null : lock.notifyMode;
        if (notifyMode == null) {
            notifyMode = NotifyMode.HIDDEN;
        }

        NotifyMode hidden = NotifyMode.HIDDEN;
        if (notifyMode == hidden) {
            ChatUtils.showNewMailNotification(context, createContentIntent(), false);
            return;
        }
        // A channel setup failure is ignored; the notify below is still attempted.
        try {
            createChannels();
        } catch (Exception ignored) {}

        Notification.Builder builder = new Notification.Builder(context, "mail_dot")
                .setSmallIcon(R.drawable.ic_line)
                .setContentTitle(context.getString(R.string.mail_new_message))
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentIntent(createContentIntent())
                .setAutoCancel(true);

        Notification notification = builder.build();
        notification.getClass();
        // A failed notify is swallowed, so callers cannot tell whether the dot was shown.
        try {
            NotificationManager nm = getNotificationManager();
            nm.notify(2, notification);
        } catch (Exception ignored) {}
    }

    public final void showNotification(RequestNoticeSpec spec) {

        try {
            createChannels();
        } catch (Exception ignored) {}
        LockRecord lock = (LockRecord) ViewUtils.imageLoader.get();
        NotifyMode notifyMode = lock == null ? null : lock.notifyMode;
        if (notifyMode == null) {
            notifyMode = NotifyMode.HIDDEN;
        }
        ChannelKey channelKey;
        // Mode ordinal 0 maps to a public notification on mail_dot and ordinal 1 to a secret one
        // aimed at mail_hidden; any other mode goes to Checks.throwUnsupported and nothing is
        // posted.
        int idx = notifyMode.ordinal();
        if (idx != 0) {
            if (idx == 1) {
                channelKey = new ChannelKey(
                        Notification.VISIBILITY_SECRET,
                        -1,
                        "mail_hidden"
                );
            } else {
                Checks.throwUnsupported();
                return;
            }
        } else {
            channelKey = new ChannelKey(
                    Notification.VISIBILITY_PUBLIC,
                    1,
                    "mail_dot"
            );
        }

        // Setup for mail_hidden is left to ChatUtils.ensureNotificationChannel; mail_dot was
        // already made by createChannels.
        if (!channelKey.channelId.equals("mail_dot")) {
            ChatUtils.ensureNotificationChannel(context);
        }

        // Falls back to the mail_dot channel unless the requested channel already exists
        String channelId;
        boolean channelExists;
        if (channelKey.channelId.equals("mail_dot")) {
            channelId = channelKey.channelId;
        } else {
            channelId = "mail_dot";
            try {
                NotificationManager nm = getNotificationManager();
                List<NotificationChannel> channels = nm.getNotificationChannels();
                channels.getClass();
                // An empty list or a failed lookup also counts as missing, so the post goes to
                // mail_dot with the secret visibility still applied.
                if (channels.isEmpty()) {
                    channelExists = false;
                } else {
                    boolean found = false;
                    Iterator iterator = channels.iterator();
                    while (iterator.hasNext()) {
                        NotificationChannel channel = (NotificationChannel) iterator.next();
                        String str = channel.getId();
                        if (Intrinsics.areEqual(str, channelKey.channelId)) {
                            found = true;
                            break;
                        }
                    }
                    channelExists = found;
                }
            } catch (Exception e) {
                channelExists = false;
            }
            if (channelExists) {
                channelId = channelKey.channelId;
            }
        }

        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_line)
                .setContentTitle(context.getString(spec.title))
                .setVisibility(channelKey.noticeVisibility)
                .setCategory(Notification.CATEGORY_MESSAGE)
                .setContentIntent(createContentIntent())
                .setAutoCancel(true);

        Notification notification = builder.build();
        notification.getClass();
        try {
            NotificationManager nm = getNotificationManager();
            // Posting under spec.id lets each RequestNoticeSpec replace its own earlier
            // notification.
            nm.notify(spec.id, notification);
        } catch (Exception ignored) {}
    }

    public final Notification buildServiceNotification(boolean connected) {

        // The lock-screen copy has the same title but no lock action; the full notification is
        // marked private and carries that action.
        Notification publicVersion = new Notification.Builder(context, "line")
                .setSmallIcon(R.drawable.ic_line)
                .setContentTitle(context.getString(connected ? R.string.line_connected : R.string.line_reconnecting))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setContentIntent(createContentIntent())
                .build();
        publicVersion.getClass();

        Notification.Builder builder = new Notification.Builder(context, "line")
                .setSmallIcon(R.drawable.ic_line)
                .setContentTitle(context.getString(connected ? R.string.line_connected : R.string.line_reconnecting))
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setShowWhen(false)
                .setContentIntent(createContentIntent())
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPublicVersion(publicVersion);

        // The action starts LineService as a foreground service with the LOCK_NOW action string,
        // using request code 1.
        Notification.Action action = new Notification.Action.Builder(
                Icon.createWithResource(context, R.drawable.ic_line),
                context.getString(R.string.line_lock_now),
                PendingIntent.getForegroundService(
                        context,
                        1,
                        new Intent(context, LineService.class).setAction("app.ghostline.chat.LOCK_NOW"),
                        201326592)
        ).build();
        action.getClass();
        Notification notification = builder.addAction(action).build();
        notification.getClass();
        ChatUtils.applyNotificationVisibility(notification);
        return notification;
    }

    public final Notification buildPlaceholderNotification() {

        // ScheduledAction kind 4 is called twice to get two separate builders, and one is built as
        // the public version of the other.
        ActionTask7 builderBlock = new ActionTask7(this, 4);
        Notification notification = ((Notification.Builder) builderBlock.get())
                .setVisibility(Notification.VISIBILITY_PRIVATE)
                .setPublicVersion(((Notification.Builder) builderBlock.get()).build())
                .build();
        notification.getClass();
        ChatUtils.applyNotificationVisibility(notification);
        return notification;
    }
}
