/*
 * Four chat removal actions, KEEP first, with ordinals in declaration order.
 */
package app.core;

public enum ChatRemovalAction {
    KEEP, DELETE_CHAT, BURN, REMOVE_CONTACT
}
