/*
 * Runs one of five jobs chosen by kind, each on a stored target and a long: a token-checked unlock
 * trigger, a burn clock row built from seconds, the time left after recent activity, encoding of a
 * hex handle with a number, and a token-checked vault send. Any exception, checked ones included,
 * escapes unchanged through rethrow.
 */
package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ghostline.chat.R;

import kotlin.Unit;
import app.core.functions.Supplier;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class BurnTimerTask implements Supplier {
   /**
    * Branch selector; 4 and any value with no case of its own run the vault job.
    */
   public final int kind;
   public final long seconds;
   public final Object target;

   /**
    * Always builds the vault job, where l is compared with the vault's epoch.
    */
   public BurnTimerTask(long l, EncryptedKeyVault encryptedKeyVault) {
      this.kind = 4;
      this.seconds = l;
      this.target = encryptedKeyVault;
   }

   @Override
   public final Object get() {
      try {
         switch(this.kind) {
            case 0: {
               UnlockScheduler scheduler = (UnlockScheduler)this.target;
               long token = this.seconds;
               synchronized(scheduler) {
                  // Under the scheduler lock, a stale token or a cancelled scheduler does nothing;
                  // readyCheck is called only when blockedCheck returned false.
                  if (!scheduler.locked && token == scheduler.generation && !(Boolean)scheduler.policy.invoke() && (Boolean)scheduler.log.invoke()) {
                     scheduler.schedule(token, true);
                  }
               }

               return Unit.INSTANCE;
            }
            case 1: {
               ConversationScreen holder = (ConversationScreen)this.target;
               long value = this.seconds;
               ScreenBinder ui = holder.screenHost;
               long shown;
               // values outside the valid range mean no burn time
               if (1L <= value && value < 4294967280L) {
                  shown = value;
               } else {
                  shown = 0L;
               }

               long fallback = 0L;
               VanishLabel chip;
               // The chip uses the largest unit that divides evenly: 7200 is no whole number of
               // weeks or days but is 2 hours, and 90 is no whole number of minutes, so it shows
               // 90 seconds.
               if (shown <= 0L) {
                  chip = null;
               } else if (shown % 604800L == 0L) {
                  chip = new VanishLabel(R.string.burn_chip_w, shown / 604800L, null, 4);
               } else if (shown % 86400L == 0L) {
                  chip = new VanishLabel(R.string.burn_chip_d, shown / 86400L, null, 4);
               } else if (shown % 3600L == 0L) {
                  chip = new VanishLabel(R.string.burn_chip_h, shown / 3600L, null, 4);
               } else if (shown % 60L == 0L) {
                  chip = new VanishLabel(R.string.burn_chip_m, shown / 60L, null, 4);
               } else {
                  chip = new VanishLabel(R.string.burn_chip_s, shown, null, 4);
               }

               AppHub hub = ui.host;
               // The description uses the same clamped value as the chip; with no chip, a fixed
               // clock description is used.
               String description = chip != null
                     ? ChatUtils2.burnLineText(new BurnLine(MessageSide.MINE, 1L > value || value >= 4294967280L ? 0L : value, true), new ArrayCallAdapter(ui, 0))
                     : ui.formatString(R.string.burn_clock_desc);
               // The row is at least 48 dp tall with 16 dp side padding; gravity 16 centers its
               // children vertically.
               int pad = hub.dpToPx(16);
               LinearLayout layout = hub.horizontalRow(true);
               layout.setTag("burn-clock-name");
               layout.setGravity(16);
               layout.setPadding(pad, 0, pad, 0);
               layout.setMinimumHeight(hub.dpToPx(48));
               layout.setContentDescription(description);
               layout.setClickable(true);
               layout.setFocusable(true);
               layout.setOnClickListener(new ClickAction(ui, 0));
               View icon = hub.makeIconView(IconKind.CLOCK, R.color.muted, 16);
               // Level 2 hides the icon from accessibility, so only the row's content description
               // is read.
               icon.setImportantForAccessibility(2);
               layout.addView(icon);
               if (chip != null) {
                  int resId = chip.id;
                  Long count = chip.number;
                  // fallback 0 is used only when the chip has no count.
                  View text = AppHub.makeTextView(hub, ui.formatString(resId, count != null ? count.longValue() : fallback), 13.0F, R.color.muted, false, false, 0.0F, 0, 120);
                  text.setTag("burn-chip-text");
                  text.setImportantForAccessibility(2);
                  ViewGroup.LayoutParams layoutParams = text.getLayoutParams();
                  LinearLayout.LayoutParams params = null;
                  // Existing LinearLayout params are reused; otherwise wrap-content params are
                  // made so the 4 dp margin can be set.
                  if (layoutParams instanceof LinearLayout.LayoutParams) {
                     params = (LinearLayout.LayoutParams)layoutParams;
                  }

                  if (params == null) {
                     params = new LinearLayout.LayoutParams(-2, -2);
                  }

                  params.leftMargin = hub.dpToPx(4);
                  text.setLayoutParams(params);
                  layout.addView(text);
               }

               return layout;
            }
            case 2: {
               ExpiringCache recent = (ExpiringCache)this.target;
               long now = this.seconds;
               long remaining = 0L;
               // With a latest stamp of 1000000 and now 2000000, this gives 800000 ms; no stamps,
               // or a latest stamp more than 30 minutes old, gives 0.
               if (!recent.timestamps.isEmpty()) {
                  long latest = Long.MIN_VALUE;
                  for (Object time : recent.timestamps.values()) {
                     long stamp = ((Number)time).longValue();
                     if (stamp > latest) {
                        latest = stamp;
                     }
                  }

                  // time left of a 30 minute window after the latest stamp
                  remaining = Math.max(0L, latest + 1800000L - now);
               }

               return remaining;
            }
            case 3: {
               String handle = (String)this.target;
               long value = this.seconds;
               if (handle.length() == 16) {
                  // a handle is 16 lowercase hex digits
                  for (int i = 0; i < handle.length(); i++) {
                     char ch = handle.charAt(i);
                     // ':' follows '9' and 'g' follows 'f', so these bounds accept exactly 0-9 and
                     // a-f, and uppercase fails.
                     if (('0' > ch || ch >= ':') && ('a' > ch || ch >= 'g')) {
                        Checks.fail("handle");
                        return null;
                     }
                  }

                  // Output is big-endian: a 4-byte length (16 for a valid handle), the UTF-8
                  // bytes, then value cast to int, 24 bytes in all; the cast keeps only the low 32
                  // bits.
                  ByteArrayOutputStream stream = new ByteArrayOutputStream();
                  DataOutputStream out = new DataOutputStream(stream);
                  Charset charset = StandardCharsets.UTF_8;
                  byte[] bytes = HashAndLayoutHelpers.encodeString(charset, handle, charset);
                  out.writeInt(bytes.length);
                  out.write(bytes);
                  out.writeInt((int)value);
                  return stream.toByteArray();
               }

               Checks.fail("handle");
               return null;
            }
            default: {
               long token = this.seconds;
               EncryptedKeyVault vault = (EncryptedKeyVault)this.target;
               // A token from an older epoch does nothing; active is checked only when the token
               // matches.
               if (token == vault.counter && (Boolean)vault.enabledCheck.invoke()) {
                  vault.encryptPayload(3, new byte[32]);
               }

               return Unit.INSTANCE;
            }
         }
      } catch (Throwable thrown) {
         // Everything, including IOException from the stream writes, passes through rethrow.
         throw rethrow(thrown);
      }
   }

   /**
    * Arguments come in the order target, seconds, kind, not the field order.
    */
   public BurnTimerTask(Object target, long seconds, int kind) {
      this.kind = kind;
      this.target = target;
      this.seconds = seconds;
   }

   // rethrows checked exceptions unchanged from a method that cannot declare them
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
