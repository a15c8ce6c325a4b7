/*
 * Implements RemoteApi over one of two backends chosen by kind: 0 uses a NativeChatClient and any
 * other value uses a ProgressTracker, both held in source. Only updateMessage and fetchInvite
 * touch the backend. removeMember answers Ok(EmptyList.INSTANCE), and every other operation returns
 * ErrorResult(-12) whatever the kind.
 */
package app.core;

import kotlin.collections.EmptyList;
import kotlin.Unit;

public final class LineSource implements RemoteApi {
    public final int kind;
    /**
     * Must be a NativeChatClient when kind is 0 and a ProgressTracker otherwise. A mismatch throws
     * ClassCastException in updateMessage or fetchInvite.
     */
    public final Object source;
    public LineSource(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

@Override
    public final ViewUtils createGroup(String str) {
        switch (this.kind) {
            case 0:
                return new ErrorResult(-12);
            default:
                return new ErrorResult(-12);
        }
    }

@Override
    public final ViewUtils renameGroup(String str, String str2) {
        // These getClass calls reject null arguments with NullPointerException before any branch
        // runs. createGroup, leaveGroup and login make no such check.
        str.getClass();
        str2.getClass();
        switch (this.kind) {
            case 0:
                return new ErrorResult(-12);
            default:
                return new ErrorResult(-12);
        }
    }

@Override
    public final ViewUtils leaveGroup(String str) {
        switch (this.kind) {
            case 0:
                return new ErrorResult(-12);
            default:
                return new ErrorResult(-12);
        }
    }

@Override
    public final ViewUtils updateMessage(long j, String str) {
        str.getClass();
        switch (this.kind) {
            case 0:
                // Sends native request 183 carrying a BurnTimerTask built from the text, j and 3,
                // decodes the reply with ValueDecoder, and returns whatever invokeLazy yields.
                return ((NativeChatClient) this.source).invokeLazy(183, new BurnTimerTask(str, j, 3), new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "empty", "empty([B)V", 15));
            default:
                ProgressTracker progressTracker = (ProgressTracker) this.source;
                GroupDraft groupDraft = progressTracker.snapshot;
                // Negative values are clamped. Example: j = -5 is stored as 0, while j = 30 is
                // stored unchanged.
                if (j < 0) {
                    j = 0;
                }
                progressTracker.snapshot = GroupDraft.copy(groupDraft, null, j, null, null, false, 0, null, 189);
                // Pending work is cancelled only after the new snapshot is stored. The method then
                // reports Ok immediately.
                progressTracker.cancelPending();
                return new SuccessResult(Unit.INSTANCE);
        }
    }

@Override
    public final ViewUtils addMember(String str, String str2) {
        str.getClass();
        str2.getClass();
        switch (this.kind) {
            case 0:
                return new ErrorResult(-12);
            default:
                return new ErrorResult(-12);
        }
    }

@Override
    public final ViewUtils removeMember(String str) {
        str.getClass();
        switch (this.kind) {
            case 0:
                return new SuccessResult(EmptyList.INSTANCE);
            default:
                return new SuccessResult(EmptyList.INSTANCE);
        }
    }

@Override
    public final ViewUtils fetchInvite(String str) {
        str.getClass();
        switch (this.kind) {
            case 0:
                ViewUtils groupInfo = ((NativeChatClient) this.source).getGroupInfo(str);
                // On success, only ownBurnSecs is taken from the group info. An ErrorResult is
                // returned unchanged, and any other result goes to Checks.throwUnsupported.
                if (groupInfo instanceof SuccessResult) {
                    return new SuccessResult(((GroupInfoData) ((SuccessResult) groupInfo).value).ownBurnSecs);
                }
                if (groupInfo instanceof ErrorResult) {
                    return groupInfo;
                }
                Checks.throwUnsupported();
                return null;
            default:
                // The tracker answers from a freshly built snapshot's burnSecs.
                return new SuccessResult(((ProgressTracker) this.source).buildSnapshot().lifetimeSecs);
        }
    }

@Override
    public final ViewUtils logout() {
        switch (this.kind) {
            case 0:
                return new ErrorResult(-12);
            default:
                return new ErrorResult(-12);
        }
    }

@Override
    public final ViewUtils login(String str) {
        switch (this.kind) {
            case 0:
                return new ErrorResult(-12);
            default:
                return new ErrorResult(-12);
        }
    }
}
