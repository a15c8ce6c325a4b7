/*
 * Runs the app's data wipe and then checks how much is still left behind. probeKeyStore calls
 * MediaCleaner.clearMediaCache on the data directory up to three times, handing it probes that
 * name this class's "aliases" and "deleteAlias" members, and folds any leftover files and any
 * remaining key store aliases into the returned Insets3. launchTask goes through WipeGuard and
 * ChatHelpers2.wipeAllData instead.
 */
package app.core;

import app.ghostline.chat.GhostApp;

import java.io.File;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class KeyStoreProbe {
  public static final KeyStoreProbe INSTANCE = new KeyStoreProbe();

  /**
   * Synchronized on the shared INSTANCE, so concurrent calls run one after another.
   */
  public final synchronized void launchTask(GhostApp app, boolean saveSnapshots) {
    app.getClass();
    WipeGuard builtin = new WipeGuard(app, saveSnapshots);
    ChatHelpers2.wipeAllData(builtin);
    throw null;
  }

  public final Insets3 probeKeyStore(GhostApp app) {
    app.getClass();
    File dataDir = app.getDataDir();
    dataDir.getClass();
    // The two probes name "aliases" and "deleteAlias" by name and signature, so these strings must
    // match the members they refer to.
    StateProbe inlined = new StateProbe(0, this, KeyStoreProbe.class, "aliases", "aliases()Ljava/util/List;", 0);
    RequestDispatcher inlined1 = new RequestDispatcher(1, this, KeyStoreProbe.class, "deleteAlias", "deleteAlias(Ljava/lang/String;)V", 0);
    ViewUtils pin = ViewUtils.pinInstance;
    Insets3 wipe = MediaCleaner.clearMediaCache(dataDir, inlined, inlined1, pin);
    // Repeat the wipe, at most three runs in all, while anything is left behind.
    for (int attempt = 1; attempt < 3 && (wipe.top != 0 || wipe.bottom != 0 || MediaCleaner.hasContent(dataDir, pin)); attempt++) {
      wipe = MediaCleaner.clearMediaCache(dataDir, inlined, inlined1, pin);
    }
    // When the last run reported nothing in top or bottom but hasContent still finds data, top is
    // raised by one so leftover data is never reported as a clean result.
    if (wipe.top == 0 && wipe.bottom == 0 && MediaCleaner.hasContent(dataDir, pin)) {
      wipe = new Insets3(wipe.left, wipe.top + 1, wipe.right, wipe.bottom);
    }
    // Keys still listed in the Android key store, or a failed lookup, count once more.
    boolean keyStoreEmpty = false;
    try {
      KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
      // load(null) opens the Android key store without a password or load parameters.
      keyStore.load(null);
      Enumeration e = keyStore.aliases();
      e.getClass();
      List aliases = Collections.list(e);
      aliases.getClass();
      keyStoreEmpty = aliases.isEmpty();
    } catch (Throwable ignored) { }
    // For example, a clean wipe of (0, 0, 0, 0) with one alias still listed returns (0, 0, 0, 1).
    return !keyStoreEmpty ? new Insets3(wipe.left, wipe.top, wipe.right, wipe.bottom + 1) : wipe;
  }
}
