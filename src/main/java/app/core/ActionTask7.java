/*
 * Dispatches on mode to one of thirty small, unrelated actions, casting target to the type that
 * mode expects; a target of the wrong type throws ClassCastException. Most cases return Unit, but
 * some return a value: a notification builder, a boolean, a display name or the target itself.
 * Cases 27 and 28 reschedule themselves by creating a new ActionTask7 with the same mode, and
 * cases 1, 2 and 3 keep per-frame loops going through their owners' posting or scheduling.
 */
package app.core;

import android.app.Notification;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.core.functions.Supplier;
import app.ghostline.chat.LineService;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import java.io.File;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.text.StringsKt;
import kotlin.Unit;

public final class ActionTask7 implements Supplier {

    public final int mode;
    public final Object target;

    public ActionTask7(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object get() {
        int i = mode;
        Object target = this.target;
        switch (i) {
            case 0 -> {
                GroupMenuController entrySheet = (GroupMenuController) target;
                String text = entrySheet.inputField.getText().toString();
                // Blank text or a submission already in flight is ignored, and the flag is set
                // before dispatch so a second tap cannot submit twice.
                if (!StringsKt.isBlank(text) && !entrySheet.submitting) {
                    entrySheet.submitting = true;
                    SessionController session = entrySheet.screen.store;
                    Dispatcher handler = new Dispatcher(entrySheet, 17);
                    OpenState request = session.pendingRequest;
                    // Without a pending request or its id, the handler is told false straight away
                    // and no work is queued.
                    if (request != null) {
                        String id = request.handle;
                        if (id != null) {
                            if (StringsKt.isBlank(text)) {
                                handler.invoke(Boolean.FALSE);
                            } else {
                                // The submission runs on the session executor as
                                // SessionRequestTask mode 5, and its outcome goes to the handler.
                                session.executor.accept(new LambdaTask(session, id, text, handler, 5));
                            }
                        } else {
                            handler.invoke(Boolean.FALSE);
                        }
                    } else {
                        handler.invoke(Boolean.FALSE);
                    }
                }
            }
            case 1 -> {
                PlaybackController heroState = (PlaybackController) target;
                RingAnimator ringAnimator = heroState.buffer;
                boolean isResumed = (boolean) heroState.left.get();

                // When the screen is not resumed, nothing is reposted, so the tick loop stops.
                if (isResumed) {
                    long now = ((Number) heroState.source.get()).longValue();
                    long dt = now - heroState.lastTime;
                    boolean isActive = ringAnimator.isTransitioning(now);
                    WorkerState state = ringAnimator.state != null ? ringAnimator.state.kind : null;
                    boolean isIdle = state == WorkerState.REST;
                    boolean isOffline = state == WorkerState.NO_CONNECTION;
                    // idle or offline rings tick at half the frame rate
                    long threshold = (!isActive && (isIdle || isOffline)) ? 33L : 16L;
                    // The threshold allows 2 units of slack. With 16, a dt of 14 already advances
                    // the ring; with 33, a dt of 20 is below 31, so the ticker is reposted to
                    // wait.
                    if (dt >= threshold - 2L) {
                        heroState.right.get();
                    } else {
                        heroState.listener.post(heroState.ticker);
                    }
                }
            }
            case 2 -> {
                AnimatedBackdropView overlay = (AnimatedBackdropView) target;
                long elapsed = ((Number) overlay.style.get()).longValue() - overlay.lastUpdate;
                overlay.elapsedMillis = elapsed;
                // Example: startTime 0 and a clock reading of 400 give an invalidate and another
                // frame; a reading of 1000 or more calls onFinished once, and no further frame is
                // posted.
                if (elapsed >= 1000L) {
                    overlay.callback.invoke(overlay);
                } else {
                    overlay.invalidate();
                    overlay.animator.post(overlay.updater);
                }
            }
            case 3 -> {
                ScheduledFrameDriver scheduler = (ScheduledFrameDriver) target;
                // Cleared before the task runs so that schedule can re-arm during or after it.
                scheduler.pending = false;

                Object stepGate = scheduler.gate;
                boolean allowed = ((HaloStepGate) stepGate).isOpen();
                if (allowed) {
                    BackgroundTask task = (BackgroundTask) scheduler.step;
                    try {
                        task.get();
                    } finally {
                        Object stepGate2 = scheduler.gate;
                        boolean allowed2 = ((HaloStepGate) stepGate2).isOpen();
                        if (allowed2) {
                            if (!scheduler.pending) {
                                scheduler.schedule();
                            }
                        }
                    }
                }
            }
            case 4 -> {
                AppNotifier notifier = (AppNotifier) target;
                Context context = notifier.context;
                // Returns an unbuilt builder on the "line" channel: ongoing, silent after the
                // first alert and without a timestamp; the caller builds and posts it.
                return new Notification.Builder(context, "line")
                        .setSmallIcon(R.drawable.ic_line)
                        .setContentTitle(context.getString(R.string.line_locked))
                        .setOngoing(true)
                        .setOnlyAlertOnce(true)
                        .setShowWhen(false)
                        .setContentIntent(notifier.createContentIntent());
            }
            case 5 -> {
                LineService service = (LineService) target;
                // Moves the work onto the service's main handler as TaskRunner3 mode 11.
                service.mainHandler.post(new TaskRunner3(service, 11));
            }
            case 6 -> {
                ViewSlots viewSlots = (ViewSlots) target;
                // Stores the negation of what iconView returns, then lets actionView act on the
                // new value.
                boolean active = !(boolean) viewSlots.iconView.get();
                viewSlots.selected = active;
                viewSlots.actionView.get();
            }
            case 7 -> {
                SessionState sessionState = (SessionState) target;
                try {
                    // Runs first, and any failure is swallowed so the check below still happens.
                    sessionState.deliverMedia.get();
                } catch (Throwable t) {
                }

                TunnelState2 state;
                try {
                    state = (TunnelState2) sessionState.relayTask.get();
                } catch (Throwable e) {
                    // Without a readable state there is nothing to judge, so the case ends here.
                    return Unit.INSTANCE;
                }

                boolean looksLikeCircuitFailure = state.state == 3
                        && !sessionState.recentIds.contains(state.reason);
                if (looksLikeCircuitFailure) {
                    long now = ((Number) sessionState.supplier.get()).longValue();
                    long last = sessionState.lastTime;
                    // secondary runs at most once per 5000. Long.MIN_VALUE means it has never run.
                    // Example: last 10000 and now 13000 skip; now 15000 runs and sets last to
                    // 15000.
                    if (last == Long.MIN_VALUE || now - last >= 5000L) {
                        sessionState.lastTime = now;
                        try {
                            sessionState.blocked.get();
                        } catch (Throwable t) {
                        }
                    }
                }
            }
            case 8 -> {
                ((Semaphore) target).release();
            }
            case 9 -> {
                FrameLayout frame = (FrameLayout) target;
                boolean active = frame.findViewWithTag("lock-call-strip") != null;
                // True only when the frame has a descendant tagged "lock-call-strip".
                return active;
            }
            case 10 -> {
                ChatViewFactory viewFactory = (ChatViewFactory) target;
                SecurityScreen ui = (SecurityScreen) viewFactory.state;
                AppHub box = (AppHub) viewFactory.owner;
                LockRecord lockRecord = ((LockScreenController) viewFactory.builder).currentState();
                // With no record, or no value set, the sheet marks IMMEDIATELY as selected.
                LockDelay2 current = lockRecord != null
                        ? lockRecord.lossWait
                        : null;
                if (current == null) {
                    current = LockDelay2.IMMEDIATELY;
                }

                LinearLayout sheet = box.verticalColumn();
                MainActivity activity = (MainActivity) viewFactory.pending;
                String label = activity.getString(R.string.lossw_row);
                label.getClass();
                String description = activity.getString(R.string.lossw_sub);
                description.getClass();
                SecurityScreen.addSectionHeader(ui, sheet, label, description, 56);

                sheet.addView(AppHub.makeSpacer(box, box.dpToPx(10), 0, 2));

                Iterable options = LockDelay2.choices;
                int row = 0;
                for (LockDelay2 option : (List<LockDelay2>) options) {
                    int nextRow = row + 1;
                    // Dividers go only between rows, never above the first.
                    if (row > 0) {
                        View divider = ui.buildDivider();
                        sheet.addView(divider);
                    }
                    String title = activity.getString(option.labelRes);
                    title.getClass();
                    // Each row is checked only when its option is the current one, and a tap runs
                    // TaskRunner mode 29 with that option.
                    LinearLayout choiceRowSpec = ui.buildChoiceRow(
                            title,
                            option == current,
                            false,
                            new TaskRunner(viewFactory, option, 29));
                    sheet.addView(choiceRowSpec);
                    row = nextRow;
                }

                SecurityScreen.showSheet(ui, sheet, 30);
                return Unit.INSTANCE;
            }
            case 11 -> {
                DialAnimator dialAnimator = (DialAnimator) target;
                // Cleared before updateSafely, so the field never refers to the job that is now
                // running.
                dialAnimator.pendingJob = null;
                dialAnimator.updateSafely();
            }
            case 12 -> {
                MediaSettingsScreen settingsScreen = (MediaSettingsScreen) target;
                ChatMediaController chatMediaController = (ChatMediaController) settingsScreen.model;
                MediaState state = chatMediaController.mediaState;
                MediaSettingsState settings = state.settings;

                // With no settings yet, the media state is left as it is.
                if (settings != null) {
                    boolean ignoreExplicitSettings = true;
                    MediaSettingsState copy$default = MediaSettingsState.copy(settings, ignoreExplicitSettings, 11);
                    MediaState copy$default2 = MediaState.copy(state, null, null, null, null, null, null, false, copy$default, 0, 767);
                    chatMediaController.setState(copy$default2);
                }
            }
            case 13 -> {
                ((RingView) target).setBurning(false);
            }
            case 14 -> {
                ((ChatTask2) target).get();
            }
            case 15 -> {
                MessageMenuController messageMenuController = (MessageMenuController) target;
                return messageMenuController.getDisplayName();
            }
            case 16 -> {
                ChatSheet outerSheet = (ChatSheet) target;
                ChatSheet chatSheet = (ChatSheet) outerSheet.extra;
                PickerState2 state = (PickerState2) chatSheet.ui;
                boolean locked = state.picker;
                // Only when the picker flag is set does the sheet move to PickerState2(3) and
                // invoke its action.
                if (locked) {
                    chatSheet.setState(new PickerState2(3));
                    ((MainActivityAction) chatSheet.extra).get();
                }
            }
            case 17 -> {
                ChatViewFactory viewFactory = (ChatViewFactory) target;
                StateSupplier arrival = (StateSupplier) viewFactory.pending;
                arrival.get();
            }
            case 18 -> {
                ((LockScreenTask) target).get();
            }
            case 19 -> {
                Scheduler2 callback = (Scheduler2) target;
                return callback;
            }
            case 20 -> {
                UnlockVault vault = (UnlockVault) target;
                CameraController camera = (CameraController) vault.tertiary;
                camera.closeIfSheet();
            }
            case 21 -> {
                PlusMenu plusMenu = (PlusMenu) target;
                plusMenu.refreshState();
            }
            case 22 -> {
                Dispatcher2 dispatcher = (Dispatcher2) target;
                AtomicBoolean flag = (AtomicBoolean) dispatcher.dispatched;
                final StatsSyncer sink = dispatcher.sink;
                try {
                    // Flush errors are swallowed so the flag below is always reset.
                    sink.flushStats();
                } catch (Throwable e) {
                }
                // Clearing the flag lets the next dispatch be queued.
                flag.set(false);
            }
            case 23 -> {
                MediaCardPresenter presenter = (MediaCardPresenter) target;
                AtomicBoolean busy = (AtomicBoolean) presenter.viewerPicture;
                AtomicBoolean again = (AtomicBoolean) presenter.noticeState;
                try {
                    // Each getAndSet consumes one pending request, and the loop keeps ticking
                    // while new requests arrive during a tick.
                    while (again.getAndSet(false)) {
                        presenter.scheduleTick();
                    }
                } finally {
                    busy.set(false);
                }

                // A request set after the loop's last check but before busy was cleared would
                // otherwise be lost, so it triggers another refresh.
                if ((boolean) again.get()) {
                    presenter.requestRefresh();
                }
            }
            case 24 -> {
                ((LockScreenTask) target).get();
            }
            case 25 -> {
                AppHub hub = (AppHub) target;
                TaskSupplier checker = (TaskSupplier) hub.second;
                boolean allowed = (boolean) checker.get();
                // Returns the inverse of the checker's answer.
                return !allowed;
            }
            case 26 -> {
                ((LockScreenTask) target).get();
            }
            case 27 -> {
                PendingQueue pendingState = (PendingQueue) target;
                Scheduler2 scheduler = pendingState.source;
                // Repeats every 15000 while done is true; the flag is checked again after sink
                // runs, so sink can end the loop.
                if (pendingState.done) {
                    try {
                        pendingState.sink.get();
                    } finally {
                        if (pendingState.done) {
                            ActionTask7 scheduled = new ActionTask7(pendingState, 27);
                            pendingState.result = scheduler.schedule(15000L, scheduled);
                        }
                    }
                }
            }
            case 28 -> {
                DebouncedStart debouncedStart = (DebouncedStart) target;
                debouncedStart.handle = null;
                // The handle is cleared first, so it is non-null only while a follow-up run is
                // pending; while fired stays true, this logs and re-arms every 2000.
                if (debouncedStart.fired) {
                    debouncedStart.logger.get();
                    debouncedStart.handle = debouncedStart.source.schedule(2000L, new ActionTask7(debouncedStart, 28));
                }
                return Unit.INSTANCE;
            }
            default -> {
                boolean result = false;
                UpdateFile cache = (UpdateFile) target;
                File dir = cache.dir;
                boolean directory = dir.isDirectory();
                if (!directory) {
                    // The result of mkdirs is ignored; the isDirectory check below decides the
                    // outcome.
                    dir.mkdirs();
                }

                boolean exists = dir.isDirectory();
                if (exists) {
                    // restrict access to the owning app only
                    dir.setReadable(false, false);
                    dir.setWritable(false, false);
                    dir.setExecutable(false, false);
                    dir.setReadable(true, true);
                    dir.setWritable(true, true);
                    dir.setExecutable(true, true);
                    // True means only that the directory exists; the results of the permission
                    // calls are not checked.
                    result = true;
                }

                return result;
            }
        }
        // Reached by every case that does not return its own value.
        return Unit.INSTANCE;
    }
}
