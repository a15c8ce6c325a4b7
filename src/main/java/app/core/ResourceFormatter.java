/*
 * Two-argument function whose kind picks a job on a ChatSession. Kind 0 confirms a PIN through the
 * session's AppLockHost and returns Unit. Every other kind formats a string resource from an id
 * and an argument array through the session's MainActivity.
 */
package app.core;

import app.ghostline.chat.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.util.Arrays;

public final class ResourceFormatter implements Function2 {
    public final int kind;
    public final SecurityScreen session;

    public ResourceFormatter(SecurityScreen bdChatSession, int i) {
        this.kind = i;
        this.session = bdChatSession;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        SecurityScreen bdChatSession = this.session;
        switch (i) {
            case 0:
                char[] chars = (char[]) obj;
                Function1 callback = (Function1) obj2;
                chars.getClass();
                callback.getClass();
                LockScreenController v = (LockScreenController) bdChatSession.settings;
                v.getClass();
                // The PIN chars go straight to confirmPin. The callback is wrapped in an
                // AuthCallback2 of kind 3, alongside a LockScreenTask of kind 25.
                v.confirmPin(chars, new LockScreenTask(v, 25), new AuthCallback2(callback, v, 3));
                return Unit.INSTANCE;
            case 1:
                int id = ((Integer) obj).intValue();
                Object[] formatArgs = (Object[]) obj2;
                formatArgs.getClass();
                int length = formatArgs.length;
                // The format arguments are copied into a new array of the same length, so
                // getString never receives the caller's own array.
                Object[] args = Arrays.copyOf(formatArgs, length);
                String fmt = ((MainActivity) bdChatSession.activity).getString(id, args);
                fmt.getClass();
                return fmt;
            default:
                // Identical to kind 1, so kind 1 and every other non-zero kind produce the same
                // formatted string.
                int id2 = ((Integer) obj).intValue();
                Object[] fmtArgs = (Object[]) obj2;
                fmtArgs.getClass();
                int len = fmtArgs.length;
                Object[] args2 = Arrays.copyOf(fmtArgs, len);
                String fmt2 = ((MainActivity) bdChatSession.activity).getString(id2, args2);
                fmt2.getClass();
                return fmt2;
        }
    }
}
