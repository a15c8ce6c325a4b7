/*
 * Runs one update check and records its outcome on UpdateChecker. When commitFreshState refuses,
 * or anything in the check throws, the task only sets COULD_NOT_CHECK, and only if it wins
 * tryClaim and consumeForce agrees. Otherwise it loads stored bytes, calls
 * NativeBridge.nativeUpdateCheck with the signing key, device id, state data and nonce, parses the
 * reply and hands it to handleResponse if it still wins the claim. releaseClaim runs at the end on
 * every path.
 */
package app.core;

import app.ghostline.chat.NativeBridge;
import app.core.ref.IntRef;
import app.core.ref.ObjectRef;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class UpdateCheckTask implements Supplier {
    public final UpdateChecker checker;
    public final IntRef forceCheck;
    public final boolean request;
    public final RetryGate callback;
    public final ObjectRef signingKey;
    public final ObjectRef publicKey;
    public final ObjectRef nonce;

    public UpdateCheckTask(UpdateChecker checker, IntRef forceCheck, boolean request, RetryGate callback, ObjectRef signingKey, ObjectRef publicKey, ObjectRef nonce) {
        this.checker = checker;
        this.forceCheck = forceCheck;
        this.request = request;
        this.callback = callback;
        this.signingKey = signingKey;
        this.publicKey = publicKey;
        this.nonce = nonce;
    }

    @Override
    public final Object get() {
        CheckStatus appState = CheckStatus.COULD_NOT_CHECK;
        UpdateChecker updateChecker = this.checker;
        IntRef intRef = this.forceCheck;
        boolean z = this.request;
        RetryGate retryGate = this.callback;
        ObjectRef patternHolder = this.signingKey;
        ObjectRef patternHolder2 = this.publicKey;
        ObjectRef patternHolder3 = this.nonce;
        try {
            if (!updateChecker.commitFreshState(intRef.value, z)) {
                if (updateChecker.tryClaim(retryGate) && updateChecker.consumeForce(z)) {
                    updateChecker.setStatus(appState);
                }
            } else {
                byte[] h = updateChecker.updateClient.readManifest();
                // A missing stored value is sent as an empty array, never null.
                if (h == null) {
                    h = new byte[0];
                }
                byte[] bArr = h;
                String str = (String) patternHolder.value;
                String str2 = updateChecker.deviceId;
                byte[] bArr2 = ((UpdateState2) patternHolder2.value).data;
                byte[] bArr3 = (byte[]) patternHolder3.value;
                // These getClass calls throw NullPointerException before the native call if the
                // key, state data or nonce is missing; the outer catch turns that into
                // COULD_NOT_CHECK.
                str.getClass();
                bArr2.getClass();
                bArr3.getClass();

                // A failing native check leaves the response empty.
                byte[] nativeUpdateCheck = null;
                try {
                    nativeUpdateCheck = NativeBridge.nativeUpdateCheck(str, str2, bArr, bArr2, 26112514L, bArr3, true);
                } catch (Throwable unused) {
                }
                // parseStatus receives null when the native call threw.
                ChatHelpers2 parseStatus = ChatHelpers2.parseStatus(nativeUpdateCheck);
                if (updateChecker.tryClaim(retryGate)) {
                    updateChecker.handleResponse(intRef.value, (UpdateState2) patternHolder2.value, parseStatus, updateChecker.consumeForce(z));
                }
            }
        } catch (Throwable th) {
            // The original throwable is not rethrown; if the fallback status update itself throws,
            // the claim is released first and that throwable propagates.
            try {
                if (updateChecker.tryClaim(retryGate) && updateChecker.consumeForce(z)) {
                    updateChecker.setStatus(appState);
                }
            } catch (Throwable th2) {
                updateChecker.releaseClaim(retryGate);
                throw th2;
            }
        }
        updateChecker.releaseClaim(retryGate);
        return Unit.INSTANCE;
    }
}
