/*
 * Runs one deferred action on a KeyGateController, chosen by the kind code fixed at construction,
 * and always returns Done.INSTANCE. Most kinds either start the gate or refresh it. Kinds 0, 3 and
 * the default start it only while host.state is active. Kind 2 cancels pending work and, when
 * allowed, schedules a fresh instance of this class through the controller's scheduler.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class StateTask2 implements Supplier
{
   public final int kind;
   public final KeyGateController owner;

   public StateTask2 ( KeyGateController owner , int kind )
   {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object get ( )
   {
      switch ( this.kind )
      {
         case 0:
         {
            KeyGateController gate = this.owner;
            // An inactive host disarms the gate instead of starting it, and start runs only when
            // the gate has not already started.
            if ( !gate.host.ghostApp.hasSession() )
            {
               gate.enabled = false;
            }
            else if ( !gate.started )
            {
               gate.start ( false );
            }

            return Unit.INSTANCE;
         }
         case 1:
            // This task is the timeout that just fired, so its handle is cleared before tryFinish
            // runs and the controller no longer holds a stale reference.
            this.owner.timeoutTask = null;
            this.owner.tryFinish();

            return Unit.INSTANCE;
         case 2:
         {
            KeyGateController camera = this.owner;
            camera.cancelPending();
            GhostAppCallbacks host = camera.host;
            // cancelPending has already run at this point, so a disabled feature or an inactive
            // host leaves nothing scheduled.
            if ( !FeatureGate.isEnabled() )
            {
               return Unit.INSTANCE;
            }
            if ( !host.ghostApp.hasSession() )
            {
               return Unit.INSTANCE;
            }

            // After 60000 ms this runs a kind-6 instance, which matches no case and so takes the
            // default branch.
            camera.pendingTask = camera.scheduler.schedule ( 60000L , new StateTask2 ( camera , 6 ) );
            return Unit.INSTANCE;
         }
         case 3:
         {
            KeyGateController camera = this.owner;
            if ( camera.host.ghostApp.hasSession() )
            {
               camera.start ( false );
            }

            return Unit.INSTANCE;
         }
         case 4:
         {
            KeyGateController callTimer = this.owner;
            callTimer.lookTask = null;
            callTimer.refresh();
            return Unit.INSTANCE;
         }
         case 5:
         {
            KeyGateController callEnded = this.owner;
            callEnded.refreshRing();
            return Unit.INSTANCE;
         }
         default:
         {
            KeyGateController camera = this.owner;
            // The default branch is the delayed task from kind 2 firing, so its handle is dropped
            // before keyHeld is set and the gate starts.
            camera.pendingTask = null;
            if ( camera.host.ghostApp.hasSession() )
            {
               camera.keyHeld = true;
               camera.start ( false );
            }

            return Unit.INSTANCE;
         }
      }
   }
}
