/*
 * A decoded picture that a view holds and that is recycled when the view lets it go
 * (RingView.picture, ViewerView.picture, MediaPictureView.source). BitmapHolder is the one kind.
 */
package app.core;

public interface Recyclable {
    void recycle();
}
