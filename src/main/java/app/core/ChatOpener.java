/*
 * Opens a screen for a handle. Kind 0 looks for a group invite with that handle and opens its chat
 * when the invite carries a chat key, and otherwise opens the contact. Every other kind opens the
 * contact directly.
 */
package app.core;

import app.ghostline.chat.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

public final class ChatOpener implements Function1 {
   public final int kind;
   public final GroupView host;

   public ChatOpener(GroupView host, int kind) {
      this.kind = kind;
      this.host = host;
   }

   @Override
   public final Object invoke(Object o) {
      String key = (String)o;
      switch (this.kind) {
         case 0: {
            GroupView host = this.host;
            SessionController store = host.store;
            // Every item in store.items is cast to GroupInvite, so an item of any other type
            // throws ClassCastException.
            Iterator iterator = ((Iterable)store.currentState).iterator();
            String chatKey;
            Object found;

            // The first invite whose handle matches key ends the loop; later matches are never
            // looked at.
            do {
               boolean hasNext = iterator.hasNext();
               // Reset on every pass, so running off the end leaves chatKey null and falls through
               // to openContact.
               chatKey = null;
               if (!hasNext) {
                  found = null;
                  break;
               }

               found = iterator.next();
            } while (!Intrinsics.areEqual(((GroupInvite)found).handle, key));

            GroupInvite match = (GroupInvite)found;
            if (match != null) {
               chatKey = match.chatKey;
            }

            MainActivity activity = host.host.activity;
            if (chatKey != null) {
               activity.openConversation(chatKey);
            } else {
               activity.openContact(key);
            }

            return Unit.INSTANCE;
         }
         default: {
            this.host.host.activity.openContact(key);
            return Unit.INSTANCE;
         }
      }
   }
}
