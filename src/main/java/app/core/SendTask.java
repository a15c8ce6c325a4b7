/*
 * Loads a message's image in the background and reports the outcome through the ChatMediaController's task
 * queue. Mode 0 loads the target with a size argument of 720 and posts a StateUpdateTask carrying
 * the bitmap. If loading throws, mode 0 first posts a mode 1 SendTask and then rethrows. Mode 1
 * calls ChatMediaController.onLoadComplete with a null bitmap.
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class SendTask implements Supplier {
    public final int mode;
    public final ChatMediaController chat;
    public final MediaItem target;
    public final String body;
    public final long timestamp;

    public SendTask(ChatMediaController chat, MediaItem target, long timestamp, String body) {
        mode = 0;
        this.chat = chat;
        this.target = target;
        this.timestamp = timestamp;
        this.body = body;
    }

    /**
     * The mode 1 constructor; the two constructors differ only in argument order.
     */
    public SendTask(long timestamp, ChatMediaController chat, String body, MediaItem target) {
        mode = 1;
        this.timestamp = timestamp;
        this.chat = chat;
        this.body = body;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0: {
                ChatMediaController chat = this.chat;
                MediaItem target = this.target;
                long timestamp = this.timestamp;
                String body = this.body;
                Recyclable bitmap;
                try {
                    bitmap = chat.cipherFactory.loadBitmap(target, 720);
                } catch (Throwable ex) {
                    // The fallback task is posted before rethrowing, so onLoadComplete still runs
                    // even though the error reaches the caller.
                    chat.postTask(new SendTask(timestamp, chat, body, target));
                    throw ex;
                }
                chat.postTask(new StateUpdateTask(timestamp, chat, bitmap, body, target));
                break;
            }
            default: {
                String body = this.body;
                MediaItem target = this.target;
                ChatMediaController.onLoadComplete(this.timestamp, this.chat, null, body, target);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
