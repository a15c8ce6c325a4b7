/*
 * Names where picked media comes from; only the gallery exists.
 */
package app.core;

public enum MediaSource {
    GALLERY;
}
