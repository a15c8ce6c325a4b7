/*
 * Fifteen constants whose ordinals follow declaration order, from ACTIVATION (0) to GROUP (14).
 */
package app.core;

/** Screens of the app. */
public enum Screen2 {
	ACTIVATION,
	FIRST_START,
	CHATS,
	YOU,
	CONVERSATION,
	ADD,
	SAFETY,
	REQUESTS,
	SCAN,
	CONNECTION,
	CONTACTS,
	CONTACT,
	PICTURES,
	NEW_CHAT,
	GROUP,
}
