/*
 * Makes a view announce itself to accessibility services as a checkable CheckBox.
 */
package app.core;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class CheckBoxAccessibility extends View.AccessibilityDelegate {

    public final boolean checked;

    public CheckBoxAccessibility(boolean checked) {
        this.checked = checked;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
        // Default node info is filled first so the three settings below override it. checked is
        // fixed at construction, so a changed state needs a new delegate.
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
        accessibilityNodeInfo.setClassName("android.widget.CheckBox");
        accessibilityNodeInfo.setCheckable(true);
        accessibilityNodeInfo.setChecked(this.checked);
    }
}
