/*
 * Decorator over a ChatClient that implements ProtocolApi by passing each call straight through,
 * after rejecting null arguments with a NullPointerException through getClass(). Three calls,
 * fetchSession, moveItem and authorize, also update the shared GenerationTracker. Its generation
 * counter is incremented before the call, and advance() runs in a finally block, so it also runs
 * when the delegate throws. fetchSession and moveItem also add returned ErrorResults to failures;
 * thrown exceptions are not added.
 */
package app.core;

import java.io.IOException;

/**
 * Forwards every call to a {@link ChatClient}; a few calls are also counted in a
 * {@link GenerationTracker}, including the error results they return.
 */
public final class CountingDelegate implements ProtocolApi {
    public final ChatClient delegate;
    public final GenerationTracker counters;

    public CountingDelegate(ChatClient delegate, GenerationTracker counters) {
        // Only counters is null-checked here; delegate is stored as given.
        counters.getClass();
        this.delegate = delegate;
        this.counters = counters;
    }

    @Override
    public ViewUtils refreshAll() {
        return this.delegate.refreshAll();
    }

    @Override
    public SyncProgress openBlock(int blockIndex, int fileSize) {
        return this.delegate.openBlock(blockIndex, fileSize);
    }

    @Override
    public ViewUtils begin() {
        return this.delegate.begin();
    }

    @Override
    public ViewUtils commit() {
        return this.delegate.commit();
    }

    @Override
    public ViewUtils fetchSession(String cwd, String content, String diff) {
        // cwd and content are required, but diff is passed on unchecked and may be null.
        cwd.getClass();
        content.getClass();
        // Incrementing before the call and calling advance() in finally pairs every increment with
        // exactly one advance(), whether the delegate returns or throws.
        this.counters.generation.incrementAndGet();
        ViewUtils result;
        try {
            result = this.delegate.fetchSession(cwd, content, diff);
        } finally {
            this.counters.advance();
        }
        // Failures are counted after advance(), and only for a returned ErrorResult; an exception
        // from the delegate propagates without being counted.
        if (result instanceof ErrorResult) {
            this.counters.failures.incrementAndGet();
        }
        return result;
    }

    @Override
    public int getVersion() {
        // Reads the delegate's version field directly instead of calling a method on it.
        return this.delegate.waitSeconds;
    }

    @Override
    public ViewUtils setEnabled(boolean value) {
        return this.delegate.setEnabled(value);
    }

    @Override
    public ViewUtils flush() {
        return this.delegate.flush();
    }

    @Override
    public ViewUtils getChunk(int offset, String handle) {
        handle.getClass();
        return this.delegate.getChunk(offset, handle);
    }

    @Override
    public ViewUtils fetchByName(String name) {
        name.getClass();
        return this.delegate.fetchByName(name);
    }

    @Override
    public ViewUtils removeItem(String handle) {
        handle.getClass();
        return this.delegate.removeItem(handle);
    }

    @Override
    public ViewUtils waiting() {
        return this.delegate.waiting();
    }

    @Override
    public ViewUtils getEntry(String name, int causeIndex, Message entry) {
        name.getClass();
        entry.getClass();
        return this.delegate.getEntry(name, causeIndex, entry);
    }

    @Override
    public ViewUtils seekTo(long handle) {
        return this.delegate.seekTo(handle);
    }

    @Override
    public ViewUtils lookup(String path) {
        path.getClass();
        return this.delegate.lookup(path);
    }

    @Override
    public ViewUtils deleteItem(String name) {
        name.getClass();
        return this.delegate.deleteItem(name);
    }

    @Override
    public ViewUtils renameItem(String toCwd) {
        toCwd.getClass();
        return this.delegate.renameItem(toCwd);
    }

    @Override
    public ViewUtils moveItem(String name, String toCwd) {
        name.getClass();
        toCwd.getClass();
        this.counters.generation.incrementAndGet();
        ViewUtils result;
        try {
            result = this.delegate.moveItem(name, toCwd);
        } finally {
            this.counters.advance();
        }
        if (result instanceof ErrorResult) {
            this.counters.failures.incrementAndGet();
        }
        return result;
    }

    @Override
    public ViewUtils codePoll() {
        return this.delegate.codePoll();
    }

    @Override
    public ViewUtils authorize(String host, String path) {
        host.getClass();
        path.getClass();
        // authorize updates generation and calls advance() like the other two counted calls, but
        // its result is returned without touching failures, even when it is an ErrorResult.
        this.counters.generation.incrementAndGet();
        try {
            return this.delegate.authorize(host, path);
        } finally {
            this.counters.advance();
        }
    }

    @Override
    public ViewUtils openStream(String oldCwd) {
        oldCwd.getClass();
        return this.delegate.openStream(oldCwd);
    }

    @Override
    public ViewUtils upload(String name) {
        // name is forwarded without a null check, so a null name reaches the delegate.
        return this.delegate.upload(name);
    }

    @Override
    public ViewUtils download(String name) {
        name.getClass();
        return this.delegate.download(name);
    }

    @Override
    public ViewUtils waitFor(long appId) {
        return this.delegate.waitFor(appId);
    }

    @Override
    public ViewUtils poll() {
        return this.delegate.poll();
    }

    @Override
    public ViewUtils search(String query) {
        query.getClass();
        return this.delegate.search(query);
    }

    @Override
    public ViewUtils copyItem(String name, String toName) {
        name.getClass();
        toName.getClass();
        return this.delegate.copyItem(name, toName);
    }

    /**
     * An IOException from the delegate's writeFile passes through unchanged.
     */
    @Override
    public ViewUtils writeFile(String cwd, String text) throws IOException {
        cwd.getClass();
        text.getClass();
        return this.delegate.writeFile(cwd, text);
    }
}
