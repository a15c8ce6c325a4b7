package app.core;

import android.app.Activity;
import android.app.NotificationChannel;
import android.content.Context;
import android.content.Intent;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.NoiseSuppressor;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import app.ghostline.chat.R;

import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;
import app.core.ref.BoolRef;
import kotlin.text.Charsets;
import kotlin.jvm.functions.Function1;
import app.core.functions.Supplier;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import app.core.ref.LongRef;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

public final class TaskRunner implements Supplier {
    public final int caseId;
    public final Object firstArg;
    public final Object secondArg;

    public TaskRunner(Object o, Object o1, int i) {
        caseId = i;
        firstArg = o;
        secondArg = o1;
    }

    public TaskRunner(GhostApp app, AppStateProvider provider) {
        this.caseId = 4;
        this.secondArg = app;
        this.firstArg = provider;
    }

    private Object clearPendingRequest() {
        ScreenBinder screenHost = (ScreenBinder) this.firstArg;
        ConversationState entry = (ConversationState) this.secondArg;
        MainActivity activity = screenHost.activity;
        String peer = entry.peer;
        ScreenBinder host = activity.session;
        if (host != null) {
            ChatSessionController state = host.resources;
            if (state != null) {
                ConversationState selected = state.selectedConversation;
                if (selected != null && state.pendingSend == null
                        && !Intrinsics.areEqual(state.connectedState, Boolean.FALSE) && !state.busy
                        && Intrinsics.areEqual(selected.peer, peer) && selected.canAskAgain) {
                    state.busy = true;
                    state.selectedConversation = ConversationState.copy(selected, null, null, null, false, null, null, null, false, null,
                            null, false, null, false, 0L, 131039);
                    state.notifyChanged();
                    state.backgroundExecutor.accept(new ContentTask(state, peer, 0));
                }
            }
        }
        return Unit.INSTANCE;
    }

    private Object exportOrPurge() {
        SecurityScreen session = (SecurityScreen) this.firstArg;
        String text = (String) this.secondArg;
        SessionPort port = (SessionPort) session.builder;
        AppHub nodeStore = (AppHub) ((ProtocolReader) session.lockAppProvider).value;
        AppHub blobStore = (AppHub) session.settings;
        ChatUtils2 result = port.openSession(text, (String) ((AppStateProvider) session.root).get());
        if (result instanceof EncryptedPayload) {
            try {
                blobStore.writeEncryptedBlob(((EncryptedPayload) result).ciphertext);
            } catch (Throwable e) {
                byte[] payload = ((EncryptedPayload) result).ciphertext;
                Arrays.fill(payload, 0, payload.length, (byte) 0);
                throw e;
            }
            EncryptedPayload answer = (EncryptedPayload) result;
            // wipe the key material once it has been written
            byte[] payload = answer.ciphertext;
            Arrays.fill(payload, 0, payload.length, (byte) 0);
            String trimmed = StringsKt.trim(text).toString();
            if (trimmed.length() <= 0) {
                Checks.fail("Failed requirement.");
                return null;
            }
            byte[] bytes = trimmed.getBytes(Charsets.UTF_8);
            try {
                nodeStore.writeEncryptedBlob(bytes);
            } finally {
                Arrays.fill(bytes, 0, bytes.length, (byte) 0);
            }
            ((GhostTask) session.eraseWord).invoke(answer.edited);
        } else {
            if (!(result instanceof SyncError)) {
                Checks.throwUnsupported();
                return null;
            }
            File blobFile = (File) blobStore.first;
            if (blobFile.exists()) {
                blobFile.delete();
            }
            File nodeFile = (File) nodeStore.first;
            if (nodeFile.exists()) {
                nodeFile.delete();
            }
            port.pollCount();
        }
        ((TaskListener) session.rowsContainer).reject(new KeyActivationTask(session, result, 0));
        return Unit.INSTANCE;
    }

    private Object releaseSemaphoreAfter() {
        LiveLineWatchdog watchdog = (LiveLineWatchdog) this.firstArg;
        Semaphore semaphore = (Semaphore) this.secondArg;
        try {
            watchdog.source.syncOnResume();
        } catch (Throwable e) {
            semaphore.release();
            throw e;
        }
        // the scheduled action releases the semaphore on the normal path
        watchdog.whenRefreshed.invoke(new ActionTask7(semaphore, 8));
        return Unit.INSTANCE;
    }

    private Object updateSelectedChannel() {
        PendingRequests requests = (PendingRequests) this.firstArg;
        ViewUtils result = (ViewUtils) this.secondArg;
        requests.notified = false;
        if (result instanceof SuccessResult) {
            List entries = (List) ((SuccessResult) result).value;
            if (!Intrinsics.areEqual(entries, requests.entries)) {
                requests.entries = entries;
                String pendingKey = requests.pendingKey;
                if (pendingKey != null) {
                    // prefer an unfinished request with the pending key, else any request with it
                    Claim match = null;
                    for (Object o : entries) {
                        Claim spec = (Claim) o;
                        if (spec.peer.equals(pendingKey) && !spec.isRevoked()) {
                            match = spec;
                            break;
                        }
                    }
                    if (match == null) {
                        for (Object o : entries) {
                            if (((Claim) o).peer.equals(pendingKey)) {
                                match = (Claim) o;
                                break;
                            }
                        }
                    }
                    if (match == null || match.isRevoked()) {
                        requests.pendingKey = null;
                        requests.status = SyncState.IDLE;
                    }
                }
                MainAction listener = requests.listener;
                if (listener != null) {
                    listener.get();
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object get() {
        switch (this.caseId) {
            case 0: {
                Context context = (Context) this.firstArg;
                GhostApp app = (GhostApp) this.secondArg;
                AppNotifier notifier = new AppNotifier(context, app.config());
                String channelId = "mail_dot";
                boolean enabled = false;
                try {
                    LockRecord record = (LockRecord) ViewUtils.imageLoader.get();
                    NotifyMode mode;
                    if (record == null || (mode = record.notifyMode) == null) {
                        mode = NotifyMode.HIDDEN;
                    }
                    ChannelKey channelKey;
                    switch (mode.ordinal()) {
                        case 0:
                            channelKey = new ChannelKey(1, 1, "mail_dot");
                            break;
                        case 1:
                            channelKey = new ChannelKey(-1, -1, "mail_hidden");
                            break;
                        default:
                            throw new NoWhenBranchMatchedException();
                    }
                    if (!channelKey.channelId.equals("mail_dot")) {
                        // use the wanted channel only if it already exists
                        List<NotificationChannel> channels = notifier.getNotificationManager().getNotificationChannels();
                        for (NotificationChannel channel : channels) {
                            if (Intrinsics.areEqual(channel.getId(), channelKey.channelId)) {
                                channelId = channelKey.channelId;
                                break;
                            }
                        }
                    } else {
                        channelId = channelKey.channelId;
                    }
                    if (notifier.getNotificationManager().areNotificationsEnabled()) {
                        NotificationChannel match = null;
                        for (NotificationChannel channel : notifier.getNotificationManager().getNotificationChannels()) {
                            if (Intrinsics.areEqual(channel.getId(), channelId)) {
                                match = channel;
                                break;
                            }
                        }
                        // a missing channel counts as default importance
                        if ((match != null ? match.getImportance() : 3) != 0) {
                            enabled = true;
                        }
                    }
                } catch (Exception ignored) {
                }
                return enabled;
            }
            case 1: {
                LockScreenController lockHost = (LockScreenController) this.firstArg;
                char[] password = (char[]) this.secondArg;
                PasswordVault store = lockHost.app.vault();
                PasswordCheckResult check;
                synchronized (store) {
                    try {
                        CharBuffer buffer = CharBuffer.wrap(password);
                        check = ViewUtils.classifyStrength(buffer);
                        if (check == null) {
                            LockRecord record = store.loadData();
                            if (record != null) {
                                KeyPair normal = record.normal;
                                if (normal == null) {
                                    return PasswordCheckResult.NO_PASSWORD;
                                }
                                byte[] derived = ViewUtils.deriveKey(password, normal.first, record.iterations, 64);
                                byte[] verifier = ChatUiHelpers.deriveVerifier(store.key, record, derived);
                                boolean sameAsNormal = verifier != null && MessageDigest.isEqual(verifier, normal.second);
                                if (verifier != derived && verifier != null) {
                                    Arrays.fill(verifier, 0, verifier.length, (byte) 0);
                                }
                                Arrays.fill(derived, 0, derived.length, (byte) 0);
                                if (verifier == null) {
                                    return PasswordCheckResult.DEVICE;
                                }
                                // the new password must differ from the normal one
                                if (sameAsNormal) {
                                    return PasswordCheckResult.SAME_AS_NORMAL;
                                }
                                byte[] salt = new byte[16];
                                store.random.nextBytes(salt);
                                byte[] hash = ViewUtils.deriveKey(password, salt, record.iterations, 64);
                                KeyPair newKey = new KeyPair(salt, hash);
                                try {
                                    store.saveData(LockRecord.copy(record, null, null, false, false, null, newKey, true, 0,
                                            null, null, null, null, false, 0, 130303));
                                } catch (IOException e) {
                                    return PasswordCheckResult.NOT_SAVED;
                                }
                                return PasswordCheckResult.OK;
                            }
                            return PasswordCheckResult.NO_PASSWORD;
                        }
                    } finally {
                        Arrays.fill(password, 0, password.length, '\u0000');
                    }
                }
                return check;
            }
            case 2: {
                AskedFlag kind = (AskedFlag) this.firstArg;
                ScreenBinder host = (ScreenBinder) this.secondArg;
                if (kind == AskedFlag.NOTIFICATIONS) {
                    PermissionHelper helper = host.activity.permissionHelper();
                    int sdk = Build.VERSION.SDK_INT;
                    Activity activity = helper.activity;
                    if (sdk >= 33) {
                        activity.requestPermissions(new String[]{"android.permission.POST_NOTIFICATIONS"}, 8202);
                    } else {
                        try {
                            activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS")
                                    .putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName()));
                        } catch (Exception ignored) {
                        }
                    }
                } else {
                    Activity activity = host.activity.permissionHelper().activity;
                    try {
                        Uri data = Uri.parse("package:" + activity.getPackageName());
                        activity.startActivity(new Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", data));
                    } catch (Exception ignored) {
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                TaskListener queue = (TaskListener) this.firstArg;
                KeyDerivation derivation = (KeyDerivation) this.secondArg;
                queue.accept(new TaskRunner4(derivation, 7));
                break;
            }
            case 4: {
                GhostApp app = (GhostApp) this.secondArg;
                AppStateProvider provider = (AppStateProvider) this.firstArg;
                return app.phase == AppPhase.READY && ((Boolean) provider.get()).booleanValue();
            }
            case 5: {
                AppHub effects = ((SessionHolder2) this.firstArg).store;
                AudioCaptureLoop loop = (AudioCaptureLoop) this.secondArg;
                try {
                    loop.runCapture();
                } finally {
                    try {
                        AudioEffect echoCanceler = (AcousticEchoCanceler) effects.first;
                        if (echoCanceler != null) {
                            echoCanceler.release();
                        }
                    } catch (Exception ignored) {
                    }
                    try {
                        AudioEffect noiseSuppressor = (NoiseSuppressor) effects.second;
                        if (noiseSuppressor != null) {
                            noiseSuppressor.release();
                        }
                    } catch (Exception ignored) {
                    }
                    effects.first = null;
                    effects.second = null;
                }
                break;
            }
            case 6: {
                ChatSessionController state = (ChatSessionController) this.firstArg;
                TimedFlag flag = (TimedFlag) this.secondArg;
                ViewUtils syncResult;
                CommitAction refreshTask = null;
                TaskListener executor = null;
                try {
                    syncResult = state.syncNow();
                    if (syncResult != null) {
                        ConversationState selected = state.selectedConversation;
                        int progressCount = state.syncProgressCount;
                        int progressPercent = state.syncProgressPercent;
                        long seq = state.outgoingSeq.incrementAndGet();
                        LongRef messageSeq = new LongRef();
                        ViewUtils refreshed = state.refreshState();
                        ViewUtils profile = state.accountSession.refreshAll();
                        ViewUtils safetyReport = state.accountSession.waiting();
                        String peer = selected != null ? selected.peer : null;
                        ViewUtils messages;
                        if (peer != null && selected.waitingLine == null) {
                            if (syncResult instanceof SuccessResult
                                    && ((Sample) ((SuccessResult) syncResult).value).newTexts > 0
                                    && state.autoMarkRead) {
                                state.accountSession.lookup(peer);
                            }
                            messageSeq.value = state.outgoingSeq.incrementAndGet();
                            messages = state.rateLimiter.renameItem(peer);
                            // The chat's name changes (op 154) are kept for it before its messages
                            // are applied, as a page load does (ContentTask 7).
                            ViewUtils nameChanges = state.receiptHolder.observeCount(peer);
                            state.backgroundExecutor.reject(new PrefUpdateTask(nameChanges, state, peer, 0));
                        } else {
                            messages = null;
                        }
                        ViewUtils contact = peer != null && selected.waitingLine == null
                                ? state.accountSession.download(peer) : null;
                        Supplier sampleAction;
                        if (messages instanceof SuccessResult && peer != null) {
                            Iterable samples = (Iterable) ((SuccessResult) messages).value;
                            ArrayList ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(samples, 10));
                            for (Message sample : (Iterable<Message>) samples) {
                                ids.add(sample.id);
                            }
                            sampleAction = (Supplier) state.clockListener.invoke(peer, ids);
                        } else {
                            sampleAction = null;
                        }
                        executor = state.backgroundExecutor;
                        refreshTask = new CommitAction(state, refreshed, seq, profile, safetyReport, messages, peer,
                                messageSeq, sampleAction, selected, syncResult, contact, progressPercent, progressCount,
                                flag);
                    }
                } catch (Throwable e) {
                    state.limitPolicy.release(flag);
                    throw e;
                }
                if (syncResult == null) {
                    state.limitPolicy.release(flag);
                    return Unit.INSTANCE;
                }
                // once posted, the task is responsible for releasing the flag
                try {
                    executor.reject(refreshTask);
                } catch (Throwable e) {
                    state.limitPolicy.release(flag);
                    throw e;
                }
                return Unit.INSTANCE;
            }
            case 7: {
                ChatSessionController state = (ChatSessionController) this.firstArg;
                Function1 listener = (Function1) this.secondArg;
                long generation = state.sessionGeneration;
                ViewUtils draft = state.receiptHolder.observeTotal();
                boolean stored = false;
                if (draft instanceof SuccessResult) {
                    if ((Boolean) state.offlineFlag.get()) {
                        state.clearCaches();
                    } else {
                        synchronized (state.stateLock) {
                            // ignore results from an older session
                            if (generation == state.sessionGeneration) {
                                state.draftText = (String) ((SuccessResult) draft).value;
                                state.nameResolved = true;
                                stored = true;
                            }
                        }
                    }
                }
                if (draft instanceof ErrorResult && ((ErrorResult) draft).code == -6) {
                    state.clearCaches();
                }
                state.backgroundExecutor.reject(new BackgroundJob(listener, stored, draft, 2));
                break;
            }
            case 8: {
                AtomicBoolean cancelled = (AtomicBoolean) this.firstArg;
                ChatSessionController state = (ChatSessionController) this.secondArg;
                if (!cancelled.get() && !(Boolean) state.offlineFlag.get()) {
                    long seq = state.outgoingSeq.incrementAndGet();
                    ViewUtils refreshed = state.refreshState();
                    ViewUtils profile = state.accountSession.refreshAll();
                    ViewUtils safetyReport = state.accountSession.waiting();
                    state.backgroundExecutor.reject(new ConversationTask(cancelled, state, refreshed, seq, profile, safetyReport));
                }
                return Unit.INSTANCE;
            }
            case 9: {
                Function1 listener = (Function1) this.firstArg;
                ViewUtils result = (ViewUtils) this.secondArg;
                SuccessResult success = result instanceof SuccessResult ? (SuccessResult) result : null;
                listener.invoke(success != null ? (NameChecked) success.value : null);
                break;
            }
            case 10: {
                ChatSessionController state = (ChatSessionController) this.firstArg;
                Supplier next = (Supplier) this.secondArg;
                try {
                    state.syncNow();
                } finally {
                    next.invoke();
                }
                break;
            }
            case 11: {
                ChatSessionController state = (ChatSessionController) this.firstArg;
                Iterable extras = (Iterable) ((SuccessResult) this.secondArg).value;
                int capacity = MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(extras, 10));
                Map map = new LinkedHashMap<>(capacity >= 16 ? capacity : 16);
                for (Object extra : extras) {
                    map.put(((ContactExtra) extra).peer, extra);
                }
                state.typingHolder = map;
                break;
            }
            case 12: {
                StoreHolder holder = (StoreHolder) this.firstArg;
                ChatSessionController state = (ChatSessionController) this.secondArg;
                Object cached = holder.cached;
                holder.cached = null;
                if (cached != null) {
                    Object current = holder.loader.invoke();
                    if (current != null && (Boolean) holder.sink.invoke(cached, current)) {
                        holder.reducer.invoke();
                    }
                }
                state.notifyChanged();
                break;
            }
            case 13: {
                ChatViewFactory2 factory = (ChatViewFactory2) this.firstArg;
                RowViews row = (RowViews) this.secondArg;
                factory.host.resources.openReply(row.messageId, "");
                break;
            }
            case 14: {
                ChatsScreen owner = (ChatsScreen) this.firstArg;
                RowLook payload = (RowLook) this.secondArg;
                owner.host.session.removeKeepingChat(payload.peer);
                break;
            }
            case 15: {
                ConnectionView2 view = (ConnectionView2) this.firstArg;
                ConnectionView controller = (ConnectionView) this.secondArg;
                LinearLayout layout;
                if (view.page.technical != null) {
                    ScreenBinder host = controller.host;
                    AppHub ui = controller.ui;
                    layout = ui.verticalColumn();
                    layout.setTag("conn-technical");
                    ConnectionPage page = view.page;
                    TechnicalInfo technical = page.technical;
                    ArrayList cards = page.cards;
                    if (controller.expanded) {
                        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
                        LinearLayout body = ui.verticalColumn();
                        body.setTag("conn-technical-body");
                        float padding = 24;
                        body.setPadding(ui.dpToPx(padding), 0, ui.dpToPx(padding), ui.dpToPx(14));
                        String nodeLabel = host.formatString(R.string.conn_tech_node, new Object[0]);
                        String nodeShortId = technical.nodeShortId;
                        String upperCase = StringsKt.trim(nodeShortId).toString().toUpperCase(Locale.ROOT);
                        String alias = (String) AliasTable.aliases.get(upperCase);
                        if (alias == null) {
                            alias = StringsKt.trim(nodeShortId).toString();
                        }
                        ConnectionView.addLine(body, controller, nodeLabel + " " + (alias.length() == 0
                                ? host.formatString(R.string.conn_tech_none, new Object[0]) : alias));
                        TextMessage summary = page.keyLine;
                        if (summary != null) {
                            ConnectionView.addLine(body, controller, host.formatTemplate(summary));
                        }
                        if (view.line == ConnectionState.LOST) {
                            ConnectionView.addLine(body, controller,
                                    host.formatString(R.string.conn_tech_no_key, new Object[0]));
                            Number downSince = view.downSince;
                            if (downSince != null) {
                                long seconds = downSince.longValue();
                                TimeZone zone = controller.zone;
                                String time;
                                if (seconds <= 0L) {
                                    time = "";
                                } else {
                                    Calendar calendar = Calendar.getInstance(zone);
                                    calendar.setTimeInMillis(seconds * 1000L);
                                    time = String.format("%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY),
                                            calendar.get(Calendar.MINUTE));
                                }
                                ConnectionView.addLine(body, controller,
                                        host.formatString(R.string.conn_off_destroyed, new Object[]{time}));
                            }
                        } else {
                            ConnectionView.addLine(body, controller,
                                    host.formatString(R.string.conn_tech_keys_combined, new Object[0]));
                            MessageKeys keys = page.messageKeys;
                            if (keys != null) {
                                ConnectionKeyRow identity = null;
                                for (Object row : keys.rows) {
                                    if (((ConnectionKeyRow) row).family == ProtocolMode.IDENTITY) {
                                        identity = (ConnectionKeyRow) row;
                                        break;
                                    }
                                }
                                if (identity != null) {
                                    ConnectionView.addLine(body, controller, host.formatString(
                                            R.string.conn_tech_identity, new Object[]{identity.fingerprint}));
                                }
                            }
                            ConnectionView.addLine(body, controller,
                                    host.formatString(R.string.conn_tech_short_only, new Object[0]));
                            ConnectionView.addLine(body, controller,
                                    host.formatString(R.string.conn_tech_retired_note, new Object[0]));
                            ConnectionView.addLine(body, controller,
                                    host.formatString(R.string.conn_tech_stays_up, new Object[0]));
                        }
                        String contactLabel = host.formatString(R.string.conn_tech_last_contact, new Object[0]);
                        String lastContact = technical.lastContact;
                        ConnectionView.addLine(body, controller, contactLabel + " " + (lastContact.length() == 0
                                ? host.formatString(R.string.conn_tech_none, new Object[0]) : lastContact));
                        ConnectionView.addLine(body, controller,
                                host.formatString(R.string.conn_tech_refreshes_today, new Object[0]) + " "
                                        + technical.refreshesToday);
                        ConnectionCard relay = null;
                        for (int i = 0; i < cards.size(); i++) {
                            ConnectionCard card = (ConnectionCard) cards.get(i);
                            if (card.kind == StatusKind.RELAY) {
                                relay = card;
                                break;
                            }
                        }
                        if (relay != null) {
                            ConnectionView.addLine(body, controller,
                                    host.formatString(R.string.conn_card_relay, new Object[0]) + " "
                                            + host.formatString(relay.tone == StatusTone.GOOD
                                            ? R.string.conn_relay_reachable : R.string.conn_relay_not_reachable,
                                            new Object[0]));
                        }
                        ConnectionCard dataToday = null;
                        for (int i = 0; i < cards.size(); i++) {
                            ConnectionCard card = (ConnectionCard) cards.get(i);
                            if (card.kind == StatusKind.DATA_TODAY) {
                                dataToday = card;
                                break;
                            }
                        }
                        if (dataToday != null) {
                            TextMessage detail = dataToday.detail;
                            if (detail != null) {
                                Iterable args = detail.args;
                                ArrayList resolved = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(args, 10));
                                for (Object arg : args) {
                                    if (arg instanceof TextMessage) {
                                        arg = host.formatTemplate((TextMessage) arg);
                                    }
                                    resolved.add(arg);
                                }
                                Object[] formatArgs = resolved.toArray(new Object[0]);
                                ConnectionView.addLine(body, controller, host.formatString(
                                        R.string.conn_data_sent_received, Arrays.copyOf(formatArgs, formatArgs.length)));
                            }
                        }
                        layout.addView(body);
                    }
                } else {
                    layout = null;
                }
                return layout;
            }
            case 16: {
                ChatStateController contacts = (ChatStateController) this.firstArg;
                String text = (String) this.secondArg;
                NativeChatClient outbox = contacts.host;
                Charset charset = StandardCharsets.UTF_8;
                outbox.invokeNative(63, HashAndLayoutHelpers.encodeString(charset, text, charset), new ByteDecoder(2));
                contacts.settings.reject(new Refresh(contacts, 1));
                break;
            }
            case 17: {
                ContactsScreen profile = (ContactsScreen) this.firstArg;
                Contact contact = (Contact) this.secondArg;
                ((Consumer) profile.verifyState).accept(contact.peer);
                break;
            }
            case 18: {
                Supplier callback = (Supplier) this.firstArg;
                Reference<?> slotRef = (WeakReference<?>) this.secondArg;
                if (callback != null) {
                    callback.invoke();
                }
                LockSlot slot = (LockSlot) slotRef.get();
                if (slot != null && slot.lockGroup.isAttachedToWindow()) {
                    SecurityScreen lockView = slot.lockView;
                    if (lockView != null) {
                        lockView.rebuildRows();
                    }
                }
                return Unit.INSTANCE;
            }
            case 19: {
                ChatViewFactory factory = (ChatViewFactory) this.firstArg;
                Integer requested = (Integer) this.secondArg;
                factory.pending = null;
                Integer current = (Integer) factory.builder;
                int value = requested;
                // only deliver if the request is still the current one
                if (current != null && current.intValue() == value) {
                    ((Function1) factory.state).invoke(requested);
                }
                return Unit.INSTANCE;
            }
            case 20: {
                SwitchRowSpec row = (SwitchRowSpec) this.firstArg;
                ActivityBinding screen = (ActivityBinding) this.secondArg;
                SecurityScreen session = screen.session;
                if (row.switchOn) {
                    if (row.switchEnabled) {
                        LockScreenController lockHost = screen.lockScreen;
                        lockHost.statusSource.clearStoredKey();
                        lockHost.updateView();
                        session.rebuildRows();
                    } else {
                        AppHub ui = screen.holder;
                        LinearLayout panel = ViewUtils.createSheetPanel(ui, 24, 22);
                        MainActivity activity = screen.activity;
                        String title = activity.getString(R.string.fp_on_title);
                        panel.addView(AppHub.makeTextView(ui, title, 21.0F, 0, true, false, 0.0F, 0, 116));
                        String subtitle = activity.getString(R.string.fp_on_sub);
                        TextView subtitleView = AppHub.makeTextView(ui, subtitle, 15.0F, R.color.muted, false, false,
                                0.0F, 0, 120);
                        subtitleView.setLineSpacing(ui.dpToPx(22) - subtitleView.getTextSize() * 1.17F, 1.0F);
                        subtitleView.setPadding(0, ui.dpToPx(8), 0, 0);
                        subtitleView.setTag("fp-sub");
                        panel.addView(subtitleView);
                        DispatchFunction2 mapper = new DispatchFunction2(screen, 8);
                        TaskRunner4 action = new TaskRunner4(screen, 27);
                        TextView statusView = session.buildCancelButton();
                        InvalidateAction invalidate = new InvalidateAction(screen, 15);
                        panel.addView((LinearLayout) new ChatSheets(ui, mapper, action, statusView, invalidate).state);
                        panel.addView(AppHub.makeSpacer(ui, ui.dpToPx(16), 0, 2));
                        View ring = new FingerprintRingView(activity);
                        float ringSize = 120;
                        int width = ui.dpToPx(ringSize);
                        int height = ui.dpToPx(ringSize);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.gravity = 1;
                        ring.setLayoutParams(params);
                        panel.addView(ring);
                        String touchText = activity.getString(R.string.fp_touch_turn_on);
                        TextView touchView = AppHub.makeTextView(ui, touchText, 16.0F, R.color.silver_white, false,
                                false, 0.0F, 0, 120);
                        touchView.setTag("fp-touch");
                        touchView.setGravity(17);
                        touchView.setPadding(0, ui.dpToPx(10), 0, 0);
                        panel.addView(touchView);
                        SecurityScreen.showSheet(session, panel, 14);
                    }
                }
                return Unit.INSTANCE;
            }
            case 21: {
                AuthCallback2 callback = (AuthCallback2) this.firstArg;
                BoolRef done = (BoolRef) this.secondArg;
                callback.invoke(done.value ? ResultStatus.DONE : ResultStatus.UNAVAILABLE);
                break;
            }
            case 22: {
                return exportOrPurge();
            }
            case 23: {
                return clearPendingRequest();
            }
            case 24: {
                Supplier callback = (Supplier) this.firstArg;
                SessionController session = (SessionController) this.secondArg;
                Set registry = GhostApp.LIVE_LINK_REASONS;
                if (callback != null) {
                    callback.invoke();
                }
                session.executor.accept(new SyncRunnable(session, 3));
                break;
            }
            case 25: {
                return updateSelectedChannel();
            }
            case 26: {
                TextFieldCallback callback = (TextFieldCallback) this.firstArg;
                char[] chars = (char[]) this.secondArg;
                callback.invoke(Arrays.copyOf(chars, chars.length));
                break;
            }
            case 27: {
                Engine engine = (Engine) this.firstArg;
                Supplier next = (Supplier) this.secondArg;
                // raise the thread priority only on the first run
                if (engine.ready.compareAndSet(false, true)) {
                    try {
                        android.os.Process.setThreadPriority(-2);
                    } catch (Exception ignored) {
                    }
                }
                next.invoke();
                break;
            }
            case 28: {
                return releaseSemaphoreAfter();
            }
            default: {
                ChatViewFactory factory = (ChatViewFactory) this.firstArg;
                LockDelay2 banner = (LockDelay2) this.secondArg;
                Context activity = (MainActivity) factory.pending;
                SecurityScreen session = (SecurityScreen) factory.state;
                Context applicationContext = activity.getApplicationContext();
                GhostApp app = null;
                if (applicationContext instanceof GhostApp) {
                    app = (GhostApp) applicationContext;
                }
                if (app != null) {
                    app.vault().updateData(new InvalidateAction(banner, 19));
                }
                session.dismissSheet();
                session.rebuildRows();
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
