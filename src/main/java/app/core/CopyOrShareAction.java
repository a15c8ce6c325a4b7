/*
 * Runs one of two actions on a ShortInvite's link. Mode 0 copies it and shows a short toast; any
 * other mode opens the system chooser for a plain-text ACTION_SEND carrying the link and a
 * subject. The mode comes from the constructor's third argument.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class CopyOrShareAction implements Supplier {
    public final int mode;
    public final AddContactView host;
    public final ShortInvite item;

    public CopyOrShareAction(AddContactView host, ShortInvite item, int _callClose) {
        this.mode = _callClose;
        this.host = host;
        this.item = item;
    }

    @Override
    public final Object get() {
        int m0 = mode;
        ShortInvite unwrapped = item;
        AddContactView host = this.host;
        switch (m0) {
            case 0: {
                MainActivity activity = host.host.activity;
                activity.copyToClipboard(unwrapped.link);
                Toast.makeText(
                    activity, R.string.add_copied, Toast.LENGTH_SHORT).show();
                return Unit.INSTANCE;
            }
            default: {
                Context ctx = host.host.activity;
                String link = unwrapped.link;
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(
                    Intent.EXTRA_SUBJECT,
                    ctx.getString(R.string.add_share_subject));
                share.putExtra(Intent.EXTRA_TEXT, link);
                // The chooser is started from the activity context, so no new-task flag is needed.
                ctx.startActivity(Intent.createChooser(
                    share, ctx.getString(R.string.add_share_chooser)));
                return Unit.INSTANCE;
            }
        }
    }
}
