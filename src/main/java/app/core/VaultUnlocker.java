/*
 * Stages, discards and commits a password-derived unlock seal for an UnlockController, holding the
 * controller's lock for each whole call. accepts derives a fresh key from a new salt, writes a
 * pending seal and keeps the key as tempKey; flush deletes the staged seal file and wipes tempKey;
 * write commits the staged file and moves tempKey into secondHalf. accepts is therefore expected
 * to come before write or flush. When no seal exists yet, accepts only prepares the cipher part,
 * and write may post an unlock task instead.
 */
package app.core;

import java.io.File;
import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class VaultUnlocker implements SecureCharSink {
   public final int kind;
   public final LockScreenController owner;

   public VaultUnlocker(LockScreenController owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   // Derives a new key from the password and writes a pending seal for it.
   @Override
   public boolean accepts(char[] password) {
      UnlockController controller = this.owner.app.unlockController();
      controller.lock.lock();

      try {
         // Without an existing seal the password is not used at all; the result of
         // prepareCipherPart is ignored and true is returned.
         if (!controller.isSealPresent()) {
            controller.prepareCipherPart();
            return true;
         }

         // A stored seal, both key halves and the phone key must all be present; if any is missing
         // the method falls through to return false.
         DraftWatcher seal = controller.storage.readSeal();
         if (seal != null) {
            byte[] firstHalf = controller.firstHalf;
            if (firstHalf != null) {
               byte[] secondHalf = controller.secondHalf;
               if (secondHalf != null) {
                  byte[] phoneKey = controller.storage.readPhoneKey(false);
                  if (phoneKey != null) {
                     try {
                        // A new 16-byte salt and 32-byte secret are drawn on every call, so the
                        // staged seal never reuses the old ones.
                        byte[] salt = (byte[]) controller.randomSource.invoke(16);
                        byte[] secret = (byte[]) controller.randomSource.invoke(32);
                        byte[] derivedKey = ViewUtils.deriveKey(password, salt, 120000, 32);
                        // The || short-circuits, so prepareCipherPart runs only when the stored
                        // seal is not armed.
                        boolean armed = seal.armed || controller.prepareCipherPart();
                        byte[] sealed = controller.crypto.sealWithPhonePart(phoneKey, firstHalf, secondHalf, seal, derivedKey, armed, secret, (byte[]) controller.randomSource.invoke(12));
                        // The result must be exactly 60 bytes and the write must succeed; the
                        // pending value is carried over from the old seal, and on failure the
                        // derived key is zeroed and false returned.
                        if (sealed == null || sealed.length != 60
                              || !controller.storage.saveSeal(new DraftWatcher(salt, secret, (byte[]) seal.pending, sealed, armed, 0))) {
                           Arrays.fill(derivedKey, 0, derivedKey.length, (byte) 0);
                           return false;
                        }

                        // An earlier staged key is zeroed before being replaced, so only the
                        // newest derived key stays in memory.
                        byte[] tempKey = controller.tempKey;
                        if (tempKey != null) {
                           Arrays.fill(tempKey, 0, tempKey.length, (byte) 0);
                        }

                        controller.tempKey = derivedKey;
                        controller.forceRecheck = true;
                     } finally {
                        // The phone key is zeroed on every exit from this block, including when an
                        // exception is thrown.
                        Arrays.fill(phoneKey, 0, phoneKey.length, (byte) 0);
                     }

                     return true;
                  }
               }
            }
         }
      } finally {
         controller.lock.unlock();
      }

      return false;
   }

   @Override
   public void flush() {
      UnlockController controller = this.owner.app.unlockController();
      controller.lock.lock();

      try {
         ScreenBuilder storage = controller.storage;
         synchronized (storage) {
            // The staged seal file is deleted under the storage's monitor, so the deletion does
            // not overlap other synchronized storage work.
            new File((File) storage.owner, "unlock.seal.next").delete();
         }

         controller.forceRecheck = false;
         byte[] tempKey = controller.tempKey;
         if (tempKey != null) {
            Arrays.fill(tempKey, 0, tempKey.length, (byte) 0);
         }

         controller.tempKey = null;
      } finally {
         controller.lock.unlock();
      }
   }

   @Override
   public void write(char[] password) {
      UnlockController controller = this.owner.app.unlockController();
      controller.lock.lock();

      try {
         if (controller.isSealPresent()) {
            // tempKey becomes the new secondHalf only if the seal file commit succeeds; the old
            // half is zeroed first and checkHalves is cleared.
            if (controller.storage.commitSealFile()) {
               byte[] tempKey = controller.tempKey;
               if (tempKey != null) {
                  byte[] secondHalf = controller.secondHalf;
                  if (secondHalf != null) {
                     Arrays.fill(secondHalf, 0, secondHalf.length, (byte) 0);
                  }

                  controller.secondHalf = tempKey;
                  controller.tempKey = null;
                  controller.checkHalves = false;
               }

               controller.forceRecheck = false;
            }
         } else if (Intrinsics.areEqual(controller.unlockRequested, Boolean.TRUE)) {
            char[] copy = Arrays.copyOf(password, password.length);
            controller.worker.invoke(new PasswordWipeTask(controller, copy, 0));
         }
      } finally {
         controller.lock.unlock();
      }
   }
}
