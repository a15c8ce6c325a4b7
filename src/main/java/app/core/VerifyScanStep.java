/*
 * Runs one of seven steps of the contact verification flow on the ContactsScreen owner, chosen by
 * kind. Most steps set verifyState or confirmed and then call bind, so the screen redraws from the
 * new values. Some steps call release first. Case 2 instead switches the host activity to the QR
 * scan screen. Every step returns Unit.INSTANCE.
 */
package app.core;

import android.widget.ScrollView;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import app.core.functions.Supplier;
import kotlin.Unit;

/** Actions of the contact verification screen, chosen by {@code kind}. */
public final class VerifyScanStep implements Supplier {
  public final int kind;
  public final ContactsScreen owner;

  public VerifyScanStep(final ContactsScreen screen, int kind) {
    super();
    this.kind = kind;
    this.owner = screen;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
        this.owner.release();
        this.owner.bind();
        return Unit.INSTANCE;
      case 1:
        this.owner.verifyState = CompareMode.SCAN;
        this.owner.release();
        this.owner.bind();
        ((ScrollView) this.owner.toolbar).scrollTo(0, 0);
        return Unit.INSTANCE;
      case 2:
      {
        final MainActivity
          homesVal2 = this.owner.host.activity;
        final ScreenBinder
          homesVal3 = homesVal2.session;
        // Nothing happens until the activity has a session. screen and returnToSafety are set
        // before the panel is shown.
        if (homesVal3 != null) {
          homesVal2.screen = Screen.SCAN;
          homesVal2.returnToSafety = true;
          QrScanPanel homesVal4 = homesVal2.fingerprintScan;
          // The scan panel is created once and cached in fingerprintScan. It is reconfigured with
          // its strings and handlers every time, so each visit starts from the same setup.
          if (homesVal4 == null) {
            homesVal4 = new QrScanPanel(homesVal3, homesVal2, new ActionDispatcher(2), new SystemProbe(12));
            homesVal2.fingerprintScan = homesVal4;
          }
          homesVal4.configure(R.string.ds2_verify_scan_title, R.string.ds2_verify_instead, R.string.ds2_verify_not_ours, true, new ActionHandler(homesVal2, 1), new ActionHandler(homesVal2, 2), new MainActionSupplier(homesVal2, 10));
          homesVal4.onRetry = new MainActionSupplier(homesVal2, 11);
          homesVal2.showView(homesVal4.content, false);
          // The panel is restarted after it is shown, and then the activity's refresh timer is
          // updated.
          homesVal4.restart();
          homesVal2.updateRefreshTimer();
        }
        return Unit.INSTANCE;
      }
      case 3:
        this.owner.verifyState = CompareMode.MISMATCH;
        this.owner.bind();
        return Unit.INSTANCE;
      case 4:
        // Cases 4 and 5 both return to COMPARE and differ only in the confirmed value. Neither
        // calls release.
        this.owner.confirmed = true;
        this.owner.verifyState = CompareMode.COMPARE;
        this.owner.bind();
        return Unit.INSTANCE;
      case 5:
        this.owner.verifyState = CompareMode.COMPARE;
        this.owner.confirmed = false;
        this.owner.bind();
        return Unit.INSTANCE;
      default:
        // Like case 0, but it first resets verifyState to COMPARE.
        this.owner.verifyState = CompareMode.COMPARE;
        this.owner.release();
        this.owner.bind();
        return Unit.INSTANCE;
    }
  }
}
