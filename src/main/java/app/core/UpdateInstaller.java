/*
 * Installs a cached update APK through the platform PackageInstaller. startInstall checks pairing,
 * the enabled flag, busy state, an active call, a daily attempt limit and the install-sources
 * permission, then hands the work to the executor as a LambdaTask. verifyAndInstall checks the APK
 * against a natively built update plan (size, SHA-256, signing digest, package name, version)
 * before copying it into a session and committing with a private result broadcast. Shared fields
 * are guarded by this object's monitor, and listener is run outside the lock after visible
 * changes. Raising epoch makes earlier work stop at its next isCurrent check.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.os.Build;

import app.ghostline.chat.GhostApp;
import app.ghostline.chat.NativeBridge;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import kotlin.collections.ArraysKt;
import kotlin.io.ByteStreamsKt;
import kotlin.collections.CollectionsKt;
import app.core.ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import app.core.ref.LongRef;
import kotlin.Pair;
import app.core.functions.Supplier;

public final class UpdateInstaller {
	public final AppHub host;
	/**
	 * Read as raw bytes and passed to the native update plan; without them verification ends as
	 * NOTHING.
	 */
	public final WipePendingFile deviceKeys;
	public final UpdateFile apkStore;
	/**
	 * Gets an event for a version whose APK failed verification and was deleted.
	 */
	public final WipePendingFile fileRecords;
	/**
	 * Counts install attempts per version inside the windowMillis window; startInstall refuses
	 * once MAX_TRIES_PER_DAY is reached.
	 */
	public final WipePendingFile attemptLog;
	public final SharedResourceSupplier offer;
	public final String packageName;
	public final Supplier digestKey;
	public final GhostAppCallbacks fileDigester;
	public final SharedResourceSupplier windowMillis;
	/**
	 * While it reports true, installs are not started, committed or resumed.
	 */
	public final Supplier callActive;
	public final Supplier enabled;
	public final Supplier allowed;
	public final GhostTask executor;
	/**
	 * Used both as the condition for maybeStart and as the gate passed to startInstall.
	 */
	public final Supplier autoEnabled;

	public UpdateInstaller(AppHub host, WipePendingFile deviceKeys, UpdateFile apkStore, WipePendingFile fileRecords,
			WipePendingFile attemptLog, SharedResourceSupplier offer, String packageName, Supplier digestKey,
			GhostAppCallbacks fileDigester, SharedResourceSupplier windowMillis, Supplier callActive,
			Supplier enabled, Supplier allowed, GhostTask executor, Supplier autoEnabled) {
		this.host = host;
		this.deviceKeys = deviceKeys;
		this.apkStore = apkStore;
		this.fileRecords = fileRecords;
		this.attemptLog = attemptLog;
		this.offer = offer;
		this.packageName = packageName;
		this.digestKey = digestKey;
		this.fileDigester = fileDigester;
		this.windowMillis = windowMillis;
		this.callActive = callActive;
		this.enabled = enabled;
		this.allowed = allowed;
		this.executor = executor;
		this.autoEnabled = autoEnabled;
		// Starts idle, with no keys tried.
		this.state = GrantOutcome.NONE;
		this.pendingKeys = new HashSet();
	}

	/**
	 * Generation counter: work captures it at start and is dropped once cancelAll has raised it.
	 */
	public volatile int epoch = 0;
	/**
	 * Run outside the lock so a listener that calls back into this object cannot deadlock on it.
	 */
	public volatile Supplier listener;
	/**
	 * Holds (epoch, version) SessionKeys that maybeStart has already started, so the same version
	 * is auto-started once per epoch.
	 */
	public final HashSet pendingKeys;
	public volatile boolean installing;
	public volatile GrantOutcome state;
	/**
	 * Set before the install-sources settings are opened; resumePending consumes it and re-checks
	 * the permission.
	 */
	public boolean awaitingPermission;
	public InstallSession activeSession;
	/**
	 * resumePending launches this as an Intent while a session is active and no call is running.
	 */
	public Object pendingResult;
	/**
	 * Makes abandonLeftoverSessions do its work once per instance.
	 */
	public boolean sessionsAbandoned;

	/**
	 * Clears both fields before aborting, so a failing abort still leaves no session recorded;
	 * callers mostly hold the lock.
	 */
	public final void unregisterReceiver2() {
		InstallSession session = this.activeSession;
		if (session != null) {
			this.activeSession = null;
			this.pendingResult = null;
			try {
				session.abortSession();
			} catch (Throwable ignored) {
			}

		}
	}

	/**
	 * Skips the cleanup unless an offer exists and the feature is enabled; the file work runs
	 * after the lock is released.
	 */
	public final void cleanupIfIdle() {
		synchronized (this) {
			if (this.offer.get() == null || !(Boolean)this.enabled.get()) {
				return;
			}
		}

		if (this.apkStore.dir.isDirectory()) {
			this.apkStore.deleteOldParts();
		}

	}

	/**
	 * The epoch increment under the lock makes any running verifyAndInstall fail its next
	 * isCurrent check; every pending session the host lists is then abandoned, ignoring failures.
	 */
	public final void cancelAll() {
		synchronized (this) {
			++this.epoch;
			this.unregisterReceiver2();
			this.pendingResult = null;
			this.awaitingPermission = false;
			this.state = GrantOutcome.NONE;
		}

		try {
			Iterator iterator = this.host.listPendingSessions().iterator();

			while (iterator.hasNext()) {
				int sessionId = ((Number)iterator.next()).intValue();

				try {
					((GhostApp) this.host.first).getPackageManager().getPackageInstaller().abandonSession(sessionId);
				} catch (Throwable ignored) {
				}
			}
		} catch (Throwable ignored) {
		}

		Supplier listener = this.listener;
		if (listener != null) {
			listener.get();
		}

	}

	/**
	 * findLatestApkSize returns the highest cached version code, not a size. Example: epoch 2 and
	 * version 26112600 add key (2, 26112600); a repeat call finds the key and returns, while a
	 * start that is not STARTED removes the key so a later call can retry.
	 */
	public final void maybeStart() {
		if ((Boolean)this.autoEnabled.get()) {
			synchronized(this) {
				if (HybridKeys.validatedHybridKeys() == null || !(Boolean)this.enabled.get() || this.installing || this.activeSession != null || this.pendingResult != null) {
					return;
				}
			}

			long latest = this.findLatestApkSize();
			if (latest > 0L) {
				Pair key = new Pair(this.epoch, latest);
				boolean added;
				synchronized(this) {
					added = this.pendingKeys.add(key);
				}
				if (!added) {
					return;
				}
				if (this.startInstall(this.autoEnabled) != CallStartResult2.STARTED) {
					synchronized (this) {
						this.pendingKeys.remove(key);
					}
				}
			}
		}

	}

	/**
	 * Does nothing while an install runs, so its state is not wiped mid-install.
	 */
	public final void resetState() {
		synchronized(this) {
			if (this.installing) {
				return;
			}

			this.awaitingPermission = false;
			this.state = GrantOutcome.NONE;
		}

		Supplier listener = this.listener;
		if (listener != null) {
			listener.get();
		}

	}

	/**
	 * Writes from a stale epoch or while disabled are dropped; listener is not run here.
	 */
	public final void setStateIfCurrent(int epoch, GrantOutcome newState) {
		synchronized (this) {
			if (epoch == this.epoch && (Boolean)this.enabled.get()) {
				this.state = newState;
			}
		}
	}

	/**
	 * Decisions are made under the lock, but launching the intent and restarting the install
	 * happen after it is released. A granted permission clears state and restarts with no gate; a
	 * refused one sets ALLOW_AGAIN.
	 */
	public final void resumePending() {
		boolean startAfterGrant = false;
		Object pending = null;
		synchronized (this) {
			if (HybridKeys.validatedHybridKeys() != null && (Boolean)this.enabled.get()) {
				if (this.awaitingPermission) {
					this.awaitingPermission = false;
					boolean canInstall = false;
					try {
						canInstall = ((GhostApp) this.host.first).getPackageManager().canRequestPackageInstalls();
					} catch (Exception ignored) {
					}
					if (canInstall) {
						this.state = GrantOutcome.NONE;
						startAfterGrant = true;
					} else {
						this.state = GrantOutcome.ALLOW_AGAIN;
					}
				}

				if (this.pendingResult != null) {
					// With no session the stored result is stale and dropped; during a call the
					// session is aborted instead of launched.
					if (this.activeSession == null) {
						this.pendingResult = null;
					} else {
						if ((Boolean)this.callActive.get()) {
							this.unregisterReceiver2();
						} else {
							pending = this.pendingResult;
							this.pendingResult = null;
						}
					}
				}
			} else {
				return;
			}
		}

		if (pending != null) {
			// A result that cannot be launched aborts the session and marks the install FAILED.
			if (!this.launchIntent(pending)) {
				synchronized (this) {
					this.unregisterReceiver2();
					this.state = GrantOutcome.FAILED;
				}
			}

		}

		if (startAfterGrant) {
			// A null gate lets startInstall set state on limit or permission failures.
			this.startInstall(null);
		}

		Supplier listener = this.listener;
		if (listener != null) {
			listener.get();
		}

	}

	public final void forgetKey(int epoch, long version) {
		synchronized (this) {
			this.pendingKeys.remove(new Pair(epoch, version));
		}
	}

	/**
	 * A non-null gate must approve first; with a gate, LIMIT_TODAY and NEEDS_PERMISSION leave
	 * state untouched. NOT_NOW, BUSY, WAIT_CALL and NOTHING_READY return inside the lock without
	 * running listener.
	 */
	public final CallStartResult2 startInstall(Supplier gate) {
		if (gate != null && !(Boolean)gate.get()) {
			return CallStartResult2.NOT_NOW;
		}

		IntRef epochRef = new IntRef();
		LongRef versionRef = new LongRef();
		CallStartResult2 result;
		synchronized (this) {
			if (HybridKeys.validatedHybridKeys() == null || !(Boolean)this.enabled.get()) {
				return CallStartResult2.NOT_NOW;
			}
			if (this.installing) {
				return CallStartResult2.BUSY;
			}
			if ((Boolean)this.callActive.get()) {
				return CallStartResult2.WAIT_CALL;
			}
			if ((versionRef.value = this.findLatestApkSize()) == 0L) {
				return CallStartResult2.NOTHING_READY;
			}
			epochRef.value = this.epoch;
			// Example: three recorded attempts for this version in the window meet
			// MAX_TRIES_PER_DAY, giving LIMIT_TODAY.
			if (this.attemptLog.countToday(versionRef.value, ((Number)this.windowMillis.get()).longValue()) >= UpdateInstaller.MAX_TRIES_PER_DAY) {
				if (gate == null) {
					this.state = GrantOutcome.FAILED;
				}
				result = CallStartResult2.LIMIT_TODAY;
			} else {
				boolean canInstall = false;
				try {
					canInstall = ((GhostApp) this.host.first).getPackageManager().canRequestPackageInstalls();
				} catch (Exception ignored) {
				}
				if (!canInstall) {
					if (gate == null) {
						this.state = GrantOutcome.ALLOW;
						this.awaitingPermission = false;
					}
					result = CallStartResult2.NEEDS_PERMISSION;
				} else {
					// Set under the lock so concurrent callers get BUSY.
					this.installing = true;
					this.state = GrantOutcome.NONE;
					result = null;
				}
			}
		}

		Supplier listener = this.listener;
		if (listener != null) {
			listener.get();
		}

		if (result != null) {
			return result;
		}

		// epochRef and versionRef were captured under the lock, so the task works on the epoch and
		// version seen at start.
		this.executor.invoke(new LambdaTask(this, epochRef, versionRef, gate, 12));
		return CallStartResult2.STARTED;
	}

	public final boolean isCurrent(int epoch) {
		return epoch == this.epoch && (Boolean)this.enabled.get() && this.offer.get() != null;
	}

	/**
	 * outcome defaults to HASH_MISMATCH, so every failed file check below leaves it there; missing
	 * pairing, digest key, device key or matching offer give NOTHING instead.
	 */
	public final void verifyAndInstall(int epoch, final long version, Supplier proceed) {
		if (!this.isCurrent(epoch)) {
			return;
		}

		File file = this.apkStore.apkFile(version);
		ChatHelpers2 outcome = PickerState.second;
		String pairing = HybridKeys.validatedHybridKeys();
		if (pairing != null) {
			byte[] expectedDigest = (byte[]) this.digestKey.get();
			// The expected signing digest must be exactly 32 bytes.
			if (expectedDigest != null && expectedDigest.length == 32) {
				byte[] deviceKey = this.deviceKeys.readManifest();
				if (deviceKey != null) {
					byte[] planBytes = null;
					try {
						// 26112514 is the version code of the running build
						planBytes = NativeBridge.nativeUpdatePlan(pairing, this.packageName, deviceKey, new byte[0], 26112514L, expectedDigest);
					} catch (Throwable ignored) {
					}
					ViewUtils plan = ChatHelpers2.parseProofResult(planBytes);
					BinaryPayload planOffer;
					if (plan instanceof BinaryPayload) {
						planOffer = (BinaryPayload) plan;
					} else {
						planOffer = null;
					}
					KeyPacket offered;
					// A plan whose offer names a different version code also ends as NOTHING.
					if (planOffer != null && (offered = planOffer.sessionKey) != null && offered.timestamp == version) {
						if (file.isFile()) {
							long length = file.length();
							long expectedSize = offered.sequence;
							// The file must match the offered size exactly, and that size must be
							// at least 1 and below 67108865 bytes.
							if (length == expectedSize && 1L <= expectedSize && expectedSize < 67108865L) {
								byte[] sha256;
								try {
									MessageDigest digest = MessageDigest.getInstance("SHA-256");
									try (FileInputStream in = new FileInputStream(file)) {
										// Hashes in 64 KiB chunks; any read error yields null and
										// counts as a mismatch.
										byte[] buffer = new byte[65536];
										while (true) {
											int read = in.read(buffer);
											if (read < 0) {
												break;
											}
											digest.update(buffer, 0, read);
										}
									}
									sha256 = digest.digest();
								} catch (Exception e) {
									sha256 = null;
								}
								if (sha256 != null && Arrays.equals(sha256, offered.payload)) {
									// The signing digest must equal both the offer's and the
									// locally expected digest.
									byte[] fileDigest = this.fileDigester.getApkSignatureDigest(file);
									if (fileDigest != null && fileDigest.length == 32 && Arrays.equals(fileDigest, offered.signature)
											&& Arrays.equals(fileDigest, expectedDigest)) {
										String archivePackage;
										try {
											PackageInfo archiveInfo = ((GhostApp) this.host.first).getPackageManager()
													.getPackageArchiveInfo(file.getAbsolutePath(), 0);
											if (archiveInfo != null) {
												archivePackage = archiveInfo.packageName;
											} else {
												archivePackage = null;
											}
										} catch (Exception e) {
											archivePackage = null;
										}
										// An unreadable archive gives a null package name, which
										// fails this check.
										if (Intrinsics.areEqual(archivePackage, this.packageName)) {
											Long archiveVersion;
											try {
												PackageInfo archiveInfo = ((GhostApp) this.host.first).getPackageManager()
														.getPackageArchiveInfo(file.getAbsolutePath(), 0);
												if (archiveInfo != null) {
													archiveVersion = archiveInfo.getLongVersionCode();
												} else {
													archiveVersion = null;
												}
											} catch (Exception e) {
												archiveVersion = null;
											}
											// The archive must be newer than the running build; an
											// equal or older one becomes OLD_VERSION.
											if (archiveVersion != null && archiveVersion > 26112514L) {
												outcome = new IdleState4();
											} else {
												outcome = PickerState.third;
											}
										}
									}
								}
							}
						}
					} else {
						outcome = PickerState.first;
					}
				} else {
					outcome = PickerState.first;
				}
			} else {
				outcome = PickerState.first;
			}
		} else {
			outcome = PickerState.first;
		}

		if (outcome instanceof IdleState4) {
			long length = file.length();
			// Re-checked because hashing can take long enough for a cancel or a call to start.
			if (!this.isCurrent(epoch) || (Boolean)this.callActive.get()) {
				return;
			}

			// A refusal forgets the key so maybeStart can try this version again.
			if (proceed != null && !(Boolean)proceed.get()) {
				this.forgetKey(epoch, version);
				return;
			}

			try {
				Iterator iterator = this.host.listPendingSessions().iterator();
				while (iterator.hasNext()) {
					int sessionId = ((Number)iterator.next()).intValue();
					try {
						((GhostApp) this.host.first).getPackageManager().getPackageInstaller().abandonSession(sessionId);
					} catch (Throwable ignored) {
					}
				}
			} catch (Throwable ignored) {
			}

			InstallSession installSession;
			// The session is created and recorded under the lock after an epoch re-check, so a
			// later cancelAll finds it in activeSession and aborts it.
			synchronized (this) {
				if (!this.isCurrent(epoch)) {
					return;
				}
				installSession = this.host.createInstallSession(length, this.packageName);
				if (installSession != null) {
					this.activeSession = installSession;
				}
			}
			if (installSession == null) {
				this.setStateIfCurrent(epoch, GrantOutcome.FAILED);
				return;
			}

			// copy the verified APK into the installer session
			try (PackageInstaller.Session session = ((PackageInstaller) installSession.installer).openSession(installSession.sessionId)) {
				try (OutputStream out = session.openWrite("ghostline-update", 0L, file.length())) {
					try (FileInputStream in = new FileInputStream(file)) {
						ByteStreamsKt.copyTo(in, out, 8192);
					}
					session.fsync(out);
				}
			} catch (Exception e) {
				// If activeSession no longer points to this session, someone else cleared it, so
				// this session is aborted directly.
				synchronized (this) {
					if (this.activeSession == installSession) {
						this.unregisterReceiver2();
					} else {
						installSession.abortSession();
					}
				}
				this.setStateIfCurrent(epoch, GrantOutcome.FAILED);
				return;
			}

			if (proceed != null && !(Boolean)proceed.get()) {
				synchronized (this) {
					if (this.activeSession == installSession) {
						this.unregisterReceiver2();
					} else {
						installSession.abortSession();
					}
				}
				this.forgetKey(epoch, version);
				return;
			}

			// Last checks before commit: still current, APK still cached, no call.
			if (this.isCurrent(epoch) && this.apkStore.dir.isDirectory() && this.apkStore.apkFile(version).isFile() && !(Boolean)this.callActive.get()) {
				synchronized (this) {
					if (epoch != this.epoch || !(Boolean)this.enabled.get()) {
						if (this.activeSession == installSession) {
							this.unregisterReceiver2();
						} else {
							installSession.abortSession();
						}
						return;
					}
					this.activeSession = installSession;
				}

				try {
					// Recorded before commit, so a commit that fails still counts toward the daily
					// limit.
					this.attemptLog.recordEvent(version, ((Number)this.windowMillis.get()).longValue());
				} catch (Exception ignored) {
				}

				MultiActionLambda callback = new MultiActionLambda(this, 1);
				int sessionId = installSession.sessionId;
				Context context = installSession.context;
				// random suffix keeps the result broadcast private to this session
				byte[] nonce = new byte[16];
				new SecureRandom().nextBytes(nonce);
				// The action is a fixed prefix followed by the nonce joined through ByteFormat.
				String action = "app.ghostline.chat.UPDATE_INSTALL_RESULT."
						.concat(ArraysKt.joinToString(nonce, "", "", "", -1, "...", new IconPathFunction(1)));
				PackageInstallReceiver receiver = new PackageInstallReceiver(action, callback);
				try {
					IntentFilter filter = new IntentFilter(action);
					if (Build.VERSION.SDK_INT >= 33) {
						context.registerReceiver(receiver, filter, 4);
					} else {
						context.registerReceiver(receiver, filter);
					}
					// The receiver is kept on the session that owns it.
					installSession.receiver = receiver;
					// The session id serves as request code and the intent is limited to this
					// package.
					PendingIntent broadcast = PendingIntent.getBroadcast(context, sessionId,
							new Intent(action).setPackage(context.getPackageName()), 167772160);
					try (PackageInstaller.Session commitSession = ((PackageInstaller) installSession.installer).openSession(sessionId)) {
						commitSession.commit(broadcast.getIntentSender());
					}
					// On success the outcome arrives later through the receiver and its callback.
					return;
				} catch (Exception installError) {
				}

				// Failed commit: remove the receiver, clear activeSession if it is still this one,
				// then abort.
				installSession.unregisterReceiver2();
				synchronized (this) {
					if (this.activeSession == installSession) {
						this.activeSession = null;
					}
				}
				installSession.abortSession();
				this.setStateIfCurrent(epoch, GrantOutcome.FAILED);
				return;
			}

			// Final checks failed, so the written session is dropped uncommitted.
			synchronized (this) {
				if (this.activeSession == installSession) {
					this.unregisterReceiver2();
				} else {
					installSession.abortSession();
				}
			}
		} else if (outcome.equals(PickerState.first)) {
			this.setStateIfCurrent(epoch, GrantOutcome.NOTHING_ON_OFFER);
		} else if (outcome.equals(PickerState.second)) {
			// A mismatching file is deleted and recorded so it is not reused.
			if (this.isCurrent(epoch)) {
				file.delete();

				try {
					if (this.apkStore.dir.isDirectory()) {
						this.fileRecords.recordEvent(version, ((Number)this.windowMillis.get()).longValue());
					}
				} catch (Exception ignored) {
				}

				this.setStateIfCurrent(epoch, GrantOutcome.CHECK_FAILED);
			}
		} else {
			if (!outcome.equals(PickerState.third)) {
				Checks.throwUnsupported();
				return;
			}

			// An old version also records an attempt, so it counts toward the daily limit.
			if (this.isCurrent(epoch)) {
				file.delete();
				if (this.apkStore.dir.isDirectory()) {
					try {
						this.fileRecords.recordEvent(version, ((Number)this.windowMillis.get()).longValue());
					} catch (Exception ignored) {
					}

					try {
						this.attemptLog.recordEvent(version, ((Number)this.windowMillis.get()).longValue());
					} catch (Exception ignored) {
					}
				}

				this.setStateIfCurrent(epoch, GrantOutcome.CHECK_FAILED);
			}
		}

	}

	/**
	 * Maps state by ordinal, so reordering GrantOutcome constants changes the result; ordinal 0
	 * gives null. For ordinal 3 the flag is true when the latest version has three or more
	 * attempts in the window.
	 */
	public final TransferProgress currentStatus() {
		if ((Boolean)this.enabled.get()) {
			switch (this.state.ordinal()) {
			case 0:
				break;
			case 1:
				return new TransferProgress(DownloadState.ALLOW_INSTALL, 0L, 0L, null, false, 30);
			case 2:
				return new TransferProgress(DownloadState.ALLOW_INSTALL_AGAIN, 0L, 0L, null, false, 30);
			case 3: {
				long latest;
				return new TransferProgress(DownloadState.INSTALL_FAILED, 0L, 0L, null, (latest = this.findLatestApkSize()) > 0L && this.apkStore.dir.isDirectory() && this.attemptLog.countToday(latest, ((Number)this.windowMillis.get()).longValue()) >= 3, 14);
			}
			case 4:
				return new TransferProgress(DownloadState.NO_SPACE, 0L, 0L, null, false, 30);
			case 5:
				return new TransferProgress(DownloadState.FAILED_CHECK, 0L, 0L, null, false, 30);
			case 6:
				return new TransferProgress(DownloadState.NOTHING_FOUND, 0L, 0L, null, false, 30);
			default:
				Checks.throwUnsupported();
				return null;
			}
		}

		return null;
	}

	/**
	 * Example: cached 26112500, 26112600 and 26112700 yield 26112700; with none above the running
	 * build, or no directory, the result is 0.
	 */
	public final long findLatestApkSize() {
		if (this.apkStore.dir.isDirectory()) {
			Iterable versions = this.apkStore.listVersions(".apk");
			ArrayList newer = new ArrayList();

			for (Object candidate : versions) {
				// only versions newer than the running build
				if (((Number)candidate).longValue() > 26112514L) {
					newer.add(candidate);
				}
			}

			Long latest = (Long)CollectionsKt.maxOrNull((Iterable<Long>) newer);
			if (latest != null) {
				return latest;
			}
		}

		return 0L;
	}

	/**
	 * awaitingPermission is set before opening settings so resumePending can act on return; if the
	 * settings cannot be opened the state becomes FAILED.
	 */
	public final void requestPermission() {
		boolean opened;
		synchronized (this) {
			if (this.offer.get() == null || !(Boolean)this.enabled.get()) {
				return;
			}

			this.awaitingPermission = true;
			opened = false;
		}

		try {
			opened = this.host.openInstallSourceSettings();
		} catch (Throwable ignored) {
		}

		if (!opened) {
			synchronized (this) {
				this.awaitingPermission = false;
				this.state = GrantOutcome.FAILED;
			}
		}

		Supplier listener = this.listener;
		if (listener != null) {
			listener.get();
		}

	}

	public final void abandonLeftoverSessions() {
		synchronized (this) {
			if (this.sessionsAbandoned || this.offer.get() == null || !(Boolean)this.enabled.get()) {
				return;
			}
			this.sessionsAbandoned = true;
		}

		try {
			Iterator iterator = this.host.listPendingSessions().iterator();
			while (iterator.hasNext()) {
				int sessionId = ((Number)iterator.next()).intValue();
				try {
					((GhostApp) this.host.first).getPackageManager().getPackageInstaller().abandonSession(sessionId);
				} catch (Throwable ignored) {
				}
			}
		} catch (Throwable ignored) {
		}

		if (this.apkStore.dir.isDirectory()) {
			this.apkStore.deleteOldParts();
		}
	}

	/**
	 * Only an Intent is launched; without a current activity the app context starts it with an
	 * added flag.
	 */
	public final boolean launchIntent(Object result) {
		boolean launched = false;
		try {
			Intent intent;
			if (result instanceof Intent) {
				intent = (Intent) result;
			} else {
				intent = null;
			}
			if (intent != null) {
				Activity activity = (Activity) ((Supplier) this.host.second).get();
				if (activity != null) {
					activity.startActivity(intent);
				} else {
					((GhostApp) this.host.first).startActivity(intent.addFlags(268435456));
				}
				launched = true;
			}
		} catch (Throwable ignored) {
		}
		return launched;
	}

	/**
	 * Daily attempt limit per version, checked in startInstall.
	 */
	static final int MAX_TRIES_PER_DAY = 3;

}
