/*
 * Creates threads for executors, naming each one by the kind given to the constructor so every
 * background job shows up by name in thread listings. Kinds 0 to 5 give ordinary non-daemon
 * threads with fixed names. Any other kind gives a daemon thread named update-check-bound.
 */
package app.core;

import app.ghostline.chat.GhostApp;

import java.util.Set;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int kind;

    public NamedThreadFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Thread newThread(Runnable r) {
        switch (this.kind) {
            case 0:
                return new Thread(r, "engine-io");
            case 1: {
                Set set = GhostApp.LIVE_LINK_REASONS;
                return new Thread(r, "licence");
            }
            case 2: {
                Set set = GhostApp.LIVE_LINK_REASONS;
                return new Thread(r, "update-download");
            }
            case 3: {
                Set set = GhostApp.LIVE_LINK_REASONS;
                return new Thread(r, "nodelist-refresh");
            }
            case 4: {
                Set set = GhostApp.LIVE_LINK_REASONS;
                return new Thread(r, "unlock");
            }
            case 5: {
                Set set = GhostApp.LIVE_LINK_REASONS;
                return new Thread(r, "update-check");
            }
            default:
                Thread thread = new Thread(r, "update-check-bound");
                // As a daemon, this thread alone does not keep the process's JVM from exiting.
                thread.setDaemon(true);
                return thread;
        }
    }
}
