/*
 * Lists the kinds of message row: picture, voice, and the transfer or send states.
 */
package app.core;

public enum MessageKind { PICTURE, RECEIVING, WAITING_REST, NO_SPACE, NOT_SENT, PREPARING, VOICE }
