/*
 * Runs one of two jobs chosen by kind. Kind 0 finishes a contact deletion: after the deferred job
 * runs, it pushes a success or error state to the chat state controller and refreshes the session.
 * Kind 1 packs a text and five byte arrays into one length-prefixed buffer and passes it to the
 * native unlock call. It then wipes the buffer and returns the integer read from the native
 * result.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;
import app.ghostline.chat.ElapsedClock;
import app.ghostline.chat.NativeBridge;

import java.nio.charset.Charset;
import java.util.Arrays;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

public final class UnlockTask implements Supplier {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * In kind 0 this is formatted into the deletion message; in kind 1 it is encoded as the first
     * packed field.
     */
    public final String text;
    public final Object fourth;
    public final Object fifth;

    public UnlockTask(DeferredJob deferredJob, ViewUtils viewUtils, ChatStateController chatStateController, String str, DeleteConversation deleteConversation, StateAction3 stateAction3) {
        this.kind = 0;
        this.first = deferredJob;
        this.second = viewUtils;
        this.third = chatStateController;
        this.text = str;
        this.fourth = deleteConversation;
        this.fifth = stateAction3;
    }

    @Override
    public final Object get() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                DeferredJob deferredJob = (DeferredJob) this.first;
                ViewUtils viewUtils = (ViewUtils) this.second;
                ChatStateController chatStateController = (ChatStateController) this.third;
                DeleteConversation deleteConversation = (DeleteConversation) this.fourth;
                StateAction3 stateAction3 = (StateAction3) this.fifth;
                deferredJob.get();
                // An Ok result counts as success; any other ViewUtils value takes the error
                // branch.
                if (viewUtils instanceof SuccessResult) {
                    ContactsState contactsState = chatStateController.state;
                    ConnKeyState uiText = ConnKeyState.CT_DELETED;
                    String str = this.text;
                    // Success replaces the state with a new ContactsState holding the open contact, the
                    // deletion message and the deleted conversation's peer, then refreshes
                    // contacts and runs the follow-up action.
                    chatStateController.setState(new ContactsState(null, contactsState.open, new TextMessage(uiText, ArraysKt.asList(new Object[]{str})), deleteConversation.peer, false));
                    chatStateController.sessionStore.refreshContacts();
                    stateAction3.get();
                } else {
                    ContactsState contactsState2 = chatStateController.state;
                    ChatSessionController chatSessionController = chatStateController.sessionStore;
                    // Failure keeps the current state with an error message swapped in, refreshes
                    // contacts and reloads the selected chat, if any; stateAction3 is not run.
                    chatStateController.setState(ContactsState.copy(contactsState2, null, null, new TextMessage(ConnKeyState.CT_ERR_OTHER, ArraysKt.asList(new Object[0])), false, 2));
                    chatSessionController.refreshContacts();
                    String selectedId = chatSessionController.selectedChatIdOrNull();
                    if (selectedId != null) {
                        chatSessionController.loadChatAsync(selectedId);
                    }
                }
                return unit;
            default:
                Charset charset = Charsets.UTF_8;
                String str2 = this.text;
                // The text is encoded with the shared charset before packing, so its bytes, not
                // its chars, are length-prefixed.
                byte[] bytes = str2.getBytes(charset);
                byte[] bArr = (byte[]) this.first;
                byte[] bArr2 = (byte[]) this.second;
                byte[] bArr3 = (byte[]) this.third;
                byte[] bArr4 = (byte[]) this.fourth;
                byte[] bArr5 = (byte[]) this.fifth;
                // The packed order is the text, then the five arrays as stored in first to fifth.
                byte[] packLengthPrefixed = ChatHelpers2.packLengthPrefixed(new byte[][]{bytes, bArr, bArr2, bArr3, bArr4, bArr5});
                byte[] unlocked;
                try {
                    unlocked = NativeBridge.nativeUnlock(2, packLengthPrefixed, ElapsedClock.INSTANCE);
                } finally {
                    // The packed copy is zeroed in finally, so it is wiped whether the native call
                    // returns or throws.
                    Arrays.fill(packLengthPrefixed, 0, packLengthPrefixed.length, (byte) 0);
                }
                return ChatHelpers2.readLeInt32(unlocked);
        }
    }

    public UnlockTask(String str, byte[] bArr, byte[] bArr2, byte[] bArr3, byte[] bArr4, byte[] bArr5) {
        this.kind = 1;
        this.text = str;
        this.first = bArr;
        this.second = bArr2;
        this.third = bArr3;
        this.fourth = bArr4;
        this.fifth = bArr5;
    }
}
