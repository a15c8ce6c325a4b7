/*
 * Names the three chat actions: delete chat, burn conversation, remove contact.
 */
package app.core;

public enum ChatAction2 {
    DELETE_CHAT, BURN_CONVERSATION, REMOVE_CONTACT
}
