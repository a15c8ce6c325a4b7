/*
 * Runs one of two callbacks chosen by kind, casting owner and arg1 to arg4 to the types that kind
 * expects. Kind 0 settles which name a draft has confirmed, writes it into an edit field and
 * updates a code-point counter. Any other kind acts on a fingerprint prompt outcome: it either
 * wipes the held secret and finishes with a status, or hands a decrypt task on. Both paths return
 * b.g_2.c.
 */
package app.core;

import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;
import app.core.ref.BoolRef;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * A callback with two uses, picked by [kind]: 0 keeps a name field in line with
 * the confirmed name, anything else handles the outcome of a fingerprint prompt.
 */
public final class ActionRunner implements Function1 {
    /**
     * Arguments must match the types this kind expects, or the casts in b throw
     * ClassCastException.
     */
    public final int kind;
    public final Object owner;
    public final Object arg1;
    public final Object arg2;
    public final Object arg3;
    public final Object arg4;

    public ActionRunner(Object owner, Object arg1, Object arg2, Object arg3, Object arg4, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.arg1 = arg1;
        this.arg2 = arg2;
        this.arg3 = arg3;
        this.arg4 = arg4;
    }

    @Override
    public final Object invoke(Object o) {
        switch (kind) {
            case 0: {
                NameDraft draft = (NameDraft) owner;
                String name = (String) arg1;
                EditText field = (EditText) arg2;
                BoolRef settingText = (BoolRef) arg3;
                TextView counter = (TextView) arg4;
                NameChecked checked = (NameChecked) o;
                StoreResult verdict;
                if (checked != null) {
                    verdict = checked.verdict;
                } else {
                    verdict = null;
                }
                draft.getClass();
                String confirmed;
                // When name is not the name the draft is showing, including when showing is null,
                // the draft is left alone and its current confirmed name is used.
                if (!name.equals((String) draft.showing)) {
                    confirmed = (String) draft.confirmed;
                } else {
                    draft.showing = null;
                    // A missing verdict or REFUSED still clears showing, but the old confirmed
                    // name is kept.
                    if (verdict != null && verdict != StoreResult.REFUSED) {
                        draft.confirmed = name;
                    }
                    confirmed = (String) draft.confirmed;
                }
                // The field is rewritten only when it differs, so the cursor is not moved on every
                // call; settingText.a is true only while the text and selection are being set.
                if (!confirmed.equals(field.getText().toString())) {
                    settingText.value = true;
                    field.setText(confirmed);
                    field.setSelection(confirmed.length());
                    settingText.value = false;
                }
                String text = field.getText().toString();
                text.getClass();
                // Counts code points, so a surrogate-pair emoji counts once: "hi" plus one emoji
                // has length 4 but shows "3/24".
                counter.setText(text.codePointCount(0, text.length()) + "/24");
                return Unit.INSTANCE;
            }
            default: {
                SecretEntry entry = (SecretEntry) owner;
                RetryCount retry = (RetryCount) arg1;
                DiscardPre done = (DiscardPre) arg2;
                AuthCallback callback = (AuthCallback) arg3;
                byte[] payload = (byte[]) arg4;
                TaskOutcome outcome = (TaskOutcome) o;
                outcome.getClass();
                // Every outcome except TOUCHED ends the attempt: the secret bytes are zeroed in
                // place before the key is deleted, FAILED maps to ResultStatus.FAILED and any
                // other outcome maps to CANCELLED.
                if (outcome != TaskOutcome.TOUCHED) {
                    // wipe the secret before giving up
                    byte[] secret = entry.first;
                    Arrays.fill(secret, 0, secret.length, (byte) 0);
                    ((FingerprintChecker) retry.activity).deleteFingerprintKey();
                    done.finish(outcome == TaskOutcome.FAILED ? ResultStatus.FAILED : ResultStatus.CANCELLED);
                } else {
                    ((DecodeCall) retry.builder).accept(new DecryptTask(callback, entry, retry, payload, done));
                }
                return Unit.INSTANCE;
            }
        }
    }
}
