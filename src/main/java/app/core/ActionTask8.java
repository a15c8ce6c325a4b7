/*
 * Action that runs one of several media operations on a ChatMediaController with two strings,
 * chosen by variant. Variants 0, 2 and default send the pair through Outbox.sendPairQuery. On an
 * ErrorResult they post a MediaRefuseReporter tagged 0, 3 or 1, then start a download for the
 * first string and refresh progress. Variant 1 packs both strings into invokeNativeWithWipe
 * instead. Every path returns NoResult.INSTANCE.
 */
package app.core;

import kotlin.Unit;
import app.core.functions.Supplier;

public final class ActionTask8 implements Supplier {

    public final int variant;
    public final ChatMediaController controller;
    public final String first;
    public final String second;

    /**
     * Argument order differs from field order: variant comes last here but is assigned first.
     */
    public ActionTask8(ChatMediaController controller, String first, String second, int variant) {
        this.variant = variant;
        this.controller = controller;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object get() {
        int i;
        switch (this.variant) {
            case 0:
                i = 0;
                ChatMediaController chatMediaController = this.controller;
                NativeChatClient mediaStore = chatMediaController.mediaStore;
                String str = this.first;
                ViewUtils result = mediaStore.sendPairQuery(str, this.second);
                // An ErrorResult only adds a posted report. The download start and the progress
                // refresh below still run in every case.
                if (result instanceof ErrorResult) {
                    chatMediaController.postTask(new MediaRefuseReporter(chatMediaController, (ErrorResult) result, i));
                }
                chatMediaController.startDownload(str, false);
                chatMediaController.refreshProgress();
                return Unit.INSTANCE;
            case 1:
                ChatMediaController chatMediaController3 = this.controller;
                String str2 = this.first;
                String str3 = this.second;
                try {
                    NativeChatClient mediaStore2 = chatMediaController3.mediaStore;
                    // These getClass() calls serve as null checks, so a null string throws
                    // NullPointerException before the payload is packed.
                    str2.getClass();
                    str3.getClass();
                    ViewUtils result2 = mediaStore2.invokeNativeWithWipe(115, PayloadEncoder.packPayload(str2, str3), false, new ByteDecoder(10));
                    if (result2 instanceof ErrorResult) {
                        chatMediaController3.postTask(new MediaRefuseReporter(chatMediaController3, (ErrorResult) result2, 2));
                    }
                    // The tag-1 supplier for the first string is scheduled only when the native
                    // call returns normally.
                    chatMediaController3.scheduleRun(new BoundTaskSupplier(chatMediaController3, str2, 1));
                    return Unit.INSTANCE;
                } finally {
                    // Being in finally, the tag-2 supplier for the second string is posted whether
                    // the call succeeds or throws. On success it is posted after the scheduleRun
                    // above.
                    chatMediaController3.postTask(new BoundTaskSupplier(chatMediaController3, str3, 2));
                }
            case 2:
                // The reporter tag is the only difference from case 0: it is 3 here, 0 in case 0
                // and 1 in default.
                i = 3;
                ChatMediaController chatMediaController12 = this.controller;
                NativeChatClient mediaStore3 = chatMediaController12.mediaStore;
                String str4 = this.first;
                ViewUtils result3 = mediaStore3.sendPairQuery(str4, this.second);
                if (result3 instanceof ErrorResult) {
                    chatMediaController12.postTask(new MediaRefuseReporter(chatMediaController12, (ErrorResult) result3, i));
                }
                chatMediaController12.startDownload(str4, false);
                chatMediaController12.refreshProgress();
                return Unit.INSTANCE;
            default:
                i = 1;
                ChatMediaController chatMediaController22 = this.controller;
                NativeChatClient mediaStore4 = chatMediaController22.mediaStore;
                String str5 = this.first;
                ViewUtils result4 = mediaStore4.sendPairQuery(str5, this.second);
                if (result4 instanceof ErrorResult) {
                    chatMediaController22.postTask(new MediaRefuseReporter(chatMediaController22, (ErrorResult) result4, i));
                }
                chatMediaController22.startDownload(str5, false);
                chatMediaController22.refreshProgress();
                return Unit.INSTANCE;
        }
    }
}
