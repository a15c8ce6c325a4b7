/*
 * On click, resets the shared camera only when its pending stream is the one the preview shows,
 * the preview is not working, the setting is not sticky and the photo source reports available;
 * otherwise the click does nothing.
 */
package app.core;

import android.view.View;

public final class ChatClickListener implements View.OnClickListener {
   @Override
   public final void onClick(View view) {
      CameraController camera = ViewUtils.cameraController;
      if (camera != null) {
         PhotoStreamSource source = camera.pendingCamera;
         PresendView preview = camera.settings.mediaState.presend;
         if (!camera.released && source != null) {
            StreamSource active;
            if (preview != null) {
               active = preview.source;
            } else {
               active = null;
            }

            boolean rotating = false;
            if (preview != null && preview.working) {
               rotating = true;
            }

            boolean sticky = camera.settings.mediaState.preparing;
            PhotoSource callback = source.photo;
            boolean available;
            // available is read under the photo source's own lock, so it is consistent with
            // writers using that lock.
            synchronized(callback.lock) {
               available = callback.available;
            }

            if (active == source && !rotating && !sticky && available) {
               CameraSession2 device = camera.device;
               if (device != null) {
                  synchronized(device) {
                  }
               }

               camera.settings.reset();
               camera.releasePendingCamera();
               // openForPermission runs only if releaseIfOwned left no pending camera.
               if (camera.pendingCamera == null) {
                  camera.openForPermission();
                  return;
               }
            }
         }
      }
   }
}
