/*
 * Static wrappers over Android calls that read the Intent stored under Intent.EXTRA_INTENT,
 * register a back callback at default priority, and turn off recents screenshots for MainActivity.
 */
package app.core;

import android.content.Intent;
import android.window.OnBackInvokedDispatcher;

import app.ghostline.chat.MainActivity;

public abstract class ActivityHelpers {
  public static Object getIntentExtra(Intent intent) {
    return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
  }

  public static void registerBackCallback(
          OnBackInvokedDispatcher dispatcher, BackInvokeCallback callback) {
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
  }

  public static void disableRecentsScreenshot(MainActivity activity) {
    activity.setRecentsScreenshotEnabled(false);
  }
}
