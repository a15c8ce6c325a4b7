/*
 * The action list is rebuilt from the row's current RowLook on every node-info request, so the
 * keep label follows pinned. Delete runs row.callbacks and keep runs row.listener, while any other
 * action id goes to the platform default.
 */
package app.core;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import app.ghostline.chat.R;

import java.util.List;
import kotlin.collections.CollectionsKt;

/**
 * Publishes a row's delete and keep actions to accessibility services and
 * forwards them to the row's listeners.
 */
public final class RowAccessibilityDelegate extends View.AccessibilityDelegate {
	   public final SwipeDeleteRow owner;

	   public RowAccessibilityDelegate(SwipeDeleteRow row) {
	      super();
	      this.owner = row;
	   }

	   @Override
	   public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
	      super.onInitializeAccessibilityNodeInfo(host, info);
	      SwipeDeleteRow row = this.owner;
	      RowLook s = row.strings;

	      // Two actions, delete first; keep reads as unkeep when the row is pinned.
	      for (Object obj : (List) CollectionsKt.listOf(new RowAction[]{new RowAction(DeleteChoice.DELETE, R.string.row_action_delete), new RowAction(
	         DeleteChoice.KEEP,
	         s.pinned ? R.string.row_action_unkeep : R.string.row_action_keep
	      )})) {
	         RowAction action = (RowAction)obj;
	         // DELETE maps to row_action_delete and anything else to row_action_keep, matching the
	         // ids performAccessibilityAction checks.
	         int id = (action.id == DeleteChoice.DELETE) ? R.id.row_action_delete : R.id.row_action_keep;
	         String label = row.viewModel.formatString(action.label);
	         AccessibilityNodeInfo.AccessibilityAction accessibilityAction = new AccessibilityNodeInfo.AccessibilityAction(id, label);
	         info.addAction(accessibilityAction);
	      }
	   }

	   @Override
	   public boolean performAccessibilityAction(View host, int action, Bundle args) {
	      SwipeDeleteRow row = this.owner;
	      if (action == R.id.row_action_delete) {
	         row.callbacks.get();
	         return true;
	      } else if (action == R.id.row_action_keep) {
	         row.listener.get();
	         return true;
	      } else {
	         // Unknown ids fall back to the default handling, so standard actions such as focus
	         // still work.
	         return super.performAccessibilityAction(host, action, args);
	      }
	   }
	}
