/*
 * A member link on a group's info page (GroupView): kind 0 makes the member a helper (kind 2 is that
 * request, run on the session's executor), kind 1 asks to remove the member (the remove sheet
 * opens; StateAction2 kind 0 then removes them).
 */
package app.core;

import app.core.functions.Supplier;
import kotlin.Unit;

public final class MemberAction implements Supplier {
    public final GroupInfoHeader header;
    public final GroupMemberLook member;
    public final int kind;

    public MemberAction(GroupInfoHeader header, GroupMemberLook member, int kind) {
        this.header = header;
        this.member = member;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        SessionController session = this.header.model.store;
        if (this.kind == 1) {
            session.transport = new RemoveAction(this.member.no, this.member.name);
            session.cancelConnection();
            return Unit.INSTANCE;
        }
        String group = session.pendingRequest != null ? session.pendingRequest.handle : null;
        if (group == null) {
            return Unit.INSTANCE;
        }
        if (this.kind == 0) {
            session.executor.accept(new MemberAction(this.header, this.member, 2));
            return Unit.INSTANCE;
        }
        // Native op 185: the group's id, then the member's number as a big-endian u32.
        byte[] id = ByteCodec.encodeId(group);
        byte[] body = java.util.Arrays.copyOf(id, id.length + 4);
        int no = this.member.no;
        body[id.length] = (byte) (no >>> 24);
        body[id.length + 1] = (byte) (no >>> 16);
        body[id.length + 2] = (byte) (no >>> 8);
        body[id.length + 3] = (byte) no;
        ViewUtils result = session.context.invokeNative(185, body,
                new ValueDecoder(1, ByteCodec.INSTANCE, ByteCodec.class, "empty", "empty([B)V", 1));
        session.executor.reject(new DeferredAction3(result, session, 2));
        return Unit.INSTANCE;
    }
}
