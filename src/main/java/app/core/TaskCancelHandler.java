/*
 * Cancels or posts the app's notifications through an AppNotifier, with the kind given at
 * construction choosing which one. cancel() removes id 7 for kind 0 and id 6 for every other kind,
 * and ignores exceptions from the notification manager. complete() shows PRIMARY for kind 0,
 * SECONDARY for kinds other than 0 and 1, and a filter-dependent notice for kind 1.
 */
package app.core;

public final class TaskCancelHandler implements Cancellable2 {
    // Selects which notification this instance handles.
    public final int kind;
    public final AppNotifier task;

    public TaskCancelHandler(AppNotifier appNotifier, int i) {
        this.kind = i;
        this.task = appNotifier;
    }

    @Override
    public final void cancel() {
        int kind = this.kind;
        boolean isFirst = true;
        // Kind 1 and all higher kinds both cancel id 6, through different paths.
        if (kind != 0) {
            isFirst = false;
            if (kind != 1) {
                AppNotifier appNotifier = this.task;
                try {
                    appNotifier.getNotificationManager().cancel(6);
                    return;
                } catch (Exception ignored) {
                    return;
                }
            }
        }
        AppNotifier appNotifier = this.task;
        try {
            appNotifier.getNotificationManager().cancel(isFirst ? 7 : 6);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void complete() {
        int kind = this.kind;
        if (kind != 0) {
            if (kind != 1) {
                this.task.showNotification(NotificationText.SECONDARY);
                return;
            }
            NotifyMode notifyMode = NotifyMode.HIDDEN;
            AppNotifier appNotifier = this.task;
            // Kind 1 takes its notify mode from the current MessageFilter; a missing filter or
            // mode falls back to HIDDEN, which shows the generic new-mail notice instead of the
            // message notification.
            LockRecord messageFilter = (LockRecord) ViewUtils.imageLoader.get();
            NotifyMode filterMode = null;
            if (!(messageFilter == null || (filterMode = messageFilter.notifyMode) == null)) {
                notifyMode = filterMode;
            }
            if (notifyMode == NotifyMode.HIDDEN) {
                ChatUtils.showNewMailNotification(appNotifier.context, appNotifier.createContentIntent(), true);
            } else {
                appNotifier.showNotification(NotificationText.NEW_MESSAGE);
            }
        } else {
            this.task.showNotification(NotificationText.PRIMARY);
        }
    }
}
