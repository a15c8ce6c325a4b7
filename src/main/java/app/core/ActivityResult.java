/*
 * Immutable record of one activity result: the request code, the result code, and the returned
 * Intent, stored as an Object.
 */
package app.core;

import android.content.Intent;

public final class ActivityResult {
    public final int requestCode;
    public final int resultCode;
    public final Object data;

    public ActivityResult(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }
}
