/*
 * The notices AppNotifier.showNotification posts: a new contact request (id 7) and a new message
 * (id 6); TaskCancelHandler cancels each under the same id.
 */
package app.core;

import app.ghostline.chat.R;

public final class NotificationText {
    public static final RequestNoticeSpec PRIMARY = new RequestNoticeSpec(7, R.string.mail_new_request);
    public static final RequestNoticeSpec SECONDARY = new RequestNoticeSpec(6, R.string.mail_new_message);
    public static final RequestNoticeSpec NEW_MESSAGE = SECONDARY;
}
