/*
 * Runs one of three actions for the new-chat sheet's timer, chosen by branch. Branch 0 loads the
 * stored timer index into the sheet and shows it. Branch 1 flips the auto-erase flag and shows the
 * sheet again. The last branch saves the sheet's timer index back to the app's timer store and
 * closes the sheet. Loads and saves lock the same SealedFile, so these reads and writes do not
 * interleave.
 */
package app.core;

import android.content.Context;

import app.ghostline.chat.GhostApp;

import java.io.File;
import java.io.IOException;
import java.util.Set;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class TimerSettingsTask implements Supplier {
    public final int branch;

    public final NewChatSheet owner;

    public TimerSettingsTask(NewChatSheet sheet, int branch) {
        this.branch = branch;
        this.owner = sheet;
    }

    @Override
    public final Object get() {
        switch (this.branch) {
            case 0:
                Context app = this.owner.activity.getApplicationContext();
                app.getClass();
                SealedFile timerStore = ((GhostApp) app).newChatTimers();
                SealedFile store = timerStore;
                int seconds;
                synchronized (store) {
                    seconds = timerStore.read().size;
                }

                // Opening always resets autoErase to false, whatever was chosen before.
                this.owner.timerSeconds = seconds;
                this.owner.autoErase = false;
                this.owner.show();
                break;
            case 1:
                this.owner.autoErase ^= true;
                this.owner.show();
                break;
            default:
                int value = this.owner.timerSeconds;
                Context appContext = this.owner.activity.getApplicationContext();
                appContext.getClass();
                SealedFile eraseStore = ((GhostApp) appContext).newChatTimers();
                SealedFile file = eraseStore;
                synchronized (file) {
                    // An index outside 0 to defaultOptions.size() - 1, such as -1, saves nothing,
                    // but the sheet still refreshes and dismisses below.
                    if (value >= 0 && value < BurnOptions.defaultOptions.size()) {
                        PhotoSource current = file.read();
                        boolean available = current.available;
                        byte[] salt = current.data;
                        Set options = (Set) current.lock;
                        File target = file.file;

                        byte[] nextSalt;
                        // Availability, salt and options are kept from the current record. A new
                        // 16-byte random salt is generated only when the record has none.
                        if (salt == null) {
                            nextSalt = new byte[16];
                            file.random.nextBytes(nextSalt);
                        } else {
                            nextSalt = salt;
                        }

                        PhotoSource next = new PhotoSource(value, available, nextSalt, options);

                        try {
                            FileSealer atomicFile = file.store;
                            // Without a FileSealer, the serialized bytes are handed as a
                            // BackgroundJob to FeatureGate.flags. With one, writeSealed runs here,
                            // tagged NEW_CHAT_TIMER.
                            if (atomicFile == null) {
                                byte[] serialized = SealedFile.serialize(next);
                                target.getClass();
                                FeatureGate.flags.runIfActive(new BackgroundJob(target, false, serialized, 0));
                            } else {
                                byte[] payload = SealedFile.serialize(next);
                                atomicFile.writeSealed(target, SecureFileType.NEW_CHAT_TIMER, payload);
                            }
                        } catch (IOException e) {
                            try {
                                ThrottledRefresher feedbackListener = ViewUtils.failureHook;
                                if (feedbackListener != null) {
                                    feedbackListener.get();
                                }
                            } catch (Throwable ignored) {}
                        }
                    }
                }

                this.owner.screen.rebuildRows();
                this.owner.screen.dismissSheet();
        }

        return Unit.INSTANCE;
    }
}
