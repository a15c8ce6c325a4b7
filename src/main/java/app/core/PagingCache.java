/*
 * Wraps another ProtocolApi and passes every call through to it, except renameItem, which
 * assembles a list of rows itself. renameItem reads a known count for the path from countByKey.
 * When that count is negative it simply asks the delegate. Otherwise it fetches a first chunk and
 * pages further with getEntry up to a row ceiling. If anchors holds an entry for the path, it
 * keeps paging until the anchor is covered and trims the list to start there. The final more flag
 * goes to recorder before the rows are returned.
 */
package app.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PagingCache implements ProtocolApi {

    public final ProtocolApi delegate;
    public final RequestDispatcher anchors;
    public final RequestDispatcher countByKey;
    public final NativeCallAdapter recorder;

    public PagingCache(ProtocolApi delegate, RequestDispatcher countByKey,
        RequestDispatcher anchors, NativeCallAdapter recorder)
    {

        this.delegate = delegate;
        this.countByKey = countByKey;
        this.anchors = anchors;
        this.recorder = recorder;
    }

    @Override
    public ViewUtils renameItem(String path) {
        int count = ((Number) countByKey.invoke(path)).intValue();
        // A negative count means nothing is known for this path, so the delegate's own renameItem
        // answers.
        if (count < 0) {
            return delegate.renameItem(path);
        }
        // Load somewhat more rows than the known count, and at least 50.
        int ceiling = Math.max(50, count + 32);

        ViewUtils entry = delegate.getChunk(Math.min(ceiling, 400), path);
        // A null first chunk also falls back to the delegate's renameItem.
        if (entry == null) {
            return delegate.renameItem(path);
        }
        if (entry instanceof ErrorResult) {
            // Errors go straight back to the caller, and recorder is not told anything.
            return entry;
        }
        MessagePage page = (MessagePage) ((SuccessResult) entry).value;
        ArrayList rows = page.rows;
        List collected = rows;
        boolean more = page.more;
        while (more && collected.size() < ceiling && !collected.isEmpty()) {
            // Each request asks only for the rows still missing below the ceiling, capped at 400:
            // a ceiling of 132 with 50 rows collected asks for 82.
            ViewUtils page2 = delegate.getEntry(path, Math.min(ceiling - collected.size(), 400), (Message) CollectionsKt.first(collected));
            if (page2 == null) {
                break;
            }
            if (page2 instanceof ErrorResult) {
                return page2;
            }
            MessagePage batch = (MessagePage) ((SuccessResult) page2).value;
            // An empty batch ends paging even if the earlier page reported more rows.
            if (batch.rows.isEmpty()) {
                break;
            }
            collected = CollectionsKt.plus(batch.rows, collected);
            // more always comes from the latest batch, so after the loop it says whether the
            // delegate reported rows beyond those loaded.
            more = batch.more;
        }
        // With a stored anchor, keep paging back until the anchor row is loaded, an
        // older row is reached or 1000 rows are loaded, then start the list at the anchor.
        Message anchor = (Message) anchors.invoke(path);
        if (anchor != null) {
            long anchorTimestamp = anchor.timestampMs;
            String anchorId = anchor.id;
            while (more && collected.isEmpty() == false) {
                // Stop once the anchor row is loaded
                boolean found = false;
                if (collected.isEmpty() == false) {
                    List indices = collected;
                    int i = 0, sz = indices.size();
                    while (i < sz) {
                        Message e = (Message) indices.get(i++);
                        if (Intrinsics.areEqual(e.id, anchorId)) { found = true; break; }
                    }
                }
                if (found) break;

                Message oldest = (Message) CollectionsKt.first(collected);
                if (oldest.timestampMs < anchorTimestamp) break;
                if (collected.size() >= 1000) break;

                // Requests are sized to what is left under 1000, capped at 400: with 700 rows
                // collected the next call asks for 300.
                ViewUtils more2 = delegate.getEntry(path, Math.min(1000 - collected.size(), 400), oldest);
                if (more2 == null) break;
                // An error while searching for the anchor discards everything loaded so far and is
                // returned as is.
                if (more2 instanceof ErrorResult) return more2;

                MessagePage page2 = (MessagePage) ((SuccessResult) more2).value;
                if (page2.rows.isEmpty()) break;
                collected = CollectionsKt.plus(page2.rows, collected);
                more = page2.more;
            }
            // Index of the anchor row, or -1
            int startIdx = -1;
            for (int i2 = 0; i2 < collected.size(); i2++) {
                if (Intrinsics.areEqual(((Message) collected.get(i2)).id, anchorId)) {
                    startIdx = i2;
                    break;
                }
            }

            List tail;
            if (startIdx >= 0) {
                tail = collected.subList(startIdx, collected.size());
            } else {
                // Anchor not loaded: start at the first row not older than it
                ArrayList filtered = new ArrayList();
                boolean included = false;
                for (Object o : collected) {
                    Message e = (Message) o;
                    // Once the first row not older than the anchor is found, every later row is
                    // kept regardless of its timestamp, so this cuts the list at one point rather
                    // than filtering it.
                    if (included) { filtered.add(e); continue; }
                    if (e.timestampMs >= anchorTimestamp) {
                        filtered.add(e);
                        included = true;
                    }
                }
                tail = filtered;
            }
            // Dropping rows from the front sets more to true: with 120 rows and the anchor at
            // index 20, 100 rows remain and more becomes true. A list that was not cut keeps the
            // delegate's flag.
            if (tail.size() < collected.size()) {
                collected = tail;
                more = true;
            }
        }
        // recorder sees the flag after any anchor trimming, not the raw value from the delegate.
        recorder.invoke(path, more);
        return new SuccessResult(collected);
    }

    @Override
    public ViewUtils getEntry(String path, int count, Message currentState) {
        // getClass() serves only as a null check: a null argument throws NullPointerException
        // before the delegate is reached, and the other forwarders do the same.
        path.getClass();
        currentState.getClass();
        return delegate.getEntry(path, count, currentState);
    }

    @Override
    public ViewUtils codePoll() {
        return delegate.codePoll();
    }

    @Override
    public SyncProgress openBlock(int command, int id) {
        return delegate.openBlock(command, id);
    }

    @Override
    public ViewUtils getChunk(int rawIndex, String contentSha256Hex) {
        contentSha256Hex.getClass();
        return delegate.getChunk(rawIndex, contentSha256Hex);

    }

    @Override
    public int getVersion() {
        return delegate.getVersion();
    }

    @Override
    public ViewUtils setEnabled(boolean condition) {
        return delegate.setEnabled(condition);
    }

    @Override
    public ViewUtils refreshAll() {
        return delegate.refreshAll();
    }

    @Override
    public ViewUtils begin() {
        return delegate.begin();
    }

    @Override
    public ViewUtils seekTo(long absoluteTime) {
        return delegate.seekTo(absoluteTime);
    }

    @Override
    public ViewUtils commit() {
        return delegate.commit();
    }

    @Override
    public ViewUtils waiting() {
        return delegate.waiting();
    }

    @Override
    public ViewUtils writeFile(String remoteName, String localSource) throws IOException {
        remoteName.getClass();
        localSource.getClass();
        return delegate.writeFile(remoteName, localSource);

    }

    @Override
    public ViewUtils moveItem(String srcPath, String dstPath) {
        srcPath.getClass();
        dstPath.getClass();
        return delegate.moveItem(srcPath, dstPath);

    }

    @Override
    public ViewUtils deleteItem(String remotePath) {
        remotePath.getClass();

        return delegate.deleteItem(remotePath);
    }

    @Override
    public ViewUtils lookup(String pattern) {
        pattern.getClass();
        return delegate.lookup(pattern);
    }

    @Override
    public ViewUtils copyItem(String srcPath, String dstPath) {
        srcPath.getClass();
        dstPath.getClass();
        return delegate.copyItem(srcPath, dstPath);
    }

    @Override // ProtocolApi
    public ViewUtils removeItem(String path) {
        path.getClass();
        return delegate.removeItem(path);
    }

    @Override
    public ViewUtils fetchByName(String name) {
        name.getClass();
        return delegate.fetchByName(name);
    }

    @Override
    public ViewUtils flush() {
        return delegate.flush();
    }

    @Override
    public ViewUtils search(String pattern) {
        pattern.getClass();
        return delegate.search(pattern);
    }

    @Override
    public ViewUtils authorize(String remotePath, String localPath) {
        remotePath.getClass();
        localPath.getClass();
        return delegate.authorize(remotePath, localPath);
    }

    @Override
    public ViewUtils openStream(String remotePath) {
        remotePath.getClass();
        return delegate.openStream(remotePath);
    }

    @Override
    public ViewUtils upload(String localPath) {
        return delegate.upload(localPath);
    }

    @Override
    public ViewUtils download(String remotePath) {
        remotePath.getClass();
        return delegate.download(remotePath);
    }

    @Override
    public ViewUtils waitFor(long timeoutMs) {
        return delegate.waitFor(timeoutMs);
    }

    @Override
    public ViewUtils poll() {
        return delegate.poll();
    }

    @Override
    public ViewUtils fetchSession(String remotePath, String localPath, String fileMode) {
        remotePath.getClass();
        localPath.getClass();
        return delegate.fetchSession(remotePath, localPath, fileMode);
    }
}
