/*
 * Runnable that applies one MainActivity update chosen by the action code given at construction.
 * Code 0 reports an app-state change, a group of codes resumes after lock, and the other codes
 * refresh only the screen now showing, so screens that are not on display are left alone.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import app.ghostline.chat.MainActivity;

public final class MainActivityAction2 implements Runnable {
    public final int action;
    public final MainActivity activity;

    public MainActivityAction2(MainActivity activity, int type) {
        this.action = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                int i = MainActivity.DEFAULT_MODE;
                activity.onAppStateChanged();
                break;
            }
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 8:
            case 9:
            case 10:
            case 11: {
                int i2 = MainActivity.DEFAULT_MODE;
                activity.resumeAfterLock();
                break;
            }
            case 5: {
                // Re-renders the You page only while it is on screen and already built.
                if (activity.screen == Screen.YOU) {
                    YouPage page = activity.youScreen;
                    if (page != null) {
                        page.render();
                    }
                    break;
                }
                break;
            }
            case 7: {
                // The group screen redraws only while it is showing.
                if (activity.screen == Screen.GROUP) {
                    activity.renderGroup();
                    break;
                }
                // Else the screen that shows draws again (the chats list merges the groups' rows).
                activity.refresh();
                break;
            }
            case 12: {
                // A null appLockHost raises an error through Equality.throwUninitialized instead
                // of being skipped.
                LockScreenController controller = activity.appLockHost;
                if (controller != null) {
                    controller.updateView();
                    activity.updateLockScreen();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("appLockHost");
                    throw null;
                }
            }
            default: {
                // Any unlisted code refreshes whichever of the You page or the chat list is
                // visible, if it exists; other screens are not updated.
                if (activity.screen == Screen.YOU) {
                    YouPage page2 = activity.youScreen;
                    if (page2 != null) {
                        page2.render();
                        break;
                    }
                } else if (activity.screen == Screen.CHATS) {
                    ChatsScreen screen = activity.chatListScreen;
                    if (screen != null) {
                        screen.refreshRows();
                        break;
                    }
                }
                break;
            }
        }
    }
}
