/*
 * Performs one settings action on a ChatSession, chosen by the kind code given at construction.
 * Several kinds open pickers or sheets whose current choice comes from
 * LockScreenController.currentState(), falling back to a default when that state or field is null.
 * Kinds 2 and 13 set the pin mode on the controller's hostState and then redraw. Kinds 4, 7, 9 and
 * 10 return a newly built helper object, and kind 5 returns a built layout; every other kind
 * returns Done.INSTANCE. Callers therefore have to know what each kind returns.
 */
package app.core;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.Unit;
import kotlin.Lazy;
import kotlin.collections.ArraysKt;
import app.core.functions.Supplier;

import java.util.List;

public final class SettingsBuilder implements Supplier
{
   public final int kind;
   public final SecurityScreen owner;

   public SettingsBuilder ( SecurityScreen owner , int kind )
   {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final Object get ( )
   {
      int kind = this.kind;
      SecurityScreen owner = this.owner;
      switch ( kind )
      {
         case 0:
            owner.rebuildRows();
            break;
         case 1:
         {
            // The current erase-after choice falls back to EraseAfter.OFF when there is no state
            // or the field is unset.
            LockRecord currentState = ( (LockScreenController) owner.settings ).currentState();
            EraseAfter eraseAfter;
            if ( currentState == null || ( eraseAfter = currentState.eraseAfter ) == null )
            {
               eraseAfter = EraseAfter.OFF;
            }

            List userList = ArraysKt.asList ( EraseAfter.values() );
            SettingsBuilder onClose = new SettingsBuilder ( owner , 5 );
            // The picker starts at the current value's position in values(). For example, a
            // current value at index 2 of 5 values gives BoundedValue(2, 5, …). A kind-5 builder
            // is passed as the sheet's close callback.
            BoundedValue boundedValue = new BoundedValue ( userList.indexOf ( eraseAfter ) , userList.size() , new MultiActionHandler ( eraseAfter , userList , owner , 0 ) );
            // dismissable is cleared before the sheet is shown.
            owner.keysStarted = false;
            SecurityScreen.showUnlockSheet ( owner , boundedValue , onClose );
            break;
         }
         case 2:
         {
            LockScreenController controller = (LockScreenController) owner.settings;
            AppHub hostState = controller.hostState;
            // The pin mode is set before updateView so that the redraw shows the emergency mode.
            hostState.first = LockSetupStep.EMERGENCY;
            controller.updateView();
            break;
         }
         case 3:
         {
            Context activity = (MainActivity) owner.activity;
            AppHub builder = (AppHub) owner.builder;
            LockRecord currentState = ( (LockScreenController) owner.settings ).currentState();
            EraseMode currentMode;
            if ( currentState == null || ( currentMode = currentState.eraseMode ) == null )
            {
               // QUIET is the fallback when no erase mode is stored.
               currentMode = EraseMode.QUIET;
            }

            LinearLayout modalLayout = builder.verticalColumn();
            String title = activity.getString ( R.string.erase_mode_row );
            String subtitle = activity.getString ( R.string.erase_mode_sub );
            SecurityScreen.addSectionHeader ( owner , modalLayout , title , subtitle , 56 );
            // Adds a 10 dp spacer between the header and the choice rows.
            modalLayout.addView ( AppHub.makeSpacer ( builder , builder.dpToPx ( 10 ) , 0 , 2 ) );

            for ( EraseMode buttonMode : EraseMode.values() )
            {
               // Dividers go only between rows. The first mode, ordinal 0, gets none, so n modes
               // produce n−1 dividers.
               if ( buttonMode.ordinal() > 0 )
               {
                  modalLayout.addView ( owner.buildDivider() );
               }

               String title1 = activity.getString ( buttonMode.labelRes );
               // A row is drawn as selected only for the mode equal to the current one. Its click
               // is handled by a SyncTask carrying that mode with code 20.
               modalLayout.addView ( owner.buildChoiceRow ( title1 , buttonMode == currentMode , true , new SyncTask ( owner , buttonMode , 20 ) ) );
            }

            SecurityScreen.showSheet ( owner , modalLayout , 30 );
            break;
         }
         case 4:
            // This kind returns the built hook instead of Done.INSTANCE.
            return new KeepKeyPanel ( (AppHub) owner.builder , owner , (LockScreenController) owner.settings );
         case 5:
         {
            ViewGroup securityLayout = ( (AppHub) owner.builder ).verticalColumn();
            securityLayout.addView ( owner.buildDivider() );

            // licenceState is read as a Holder whose value is expected to be the
            // SecurityController.
            ScreenBinder2 controller = (ScreenBinder2) ( (Lazy) owner.licenceState ).getValue();

            List wrongAttempts = controller.controller.getHistory();
            SecurityScreen store = controller.store;
            Context lockViewCallback = controller.activity;
            String title1 = lockViewCallback.getString ( R.string.security_wrong_row );

            String currentState;
            // An empty list shows the "none" text. Otherwise the count is formatted into the text,
            // so 3 attempts become security_wrong_some with the argument 3.
            if ( wrongAttempts.isEmpty() )
            {
               currentState = lockViewCallback.getString ( R.string.security_wrong_none );
            }
            else
            {
               currentState = lockViewCallback.getString ( R.string.security_wrong_some , Integer.valueOf ( wrongAttempts.size() ) );
            }

            securityLayout.addView ( SecurityScreen.buildSecurityRow ( store , title1 , currentState , null , null , new WrongListRenderer ( controller , 0 ) , 52 ) );
            // Returns the built column instead of Done.INSTANCE.
            return securityLayout;
         }
         case 6:
            // The sheet is dismissed before the rows are rebuilt.
            owner.dismissSheet();
            owner.rebuildRows();
            break;
         case 7:
            return new NewChatSheet ( (AppHub) owner.builder , owner );
         case 8:
            owner.dismissSheet();
            break;
         case 9:
            return new ScreenBinder2 ( (AppHub) owner.builder , owner , (LockScreenController) owner.settings );
         case 10:
            return new ActivityBinding ( (AppHub) owner.builder , owner , (LockScreenController) owner.settings );
         case 11:
            ( (LockScreenController) owner.settings ).onBackPressed();
            break;
         case 12:
            ( (LockScreenController) owner.settings ).app.onLocked();
            break;
         case 13:
         {
            LockScreenController controller = (LockScreenController) owner.settings;
            AppHub hostState = controller.hostState;
            hostState.first = LockSetupStep.CHANGE;
            controller.updateView();
            break;
         }
         default:
         {
            // Kind 14 and any other unmatched kind open the lock-delay picker. It falls back to
            // IMMEDIATELY when nothing is stored.
            LockRecord currentState = ( (LockScreenController) owner.settings ).currentState();
            LockDelay currentLock;
            if ( currentState == null || ( currentLock = currentState.lockAfter ) == null )
            {
               currentLock = LockDelay.IMMEDIATELY;
            }

            List userList = ArraysKt.asList ( LockDelay.values() );
            BoundedValue picker = new BoundedValue ( userList.indexOf ( currentLock ) , userList.size() , new ChatActionHandler ( owner , userList , 12 ) );
            owner.keysStarted = false;
            SecurityScreen.showSetupSheet ( owner , picker );
            break;
         }
      }

      // Every kind that breaks out of the switch ends here.
      return Unit.INSTANCE;
   }
}
