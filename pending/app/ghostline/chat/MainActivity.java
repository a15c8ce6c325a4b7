/*
 * The one activity: the UI is built in code. The shell is a vertical layout whose content frame
 * shows one screen at a time; screen says which. It starts on ACTIVATION, the screen the first
 * phase calls for. Members whose types still wait in pending/ are listed in
 * /work/brief/shell-members.md.
 */
package app.ghostline.chat;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.core.CallState3;
import app.core.Screen;

public final class MainActivity extends Activity {
    /** MainActivity's one static; callers read it only to load the class's statics. */
    public static int DEFAULT_MODE;

    public GhostApp ghostApp;
    public LinearLayout shellLayout;
    public FrameLayout contentFrame;
    public Screen screen = Screen.ACTIVATION;
    /** The screen that back leads to from a connection flow: CHATS or CONVERSATION. */
    public Screen homeScreen = Screen.CHATS;
    public boolean lockActive;
    public boolean conversationOpen;
    public boolean returnToSafety;
    public boolean paused;
    public boolean resumed;
    public boolean pendingRoute;
    /** The call state the screens were last refreshed for. */
    public CallState3 statsStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.ghostApp = (GhostApp) getApplication();
        LinearLayout shell = new LinearLayout(this);
        shell.setOrientation(LinearLayout.VERTICAL);
        FrameLayout content = new FrameLayout(this);
        shell.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.0f));
        this.shellLayout = shell;
        this.contentFrame = content;
        setContentView(shell);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
        this.paused = false;
        this.ghostApp.inForeground = true;
    }

    @Override
    protected void onPause() {
        this.resumed = false;
        this.paused = true;
        this.ghostApp.inForeground = false;
        super.onPause();
    }

    /** Shows view alone in the content frame. Every caller passes animated false. */
    public final void showView(View view, boolean animated) {
        this.contentFrame.removeAllViews();
        this.contentFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Puts text on the clipboard as plain text (copy of a message, a link, an id). */
    public final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** The first clip item as text, or null when there is none or it cannot be read. */
    public final String clipboardText() {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
            if (clip == null || clip.getItemCount() == 0) {
                return null;
            }
            CharSequence text = clip.getItemAt(0).coerceToText(this);
            return text != null ? text.toString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Closes the soft keyboard and drops the focus (GroupView, leaving a thread for its info). */
    public final void collapse() {
        View focus = getCurrentFocus();
        if (focus != null) {
            android.view.inputmethod.InputMethodManager keyboard =
                    (android.view.inputmethod.InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (keyboard != null) {
                keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
            focus.clearFocus();
        }
    }

    /** This activity as the Context the screens build their views and read settings with. */
    public final android.content.Context context() {
        return this;
    }

    /** Opens the system page of this app, where its permissions are granted. */
    public final void openAppSettings() {
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null)));
    }
}
