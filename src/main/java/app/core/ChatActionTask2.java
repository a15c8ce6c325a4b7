/*
 * Runs one add-contact screen action chosen by an integer code, reading input from an
 * AddContactView and acting on its host activity or its ChatSessionController. Codes 0 to 7 each
 * pick one branch of a(), any other value turns blocking off, and every branch returns the same
 * Unit.INSTANCE value. Branches that start background work first store a new state and skip entirely
 * while codeWorking is already set, so repeated taps queue at most one such job.
 */
package app.core;

import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;
import app.core.functions.Supplier;
import kotlin.Unit;

public final class ChatActionTask2 implements Supplier {
    /**
     * Selects the branch in a(); it is fixed at construction, so one instance always performs the
     * same action.
     */
    public final int action;
    public final AddContactView holder;

    public ChatActionTask2(AddContactView holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final java.lang.Object get() {
        int _state = this.action;
        AddContactView _holder = this.holder;
        switch (_state) {
            case 0: {
                SyncTask scan = _holder.render;
                if (scan != null) scan.get();
                return Unit.INSTANCE;
            }
            case 1: {
                MainActivity _this = _holder.host.activity;
                ScreenBinder binder = _this.session;
                // Nothing happens without a live session binder; the panel is built once, cached
                // in fingerprintScan, and given fresh callbacks through configure on every open.
                if (binder != null) {
                    _this.screen = Screen.SCAN;
                    _this.returnToSafety = false;
                    QrScanPanel view = _this.fingerprintScan;
                    if (view == null) {
                        view = new QrScanPanel(binder, _this, new ActionDispatcher(3), new SystemProbe(12));
                        _this.fingerprintScan = view;
                    }
                    QrScanPanel scanView = view;
                    scanView.configure(R.string.qr_scan, R.string.qr_paste_instead, null, false, new ActionDispatcher(4), new ChatActionHandler(_this, binder, 10), new MainActionSupplier(_this, 12));
                    scanView.onRetry = new MainActionSupplier(_this, 13);
                    _this.showView(scanView.content, false);
                    scanView.restart();
                    _this.updateRefreshTimer();
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ChatSessionController controller = _holder.host.resources;
                AddWaysState _this = controller.syncFilter;
                // The codeWorking guard stops a second StateSupplier job; the copied state is
                // stored and notifyChanged fires before the job is queued, so listeners see the
                // new state first.
                if (!_this.codeWorking) {
                    controller.syncFilter = AddWaysState.copy(_this, null, false, null, null, null, false, null, false, null, null, null, null, null, true, 36863);
                    controller.notifyChanged();
                    controller.backgroundExecutor.accept(new StateSupplier(controller, 10));
                }
                return Unit.INSTANCE;
            }
            case 3: {
                // Unlike case 2, this queues StateSupplier 9 with no codeWorking check, so
                // repeated calls queue repeated jobs.
                ChatSessionController controller = _holder.host.resources;
                controller.backgroundExecutor.accept(new StateSupplier(controller, 9));
                return Unit.INSTANCE;
            }
            case 4: {
                ChatSessionController _this = _holder.host.resources;
                // The code text is read before the guard; the getClass calls throw
                // NullPointerException if the controller or the text is null.
                String code = _holder.codeInput.getText().toString();
                _this.getClass();
                code.getClass();
                AddWaysState state = _this.syncFilter;
                if (!state.codeWorking) {
                    _this.syncFilter = AddWaysState.copy(state, null, false, null, null, null, false, null, false, null, null, null, null, null, true, 36863);
                    _this.notifyChanged();
                    _this.backgroundExecutor.accept(new ContentTask(_this, code, 8));
                }
                return Unit.INSTANCE;
            }
            case 5: {
                _holder.host.resources.setChatName(_holder.idInput.getText().toString(), _holder.messageInput.getText().toString());
                return Unit.INSTANCE;
            }
            case 6: {
                _holder.linkInput.setText(_holder.host.activity.clipboardText());
                return Unit.INSTANCE;
            }
            case 7: {
                ChatSessionController.handleSendStart(_holder.host.resources, _holder.linkInput.getText().toString());
                return Unit.INSTANCE;
            }
            default: {
                _holder.host.resources.setBlocking(false);
                return Unit.INSTANCE;
            }
        }
    }
}
