/*
 * Base of the inputs that CallController2.applyEvent takes: the user's taps (CallAction3 tokens,
 * TapCall, TapVideoCall, PickRoute), system changes (audio focus, audio devices, permissions,
 * camera) and the engine's events wrapped in EngineEvent.
 */
package app.core;

public abstract class RouteAction {
}
