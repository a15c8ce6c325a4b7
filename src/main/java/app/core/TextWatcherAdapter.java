/*
 * Forwards text edits from a TextWatcher to one of several owners, where kind decides how owner is
 * cast and what the edit triggers. afterTextChanged handles most kinds, onTextChanged handles
 * kinds 1, 2, 3 and 5, and beforeTextChanged does nothing for any kind. A kind outside 0 to 7
 * sends the text to the ColorResolver's primary listener.
 */
package app.core;

import android.text.Editable;
import android.text.TextWatcher;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class TextWatcherAdapter
implements TextWatcher {
    /**
     * Selects the owner type and the reaction, so owner must match the type each case casts it to.
     */
    public final int kind;
    public final Object owner;

    public TextWatcherAdapter(Object object, int n) {
        this.kind = n;
        this.owner = object;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0: {
                ChatStateController chatStateController = (ChatStateController)((ChatSheets)this.owner).state;
                EditNameState editNameState = null;
                // A null Editable is treated as an empty string.
                String string = editable != null ? editable.toString() : null;
                if (string == null) {
                    string = "";
                }
                ContactsState contactsState = chatStateController.state;
                ChatUiHelpers sheet = contactsState.sheet;
                // The new name is published only while the sheet is an EditNameState, and any
                // other sheet ignores the edit.
                if (sheet instanceof EditNameState) {
                    editNameState = (EditNameState) sheet;
                }
                if (editNameState != null) {
                    chatStateController.setState(ContactsState.copy(contactsState, EditNameState.copy(editNameState, string, false, 1), null, null, false, 30));
                }
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                String string = String.valueOf(editable);
                GroupCreateScreen picker = (GroupCreateScreen)this.owner;
                ProgressTracker progressTracker = (ProgressTracker)picker.model;
                // Text equal to the name the tracker would build causes no change and leaves
                // clearPending untouched.
                if (string.equals(progressTracker.buildSnapshot().name)) return;
                picker.clearPending = true;
                // The text goes through StringSplitter.truncate with 24 and is stored only when it
                // differs from the snapshot name. After it is stored, pending work is cancelled.
                String string5 = StringsKt.take(String.valueOf(editable), 24);
                if (string5.equals(progressTracker.snapshot.name)) return;
                progressTracker.snapshot = GroupDraft.copy(progressTracker.snapshot, string5, 0L, null, null, false, 0, null, 190);
                progressTracker.cancelPending();
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                ((SettingsScreen)this.owner).unlockButton.setHasText(!(editable == null || editable.length() == 0));
                return;
            }
            case 5: {
                return;
            }
            case 6: {
                ((PasswordInputView)this.owner).resetIdleTimer();
                return;
            }
            case 7: {
                ContactView.scheduleUpdate((ContactView)this.owner);
                return;
            }
        }
        // Reached only for kinds outside 0 to 7, since every listed case returns first. The text,
        // or an empty string for null, goes to the primary listener.
        Function1 actionListener = (Function1)((UnlockVault)this.owner).primary;
        String string = editable != null ? editable.toString() : null;
        actionListener.invoke(string == null ? "" : string);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        // No kind reacts before a change, and kind 7 and unlisted kinds simply leave the switch.
        switch (this.kind) {
            default: {
                return;
            }
            case 0: {
                return;
            }
            case 1: {
                return;
            }
            case 2: {
                return;
            }
            case 3: {
                return;
            }
            case 4: {
                return;
            }
            case 5: {
                return;
            }
            case 6: {
                return;
            }
            case 7: 
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int n, int n2, int n3) {
        switch (this.kind) {
            default: {
                return;
            }
            case 0: {
                return;
            }
            case 1: {
                // The composer controls are updated after the host activity refreshes.
                ConversationScreen conversationScreen = (ConversationScreen)this.owner;
                conversationScreen.screenHost.activity.refresh();
                conversationScreen.updateComposerControls();
                return;
            }
            case 2: {
                ((ScreenBinder)((GroupCreateScreen)this.owner).host).activity.refresh();
                return;
            }
            case 3: {
                ((GroupMenuController)this.owner).context.activity.refresh();
                return;
            }
            case 4: {
                return;
            }
            case 5: {
                String string = String.valueOf(charSequence);
                PresendView presendView = ((ChatMediaController)((ScreenBuilder)this.owner).content).mediaState.presend;
                // The caption is copied into the presend view only when it differs, a presend view
                // exists and it is not working. Otherwise the edit is dropped.
                if (string.equals(presendView != null ? presendView.caption : null)) return;
                ChatMediaController model = (ChatMediaController)((ScreenBuilder)this.owner).content;
                String string2 = String.valueOf(charSequence);
                PresendView presendView2 = model.mediaState.presend;
                if (presendView2 == null) return;
                if (presendView2.working) return;
                model.setState(MediaState.copy(model.mediaState, null, PresendView.copy(presendView2, string2, 0L, false, 479), null, null, null, null, false, null, 0, 1019));
                return;
            }
            case 6: {
                return;
            }
            case 7: 
        }
    }
}
