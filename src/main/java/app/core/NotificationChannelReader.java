/*
 * Looks up one of the app's notification channels by id and summarises its ringing setup as
 * RingChannelFacts, or returns null when that channel does not exist. kind chooses the channel: 0
 * reads "call_ring" and any other value reads "call_ring_front", and both branches then run the
 * same extraction. The owning CallNotifier supplies the NotificationManager. The lookup repeats on
 * every call to a(), so the result reflects the channel settings at that moment.
 */
package app.core;

import android.app.NotificationChannel;
import android.media.AudioAttributes;
import android.media.RingtoneManager;

import java.util.Iterator;
import java.util.List;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

public final class NotificationChannelReader implements Supplier {
   public final int kind;
   public final CallNotifier owner;

   public NotificationChannelReader(CallNotifier owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object get() {
      int kind = this.kind;
      CallNotifier owner = this.owner;
      Object found;
      if (kind != 0) {
         Iterator channels = owner.notificationManager().getNotificationChannels().iterator();

         // Linear scan that stops at the first channel whose id matches; found stays null if none
         // does.
         while (true) {
            if (!channels.hasNext()) {
               found = null;
               break;
            }

            Object candidate = channels.next();
            if (Intrinsics.areEqual(((NotificationChannel)candidate).getId(), "call_ring_front")) {
               found = candidate;
               break;
            }
         }

         NotificationChannel channel = (NotificationChannel)found;
         if (channel == null) {
            return null;
         } else {
            int importance = channel.getImportance();
            boolean defaultSound;
            // defaultSound is true only when the channel sound equals the default ringtone URI
            // (RingtoneManager type 1); a custom sound gives false.
            if (Intrinsics.areEqual(channel.getSound(), RingtoneManager.getDefaultUri(1))) {
               defaultSound = true;
            } else {
               defaultSound = false;
            }

            boolean vibrates = channel.shouldVibrate();
            long[] pattern = channel.getVibrationPattern();
            List patternList = null;
            // Without a vibration pattern, patternList stays null rather than becoming an empty
            // list.
            if (pattern != null) {
               patternList = ArraysKt.toList(pattern);
            }

            AudioAttributes attributes = channel.getAudioAttributes();
            boolean ringtoneUsage;
            // Usage 6 is AudioAttributes.USAGE_NOTIFICATION_RINGTONE; a channel with no audio
            // attributes counts as not using it.
            if (attributes != null && attributes.getUsage() == 6) {
               ringtoneUsage = true;
            } else {
               ringtoneUsage = false;
            }

            boolean bypassDnd = channel.canBypassDnd();
            // Importance and bypassDnd are passed on exactly as the channel reports them, with no
            // mapping.
            return new RingChannelFacts(importance, defaultSound, vibrates, patternList, ringtoneUsage, bypassDnd);
         }
      } else {
         // Same steps as the branch above, applied to the "call_ring" channel.
         Iterator channels = owner.notificationManager().getNotificationChannels().iterator();

         while (true) {
            if (!channels.hasNext()) {
               found = null;
               break;
            }

            Object candidate = channels.next();
            if (Intrinsics.areEqual(((NotificationChannel)candidate).getId(), "call_ring")) {
               found = candidate;
               break;
            }
         }

         NotificationChannel channel = (NotificationChannel)found;
         if (channel == null) {
            return null;
         } else {
            int importance = channel.getImportance();
            boolean defaultSound;
            if (Intrinsics.areEqual(channel.getSound(), RingtoneManager.getDefaultUri(1))) {
               defaultSound = true;
            } else {
               defaultSound = false;
            }

            boolean vibrates = channel.shouldVibrate();
            long[] pattern = channel.getVibrationPattern();
            List patternList = null;
            if (pattern != null) {
               patternList = ArraysKt.toList(pattern);
            }

            AudioAttributes attributes = channel.getAudioAttributes();
            boolean ringtoneUsage;
            if (attributes != null && attributes.getUsage() == 6) {
               ringtoneUsage = true;
            } else {
               ringtoneUsage = false;
            }

            boolean bypassDnd = channel.canBypassDnd();
            return new RingChannelFacts(importance, defaultSound, vibrates, patternList, ringtoneUsage, bypassDnd);
         }
      }
   }
}
