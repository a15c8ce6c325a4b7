/*
 * Runs one settings-page action on a YouPage, chosen by kind. Kinds 6 to 9 pick a notification
 * topic, and 10 toggles the About section. Kinds 1, 2, 4, 12 and the default open system screens
 * through the host activity, while 5 and 11 drive the app lock host. Every branch returns Unit.INSTANCE.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.ScrollView;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SettingsAction implements Supplier, Function1 {
   public final int kind;
   public final YouPage screen;

   public SettingsAction(YouPage screen, int kind) {
      this.kind = kind;
      this.screen = screen;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0:
            this.screen.render();
            return Unit.INSTANCE;
         case 1: {
            Context context = this.screen.host.activity;
            try {
               // Opens the system screen for this app's full-screen intent access, passing a
               // package: URI built from the app's own package name.
               context.startActivity(new Intent("android.settings.MANAGE_APP_USE_FULL_SCREEN_INTENT", Uri.parse("package:" + context.getPackageName())));
            } catch (Exception e) {
               // Ignored when the settings screen cannot be opened.
            }
            return Unit.INSTANCE;
         }
         case 2:
            this.screen.host.activity.openAppSettings();
            return Unit.INSTANCE;
         case 3:
            // Marks the notification picker as open and then re-renders; kinds 6 to 9 close it
            // again.
            this.screen.notifPickerOpen = true;
            this.screen.render();
            return Unit.INSTANCE;
         case 4:
            this.screen.host.activity.openAppSettings();
            return Unit.INSTANCE;
         case 5: {
            LockScreenController lockHost = this.screen.host.activity.appLockHost;
            if (lockHost == null) {
               // A missing appLockHost goes to Intrinsics.throwUninitializedPropertyAccessException and then to throw null, so this branch never
               // continues without a host.
               Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
               throw null;
            }
            lockHost.hostState.first = LockSetupStep.SECURITY;
            lockHost.updateView();
            SecurityScreen panel = lockHost.lockedView;
            // When a panel exists, it is reset to the erase stage with no message and empty input,
            // then scrolled back to the top.
            if (panel != null) {
               panel.screen = LockStage.ERASE_NOW;
               panel.pendingQueue = null;
               panel.eraseWord = "";
               panel.rebuildRows();
               ((ScrollView)panel.scrollView).scrollTo(0, 0);
            }
            return Unit.INSTANCE;
         }
         case 6:
            // Kinds 6 to 9 differ only in the topic they set; each also clears focusTag and closes
            // the picker before rendering.
            this.screen.mode = NotifyTopic.CHAT_NAME;
            this.screen.focusTag = null;
            this.screen.notifPickerOpen = false;
            this.screen.render();
            return Unit.INSTANCE;
         case 7:
            this.screen.mode = NotifyTopic.UPDATES;
            this.screen.focusTag = null;
            this.screen.notifPickerOpen = false;
            this.screen.render();
            return Unit.INSTANCE;
         case 8:
            this.screen.mode = NotifyTopic.CALLS;
            this.screen.focusTag = null;
            this.screen.notifPickerOpen = false;
            this.screen.render();
            return Unit.INSTANCE;
         case 9:
            this.screen.mode = NotifyTopic.NOTIFICATIONS;
            this.screen.focusTag = null;
            this.screen.notifPickerOpen = false;
            this.screen.render();
            return Unit.INSTANCE;
         case 10: {
            YouPage page = this.screen;
            SettingsSection2 current = page.selectedSection;
            SettingsSection2 about = SettingsSection2.ABOUT;
            // Acts as a toggle: if About is already selected, the selection becomes null;
            // otherwise it becomes About.
            page.selectedSection = current == about ? null : about;
            page.render();
            return Unit.INSTANCE;
         }
         case 11: {
            LockScreenController lockHost = this.screen.host.activity.appLockHost;
            if (lockHost == null) {
               Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
               throw null;
            }
            // flow is used without a null check, so the host must already have one.
            AppHub flow = lockHost.hostState;
            flow.first = LockSetupStep.CHECK;
            lockHost.updateView();
            return Unit.INSTANCE;
         }
         case 12:
            this.screen.host.activity.askNotificationPermission();
            return Unit.INSTANCE;
         // Kind 13 and any higher kind open storage settings.
         default:
            this.screen.host.activity.openStorageSettings();
            return Unit.INSTANCE;
      }
   }

   /**
    * The row info toggle (makeSettingsRow's onInfo) of kind 0: the tapped row's title becomes the
    * page's focusTag, or clears it when it was already the focused one, and the page renders again.
    */
   @Override
   public final Object invoke(Object title) {
      if (this.kind == 1) {
         // The chat-name page's load: its draft starts from the own name the core holds (none: empty).
         this.screen.chatNameRequested = false;
         this.screen.chatNameDraft = new AudioHost(title == null ? "" : (String) title, false);
         this.screen.render();
         return Unit.INSTANCE;
      }
      if (this.kind == 2) {
         // The chat-name page's save: a stored name closes the page, a refused one leaves it open.
         if (title instanceof SuccessResult) {
            this.screen.mode = null;
            this.screen.chatNamePage = null;
            this.screen.chatNameDraft = null;
         }
         this.screen.render();
         return Unit.INSTANCE;
      }
      this.screen.focusTag = Intrinsics.areEqual(this.screen.focusTag, title) ? null : (String) title;
      this.screen.render();
      return Unit.INSTANCE;
   }
}
