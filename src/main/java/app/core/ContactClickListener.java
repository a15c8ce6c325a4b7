/*
 * Tap on a contact's name on the contact page (kind 7): opens the edit-name sheet with the name
 * the contact has now.
 */
package app.core;

import android.view.View;

public final class ContactClickListener implements View.OnClickListener {
    public final ContactView view;
    public final Contact contact;
    public final int kind;

    public ContactClickListener(ContactView view, Contact contact, int kind) {
        this.view = view;
        this.contact = contact;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        ChatStateController controller = (ChatStateController) this.view.owner;
        String draft = this.contact.name != null ? this.contact.name : "";
        controller.setState(ContactsState.copy(controller.state, new EditNameState(this.contact.peer, draft, false),
                null, null, false, 30));
    }
}
