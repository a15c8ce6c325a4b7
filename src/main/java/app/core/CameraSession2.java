/*
 * Runs one still-camera session over CameraController2. open refuses to start during a call or
 * without permission, then picks a still size from the camera's StillFacts. It next publishes a
 * new thread, handler, callback and generation on the platform under platform.lock, and opens the
 * camera asynchronously on that thread. Results come back through captureCallback. state and
 * buffer hold the session's position and any captured photo. close, reset and isActive synchronize
 * on this, and clearing the buffer zeroes the photo bytes. The listener is told about every
 * visible change through notifyListener.
 */
package app.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import app.core.ref.IntRef;

import java.util.Arrays;
import java.util.List;

public final class CameraSession2
{
   public final CameraController2 platform;
   public final AppStateSupplier callState;
   public final AppStateSupplier permission;
   public final Function1 sink;
   public final Supplier timer;
   public CameraState state;
   public CameraFacing facing;
   /**
    * volatile, so a listener set on one thread is seen by notifyListener running on another.
    */
   public volatile StateListener listener;
   public PhotoSource buffer;
   public StillFacts selection;
   /**
    * pendingSize is the most recent failure and lastSize is the one already reported.
    * isSizeChanged compares them by reference.
    */
   public StillFailure pendingSize;
   public StillFailure lastSize;
   public boolean ready;
   public boolean pending;
   public CameraError error;
   public final ProtocolReader captureCallback;

   public CameraSession2 ( CameraController2 platform ,
                           AppStateSupplier callState , AppStateSupplier permission )
   {
      ValueMapper sink = new ValueMapper ( 5 );
      SharedResourceSupplier timer = new SharedResourceSupplier ( 6 );
      this.platform = platform;
      this.callState = callState;
      this.permission = permission;
      this.sink = sink;
      this.timer = timer;
      this.state = CameraState.CLOSED;
      this.facing = CameraFacing.BACK;
      this.captureCallback = new ProtocolReader ( this , 16 );
   }

   /**
    * Returns true at most once per new failure object. Even then it does so only for kind 1 with
    * code 1, or kind 2 with code 3; any other new failure is still recorded but returns false.
    */
   public static final boolean isSizeChanged ( CameraSession2 wifi )
   {
      StillFailure currentSize = wifi.pendingSize;
      if ( currentSize != null && currentSize != wifi.lastSize )
      {
         // remember it so the same failure is reported only once
         wifi.lastSize = currentSize;
         int kind = currentSize.kind;
         int code = currentSize.code;
         if ( ( kind == 1 && code == 1 ) || ( kind == 2 && code == 3 ) )
         {
            return true;
         }
      }

      return false;
   }

   public final CallPhase open ( SurfaceTexture surface )
   {
      // The call check runs before the permission check. Only a call in progress sets a banner; a
      // missing permission only notifies the listener.
      boolean gate = (Boolean) this.callState.get();
      if ( gate )
      {
         this.error = CameraError.IN_USE_FOR_CALL;
         this.notifyListener();
         return CallPhase.CALL_ACTIVE;
      }

      if ( !(Boolean) this.permission.get() )
      {
         this.notifyListener();
         return CallPhase.NEEDS_PERMISSION;
      }

      StillFacts facts = this.platform.getCameraInfo ( this.facing );
      StillSize previewSize = null;

      // pick the still size: the maximum list when requested, else the listed and high-res sizes
      StillPick pick;
      if ( facts != null )
      {
         Object listed = facts.listed;
         Object highRes = facts.highRes;
         Object maxRes = facts.maxRes;
         StillQuality quality = AppPrefs.stillQuality;
         StillSize largest;
         // MAX quality takes the largest entry of maxRes with highRes=true. If that list yields
         // nothing, or quality is not MAX, it takes the largest of listed plus highRes with
         // highRes=false.
         if ( quality == StillQuality.MAX && ( largest = ViewUtils.selectLargestStillSize( (List) maxRes ) ) != null )
         {
            pick = new StillPick ( largest , true );
         }
         else
         {
            StillSize combined = ViewUtils.selectLargestStillSize( CollectionsKt.plus ( (List) listed , (Iterable) highRes ) );
            if ( combined != null )
            {
               pick = new StillPick ( combined , false );
            }
            else
            {
               pick = null;
            }
         }
      }
      else
      {
         pick = null;
      }

      // The session goes to OPENING only when both the camera info and a still size exist.
      // Otherwise the session reports NO_CAMERA with the COULD_NOT_OPEN banner.
      if ( facts != null && pick != null )
      {
         this.selection = facts;
         this.state = CameraState.OPENING;
         ( (Number) this.timer.get() ).longValue();

         CameraController2 platform = this.platform;
         CameraFacing facing = this.facing;
         StillPreviewSpec spec = new StillPreviewSpec();
         ProtocolReader requirement = this.captureCallback;
         // Any previous camera resources are released before the new ones are configured.
         platform.release();
         Context context = platform.context;
         // A result of 0 is PackageManager.PERMISSION_GRANTED. Any other result closes through the
         // callback instead of opening.
         if ( context.checkSelfPermission ( "android.permission.CAMERA" ) == 0 )
         {
            CameraManager manager = (CameraManager) platform.context.getSystemService ( "camera" );
            String cameraId = CameraController2.findCameraId ( manager , facing );
            if ( cameraId == null )
            {
               requirement.onOpenFailed();
            }
            else
            {
               // A dedicated thread receives the image and open callbacks, so they never run on
               // the caller's thread.
               HandlerThread thread = new HandlerThread ( "ghostline-still" );
               thread.start();
               Handler handler = new Handler ( thread.getLooper() );
               IntRef generation = new IntRef();
               // The new resources and an incremented generation are published under
               // platform.lock. The listeners below receive the generation of this open through
               // the IntBox.
               synchronized ( platform.lock )
               {
                  platform.thread = thread;
                  platform.handler = handler;
                  platform.pending = requirement;
                  platform.maxResolution = pick.maxResolution;
                  generation.value = ++platform.generation;
               }

               try
               {
                  StillFacts current = platform.getCameraInfo ( facing );
                  // A preview surface is set up only when a SurfaceTexture was given and a preview
                  // size could be chosen for the still size. Otherwise the platform's preview
                  // fields are left unchanged.
                  if ( surface != null && current != null )
                  {
                     previewSize = ViewUtils.selectBestVideoSize( (List) current.previewSizes , pick.size );
                  }
                  if ( surface != null && previewSize != null )
                  {
                     surface.setDefaultBufferSize ( previewSize.width , previewSize.height );
                     platform.surface = new Surface ( surface );
                     platform.selectedSize = previewSize;
                  }

                  StillSize stillSize = pick.size;
                  // 256 is ImageFormat.JPEG
                  ImageReader reader = ImageReader.newInstance ( stillSize.width , stillSize.height , 256 , 2 );
                  synchronized ( platform.lock )
                  {
                     platform.reader = reader;
                  }

                  reader.setOnImageAvailableListener ( new ImageCaptureListener ( platform , generation ) , handler );
                  // The open completes asynchronously, and its outcome is handled by
                  // CameraOpenCallback with the same generation, pick and spec.
                  manager.openCamera ( cameraId , new CameraSessionCallback ( platform , generation , pick , spec ) , handler );
               }
               catch ( SecurityException e )
               {
                  platform.release();
                  requirement.onOpenFailed();
               }
               catch ( CameraAccessException e )
               {
                  // Only an access failure reports a failure, with kind 1 and the exception's
                  // reason. Every failure releases the platform and then closes through the
                  // callback.
                  requirement.reportFailure ( 1 , e.getReason() );
                  platform.release();
                  requirement.onOpenFailed();
               }
               catch ( IllegalArgumentException e )
               {
                  platform.release();
                  requirement.onOpenFailed();
               }
            }
         }
         else
         {
            requirement.onOpenFailed();
         }

         // OPENING is returned even when the permission was denied, no camera id was found or the
         // open threw, because those paths only close through the callback.
         this.notifyListener();
         return CallPhase.OPENING;
      }
      else
      {
         this.error = CameraError.COULD_NOT_OPEN;
         this.notifyListener();
         return CallPhase.NO_CAMERA;
      }
   }

   public final void notifyListener ( )
   {
      // The volatile field is read once into a local, so a listener cleared at the same moment
      // cannot cause a NullPointerException between the check and the call.
      StateListener listener = this.listener;
      if ( listener != null )
      {
         listener.onFinished();
         return;
      }
   }

   /**
    * Exceptions from release are deliberately swallowed, so closing never throws.
    */
   public final void closeSafely ( )
   {
      try
      {
         this.platform.release();
      }
      catch ( Exception e )
      {
      }

   }

   /**
    * Releases the platform camera if it is in use, wipes any held photo and
    * notifies the listener when there was something to close.
    */
   public final void close ( SessionEndReason reason )
   {
      synchronized ( this )
      {

         // There was work when the session was not CLOSED or a photo was still held.
         boolean hadWork  ;

         if (this.state == CameraState.CLOSED)
         {
            if (this.buffer != null) { hadWork = true; } else { hadWork = false; }
         }
         else {
            hadWork = true;
         }
         // Only OPENING, PREVIEW and CAPTURING hold platform resources that need releasing.
         if ( this.state == CameraState.OPENING  || this.state == CameraState.PREVIEW  ||  this.state == CameraState.CAPTURING)
         {
            this.closeSafely();
         }

         // The buffer is always wiped and the state forced to CLOSED, even when there was nothing
         // to close.
         this.clearBuffer();
         this.state = CameraState.CLOSED;
         // Listeners hear about a close only when there was work, first through
         // onStateChanged(reason) and then through notifyListener.
         if ( hadWork )
         {
            StateListener listener = this.listener;
            if ( listener != null )
            {
               listener.onStateChanged(reason);
            }

            this.notifyListener();
         }

      }
   }

   /**
    * Marks the photo unavailable and overwrites its bytes with zeros under photo.lock before
    * dropping the reference. The callers in this class already hold this object's lock.
    */
   public final void clearBuffer ( )
   {
      PhotoSource photo = this.buffer;
      if ( photo != null )
      {
         synchronized ( photo.lock )
         {
            photo.available = false;
            byte[] bytes = photo.data;
            if ( bytes != null )
            {
               Arrays.fill ( bytes , 0 , bytes.length , (byte) 0 );
            }

            photo.data = null;
         }
      }

      this.buffer = null;
   }

   /** Whether the session is open or holding an un-consumed photo. */
   public final boolean isActive ( )
   {
      synchronized ( this )
      {
         boolean result;
         if ( this.state == CameraState.CLOSED && this.buffer == null )
         {
            result = false;
         }
         else
         {
            result = true;
         }

         return result;
      }
   }

   /**
    * Resets like close, but it never releases the platform and never calls onStateChanged.
    */
   public final void reset ( )
   {
      synchronized ( this )
      {
         if ( this.state != CameraState.CLOSED || this.buffer != null )
         {
            this.clearBuffer();
            this.state = CameraState.CLOSED;
            this.notifyListener();
         }
         return;
      }
   }
}
