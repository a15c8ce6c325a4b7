/*
 * Base of the commands that CallController2.applyEvent collects for one pass and handleCommand
 * then runs one by one: engine calls, service, audio, ringback, camera and notification steps.
 */
package app.core;

public abstract class DialCallAction {
}
