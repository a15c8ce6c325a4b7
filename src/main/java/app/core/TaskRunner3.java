/*
 * Runs one of many small UI or background jobs, chosen by the integer kind given at construction.
 * Each job takes its target from payload and casts it to the type that kind expects, so a kind
 * paired with the wrong payload fails with ClassCastException only when run. The (ThumbExecutor,
 * SyncTask) constructor always gives kind 2. Kinds 0 to 18 have their own branches, and any other
 * kind runs the layout refresh in the default branch. Kinds 4 and 5 loop and sleep or block until
 * a flag on their payload clears, so they must not run on the UI thread.
 */
package app.core;

import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.Toast;

import app.ghostline.chat.LineService;
import app.ghostline.chat.R;
import app.ghostline.chat.WipeRestartActivity;

import app.core.functions.Supplier;

import java.lang.ref.WeakReference;
import java.nio.CharBuffer;

public final class TaskRunner3 implements Runnable {

    /**
     * Read once per run() and never changed; it alone picks the branch.
     */
    public final int taskKind;
    public final Object payload;

    public TaskRunner3(ThumbExecutor executor, SyncTask callback) {
        // The executor argument is not stored, so only the callback reaches run().
        this.taskKind = 2;
        this.payload = callback;
    }

    @Override
    public final void run() {
        switch (taskKind) {
            case 0: {
                // Kind 0 holds its controller through a WeakReference, so the runner does not keep
                // it reachable; if it has been collected, the job does nothing.
                LockScreenController controller = (LockScreenController) ((WeakReference<?>) payload).get();
                if (controller != null) {
                    controller.updateView();
                }
                return;
            }
            case 1: {
                StatusBadgeView bubbleView = (StatusBadgeView) payload;
                // The layout request comes before the invalidate so the redraw sees the new size.
                bubbleView.requestLayout();
                bubbleView.invalidate();
                ViewParent parent = bubbleView.getParent();
                // The parent is invalidated only when it is itself a View; other ViewParent types
                // are skipped.
                View parentView = (parent instanceof View v) ? v : null;
                if (parentView != null) {
                    parentView.invalidate();
                }
                return;
            }
            case 2: {
                SyncTask callback = (SyncTask) payload;
                /* Run at default priority, then drop back to background priority. */
                try {
                    // Android priority 0 is the default level and 10 is the background level. A
                    // failure to change priority is swallowed, so the callback still runs.
                    android.os.Process.setThreadPriority(0);
                } catch (Exception e) {
                }
                try {
                    callback.get();
                } finally {
                    try {
                        // This is in finally, so the thread drops back to background priority even
                        // when the callback throws.
                        android.os.Process.setThreadPriority(10);
                    } catch (Exception e) {
                    }
                }
                return;
            }
            case 3: {
                ((CallScreenPresenter) payload).refresh();
                return;
            }
            case 4: {
                VideoSession bitmapDecoder = (VideoSession) payload;
                // The loop checks the running flag once per pass, so a cleared flag takes effect
                // after at most one sleep.
                while (bitmapDecoder.running) {
                    boolean drainedSomething;
                    try {
                        drainedSomething = bitmapDecoder.scheduler.processPendingCommands();
                    } catch (Exception e) {
                        drainedSomething = false;
                    }
                    // A drain that handled something, for example a pending buffer, polls again
                    // after 20 ms. An idle or failing drain waits 500 ms. An interrupt ends the
                    // job at once.
                    long sleep = drainedSomething ? 20L : 500L;
                    try {
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                return;
            }
            case 5: {
                DebouncedRunner coalescer = (DebouncedRunner) payload;
                try {
                    // generation holds the last clusterId seen. The first poll uses a 0 ms timeout
                    // and later polls wait up to 1000 ms. The loop ends when scheduled clears or
                    // poll returns null, and it also ends on any throwable, which is swallowed.
                    int generation = 0;
                    boolean first = true;
                    while (true) {
                        synchronized (coalescer.lock) {
                            if (!coalescer.scheduled) {
                                return;
                            }
                        }
                        int timeoutMs = first ? 0 : 1000;
                        SyncProgress status =
                                (SyncProgress) coalescer.storage.invoke(generation, timeoutMs);
                        if (status == null) {
                            return;
                        }
                        // The first status always counts as changed unless its clusterId is 0. For
                        // example, clusterId 3 after generation 0 gives true.
                        boolean statusChanged = status.version != generation;
                        generation = status.version;
                        long delta;
                        // scheduled is checked again under the lock because poll may have blocked
                        // for up to a second, and the coalescer may have been unscheduled in the
                        // meantime.
                        synchronized (coalescer.lock) {
                            if (!coalescer.scheduled) {
                                return;
                            }
                            if (!status.running) {
                                // Nothing is counted while progress is not live.
                                delta = 0;
                            } else {
                                long now = status.earlyTexts;
                                // Only forward time, never back.
                                delta = Math.max(0L, now - coalescer.startedAt);
                                coalescer.startedAt += delta;
                            }
                        }
                        if (delta > 0) {
                            // advance is called outside the lock, with delta capped at
                            // Integer.MAX_VALUE so the int cast cannot wrap.
                            coalescer.callback.invoke(
                                    delta > Integer.MAX_VALUE ? Integer.MAX_VALUE : (int) delta);
                        }
                        // onDone fires only when a new cluster is seen while progress is live. Its
                        // exceptions are swallowed so polling goes on.
                        if (statusChanged && status.running) {
                            try {
                                coalescer.onDone.get();
                            } catch (Throwable ignored) {
                            }
                        }
                        first = false;
                    }
                } catch (Throwable ignored) {
                }
                return;
            }
            case 6: {
                ((LicenceScreen) payload).scrollView.fullScroll(View.FOCUS_DOWN);
                return;
            }
            case 7: {
                ChatMediaController controller = (ChatMediaController) payload;
                controller.reset2();
                return;
            }
            case 8: {
                SessionController controller = (SessionController) payload;
                controller.clearState();
                return;
            }
            case 9: {
                GroupMenuController chatList = (GroupMenuController) payload;
                // Selects the last row. With an empty adapter the position passed is -1.
                chatList.messageList.setSelection(chatList.adapter.getCount() - 1);
                return;
            }
            case 10: {
                LazyValue computation = (LazyValue) payload;
                try {
                    // On success only cachedBytes is written. On failure the Throwable goes into
                    // cachedValue and cachedBytes is left as it was.
                    computation.cachedBytes = (byte[]) ((LambdaTask) computation.source).get();
                } catch (Throwable e) {
                    computation.cachedValue = e;
                }
                return;
            }
            case 11: {
                LineService service = (LineService) payload;
                service.evaluateState();
                return;
            }
            case 12: {
                ScreenBuilder buttonBar = (ScreenBuilder) payload;
                // When the gate is off, none of the steps below run, including scheduleNext.
                if (!FeatureGate.isEnabled()) {
                    return;
                }
                NetworkRetryHandler manager = (NetworkRetryHandler) buttonBar.content;
                Supplier updater = manager.resumeAction;
                UnlockVault viewModel = manager.viewModel;
                HandoverTracker action = manager.timeSource;
                // Clear a pending state that is at least one second old.
                long nowMs = ((Number) manager.delayMs.get()).longValue();
                ValidationState pendingFlip;
                ValidationState anchor = action.state;
                // Example: with since at 5000 ms, a now of 5999 keeps the state and passes null,
                // while a now of 6000 clears the state and lostSeq and passes the old state on.
                if (anchor != null && nowMs - action.since >= 1_000L) {
                    action.state = null;
                    action.lostSeq = null;
                    pendingFlip = anchor;
                } else {
                    pendingFlip = null;
                }
                manager.onNetworkChange(pendingFlip);
                // updater.run() is called here and again for applyPolicy. Each result must be a
                // Boolean.
                boolean isKeyAccessAllowed = (Boolean) updater.get();
                viewModel.applyResult(
                        viewModel.track(
                                new ActionTask5(
                                        viewModel, isKeyAccessAllowed, 3)));
                viewModel.evaluate(((Boolean) updater.get()).booleanValue());
                // Runs last, after the state has been handed over and the view model updated.
                manager.scheduleNext();
                return;
            }
            case 13: {
                RetentionState refused = RetentionState.REFUSED;
                ContactView strengthView = (ContactView) payload;
                CharSequence text = ((EditText) strengthView.source).getText();
                Reading update;
                // Empty input gets the EMPTY reading without any check or entropy estimate.
                if (text.length() == 0) {
                    update = ElapsedFormatter.noneStatus;
                } else {
                    PasswordStrength check = ViewUtils.checkPasswordStrength(text);
                    // The model is only peeked from the cache, so while it is absent the reading
                    // falls back to NO_MODEL or the fixed form below.
                    WordLists model = (WordLists) WordLists.cachedRef.get();
                    if (check == PasswordStrength.OK) {
                        if (model == null) {
                            update = ElapsedFormatter.uncheckedStatus;
                        } else {
                            // Only the first 128 characters are estimated, so longer input rates
                            // the same as its first 128.
                            CharBuffer buffer = CharBuffer.wrap(text, 0, Math.min(text.length(), 128));
                            TokenGate rating = ElapsedFormatter.formatElapsed(PasswordStrength2.estimateStrength(buffer, model));
                            RelativeTime band = (RelativeTime) rating.owner;
                            int bandOrdinal = band.ordinal();
                            RetentionState crackTime;
                            // Band ordinal 5 maps to YEARS, 6 to OVER_CAP and every other band to
                            // UNDER_A_YEAR.
                            if (bandOrdinal != 5) {
                                if (bandOrdinal != 6) {
                                    crackTime = RetentionState.UNDER_A_YEAR;
                                } else {
                                    crackTime = RetentionState.OVER_CAP;
                                }
                            } else {
                                crackTime = RetentionState.YEARS;
                            }
                            int timeOrdinal = crackTime.ordinal();
                            // Crack-time ordinal 4 picks the good hint, 5 the strong hint and any
                            // other the plain ok hint.
                            int hint = timeOrdinal != 4
                                    ? timeOrdinal != 5 ? R.string.pwm1_hint_ok : R.string.pwm1_hint_strong
                                    : R.string.pwm1_hint_good;
                            int count = rating.token;
                            // A count of exactly 1 picks the singular label resource, and any
                            // other count the plural one.
                            int label = count == 1 ? band.singularRes : band.pluralRes;
                            update = new Reading(crackTime, hint, label, count);
                        }
                    } else {
                        int checkOrdinal = check.ordinal();
                        int hint;
                        // Check ordinals 1 to 4 use the too-short hint, and every other failing
                        // check uses the common-password hint.
                        if (checkOrdinal != 1 && checkOrdinal != 2 && checkOrdinal != 3 && checkOrdinal != 4) {
                            hint = R.string.pwm1_hint_common;
                        } else {
                            hint = R.string.lock_too_short;
                        }
                        if (model == null) {
                            update = new Reading(refused, hint, 12);
                        } else {
                            CharBuffer buffer = CharBuffer.wrap(text, 0, Math.min(text.length(), 128));
                            double bits = PasswordStrength2.estimateStrength(buffer, model);
                            // A common password is worth no more than picking one from the list.
                            TokenGate rating = ElapsedFormatter.formatElapsed(check == PasswordStrength.COMMON
                                    ? Math.min(bits, Math.log(CommonPasswords.COMMON_PASSWORDS.size() + 1.0) / Math.log(2.0))
                                    : bits);
                            int count = rating.token;
                            RelativeTime band = (RelativeTime) rating.owner;
                            int label = count == 1 ? band.singularRes : band.pluralRes;
                            // A password that fails a check always shows REFUSED as its crack
                            // time, but its label and count still come from the rating.
                            update = new Reading(refused, hint, label, count);
                        }
                    }
                }
                strengthView.applyReading(update);
                return;
            }
            case 14: {
                PhotoPanel zoomSheet = (PhotoPanel) payload;
                zoomSheet.updatePreviewTransform();
                return;
            }
            case 15: {
                ThrottledRefresher widget = (ThrottledRefresher) payload;
                Toast.makeText(widget.context, R.string.seal_not_saved, Toast.LENGTH_LONG).show();
                return;
            }
            case 16: {
                DraftWatcher controller = (DraftWatcher) payload;
                // While armed, the job neither cancels nor reschedules.
                if (controller.armed) {
                    return;
                }
                TimeSample observer = (TimeSample) controller.timer;
                // Stop once the delay has elapsed, otherwise schedule again.
                if (controller.hasText()) {
                    // Example: with value 1000, start 500 and a clock at 1600, the difference is
                    // 600, which is at least 500, so the job cancels. Without text it always
                    // reschedules.
                    if (((Number) ((Supplier) observer.tag).get()).longValue() - observer.value
                            >= observer.start) {
                        controller.cancel();
                        return;
                    }
                }
                controller.schedule();
                return;
            }
            case 17: {
                ConnectionPulseView bubbleView = (ConnectionPulseView) payload;
                bubbleView.invalidate();
                return;
            }
            case 18: {
                WipeRestartActivity wipeRestartActivity = (WipeRestartActivity) payload;
                wipeRestartActivity.finishAndRemoveTask();
                return;
            }
            default: {
                // Reached for every kind outside 0 to 18.
                YouBandLayout bandLayout = (YouBandLayout) payload;
                bandLayout.requestLayout();
                bandLayout.invalidate();
                return;
            }
        }
    }

    /** Runs task {@code kind} on {@code payload}. */
    public TaskRunner3(Object payload, int kind) {
        // The kind is not checked here, so a bad pairing only shows when run() casts payload.
        this.taskKind = kind;
        this.payload = payload;
    }
}
