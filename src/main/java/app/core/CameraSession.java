/*
 * Runs the camera side of a video call. It builds an encoder and its input surface, asks the host
 * controller to start capture into that surface on a background handler, and passes encoded frames
 * to the native layer with an orientation index. All mutable fields are read and written under
 * lock. generation acts as a start token: stop bumps it, and a start whose token no longer
 * matches, or that finds the state OFF, throws away what it built.
 */
package app.core;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import app.ghostline.chat.NativeBridge;

import java.util.ArrayList;

public final class CameraSession {
   public final CameraController3 host;
   public final ValueSupplier2 camera;
   public final WindowAction rotationSource;
   public final ProtocolReader sink;
   public final Object lock;
   public SwitchState state;
   public CameraFacing2 facing;
   public VideoProfile size;
   public Surface surface;
   public VideoEncoder encoder;
   public Object extraSurface;
   public Object boundExtra;
   public int rotation;
   /**
    * Incremented on every stop; start compares its token with this value to detect that it has
    * been superseded.
    */
   public int generation;
   public boolean wasVideoOn;
   public boolean pending;

   public CameraSession(CameraController3 host, ValueSupplier2 camera, ViewUtils wake, WindowAction rotationSource, ProtocolReader sink) {
      this.host = host;
      this.camera = camera;
      this.rotationSource = rotationSource;
      this.sink = sink;
      this.lock = new Object();
      this.state = SwitchState.OFF;
      this.facing = CameraFacing2.FRONT;
      this.size = ChatUtils2.DEFAULT_VIDEO_PROFILE;
   }

   public final void requestStop(CameraError reason) {
      boolean running;
      synchronized (this.lock) {
         // State is only read here. stop repeats the check under the lock, so if another thread
         // stops first, this call's stop returns early.
         running = this.state != SwitchState.OFF;
      }

      if (!running) {
         return;
      }

      this.stop();
      // After stopping, the sink's current VideoSession is notified through its owner's task
      // executor instead of on this thread.
      VideoSession session = (VideoSession)this.sink.value;
      Engine hub = session.app.taskExecutor();
      WindowAction action = new WindowAction(session, 5);
      hub.reject(action);
   }

   public final void start(VideoProfile want, CameraFacing2 front, int token, boolean fresh) {
      Surface newSurface;
      if (fresh) {
         VideoEncoder newEncoder = (VideoEncoder)this.camera.invoke();
         VideoProfile chosen = this.host.chooseSize(front, want);

         try {
            MediaCodec codec = VideoEncoder.create(chosen);
            newSurface = codec.createInputSurface();
            codec.start();
            newEncoder.codec = codec;
            newEncoder.surface = newSurface;
            newEncoder.stopping = false;
            Thread thread = new Thread(new BackgroundTask3(newEncoder, codec, this, 0), "ghostline-venc");
            thread.start();
            newEncoder.thread = thread;
         } catch (Throwable e) {
            newEncoder.stop();
            newSurface = null;
         }

         synchronized (this.lock) {
            // A newer start or a stop happened meanwhile: drop this encoder.
            if (this.generation != token || this.state == SwitchState.OFF) {
               newEncoder.stop();
               return;
            }

            this.encoder = newEncoder;
            this.surface = newSurface;
         }
      } else {
         synchronized (this.lock) {
            newSurface = this.surface;
         }
      }

      // A null surface, from a failed build or one cleared by stop, ends the session instead of
      // starting capture.
      if (newSurface == null) {
         this.requestStop(CameraError.ERROR);
      } else {
         ArrayList<Object> targets = new ArrayList<>(2);
         targets.add(newSurface);
         synchronized (this.lock) {
            Object extra = this.extraSurface;
            if (extra != null) {
               targets.add(extra);
            }

            // Records which extra surface was handed to capture, even when it is null.
            this.boundExtra = this.extraSurface;
         }

         CameraController3 host = this.host;
         VideoProfile chosen = host.chooseSize(front, want);
         TokenGate gate = new TokenGate(this, token);
         Handler handler = host.backgroundHandler;
         // The handler thread is created lazily on the first start and kept on the host for later
         // posts.
         if (handler == null) {
            HandlerThread thread = new HandlerThread("ghostline-cam");
            thread.start();
            host.backgroundThread = thread;
            handler = host.backgroundHandler = new Handler(thread.getLooper());
         }

         handler.post(new RecordingTask(targets, host, front, chosen, gate, 0));
      }
   }

   public final void pushFrame(int index, boolean keyFrame, byte[] data) {
      int orientation;
      synchronized (this.lock) {
         if (this.state != SwitchState.ON || this.pending) {
            return;
         }

         int base = this.rotation;
         int deviceDegrees = ((Number)this.rotationSource.invoke()).intValue();
         boolean isFront = this.facing == CameraFacing2.FRONT;
         // Snap the device rotation to the nearest multiple of 90 degrees.
         int snapped = ((deviceDegrees % 360 + 360) % 360 + 45) / 90 * 90;
         // The front camera subtracts the device rotation and the back camera adds it, giving a
         // quarter-turn index from 0 to 3. Example: base 90 and snapped 90 give 0 for the front
         // camera and 2 for the back.
         orientation = ((base + (isFront ? -snapped : snapped)) % 360 + 360) % 360 / 90 % 4;
      }

      try {
         // Exceptions from the native push are swallowed, so one bad frame does not end the feed.
         NativeBridge.nativeCallVideoPush(data, index, keyFrame, orientation);
      } catch (Throwable e) {
      }
   }

   public final void stop() {
      VideoEncoder oldEncoder;
      boolean videoWasOn;
      synchronized (this.lock) {
         SwitchState current = this.state;
         SwitchState off = SwitchState.OFF;
         if (current == off) {
            return;
         }

         this.state = off;
         // Bumping generation makes any start still in progress drop its encoder at its token
         // check.
         this.generation++;
         oldEncoder = this.encoder;
         this.encoder = null;
         this.surface = null;
         videoWasOn = this.wasVideoOn;
         this.wasVideoOn = false;
         this.pending = false;
      }

      CameraController3 host = this.host;
      Handler handler = host.backgroundHandler;
      if (handler != null) {
         // Stopping the encoder, posting to the handler and the native call all run after the lock
         // is released, so frames and starts are not held up.
         handler.post(new CallbackRunner(0, host));
      }

      if (oldEncoder != null) {
         oldEncoder.stop();
      }

      // Video is switched off in the native layer only if this session had switched it on.
      if (videoWasOn) {
         try {
            NativeBridge.nativeCallSetVideo(false);
         } catch (Throwable e) {
         }
      }
   }
}
