/*
 * Implements every ProtocolApi operation as an immediate failure: each call returns a new
 * ErrorResult built with code -6 and does no other work. Methods that take String arguments call
 * getClass() on them first, so a null argument throws NullPointerException instead of producing
 * the error result. upload never touches its path, and the boolean and long methods accept any
 * value. One shared INSTANCE is enough because the object holds no state.
 */
package app.core;

public final class FailureFactory implements ProtocolApi {
    public static final FailureFactory INSTANCE = new FailureFactory();

    @Override
    public final ViewUtils begin() {
        // A new ErrorResult is built on every call, so callers never receive the same result
        // object.
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils codePoll() {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils commit() {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils copyItem(String source, String target) {
        // The arguments are checked in order, so a null source throws before target is looked at.
        source.getClass();
        target.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils deleteItem(String name) {
        name.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils download(String path) {
        path.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils fetchByName(String name) {
        name.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils flush() {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils lookup(String key) {
        key.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils moveItem(String id, String targetId) {
        id.getClass();
        targetId.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils openStream(String uuid) {
        uuid.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils poll() {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils refreshAll() {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils removeItem(String id) {
        id.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils renameItem(String name) {
        name.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils waiting() {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils search(String query) {
        query.getClass();
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils setEnabled(boolean enabled) {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils seekTo(long position) {
        // position is ignored; any value, negative included, yields the same error.
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils upload(String path) {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils waitFor(long timeout) {
        return new ErrorResult(-6);
    }

    @Override
    public final ViewUtils writeFile(String path, String data) {
        path.getClass();
        data.getClass();
        return new ErrorResult(-6);
    }
}
