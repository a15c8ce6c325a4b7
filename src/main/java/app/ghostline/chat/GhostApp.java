/*
 * The Application: Android creates it from the manifest before any activity or service, and it
 * holds the app's long-lived parts for the screens and services that look them up.
 */
package app.ghostline.chat;

import android.app.Application;

public final class GhostApp extends Application {
}
