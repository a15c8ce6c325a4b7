/*
 * Passes a group draft's name, a timestamp and an item list to the native client, then hands the
 * outcome to a follow-up task. a() builds a DeferredJob, submits it through invokeLazy with call
 * code 176 and Hook(5), and posts a DeferredTask5 onto the owner's callbacks. That task carries
 * the result, the owner, the callback and the retry count, and a() returns Unit.INSTANCE.
 */
package app.core;

import java.util.ArrayList;
import kotlin.text.StringsKt;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class GroupSyncTask implements Supplier {
    public final ProgressTracker owner;
    public final GroupDraft request;
    public final long sentAt;
    public final ArrayList items;
    public final Dispatcher callback;
    public final int retries;


    public GroupSyncTask(ProgressTracker progressTracker, GroupDraft groupDraft, long j, ArrayList arrayList, Dispatcher dispatcher, int i) {
        this.owner = progressTracker;
        this.request = groupDraft;
        this.sentAt = j;
        this.items = arrayList;
        this.callback = dispatcher;
        this.retries = i;
    }

    @Override
    public final Object get() {
        ProgressTracker progressTracker = this.owner;
        NativeChatClient nativeChatClient = progressTracker.host;
        String string = StringsKt.trim(this.request.name).toString();
        long j = this.sentAt;
        ArrayList arrayList = this.items;
        DeferredJob deferredJob = new DeferredJob(string, j, arrayList);
        ViewUtils resultInvokeLazy = nativeChatClient.invokeLazy(176, deferredJob, new ByteDecoder(5));
        progressTracker.callbacks.reject(new DeferredTask5(resultInvokeLazy, progressTracker, this.callback, this.retries, 4));
        return Unit.INSTANCE;
    }
}
