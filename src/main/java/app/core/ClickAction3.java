/*
 * One click listener type serves several buttons of a ChatSession; the action code fixed at
 * construction picks which session step a click runs.
 */
package app.core;

import android.view.View;
import android.widget.ScrollView;

public final class ClickAction3 implements View.OnClickListener
{
    public final int action;
    public final SecurityScreen session;
    
    public ClickAction3(final SecurityScreen session, final int action) {
        this.action = action;
        this.session = session;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            case 0: {
                this.session.dismissSheet();
                return;
            }
            case 1: {
                final SecurityScreen session = this.session;
                // Switches to the erase screen with no pending queue and an empty erase word,
                // rebuilds the rows for that screen, then scrolls back to the top of the new
                // content.
                session.screen = LockStage.ERASE_NOW;
                session.pendingQueue = null;
                session.eraseWord = "";
                session.rebuildRows();
                ((ScrollView)session.scrollView).scrollTo(0, 0);
                return;
            }
            case 2: {
                final SecurityScreen session = this.session;
                // The typed erase word is cleared before erase() is called.
                session.eraseWord = "";
                ((LockScreenController)session.settings).erase();
                return;
            }
            case 3: {
                this.session.dismissSheet();
                return;
            }
            // Any code other than 0 to 3 also just dismisses the sheet, the same as 3.
            default: {
                this.session.dismissSheet();
                return;
            }
        }
    }
}
