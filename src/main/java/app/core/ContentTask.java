/*
 * Runs one of nine account operations on a key string against AppState, picked by mode. call makes
 * the protocol calls synchronously on whatever thread invokes it, then posts a follow-up task
 * carrying the results to backgroundExecutor and returns VoidValue.INSTANCE. Some modes first draw
 * a number from outgoingSeq and pass it along with those results.
 */
package app.core;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import app.core.functions.Supplier;
import kotlin.text.StringsKt;

public final class ContentTask implements Supplier {
    public final int mode;
    public final String key;
    public final ChatSessionController store;

    public ContentTask(ChatSessionController appState, String str, int i) {
        this.mode = i;
        this.key = str;
        this.store = appState;
    }

    /**
     * This two-argument form always selects mode 3.
     */
    public ContentTask(ChatSessionController appState, String str) {
        this.mode = 3;
        this.key = str;
        this.store = appState;
    }

    @Override // app.core.functions.Task
    public final Object get() {
        ViewUtils rows;
        SuccessResult ok;
        MessagePage pageData;
        boolean hasMore;
        ViewUtils rollbackMessages;
        // Modes 0 to 7 have their own branches; any other value runs the user search in default.
        int i = this.mode;
        ChatSessionController appState = this.store;
        String str = this.key;
        switch (i) {
            case 0:
                ViewUtils itemDetail = appState.accountSession.authorize(str, "");
                // waiting runs after the main operation, and both results go to the follow-up.
                ViewUtils waiting = appState.accountSession.waiting();
                appState.backgroundExecutor.reject(new ActionHandler3(appState, waiting, itemDetail, str));
                break;
            case 1:
                // The key is trimmed before use; toString turns the trimmed CharSequence back into
                // a String.
                ViewUtils contactResult = appState.accountSession.fetchByName(StringsKt.trim(str).toString());
                appState.backgroundExecutor.reject(new ContactRequestUpdater(appState.accountSession.waiting(), appState, contactResult, 1));
                break;
            case 2:
                ViewUtils applied = appState.accountSession.download(str);
                appState.backgroundExecutor.reject(new PrefUpdateTask(applied, appState, str, 2));
                break;
            case 3:
                ProtocolApi protocolApi = appState.accountSession;
                // With a null key both lookup and waiting are skipped, while the refresh still
                // runs and StateUpdateTask receives a null waiting result.
                if (str != null) {
                    protocolApi.lookup(str);
                }
                // The sequence number is taken after the lookup but before the refresh it is
                // paired with.
                long incrementAndGet = appState.outgoingSeq.incrementAndGet();
                ViewUtils refreshState = appState.refreshState();
                rollbackMessages = str != null ? protocolApi.waiting() : null;
                appState.backgroundExecutor.reject(new StateUpdateTask(appState, refreshState, incrementAndGet, rollbackMessages, str));
                break;
            case 4:
                MessageCache messageCache = appState.messageCache;
                // Without a messageCache no attempt is recorded, but the fetch still runs.
                if (messageCache != null) {
                    messageCache.recordAttempt(str);
                }
                long incrementAndGet2 = appState.outgoingSeq.incrementAndGet();
                ViewUtils entries = appState.rateLimiter.renameItem(str);
                Supplier task = null;
                // Only an Ok result builds a bound task, from its record ids in iteration order;
                // any other result posts a null task.
                if (entries instanceof SuccessResult) {
                    Function2 clockBridge = appState.clockListener;
                    Iterable<Message> iterable = (Iterable) ((SuccessResult) entries).value;
                    ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(iterable, 10));
                    for (Message recordEntry : iterable) {
                        arrayList.add(recordEntry.id);
                    }
                    task = (Supplier) clockBridge.invoke(str, arrayList);
                }
                appState.backgroundExecutor.reject(new DeferredAction4(entries, appState, str, incrementAndGet2, task));
                break;
            case 5:
                ViewUtils reset = appState.accountSession.openStream(str);
                appState.backgroundExecutor.reject(new PrefUpdateTask(reset, appState, str, 1));
                break;
            case 6:
                ViewUtils opened = appState.accountSession.upload(str);
                appState.backgroundExecutor.reject(new ActionHandler3(appState.accountSession.waiting(), appState, opened, str, 0));
                break;
            case 7:
                long incrementAndGet3 = appState.outgoingSeq.incrementAndGet();
                ProtocolApi protocolApi2 = appState.accountSession;
                ViewUtils page = protocolApi2.getChunk(50, str);
                // A null page falls back to deleteDialogs, an Ok page contributes its MessagePage
                // rows, and an ErrorResponse is passed on unchanged. Any other Result type goes to
                // Check.throwUnsupported and the method returns null.
                if (page == null) {
                    rows = protocolApi2.renameItem(str);
                } else if (page instanceof SuccessResult) {
                    rows = new SuccessResult(((MessagePage) ((SuccessResult) page).value).rows);
                } else {
                    if (!(page instanceof ErrorResult)) {
                        Checks.throwUnsupported();
                        return null;
                    }
                    rows = page;
                }
                if (page instanceof SuccessResult) {
                    ok = (SuccessResult) page;
                } else {
                    ok = null;
                }
                // hasMore is true only when the page was Ok with non-null MessagePage that says so.
                if (ok != null && (pageData = (MessagePage) ok.value) != null) {
                    hasMore = pageData.more;
                } else {
                    hasMore = false;
                }
                // The chat's name changes (op 154) are kept for it before its page is applied and shown.
                appState.backgroundExecutor.reject(new PrefUpdateTask(appState.receiptHolder.observeCount(str), appState, str, 0));
                appState.backgroundExecutor.reject(new SignalTask(rows, appState, str, incrementAndGet3, hasMore));
                return Unit.INSTANCE;
            default:
                ViewUtils searchUsers2 = appState.accountSession.search(StringsKt.trim(str).toString());
                // rollbackMessages is only called after a successful search; otherwise the
                // follow-up gets null.
                if (searchUsers2 instanceof SuccessResult) {
                    rollbackMessages = appState.accountSession.codePoll();
                } else {
                    rollbackMessages = null;
                }
                appState.backgroundExecutor.reject(new ContactRequestUpdater(appState, searchUsers2, rollbackMessages));
                break;
        }
        return Unit.INSTANCE;
    }
}
