/*
 * Changes how a view describes itself to accessibility services; attach it with
 * View.setAccessibilityDelegate.
 */
package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

// Makes the view announce itself to accessibility services as a button.
public final class ButtonAccessibilityDelegate extends View.AccessibilityDelegate {
    @Override // android.view.View.AccessibilityDelegate
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        host.getClass();
        info.getClass();
        // The superclass fills in the default node info first, so the class name set next replaces
        // the default one.
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName("android.widget.Button");
    }
}
