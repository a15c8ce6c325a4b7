/*
 * Two chat actions: start a new chat or add.
 */
package app.core;

public enum ChatAction {
   NEW_CHAT,
   ADD;
}
