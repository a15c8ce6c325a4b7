/*
 * Decodes the picture of one of the open chat's media items, scaled so that its longer side is at
 * most maxSize pixels: 720 for the list's previews (SendTask), 2048 for the full-screen viewer
 * (SyncTask 3). Returns null when the picture cannot be read or decoded.
 */
package app.core;

public interface MediaImages {
    Recyclable load(MediaItem item, int maxSize);
}
