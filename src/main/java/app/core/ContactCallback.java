/*
 * One tap on the contact page (ContactView), for the contact it was built with. Kind 11 is a quick
 * action (ContactActSpec): message opens the chat through the page's navigate handler, call and
 * video start a call. Kind 12 is a settings row (ContactRowSpec): verify opens the safety screen,
 * disappearing opens the burn-time picker, mute flips the contact's mute switch.
 */
package app.core;

import app.core.functions.Supplier;
import app.ghostline.chat.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ContactCallback implements Supplier {
    public final Object item;
    public final ContactView view;
    public final Contact contact;
    public final int kind;

    public ContactCallback(Object item, ContactView view, Contact contact, int kind) {
        this.item = item;
        this.view = view;
        this.contact = contact;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        ScreenBinder binder = (ScreenBinder) this.view.source;
        MainActivity activity = binder.activity;
        String peer = this.contact.peer;
        if (this.kind == 11) {
            switch (((ContactActSpec) this.item).id) {
                case MESSAGE:
                    ((Function1) this.view.bar).invoke(peer);
                    break;
                case CALL:
                    activity.sendTextMessage(peer);
                    break;
                case VIDEO:
                    activity.sendOutgoingText(peer);
                    break;
                default:
                    break;
            }
            return Unit.INSTANCE;
        }
        switch (((ContactRowSpec) this.item).id) {
            case VERIFY:
                activity.openSafety(peer);
                break;
            case DISAPPEARING: {
                ChatOverlayController scope = binder.scope;
                if (scope != null) {
                    scope.burnController.updateRemaining();
                }
                break;
            }
            default: {
                // Mute is a per-contact setting (native op 62, BackgroundJob kind 3).
                ChatStateController contacts = (ChatStateController) this.view.owner;
                contacts.settings.accept(new BackgroundJob(contacts, peer, !this.contact.muteCalls, 3));
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
