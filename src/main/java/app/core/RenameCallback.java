/*
 * Reacts to a (peer, name) callback for the open chat only while offline. It removes the name from
 * the delivered ids, rebuilds the state and posts a follow-up task; registration hands the
 * unregister task to the same dispatcher.
 */
package app.core;

import java.util.Set;

import kotlin.jvm.functions.Function2;
import kotlin.collections.SetsKt;
import app.core.functions.Supplier;
import kotlin.Unit;

/** Handles a (peer, name) callback for the open chat by dropping the name from the delivered set. */
public final class RenameCallback implements CallbackRegistrar, Function2 {
    public final ChatMediaController viewModel;

    public RenameCallback(final ChatMediaController viewModel) { this.viewModel = viewModel; }

    @Override
    public void register(final Supplier unregister) { viewModel.dispatcher.accept(unregister); }

    @Override
    public Object invoke(final Object peer, final Object displayName) {
        final String peerId = (String) peer;
        final String name = (String) displayName;
        // If the peer does not match or is connected, do nothing.
        if (!peerId.equals(viewModel.chatId) || viewModel.connectivity.hasActiveSession()) {
            return Unit.INSTANCE;
        }
        viewModel.deliveredIds = SetsKt.minus((Set) viewModel.deliveredIds, name);
        // Rebuilt only after deliveredIds is replaced, so withMediaItems reads the reduced set.
        viewModel.setState(viewModel.withMediaItems(viewModel.mediaState));
        viewModel.dispatcher.accept(new ChatActionTask4(viewModel, 6));
        return Unit.INSTANCE;
    }
}
