/*
 * Holds one mutable value whose type is set by the constructor and tagged by kind, and runs many
 * small operations on it for different roles: a big-endian, bounds-checked reader over a wrapped
 * byte array (kind 15), a cooldown timestamp, a cached passphrase, camera session callbacks, audio
 * routing, input focus and a permission prompt. Each instance method casts value to the type its
 * role expects, so calling it on an instance built for another role throws ClassCastException. The
 * static parsers fetch a response from NativeBridge, strip its status frame with unwrapFrame, then
 * decode a fixed layout with the read methods and return null whenever the frame is rejected or
 * the bytes do not match the layout exactly. Every read goes through ensureRemaining, which
 * reports a shortfall through CryptoUtils.fail.
 */
package app.core;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.NativeBridge;
import app.ghostline.chat.R;

import java.io.File;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import java.nio.channels.Channel;
import android.widget.EditText;

public final class ProtocolReader implements CameraCallback {
   public final int kind;
   public Object value;

   /**
    * Builds a permission prompt and stores the column view in value; any permission other than
    * NOTIFICATIONS gets the background message, and -2 is LinearLayout's WRAP_CONTENT, so the
    * allow button only takes the size of its own content.
    */
   public ProtocolReader(ScreenBinder screen, AskedFlag permission) {
      this.kind = 2;
      AppHub host = screen.host;
      String message = screen.formatString(permission == AskedFlag.NOTIFICATIONS ? R.string.ask_notifications : R.string.ask_background);
      ViewGroup group = host.verticalColumn(); group.setTag("ask-".concat(permission.prefKey));
      group.addView(AppHub.makeTextView(host, message, 15.0f, 0, false, false, 0.0f, 0, 124));
      group.addView(AppHub.makeSpacer(host, host.dpToPx(12), 0, 2));
      View button = host.makeSecondaryButton(screen.formatString(R.string.ask_allow), new TaskRunner(permission, screen, 2)); button.setTag("ask-allow");
      button.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
      group.addView(button);
      this.value = group;
   }

   /**
    * Expects three length-prefixed UTF-8 strings, two longs, an unsigned 32-bit count and that
    * many longs, with nothing after them; a null native response, a rejected frame or any layout
    * mismatch yields null.
    */
   public static OwnKeysStatus parseChatStatus() {
      byte[] response = NativeBridge.nativeChat(26, new byte[0]);
      byte[] payload;
      if (response != null) {
         payload = unwrapFrame(response);
      } else {
         payload = null;
      }

      if (payload != null) {
         try {
            ProtocolReader reader = new ProtocolReader(payload);
            String first = reader.readString();
            String second = reader.readString();
            String third = reader.readString();
            long firstValue = reader.readLong();
            long secondValue = reader.readLong();
            // The unsigned value is cast to int, so a prefix of 0xFFFFFFFF becomes -1 and fails
            // the count < 0 test; 4096 is the largest count accepted.
            int count = (int) reader.readUnsignedInt();
            if (count < 0 || count >= 4097) {
               throw new IllegalArgumentException("Failed requirement.");
            }

            ArrayList<Long> values = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
               values.add(Long.valueOf(reader.readLong()));
            }

            // Rejects payloads longer than the declared layout, so extra bytes are never silently
            // ignored.
            if (!reader.isExhausted()) {
               throw new IllegalArgumentException("trailing bytes");
            }

            return new OwnKeysStatus(first, second, third, firstValue, secondValue, values);
         } catch (IllegalArgumentException | BufferUnderflowException e) {
         }
      }

      return null;
   }

   /**
    * Returns null unless the unwrapped payload is exactly 20 bytes long.
    */
   public static KeyRefreshSummary parseChatCounters() {
      byte[] response = NativeBridge.nativeChat(27, new byte[0]);
      byte[] payload;
      if (response != null) {
         payload = unwrapFrame(response);
      } else {
         payload = null;
      }

      // a 4-byte count followed by two 8-byte values
      if (payload != null && payload.length == 20) {
         // The length is checked first, so none of these reads can run short; Java evaluates the
         // arguments left to right, so the count is read before the two longs.
         ProtocolReader reader = new ProtocolReader(payload);
         return new KeyRefreshSummary((int) reader.readUnsignedInt(), reader.readLong(), reader.readLong());
      }

      return null;
   }

   public static TunnelStatus parseTunnelStatus() {
      byte[] response = NativeBridge.nativeTunnelStatus();
      // Four bytes are only enough to pass this gate; the smallest payload that fully parses is 69
      // bytes (four single bytes, four longs, one byte, two longs, an interval, two empty strings
      // and a zero count), and anything shorter fails in ensureRemaining.
      if (response != null && response.length >= 4) {
         try {
            ProtocolReader reader = new ProtocolReader(response);
            // Any leading byte other than 1 skips parsing and returns null.
            if (reader.readUnsignedByte() == 1) {
               int state = reader.readUnsignedByte();
               int mode = reader.readUnsignedByte();
               boolean enabled = reader.readUnsignedByte() == 1;
               long sent = reader.readLong();
               long received = reader.readLong();
               long sentTotal = reader.readLong();
               long receivedTotal = reader.readLong();
               int level = reader.readUnsignedByte();
               long since = reader.readLong();
               long lastSeen = reader.readLong();
               int interval = (int) reader.readUnsignedInt();
               String host = reader.readString();
               String address = reader.readString();
               // Same bound as in parseChatStatus: a count that is negative after the cast, or
               // above 4096, is rejected.
               int count = (int) reader.readUnsignedInt();
               if (count < 0 || count >= 4097) {
                  throw new IllegalArgumentException("Failed requirement.");
               }

               ArrayList<Long> values = new ArrayList<>(count);
               for (int i = 0; i < count; i++) {
                  values.add(Long.valueOf(reader.readLong()));
               }

               if (!reader.isExhausted()) {
                  throw new IllegalArgumentException("trailing bytes");
               }

               return new TunnelStatus(state, mode, enabled, sent, received, sentTotal, receivedTotal, level, since, lastSeen, interval, host, address, values);
            }
         } catch (IllegalArgumentException | BufferUnderflowException e) {
         }
      }

      return null;
   }

   // A frame starts with a 4-byte status; the rest is returned only when the status is 0.
   public static byte[] unwrapFrame(byte[] frame) {
      // Example: the frame 00 00 00 00 AB yields the one-byte array AB, while 00 00 00 01 AB, or
      // any frame shorter than four bytes, yields null.
      if (frame.length >= 4) {
         ByteBuffer header = ByteBuffer.wrap(ArraysKt.copyOfRange(frame, 0, 4));
         if (header.remaining() < 4) {
            Checks.fail("short read");
            return null;
         }

         // ByteBuffer reads big-endian by default, so only four zero bytes give a status of 0.
         if (header.getInt() == 0) {
            return ArraysKt.copyOfRange(frame, 4, frame.length);
         }
      }

      return null;
   }

   /**
    * Masking with 255 turns the signed byte -1 into 255, so the result is always in 0..255.
    */
   public int readUnsignedByte() {
      this.ensureRemaining(1);
      return ((ByteBuffer) this.value).get() & 255;
   }

   /**
    * Uses value as the time of the last recorded touch; a null value or a mode that ignores the
    * cooldown records now and returns true.
    */
   public boolean checkCooldown(long now, Guards mode) {
      Long last = (Long) this.value;
      if (!mode.isBlocked() && last != null) {
         // This branch does not update value, so the 3000 window keeps counting from the first
         // recorded time: with last 10000, now 12000 gives true and now 13500 gives false.
         return now - last < 3000L;
      }

      this.value = now;
      return true;
   }

   @Override
   public void onUpdate() {
      // Here value is a Holder whose own value is the CameraSession; flag 2 mirrors whether that
      // session is enabled.
      CameraSession2 session = (CameraSession2) ((ProtocolReader) this.value).value;
      if (session.isActive()) {
         Flags.set(2);
      } else {
         Flags.clear(2);
      }

      session.isActive();
   }

   /**
    * A negative length also fails in ensureRemaining before the array is allocated.
    */
   public byte[] readBytes(int length) {
      this.ensureRemaining(length);
      byte[] bytes = new byte[length];
      ((ByteBuffer) this.value).get(bytes);
      return bytes;
   }

   public void openIncoming() {
      ((CallController) this.value).showCallNotification(CallState5.INCOMING);
   }

   public void onCaptureFailed() {
      CameraSession2 session = (CameraSession2) this.value;
      synchronized (session) {
         // Only a capture still in progress is turned back into a preview with an error, so a late
         // failure callback after the state has moved on changes nothing.
         if (session.state == CameraState.CAPTURING) {
            session.state = CameraState.PREVIEW;
            session.error = CameraError.COULD_NOT_TAKE;
            session.notifyListener();
         }
      }
   }

   /**
    * 3 and 0 are AudioManager's MODE_IN_COMMUNICATION and MODE_NORMAL; any exception from setMode
    * is swallowed, so the mode may stay unchanged without notice.
    */
   public void setCommunicationMode(boolean on) {
      try {
         ((AudioManager) this.value).setMode(on ? 3 : 0);
      } catch (Exception e) {
      }
   }

   // Builds a five-word passphrase with a digit and a symbol, retrying until it passes the strength check.
   public char[] generatePassphrase() {
      // A non-null value is returned as is, so every caller shares the same array, and wiping it
      // also wipes the cached passphrase.
      char[] cached = (char[]) this.value;
      if (cached == null) {
         Random random = new SecureRandom();
         WordLists lists = (WordLists) WordLists.cachedRef.get();
         char[] passphrase;
         if (lists != null) {
            ChatViewFactory table = lists.wordsList;
            int[] starts = (int[]) table.state;
            // One entry for each index that nextInt(7776) can return; a table of any other size
            // yields null.
            if (starts.length == 7776) {
               for (int attempt = 0; attempt < 64; attempt++) {
                  StringBuilder builder = new StringBuilder();
                  for (int word = 0; word < 5; word++) {
                     if (word > 0) {
                        builder.append(' ');
                     }

                     int index = random.nextInt(7776);
                     int start = starts[index];
                     // Each word is the byte range from starts[index] up to ends[index] in the
                     // table's data, and only the first word gets an upper-case first letter.
                     String text = new String((byte[]) table.owner, start, ((int[]) table.builder)[index] - start, Charsets.UTF_8);
                     if (word == 0) {
                        text = Character.toUpperCase(text.charAt(0)) + text.substring(1);
                     }

                     builder.append(text);
                  }

                  builder.append(' ');
                  // Adds a digit '0'..'9' (48 is '0') and then one of the ten listed symbols,
                  // giving a shape such as "Word word word word word 7#".
                  builder.append((char) (random.nextInt(10) + 48));
                  builder.append("!#$%&*+?=@".charAt(random.nextInt(10)));
                  int length = builder.length();
                  passphrase = new char[length];
                  builder.getChars(0, builder.length(), passphrase, 0);
                  builder.setLength(0);
                  CharBuffer buffer = CharBuffer.wrap(passphrase);
                  if (ViewUtils.checkPasswordStrength(buffer) == PasswordStrength.OK) {
                     this.value = passphrase;
                     return passphrase;
                  }

                  // A candidate that fails the check is zeroed before the next attempt, so
                  // rejected passphrases do not stay in memory.
                  Arrays.fill(passphrase, 0, length, '\0');
               }
            }
         }

         // After 64 failed attempts, or with no word list, null is stored, so the next call tries
         // again instead of reusing a result.
         passphrase = null;
         this.value = passphrase;
         return passphrase;
      }

      return cached;
   }

   /**
    * Example: last 10000 and now 11200 leave 1800; once 3000 or more has passed, or the mode
    * ignores the cooldown, the result is null, and with no recorded time the full 3000 is
    * returned.
    */
   public Long remainingCooldown(long now, Guards mode) {
      if (mode.isBlocked()) {
         return null;
      }

      Long last = (Long) this.value;
      if (last != null) {
         long remaining = 3000L - (now - last);
         if (remaining > 0L) {
            return remaining;
         }

         return null;
      }

      return 3000L;
   }

   /**
    * The parsers call this after the last field so that trailing bytes are rejected.
    */
   public boolean isExhausted() {
      return !((ByteBuffer) this.value).hasRemaining();
   }

   public void hideKeyboard() {
      PasswordInputView[] inputs = new PasswordInputView[3];
      LockSetupView form = (LockSetupView) this.value;
      inputs[0] = form.currentField;
      inputs[1] = form.newField;
      inputs[2] = form.repeatField;
      for (PasswordInputView input : (List<PasswordInputView>) CollectionsKt.listOf(inputs)) {
         View field = input.passwordInput;
         // A detached field has no window token to hide the keyboard from, so it is skipped.
         if (!field.isAttachedToWindow()) {
            continue;
         }

         Object service = ((MainActivity) input.screen.activity).getSystemService("input_method");
         InputMethodManager manager;
         if (service instanceof InputMethodManager) {
            manager = (InputMethodManager) service;
         } else {
            manager = null;
         }

         if (manager != null) {
            manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
         }

         // Focus moves to the fallback view even when no InputMethodManager was found.
         input.focusSink.requestFocus();
      }
   }

   public int readInt() {
      this.ensureRemaining(4);
      return ((ByteBuffer) this.value).getInt();
   }

   public BitmapHolder loadBitmap(MediaItem item, int id) {
      // Only type 1 pictures that are outgoing or in state 22 are checked; every other item
      // returns null without a lookup.
      if (item.mediaType == 1 && (item.outgoing || item.state == 22)) {
         ViewUtils outcome = ((NativeChatClient) this.value).sendHexItem(16, 0L, item.peer, item.mediaId);
         if (outcome instanceof SuccessResult) {
            byte[] key = (byte[]) ((SuccessResult) outcome).value;
            boolean valid;
            try {
               valid = ChatUtils2.isValidImage(item.format, item.width, item.height, key);
            } catch (Throwable e) {
               ArraysKt.fill(key, (byte) 0, 0, key.length);
               throw e;
            }

            // On the normal path the key is zeroed right after verification, whatever the result.
            Arrays.fill(key, 0, key.length, (byte) 0);
            if (valid) {
               try {
                  // A valid picture is decoded by ViewUtils.loadScaledBitmap from SyncTask 14's
                  // streams; a failed decode returns null instead of propagating the exception.
                  return ViewUtils.loadScaledBitmap(id, new SyncTask(this, item, 14));
               } catch (Exception e) {
                  return null;
               }
            }
         } else if (!(outcome instanceof ErrorResult)) {
            Checks.throwUnsupported();
            return null;
         }
      }

      return null;
   }

   /**
    * Returns without side effects only when length is non-negative and that many bytes remain;
    * otherwise it calls CryptoUtils.fail.
    */
   public void ensureRemaining(int length) {
      if (length >= 0 && ((ByteBuffer) this.value).remaining() >= length) {
         return;
      }

      Checks.fail("short read");
   }

   public void reportFailure(int width, int height) {
      CameraSession2 session = (CameraSession2) this.value;
      synchronized (session) {
         // Replaced under the session's monitor, the same lock the state callbacks here hold.
         session.pendingSize = new StillFailure(width, height);
      }
   }

   public void onOpenFailed() {
      CameraSession2 session = (CameraSession2) this.value;
      synchronized (session) {
         // Whether the camera was switched off is read before release, which picks the error code
         // recorded below.
         boolean switchedOff = CameraSession2.isSizeChanged(session);
         // Only a session still opening is closed, so a failure reported after another state
         // change is ignored.
         if (session.state == CameraState.OPENING) {
            session.closeSafely();
            session.state = CameraState.CLOSED;
            session.error = switchedOff ? CameraError.CAMERA_SWITCHED_OFF : CameraError.COULD_NOT_OPEN;
            session.notifyListener();
         }
      }
   }

   public void onOpened() {
      CameraSession2 session = (CameraSession2) this.value;
      synchronized (session) {
         // Moves an opening session to PREVIEW; callbacks that arrive in any other state are
         // ignored.
         if (session.state == CameraState.OPENING) {
            session.state = CameraState.PREVIEW;
            ((Number) session.timer.get()).longValue();
            session.notifyListener();
         }
      }
   }

   public boolean selectRoute(AudioRoute route) {
      AudioManager audioManager = (AudioManager) this.value;
      Iterable devices;
      try {
         // If listing devices throws, iteration continues over the EmptyList.INSTANCE list instead.
         devices = audioManager.getAvailableCommunicationDevices();
      } catch (Exception e) {
         devices = EmptyList.INSTANCE;
      }

      Iterator iterator = devices.iterator();
      AudioDeviceInfo selected = null;
      while (iterator.hasNext()) {
         AudioDeviceInfo info = (AudioDeviceInfo) iterator.next();
         AudioRoute deviceRoute;
         // Maps AudioDeviceInfo types: 1 built-in earpiece, 2 built-in speaker, 3, 4, 11 and 22
         // wired headset, headphones, USB device and USB headset, 7 and 26 Bluetooth SCO and BLE
         // headset; other types match no route.
         switch (info.getType()) {
            case 1:
               deviceRoute = AudioRoute.EARPIECE;
               break;
            case 2:
               deviceRoute = AudioRoute.SPEAKER;
               break;
            case 3:
            case 4:
            case 11:
            case 22:
               deviceRoute = AudioRoute.WIRED;
               break;
            case 7:
            case 26:
               deviceRoute = AudioRoute.BLUETOOTH;
               break;
            default:
               deviceRoute = null;
               break;
         }

         // The first matching device wins, even when several devices share the same route.
         if (deviceRoute == route) {
            selected = info;
            break;
         }
      }

      boolean changed = false;
      // No matching device returns false; so does a setCommunicationDevice call that throws.
      if (selected == null) {
         return false;
      }

      try {
         changed = audioManager.setCommunicationDevice(selected);
      } catch (Exception e) {
      }

      return changed;
   }

   public void setText(String text) {
      EditText input = (EditText) ((GroupView) this.value).composer.nameField;
      input.setText(text);
      // Placing the caret at text.length() puts the cursor after the new text.
      input.setSelection(text.length());
   }

   /** Puts text into the conversation composer this holds, with the caret after it. */
   public void setComposerText(String text) {
      MultilineEditText composer = ((ConversationScreen) this.value).composer;
      composer.setText(text);
      composer.setSelection(text.length());
   }

   @Override
   public void onStatus(ResultStatus status) {
      int ordinal = status.ordinal();
      // Only the first six CaptureStatus values are accepted; any other ordinal is reported
      // through CryptoUtils.unexpected.
      if (ordinal != 0 && ordinal != 1 && ordinal != 2 && ordinal != 3 && ordinal != 4 && ordinal != 5) {
         Checks.throwUnsupported();
      }
   }

   public void focusFirstField() {
      switch (this.kind) {
         // Kind 13 instances hold a single TextInput; every other kind is treated as a
         // PasswordForm.
         case 13: {
            PasswordInputView input = (PasswordInputView) this.value;
            View field = input.passwordInput;
            if (field.isAttachedToWindow() && field.isEnabled()) {
               field.requestFocus();
               field.post(new DelayedInputAction(input, 1));
            }

            return;
         }
         default: {
            LockSetupView form = (LockSetupView) this.value;
            PasswordInputView input;
            // A form with a current value focuses the primary input, otherwise the secondary one.
            if (form.recoveryKey != null) {
               input = form.currentField;
            } else {
               input = form.newField;
            }

            View field = input.passwordInput;
            if (field.isAttachedToWindow() && field.isEnabled()) {
               // The keyboard task is posted to the field's queue, so it runs after the focus
               // request instead of during it.
               field.requestFocus();
               field.post(new DelayedInputAction(input, 1));
            }

            return;
         }
      }
   }

   public String readString() {
      long length = this.readUnsignedInt();
      // The length is compared as a long before the cast, so a huge prefix cannot wrap to a
      // negative int; example: prefix 3 followed by the bytes of "abc" returns "abc".
      if (length <= ((ByteBuffer) this.value).remaining()) {
         byte[] bytes = this.readBytes((int) length);
         Charset charset = StandardCharsets.UTF_8;
         return new String(bytes, charset);
      }

      Checks.fail("string too long");
      return null;
   }

   public long readUnsignedInt() {
      this.ensureRemaining(4);
      // Masking keeps the 32 bits as a non-negative long, so 0xFFFFFFFF reads as 4294967295
      // instead of -1.
      return ((ByteBuffer) this.value).getInt() & 4294967295L;
   }

   public long readLong() {
      this.ensureRemaining(8);
      // Reads eight bytes big-endian as a signed long.
      return ((ByteBuffer) this.value).getLong();
   }

   public ProtocolReader(Object value, int kind) {
      this.kind = kind;
      this.value = value;
   }

   /**
    * extra is not stored; only value and kind are kept.
    */
   public ProtocolReader(Object value, Object extra, int kind) {
      this.kind = kind;
      this.value = value;
   }

   public ProtocolReader(File file, Object serializer) {
      this.kind = 8;
      this.value = new AppHub(file, serializer, 0);
   }

   /**
    * value stays null, which touch and remainingCooldown treat as "no time recorded yet" and
    * generatePassphrase treats as "not generated yet".
    */
   public ProtocolReader(int kind, boolean unused) {
      this.kind = kind;
   }

   public ProtocolReader(int kind) {
      this.kind = kind;
      switch (kind) {
         case 11:
            this.value = new Object();
            return;
         case 23:
            this.value = new HashMap<>();
            return;
         case 24:
            this.value = new AtomicInteger(0);
            return;
         case 25:
            this.value = new AtomicBoolean(false);
            return;
         // Any kind not listed above, including ones used elsewhere, gets a Handler on the main
         // looper.
         default:
            this.value = new Handler(Looper.getMainLooper());
            return;
      }
   }

   public ProtocolReader(Channel channel) {
      this.kind = 12;
      this.value = channel;
   }

   /**
    * ByteBuffer.wrap shares the caller's array without copying, starting at position 0 in
    * big-endian order, so changes to data made later are seen by the reads.
    */
   public ProtocolReader(byte[] data) {
      this.kind = 15;
      this.value = ByteBuffer.wrap(data);
   }
}
