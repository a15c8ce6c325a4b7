/*
 * Runs one of several deferred steps against a ChatMediaController, chosen by the branch fixed at
 * construction, and always returns Unit. Some branches only adjust controller state. Others read
 * media items through mediaStore and then either update progress directly or hand the result to
 * another task through postTask or runAsync. Branch 3 owns the pendingIds set shared across runs
 * and reports how many ids left it since the previous run. Several branches act only when a chat
 * is set and connectivity reports not online.
 */
package app.core;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import app.core.functions.Supplier;
import kotlin.jvm.internal.Ref;
import app.core.ref.ObjectRef;

public final class ChatActionTask4 implements Supplier {

    /**
     * Chooses the case in invoke; any value outside 0 to 6 falls to the default pair-query pass.
     */
    public final int branch;
    public final ChatMediaController viewModel;

    public ChatActionTask4(ChatMediaController viewModel, int branch) {
        this.branch = branch;
        this.viewModel = viewModel;
    }

    @Override
    public final Object get() {
        ViewUtils progress;
        ChatMediaController r = this.viewModel;
        int i = this.branch;
        switch (i) {
            case 0:
                // When a chat is set and connectivity is not online, the state is replaced by a
                // copy whose rev argument is one higher, so rev 4 becomes 5 on each such call.
                if (r.chatId != null
                        && !r.connectivity.hasActiveSession()) {
                    r.setState(MediaState.copy(r.mediaState,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            r.mediaState.rev + 1,
                            511));
                }
                return Unit.INSTANCE;
            case 1:
                // This does nothing when no notice is present, so repeated calls without a notice
                // leave the state object unchanged.
                if (r.mediaState.notice != null) {
                    r.setState(MediaState.copy(r.mediaState,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            false,
                            null,
                            0,
                            1015));
                }
                return Unit.INSTANCE;
            case 2:
                // The result is passed on whether it is Ok or an error, so the SyncTask is the one
                // that has to handle failure.
                progress = r.mediaStore.getItems("");
                r.postTask(new SyncTask(r, progress, 4));
                return Unit.INSTANCE;
            case 3: {
                progress = r.mediaStore.getItems("");
                // On a failed read, progress and pendingIds stay as they were, but the reload
                // check further down still runs.
                if (progress instanceof SuccessResult) {
                    Object value = ((SuccessResult) progress).value;
                    r.updateProgress((List) value);
                    Iterable iter = (Iterable) value;
                    ArrayList p = new ArrayList();
                    for (Object mediaItem : iter) {
                        // Only incoming items of mediaType 1 or 3 whose state is 22 count as
                        // pending.
                        if (((MediaItem) mediaItem).outgoing) {
                        } else {
                            int mediaType = ((MediaItem) mediaItem).mediaType;
                            if (mediaType != 1 && mediaType != 3) {
                            } else {
                                if (((MediaItem) mediaItem).state == 22) {
                                    p.add(mediaItem);
                                }
                            }
                        }
                    }
                    List list = p;
                    ArrayList p2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
                    Iterator iter2 = list.iterator();
                    while (iter2.hasNext()) {
                        p2.add(((MediaItem) iter2.next()).mediaId);
                    }
                    // Converting to a set collapses duplicate ids, so the same id appearing on two
                    // items counts once.
                    Set it = CollectionsKt.toSet((Iterable) p2);
                    Set previousIds = r.pendingIds;
                    r.pendingIds = it;
                    // On the first successful run previousIds is null, so nothing is reported and
                    // the current set only becomes the baseline.
                    if (previousIds != null) {
                        // Ids that were pending before and are no longer pending now
                        int removedCount = SetsKt.minus(previousIds, (Iterable) it).size();
                        if (removedCount > 0) {
                            r.callbacks.notifyDelivered(removedCount);
                        }
                    }
                }
                // This is read after the progress update and runs even when the item read failed.
                String chatId = r.chatId;
                if (chatId != null
                        && !r.connectivity.hasActiveSession()) {
                    r.startDownload(chatId, false);
                }
                return Unit.INSTANCE;
            }
            case 4:
                r.refreshProgress();
                return Unit.INSTANCE;
            case 5: {
                // The session is cleared before the checks, so it is dropped even when no task is
                // started.
                r.pendingSession = null;
                String chatId = r.chatId;
                // Unlike branches 0 and 3, this also requires the connectivity settings to be
                // enabled before starting ChatMediaTask.
                if (chatId != null
                        && r.connectivity.app.config().enabled
                        && !r.connectivity.hasActiveSession()) {
                    r.scheduleRun(new BoundTaskSupplier(r, chatId, 7));
                }
                return Unit.INSTANCE;
            }
            case 6:
                r.refreshProgress();
                return Unit.INSTANCE;
            default:
                // Keeps the first error code returned by the pair queries
                ObjectRef state = new ObjectRef();
                NativeChatClient store = r.mediaStore;
                progress = store.getItems("");
                if (progress instanceof SuccessResult) {
                    Iterator iter = ((List) ((SuccessResult) progress).value).iterator();
                    while (iter.hasNext()) {
                        Object next = iter.next();
                        // Each item's peer and mediaId are queried one by one, and a failed query
                        // does not stop the remaining ones.
                        ViewUtils it = store.sendPairQuery(((MediaItem) next).peer, ((MediaItem) next).mediaId);
                        if (it instanceof ErrorResult) {
                            if (state.value == null) {
                                state.value = ((ErrorResult) it).code;
                            }
                        }
                    }
                }
                // Items are fetched a second time after the queries, so the progress and the
                // result passed on reflect any changes the queries made.
                progress = store.getItems("");
                if (progress instanceof SuccessResult) {
                    r.updateProgress((List) ((SuccessResult) progress).value);
                }
                // ChatJob receives the holder, which stays null when every query succeeded or the
                // first fetch failed, together with the second fetch result.
                r.postTask(new ChatJob(r,
                        state,
                        progress,
                        25));
                return Unit.INSTANCE;
        }
    }
}
