/*
 * Decides when a stored token is handed to a background job. check() does nothing once started is
 * set; otherwise it reads the tunnel state from store. In state 3 with reason 8, it delivers with
 * bootCheck true once the wall clock reaches notBefore's retry time and the vault file exists. In
 * state 2 with ok set, it waits for notAfter's retry time, parses the key-store blob once into a
 * cached time, and delivers with bootCheck false when the monotonic clock reaches that time.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import java.io.File;
import java.util.Arrays;
import java.util.Base64;
import app.core.functions.Supplier;

public final class LicenseTokenChecker {
    public final SessionPort store;
    public final ProtocolReader storage;
    public final AppHub keyStore;
    public final TaskSupplier callbacks;
    public final String expectedFingerprint;
    public final SharedResourceSupplier wallClock;
    public final SharedResourceSupplier monotonicClock;
    public final GhostTask worker;
    public final Function1 uiExecutor;
    public final Supplier listener;
    /**
     * started and forced are volatile, so values written here are visible to other threads.
     */
    public volatile Supplier pending;
    public volatile boolean started;
    public volatile boolean forced;
    /**
     * Each Backoff's nextRetryAtMs gates one of the two paths in check().
     */
    public final Backoff notBefore;
    public final Backoff notAfter;
    /**
     * parsed records that the key-store blob has been read. expiresAt holds the result, or null
     * when no time was found.
     */
    public boolean parsed;
    public Long expiresAt;

    public LicenseTokenChecker(
        SessionPort store,
        ProtocolReader storage,
        AppHub keyStore,
        TaskSupplier callbacks,
        SharedResourceSupplier wallClock,
        SharedResourceSupplier monotonicClock,
        GhostTask worker,
        GhostTask uiExecutor,
        Supplier listener
    ) {
        Backoff before = new Backoff();
        Backoff after = new Backoff();
        this.store = store;
        this.storage = storage;
        this.keyStore = keyStore;
        this.callbacks = callbacks;
        this.expectedFingerprint = "d993349082976a99ba64725cca96e2b2fc54dd55e942e389e714b7ebfdd5479e";
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
        this.worker = worker;
        this.uiExecutor = uiExecutor;
        this.listener = listener;
        this.notBefore = before;
        this.notAfter = after;
    }

    public final void deliver(boolean bootCheck) {
        // Reads the vault blob, decodes it and posts a BackgroundJob carrying the token and the
        // bootCheck flag.
        byte[] blob = ((AppHub) this.storage.value).readEncryptedBlob();
        String token;
        if (blob == null) {
            token = null;
        } else {
            try {
                token = new String(blob, Charsets.UTF_8);
            } finally {
                // The byte array is zeroed in finally, whether or not decoding throws.
                Arrays.fill(blob, 0, blob.length, (byte)0);
            }
        }

        // Without a stored blob nothing is posted and started stays false, so later check() calls
        // can try again.
        if (token == null) {
            return;
        }
        this.started = true;
        this.forced = bootCheck;
        // started is set before posting, so check() ignores calls from then on.
        this.worker.invoke(new BackgroundJob(this, token, bootCheck, 4));
    }

    public final void check() {
        if (!this.started) {
            TunnelState2 st = this.store.state();
            int state = st.state;
            if (state == 3 && st.reason == 8) {
                // Wall-clock milliseconds are compared against the backoff's next retry time.
                if (((Number)this.wallClock.get()).longValue() >= this.notBefore.nextRetryAtMs) {
                    if (!((File)((AppHub) this.storage.value).first).exists()) {
                        return;
                    }

                    this.deliver(true);
                }
                return;
            }
            if (state == 2 && st.ok) {
                if (((Number)this.wallClock.get()).longValue() >= this.notAfter.nextRetryAtMs
                    && ((File)((AppHub) this.storage.value).first).exists()) {
                    if (!this.parsed) {
                        // The blob is parsed only once. After that, even if parsing failed, parsed
                        // stays true and expiresAt is reused.
                        byte[] blob = this.keyStore.readEncryptedBlob();
                        Long midpoint = null;
                        if (blob != null) {
                            try {
                                String text = new String(blob, Charsets.US_ASCII);
                                // "GLP1." + base64url of 105 bytes; issued-at at offset 9 and expiry at offset 17, big-endian
                                if (text.startsWith("GLP1.")) {
                                    byte[] raw = Base64.getUrlDecoder().decode(text.substring(5));
                                    // A wrong prefix, a different length or a decode error (caught
                                    // below) leaves midpoint null.
                                    if (raw.length == 105) {
                                        long iat = 0L;
                                        for (int i = 0; i < 8; i++) {
                                            // Masking with 0xff stops negative bytes from
                                            // sign-extending as eight bytes build one 64-bit
                                            // value.
                                            iat = iat << 8 | raw[9 + i] & 0xffL;
                                        }
                                        long exp = 0L;
                                        for (int i = 0; i < 8; i++) {
                                            exp = exp << 8 | raw[17 + i] & 0xffL;
                                        }
                                        // act halfway through the token's lifetime
                                        if (exp > iat && iat >= 0L) {
                                            // For example, iat 1000 and exp 3000 give (3000 -
                                            // 1000) / 2 + 1000 = 2000. Halving the difference
                                            // before adding iat keeps the sum within long range.
                                            midpoint = (exp - iat) / 2 + iat;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                midpoint = null;
                            } finally {
                                Arrays.fill(blob, 0, blob.length, (byte)0);
                            }
                        }

                        this.expiresAt = midpoint;
                        this.parsed = true;
                    }

                    Long expires = this.expiresAt;
                    if (expires != null) {
                        long due = expires;
                        // The cached time is compared with the monotonic clock's value. A null
                        // time never triggers delivery.
                        if (((Number)this.monotonicClock.get()).longValue() >= due) {
                            this.deliver(false);
                        }
                    }
                }
            }
        }
    }
}
