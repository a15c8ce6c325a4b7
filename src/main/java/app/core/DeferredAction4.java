/*
 * Deferred completion for a ChatSessionController message load; the constructor used fixes mode,
 * with (target, timeMs, ...) giving 1 and (event, target, ...) giving 0. Mode 0 applies a full
 * message list only when isLatest confirms that timeMs and key are still current. Mode 1 merges an
 * older page into the loaded messages. In both modes callback runs before applyMessages, followed
 * by notifyChanged and then the observer, and a() returns Unit.INSTANCE.
 */
package app.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class DeferredAction4 implements Supplier {
   public final int mode;
   public final ChatSessionController target;
   public final long timeMs;
   public final ViewUtils event;
   public final String key;
   public final Supplier callback;

   public DeferredAction4(ChatSessionController target, long timeMs, ViewUtils event, String key, Supplier callback) {
      this.mode = 1;
      this.target = target;
      this.timeMs = timeMs;
      this.event = event;
      this.key = key;
      this.callback = callback;
   }

   public DeferredAction4(ViewUtils event, ChatSessionController target, String key, long timeMs, Supplier callback) {
      this.mode = 0;
      this.event = event;
      this.target = target;
      this.key = key;
      this.timeMs = timeMs;
      this.callback = callback;
   }

   @Override
   public final Object get() {
      switch(this.mode) {
         case 0: {
            ViewUtils event = this.event;
            ChatSessionController target = this.target;
            String key = this.key;
            long timeMs = this.timeMs;
            Supplier callback = this.callback;
            // Events that are not SuccessResult, and requests that are no longer the latest, are
            // dropped without touching the controller.
            if (event instanceof SuccessResult && target.acceptSequence(timeMs, key)) {
               if (callback != null) {
                  callback.get();
               }

               target.rebuildMessages(key, (List)((SuccessResult)event).value);
               target.notifyChanged();
               ChatObserver observer = target.observer;
               if (observer != null) {
                  observer.onChatUpdated(key);
               }
            }

            return Unit.INSTANCE;
         }
         default: {
            ChatSessionController target = this.target;
            long timeMs = this.timeMs;
            ViewUtils event = this.event;
            String key = this.key;
            Supplier callback = this.callback;
            int index = 0;
            // pagingInFlight is cleared before any check, so even a stale or empty response frees
            // paging for the next request.
            target.selectionSettled = false;
            // Responses whose timeMs is earlier than pagingCutoff are ignored.
            if (timeMs >= target.lastReadStamp) {
               ConversationState open = target.selectedConversation;
               if (event == null) {
                  // A null event ends paging by setting hasOlder to false.
                  target.hasMoreOlder = false;
               } else if (event instanceof SuccessResult
                  && Intrinsics.areEqual(open != null ? open.peer : null, key)
                  && Intrinsics.areEqual(target.selectedChatId, key)
                  && Intrinsics.areEqual(target.pendingChatId, key)) {
                  // Reached only when key is still the open, focused and paging chat; the ids
                  // already loaded are collected so duplicates can be filtered out.
                  Iterable loaded = target.lastChatList;
                  HashSet seen = new HashSet<>();

                  for(Message item : (Iterable<Message>)loaded) {
                     seen.add(item.id);
                  }

                  SuccessResult result = (SuccessResult)event;
                  ArrayList incoming = ((MessagePage)result.value).rows;
                  // Keep only items that are not already loaded
                  ArrayList fresh = new ArrayList<>();
                  int size = incoming.size();

                  while(index < size) {
                     Object entry = incoming.get(index);
                     index++;
                     // Example: loaded ids {a, b} and incoming [b, c] leave fresh as [c].
                     if (!seen.contains(((Message)entry).id)) {
                        fresh.add(entry);
                     }
                  }

                  // hasOlder follows the page's hasMore flag even when every incoming item was a
                  // duplicate.
                  target.hasMoreOlder = ((MessagePage)result.value).more;
                  if (callback != null) {
                     callback.get();
                  }

                  target.rebuildMessages(key, CollectionsKt.plus(fresh, target.lastChatList));
                  target.notifyChanged();
                  ChatObserver observer = target.observer;
                  if (observer != null) {
                     observer.onChatUpdated(key);
                  }
               }
            }

            return Unit.INSTANCE;
         }
      }
   }
}
