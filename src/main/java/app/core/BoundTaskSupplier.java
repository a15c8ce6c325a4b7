/*
 * Binds one ChatMediaController to one chat id, and produce() runs the media step chosen by kind,
 * always returning Done.INSTANCE. Several steps act only when the controller's current chatId
 * still equals the bound id, so a supplier made for one chat leaves media state alone once the
 * controller has moved on. Case 0 works with other code through the controller's retryRequested
 * and downloadStarted atomic flags.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import app.core.functions.Supplier;

/**
 * Runs one media-controller step for a chat id, chosen by {@code kind}.
 */
public final class BoundTaskSupplier implements Supplier {
    /**
     * Selects the step. Cases 3 and the default both start a normal download, and cases 4 and 5
     * both clear the media.
     */
    public final int kind;
    public final ChatMediaController controller;
    public final String chatId;

    public BoundTaskSupplier(ChatMediaController chatMediaController, String str, int i) {
        this.kind = i;
        this.controller = chatMediaController;
        this.chatId = str;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Drain retry requests; if another arrived after the flag was released, drain again.
                ChatMediaController chatMediaController = this.controller;
                final String str = this.chatId;
                try {
                    // getAndSet(false) takes one request at a time atomically. A forced download,
                    // with true, starts only if the controller is still on this chat and not
                    // offline.
                    while (chatMediaController.retryRequested.getAndSet(false)) {
                        if (Intrinsics.areEqual(chatMediaController.chatId, str) && !chatMediaController.connectivity.hasActiveSession()) {
                            chatMediaController.startDownload(str, true);
                        }
                    }
                } finally {
                    // downloadStarted is released in finally, so a throwing startDownload still
                    // frees the flag.
                    chatMediaController.downloadStarted.set(false);
                }
                // A request set between the loop's last getAndSet and the release in finally is
                // seen here and leads to onStop.
                if (chatMediaController.retryRequested.get()) {
                    chatMediaController.onStop();
                }
                return Unit.INSTANCE;
            case 1:
                ChatMediaController chatMediaController2 = this.controller;
                String str2 = this.chatId;
                chatMediaController2.startDownload(str2, false);
                // Starts a normal download, then refreshes the progress display.
                chatMediaController2.refreshProgress();
                return Unit.INSTANCE;
            case 2:
                ChatMediaController chatMediaController3 = this.controller;
                String str3 = this.chatId;
                // Only forgets the id in requestedIds. No download starts or stops here.
                chatMediaController3.requestedIds.remove(str3);
                return Unit.INSTANCE;
            case 3:
                this.controller.startDownload(this.chatId, false);
                return Unit.INSTANCE;
            case 4:
                ChatMediaController chatMediaController4 = this.controller;
                String str4 = this.chatId;
                if (Intrinsics.areEqual(chatMediaController4.chatId, str4)) {
                    // mediaSource is cleared, and state is replaced by a MediaState.copy with mask
                    // 891, passed through withMediaItems, only while the chat still matches.
                    chatMediaController4.mediaSource = null;
                    chatMediaController4.setState(chatMediaController4.withMediaItems(MediaState.copy(chatMediaController4.mediaState, null, null, null, null, null, null, false, null, 0, 891)));
                }
                return Unit.INSTANCE;
            case 5:
                ChatMediaController chatMediaController5 = this.controller;
                final String str5 = this.chatId;
                if (Intrinsics.areEqual(chatMediaController5.chatId, str5)) {
                    chatMediaController5.mediaSource = null;
                    chatMediaController5.setState(chatMediaController5.withMediaItems(MediaState.copy(chatMediaController5.mediaState, null, null, null, null, null, null, false, null, 0, 891)));
                }
                return Unit.INSTANCE;
            case 6:
                ChatMediaController chatMediaController6 = this.controller;
                String str6 = this.chatId;
                // Progress is refreshed before the chat check, so it happens even for a stale id,
                // while the download is restarted only for the current chat.
                chatMediaController6.refreshProgress();
                if (Intrinsics.areEqual(chatMediaController6.chatId, str6)) {
                    chatMediaController6.startDownload(str6, false);
                }
                return Unit.INSTANCE;
            default:
                this.controller.startDownload(this.chatId, false);
                return Unit.INSTANCE;
        }
    }

}
