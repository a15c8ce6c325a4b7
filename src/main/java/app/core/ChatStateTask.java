/*
 * Applies one deferred result to a controller's state, and a() picks the work by kind. Kind 0
 * merges loaded call-history rows and missed-call info into a StatusController. Kind 1 applies a
 * group-list result to a SessionController: unread counts, row looks, callback pruning and closing
 * the open group. Kind 2 merges loaded group info and thread into the open group and builds its
 * display rows. Any other kind finishes an answer through the native bridge of an
 * AnswerController. Each branch compares the stored count with a counter on its controller, so a
 * result from an older request is ignored or only partly applied.
 */
package app.core;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.MapsKt;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ChatStateTask implements Supplier {
   /**
    * Branch selector for a(). The first constructor fixes it at 0 and the third at 2; the second
    * takes it as an argument.
    */
   public final int kind;
   /**
    * Request sequence in kinds 0 and 1, request index in kind 2, and generation in the default
    * branch. It is compared with the matching controller counter.
    */
   public final int count;
   public final Object source;
   public final Object payload;
   public final Object extra;
   /**
    * Meaning depends on kind: the row key for kind 0, the ordered list for kind 1, the call id for
    * kind 2 and the media key otherwise.
    */
   public final Serializable label;

   /**
    * Builds a kind 0 task. The label is the key under which the loaded row value is stored, and
    * extra holds the missed-call result.
    */
   public ChatStateTask(StatusController source, ViewUtils payload, String label, ViewUtils extra, int count) {
      this.kind = 0;
      this.source = source;
      this.payload = payload;
      this.label = label;
      this.extra = extra;
      this.count = count;
   }

   /**
    * General constructor. Kind 1 casts extra to HashMap and label to ArrayList, and the default
    * branch casts extra to Integer and label to String, so the argument types must suit the given
    * kind or a() throws ClassCastException.
    */
   public ChatStateTask(int count, Object source, Object payload, Serializable extra, Serializable label, int kind) {
      this.kind = kind;
      this.count = count;
      this.source = source;
      this.payload = payload;
      this.extra = extra;
      this.label = label;
   }

   /**
    * Builds a kind 2 task: payload is the group-info result, extra is the thread result and label
    * is the call id it must match.
    */
   public ChatStateTask(SessionController source, int count, String label, ViewUtils payload, ViewUtils extra) {
      this.kind = 2;
      this.source = source;
      this.count = count;
      this.label = label;
      this.payload = payload;
      this.extra = extra;
   }

   @Override
   public final Object get() {
      switch (this.kind) {
         case 0: {
            StatusController controller = (StatusController) this.source;
            ViewUtils rowsResult = (ViewUtils) this.payload;
            String name = (String) this.label;
            ViewUtils result = (ViewUtils) this.extra;
            int seq = this.count;
            // The old state is kept so the missed maps can be compared after the update, while
            // newState is rebuilt by successive copies.
            CallHistoryState oldState = controller.state;
            CallHistoryState newState = controller.state;
            // Rows change only when the row load succeeded. A failed load leaves the previous rows
            // in place.
            if (rowsResult instanceof SuccessResult) {
               Map old = newState.rows;
               Object value = ((SuccessResult) rowsResult).value;
               Map rows;
               // An empty map becomes an immutable singleton. Otherwise the map is copied into a
               // LinkedHashMap, so order is kept and an existing key is replaced at its old
               // position.
               if (old.isEmpty()) {
                  rows = Collections.singletonMap(name, value);
               } else {
                  AbstractMap copy = new LinkedHashMap<>(old);
                  copy.put(name, value);
                  rows = copy;
               }
               newState = CallHistoryState.copy(newState, rows, null, false, 6);
            }

            boolean missedLoaded = result instanceof SuccessResult;
            if (missedLoaded) {
               Iterable missed = (Iterable) ((SuccessResult) result).value;
               int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(missed, 10));
               // The map is presized to at least 16. For example, a computed capacity of 3 still
               // gives 16.
               LinkedHashMap byPeer = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
               // Info is keyed by peer. If two entries share a peer, the later info wins but keeps
               // the first entry's position.
               for (Object info : missed) {
                  byPeer.put(((MissedCallInfo) info).peer, info);
               }
               newState = CallHistoryState.copy(newState, null, byPeer, false, 5);
            }

            // The state is stored before the sink and retry hook run, so they act after the update
            // is in place.
            controller.setState(newState);
            if (missedLoaded && !Intrinsics.areEqual(newState.missed, oldState.missed)) {
               SettingsCallback sink = controller.sink;
               if (sink != null) {
                  sink.invoke(newState.missed);
               }
            }

            // The missed value is cast to List here, so it must be a List and not just any
            // Iterable. The retry hook runs only when the missed list loaded empty and no newer
            // request has changed controller.seq.
            if (missedLoaded && ((List) ((SuccessResult) result).value).isEmpty() && seq == controller.seq) {
               MainActivityAction hook = controller.retryHook;
               if (hook != null) {
                  hook.get();
               }
            }

            return Unit.INSTANCE;
         }
         case 1: {
            int seq = this.count;
            SessionController session = (SessionController) this.source;
            ViewUtils result = (ViewUtils) this.payload;
            HashMap last = (HashMap) this.extra;
            ArrayList ordered = (ArrayList) this.label;
            int stateVersion = session.stateVersion;
            ConcurrentHashMap callbacks = session.callbacks;

            // A result for an outdated stateVersion, or a failed one, leaves the session
            // untouched.
            if (seq == stateVersion && result instanceof SuccessResult) {
               // While busy, only the unread delta against the previous listeners snapshot is
               // computed and the snapshot replaced. Callbacks and row looks stay as they were.
               if ((Boolean) session.isBusy.get()) {
                  LinkedHashMap listeners = session.listeners;
                  List rows = (List) ((SuccessResult) result).value;
                  int delta = ChatUtils.countUnreadMessages(listeners, rows, null);
                  session.listeners = ChatUtils.toStateMap(rows);
                  if (delta > 0) {
                     GhostTask onUnread = session.keyStore;
                     if (onUnread != null) {
                        onUnread.invoke(delta);
                     }
                  }
               } else {
                  // The given map is merged before pruning, so merged entries for groups that are
                  // no longer listed are dropped as well.
                  callbacks.putAll(last);
                  Object value = ((SuccessResult) result).value;
                  Iterable rows = (Iterable) value;
                  ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(rows, 10));
                  for (GroupListRow row : (Iterable<GroupListRow>) rows) {
                     ids.add(row.groupId);
                  }

                  // Drop callbacks of groups that are no longer listed.
                  Set alive = CollectionsKt.toSet(ids);
                  ((AbstractMap) callbacks).keySet().retainAll(alive);

                  List order = (List) value;
                  long now = ((Number) session.logger.get()).longValue();
                  TimeZone zone = (TimeZone) session.scheduler.get();
                  boolean use24h = (Boolean) session.onReady.get();
                  ArrayList looks = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(order, 10));
                  for (GroupListRow row : (List<GroupListRow>) order) {
                     int st = row.state;
                     long lastAt = row.lastAtSec;
                     String lastText = row.lastText;
                     boolean state = st == 1;
                     String id = row.groupId;
                     String title = row.title;
                     // The preview text is kept only when state is not 1, lastKind is 1 and the
                     // text is non-empty.
                     if (state || row.lastKind != 1 || lastText.length() <= 0) {
                        lastText = null;
                     }

                     int unreadCount = row.unreadCount;
                     String badge;
                     // For example, 0 unread gives no badge, 5 gives "5" and 150 gives "99+".
                     if (unreadCount <= 0) {
                        badge = null;
                     } else {
                        badge = unreadCount > 99 ? "99+" : String.valueOf(unreadCount);
                     }

                     // The row time is stored in seconds, so it is multiplied by 1000 before
                     // formatting.
                     String time = ChatTimeFormatter.format(1000L * lastAt, now, zone, use24h, "Yesterday");
                     // Rows without a time get Long.MAX_VALUE, which sets them apart from dated
                     // rows in the sort by SortComparator(3).
                     long sortAt = lastAt <= 0L ? Long.MAX_VALUE : lastAt;
                     looks.add(new GroupRowLook(id, title, lastText, state, unreadCount, badge, time, sortAt, row.state));
                  }

                  List sorted = CollectionsKt.sortedWith(looks, new SortComparator(3));
                  // The list counts as unchanged only when the sorted looks equal the previous
                  // ones, the order equals currentState and no callbacks were merged.
                  boolean changed = !(sorted.equals(session.pendingItems) && ordered.equals(session.currentState) && last.isEmpty());
                  // The new order and looks are stored before the open-group check, so they are
                  // kept even when the method returns early.
                  session.currentState = ordered;
                  session.pendingItems = sorted;

                  LinkedHashMap listeners = session.listeners;
                  OpenState open;
                  String openHandle;
                  // The open group's handle is passed to the count only when the session is
                  // active, enabled and has an open request.
                  if (session.active && (Boolean) session.isEnabled.get() && (open = session.pendingRequest) != null) {
                     openHandle = open.handle;
                  } else {
                     openHandle = null;
                  }

                  int unread = ChatUtils.countUnreadMessages(listeners, order, openHandle);
                  // The listeners snapshot is also replaced before any early return.
                  session.listeners = ChatUtils.toStateMap(order);

                  // Close the open group when a newer list no longer contains it.
                  OpenState current = session.pendingRequest;
                  // The check runs only when this list is newer than session.refreshCounter.
                  if (current != null && seq > session.refreshCounter) {
                     boolean stillListed = false;
                     // For an empty collection the loop is skipped and stillListed stays false, so
                     // an empty list closes the open group.
                     if (!(rows instanceof Collection) || !((Collection) rows).isEmpty()) {
                        Iterator iterator = rows.iterator();
                        while (iterator.hasNext()) {
                           if (((GroupListRow) iterator.next()).groupId.equals(current.handle)) {
                              stillListed = true;
                              break;
                           }
                        }
                     }

                     // This return skips both cancelConnection and the unread callback below.
                     if (!stillListed) {
                        session.reset();
                        MainActivityAction connection = session.connection;
                        if (connection != null) {
                           connection.get();
                        }
                        return Unit.INSTANCE;
                     }
                  }

                  if (changed) {
                     session.cancelConnection();
                  }

                  if (unread > 0) {
                     GhostTask onUnread = session.keyStore;
                     if (onUnread != null) {
                        onUnread.invoke(unread);
                     }
                  }
               }
            }

            return Unit.INSTANCE;
         }
         case 2: {
            SessionController session = (SessionController) this.source;
            int index = this.count;
            String callId = (String) this.label;
            ViewUtils resultA = (ViewUtils) this.payload;
            ViewUtils resultB = (ViewUtils) this.extra;
            OpenState pendingRequest = session.pendingRequest;
            // Stale when a newer request has raised requestCounter, or when no group is open.
            if (index == session.requestCounter && pendingRequest != null) {
               List items = pendingRequest.items;
               String handle = pendingRequest.handle;
               // The result must also belong to the group still open, and the session must not be
               // busy.
               if (Intrinsics.areEqual(handle, callId) && !(Boolean) session.isBusy.get()) {
                  if (resultA instanceof SuccessResult && resultB instanceof SuccessResult) {
                     GroupInfoData info = (GroupInfoData) ((SuccessResult) resultA).value;
                     List members = info.members;
                     Object threadValue = ((SuccessResult) resultB).value;
                     List thread = (List) threadValue;

                     // If any member is already flagged isMe, the member list is used unchanged.
                     boolean hasMe = false;
                     if (!members.isEmpty()) {
                        for (Object member : members) {
                           if (((GroupMemberRow) member).isMe) {
                              hasMe = true;
                              break;
                           }
                        }
                     }

                     // Mark our own member row when the server did not flag one.
                     if (!hasMe) {
                        GroupMemberRow me = null;
                        for (Object member : members) {
                           if (((GroupMemberRow) member).isMe) {
                              me = (GroupMemberRow) member;
                              break;
                           }
                        }

                        // The self number comes from a member flagged isMe, or else from the
                        // senderNo of the first outgoing thread row. If there is neither, it stays
                        // null and the members are left as they are.
                        Integer self;
                        if (me == null) {
                           GroupThreadRow own = null;
                           for (Object row : thread) {
                              if (((GroupThreadRow) row).out) {
                                 own = (GroupThreadRow) row;
                                 break;
                              }
                           }
                           if (own == null) {
                              self = null;
                           } else {
                              self = own.senderNo;
                           }
                        } else {
                           self = me.no;
                        }

                        // Each member whose number equals self is rebuilt with isMe true, and list
                        // order is kept. For example, with self 7 only member 7 changes.
                        if (self != null) {
                           int selfNo = self;
                           ArrayList marked = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(members, 10));
                           for (GroupMemberRow member : (List<GroupMemberRow>) members) {
                              if (member.no == selfNo) {
                                 member = new GroupMemberRow(member.no, member.name, member.role, true, member.state);
                              }
                              marked.add(member);
                           }
                           members = marked;
                        }
                     }

                     // The info is unchanged apart from the possibly marked member list.
                     GroupInfoData updated = new GroupInfoData(info.state, info.title, info.lifetimeEndSec, info.ownBurnSecs,
                           info.myRole, info.mismatch, info.version, members, info.canResync, info.copiesWaitingForLine);
                     // Rows are rebuilt only when the open state is not loaded, holds an error, or
                     // differs in info or thread. Identical data causes no rebuild and no refresh.
                     if (!pendingRequest.loaded || pendingRequest.error != 0 || !Intrinsics.areEqual(pendingRequest.info, updated)
                           || !Intrinsics.areEqual(items, threadValue)) {
                        TimeZone zone = (TimeZone) session.scheduler.get();

                        // Index of the last own regular message; it carries the receipt summary.
                        ListIterator back = thread.listIterator(thread.size());
                        // Stays -1 when there is no outgoing regular message, so no row gets a
                        // receipt.
                        int lastOwnIndex = -1;
                        while (back.hasPrevious()) {
                           GroupThreadRow row = (GroupThreadRow) back.previous();
                           if (row.kind == 0 && row.out) {
                              // After previous(), nextIndex() is the index of the row just
                              // returned.
                              lastOwnIndex = back.nextIndex();
                              break;
                           }
                        }

                        ArrayList rowsOut = new ArrayList<>(thread.size());
                        int position = 0;
                        long lastDay = -1L;
                        GroupThreadRow previous = null;
                        for (Object element : thread) {
                           int next = position + 1;
                           GroupThreadRow row = (GroupThreadRow) element;
                           long sentAt = row.sentAtSec;
                           int sender = row.senderNo;
                           boolean out = row.out;
                           long day;
                           // Rows without a time get day -1. They never start a new day and do not
                           // move lastDay.
                           if (sentAt <= 0L) {
                              day = -1L;
                           } else {
                              day = Instant.ofEpochSecond(sentAt).atZone(zone.toZoneId()).toLocalDate().toEpochDay();
                           }

                           // The first dated row always starts a new day, because lastDay begins
                           // at -1.
                           boolean newDay = day != -1L && day != lastDay;
                           if (day != -1L) {
                              lastDay = day;
                           }

                           // Notice rows (kind other than 0) reset previous to null, so the next
                           // message starts a new group.
                           if (row.kind != 0) {
                              rowsOut.add(new Notice(row, newDay));
                              position = next;
                              previous = null;
                              continue;
                           }

                           // A message joins the one before it only when direction and sender
                           // match and no new day starts between them.
                           boolean joinsPrevious = previous != null && previous.out == out && previous.senderNo == sender && !newDay;
                           GroupThreadRow following = (GroupThreadRow) CollectionsKt.getOrNull(thread, next);
                           boolean joinsNext;
                           // It joins the next one when that is a regular message in the same
                           // direction from the same sender, and it is undated or on the same day.
                           // A dated follower after an undated row never matches, because this
                           // row's day is -1.
                           if (following != null && following.kind == 0 && following.out == out && following.senderNo == sender) {
                              long followingAt = following.sentAtSec;
                              joinsNext = followingAt <= 0L || Instant.ofEpochSecond(followingAt).atZone(zone.toZoneId())
                                    .toLocalDate().toEpochDay() == day;
                           } else {
                              joinsNext = false;
                           }

                           int total;
                           GroupStatusLine receipt;
                           // Only the last outgoing regular message gets a receipt, and only if
                           // its receiptTotal is positive.
                           if (position == lastOwnIndex && (total = row.total) > 0) {
                              receipt = new GroupStatusLine(row.got, total, row.best);
                           } else {
                              receipt = null;
                           }

                           // The sender is shown only on the first incoming message of a group,
                           // and the row also gets !joinsPrevious and !joinsNext.
                           boolean showSender = !out && !joinsPrevious;
                           rowsOut.add(new Bubble2(row, showSender, !joinsPrevious, !joinsNext, receipt, newDay));
                           position = next;
                           previous = row;
                        }

                        // The rebuilt state is stored as loaded with error 0 before
                        // cancelConnection and refreshThread run.
                        session.pendingRequest = new OpenState(callId, true, updated, thread, rowsOut, 0);
                        session.cancelConnection();
                        session.maybeSendPending();
                     }
                  } else {
                     // The error code comes from the info result if it failed, otherwise from the
                     // thread result. If neither is an ErrorResponse, it is -5.
                     ErrorResult failure;
                     if (resultA instanceof ErrorResult) {
                        failure = (ErrorResult) resultA;
                     } else {
                        failure = null;
                     }

                     int error;
                     if (failure != null) {
                        error = failure.code;
                     } else {
                        ErrorResult other;
                        if (resultB instanceof ErrorResult) {
                           other = (ErrorResult) resultB;
                        } else {
                           other = null;
                        }
                        error = other != null ? other.code : -5;
                     }

                     GroupInfoData sessionKey = pendingRequest.info;
                     List rows = pendingRequest.rows;
                     // The previous info, items and rows are kept, and only the error code
                     // changes, with loaded set to true.
                     session.pendingRequest = new OpenState(handle, true, sessionKey, items, rows, error);
                     session.cancelConnection();
                  }
               }
            }

            return Unit.INSTANCE;
         }
         default: {
            int generation = this.count;
            VoiceRecorder controller = (VoiceRecorder) this.source;
            ProtocolReader started = (ProtocolReader) this.payload;
            Integer answerId = (Integer) this.extra;
            String mediaKey = (String) this.label;
            // Runs at most once per holder. The generation must match and the shared counter must
            // move from 0 to 1, so a second task sharing the holder does nothing.
            if (generation == controller.generation && ((AtomicInteger) started.value).compareAndSet(0, 1)) {
               NativeChatClient bridge = controller.context;
               int id = answerId;
               EmptyHolder decoder = EmptyHolder.INSTANCE;
               // The answer id is encoded as four big-endian bytes. For example, id 1 becomes
               // 0,0,0,1.
               byte[] request = ByteBuffer.allocate(4).putInt(id).array();
               ViewUtils result = bridge.invokeNativeWithWipe(125, request, false,
                     new PayloadDecoder(1, decoder, EmptyHolder.class, "finishAnswer",
                           "finishAnswer([B)Lapp/ghostline/chat/MediaFinish;", 12));
               boolean finished = result instanceof SuccessResult;
               // The cached media is removed only after a successful finish with a known key, and
               // any exception from the removal is swallowed.
               if (finished && mediaKey != null) {
                  try {
                     MessageCache cache = controller.mediaCache;
                     if (cache != null) {
                        cache.recordAttempt(mediaKey);
                     }
                  } catch (Exception ignored) {
                     // Cleanup failures do not affect the answer.
                  }
               }

               if (finished) {
                  controller.executorRef.accept(new Task(controller, mediaKey, 4));
               }

               // The result task is posted whether or not the finish succeeded, while the
               // follow-up task above is queued only on success.
               controller.executorRef.reject(new RecorderCallback(controller, generation, result, 0));
            }

            return Unit.INSTANCE;
         }
      }
   }
}
