/*
 * Performs one of eight actions on the ChatMediaController held in owner.content, selected by the
 * kind fixed at construction. Each case reads the controller's current state and publishes a
 * modified copy through MediaState.copy and setState. Some cases then post follow-up work on the
 * controller's dispatcher or transferState. Most side effects are skipped while connectivity
 * reports offline. Every path returns Unit.INSTANCE, except the unsupported media-source branch of the
 * default case, which returns null.
 */
package app.core;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import app.core.functions.Supplier;
import kotlin.Unit;

/**
 * Runs one of the media controller's actions, chosen by {@code kind}.
 */
public final class ChatTask2 implements Supplier {
  public final int kind;
  public final ScreenBuilder owner;

  public ChatTask2(ScreenBuilder action, int kind) {
    super();
    this.kind = kind;
    this.owner = action;
  }

  @Override
  public final Object get() {
    switch (this.kind) {
      case 0:
      {
        final ChatMediaController thisContentState = (ChatMediaController) this.owner.content;
        final MediaSettingsState homesVal ;
        if ((
          homesVal = thisContentState.mediaState.settings) != null) {
          // This runs only when a remove-all confirmation is pending and the device is online. The
          // state is updated first, so the prompt is cleared before the session is finished and
          // the follow-up task runs.
          if (homesVal.removeAllAsk && !thisContentState.connectivity.hasActiveSession()) {
            thisContentState.setState(MediaState.copy(thisContentState.mediaState, null, null, null, null, null, null, false, MediaSettingsState.copy(homesVal, false, 3), 0, 767));
            final TimerSession nextWarnVal = thisContentState.chatSession;
            if (nextWarnVal != null) {
              nextWarnVal.finish(EndReason.ERASED);
            }
            thisContentState.dispatcher.accept(new ChatActionTask4(thisContentState, 7));
          }
        }
        return Unit.INSTANCE;
      }

      case 1:
      {
        final ChatMediaController thisContentState = (ChatMediaController) this.owner.content;
        final PresendView presendVal = thisContentState.mediaState.presend;
        if (presendVal != null) {
          // This starts a send only if none is already working, the device is online and a media
          // source exists. Every guard must pass, or the action does nothing at all.
          if (!presendVal.working && !thisContentState.connectivity.hasActiveSession() && thisContentState.mediaSource != null) {
            final String chatIdVal = thisContentState.chatId;
            if (chatIdVal != null) {
              final StreamSource sourceVal = thisContentState.mediaSource;
              if (sourceVal != null) {
                final PresendView appVal = thisContentState.mediaState.presend;
                if (appVal != null) {
                  // The working flag is set to true on the new presend copy, so a second tap or a
                  // case-2 refresh sees the send as in progress.
                  final PresendView
                    thirdVal = PresendView.copy(appVal, null, thisContentState.connectivity.getTimeOf(chatIdVal), true, 127);
                  final TaskListener dispatcherVal = thisContentState.dispatcher;
                  final AppHub dstryVal = thisContentState.messageStore;
                  // The second field must be null or a GenerationTracker, or this cast throws.
                  // When the tracker is present, one attempt is counted and the dispatcher is
                  // wrapped so the reporter is attached to the posted work.
                  final GenerationTracker dispatcherVal2 = (GenerationTracker) dstryVal.second;
                  TaskListener
                    ownerVal;
                  if (dispatcherVal2 != null) {
                    dispatcherVal2.attempts.incrementAndGet();
                    final OneShotReporter reporterVal = new OneShotReporter(dispatcherVal2);
                    ownerVal = new GuardedSource(dispatcherVal, reporterVal, 1);
                  } else {
                    ownerVal = dispatcherVal;
                  }
                  thisContentState.deferredRefresh = false;
                  final Iterable messagesVal = thisContentState.messages;
                  final ArrayList<Object> outgoingVal = new ArrayList<>();
                  // Collects the media ids of outgoing items whose mediaType is 1. For example,
                  // outgoing type-1 items with ids a, b and a give skippedIds {a, b}, because the
                  // HashSet drops the duplicate.
                  for (final Object element : messagesVal) {
                    final MediaItem it = (MediaItem) element;
                    if (it.outgoing && it.mediaType == 1) {
                      outgoingVal.add(element);
                    }
                  }
                  final HashSet<Object> tokenVal = new HashSet<>();
                  for (final Object element : outgoingVal) {
                    tokenVal.add(((MediaItem) element).mediaId);
                  }
                  thisContentState.skippedIds = tokenVal;
                  thisContentState.active = false;
                  // The new state is published before the work is posted. The guarded or plain
                  // listener goes to LambdaTask when transferState is null; otherwise it goes to
                  // DeferredTask2, which is submitted to transferState.
                  thisContentState.setState(thisContentState.withMediaItems(MediaState.copy(thisContentState.mediaState, null, thirdVal, null, null, null, null, true, null, 0, 883)));
                  final ExecutorDispatcher
                    thisCallbackStateVal = thisContentState.transferState;
                  if (thisCallbackStateVal == null) {
                    ownerVal.accept(new LambdaTask(thisContentState, chatIdVal, thirdVal, sourceVal, 7));
                  } else {
                    thisCallbackStateVal.register(new DeferredTask2(thisContentState, sourceVal, ownerVal, chatIdVal, thirdVal, 3));
                  }
                }
              }
            }
          }
        }
        return Unit.INSTANCE;
      }

      case 2:
      {
        final PresendView retryVal = ((ChatMediaController) this.owner.content).mediaState.presend;
        // A refresh is requested only when no send is pending or the pending send is not working.
        // This keeps a refresh from interrupting an active send.
        if (retryVal == null || !retryVal.working) {
          ((ChatMediaController) this.owner.content).requestRefresh();
        }
        return Unit.INSTANCE;
      }

      case 3:
        ((ChatMediaController) this.owner.content).updateSizeInfo();
        return Unit.INSTANCE;
      case 4:
        ((ChatMediaController) this.owner.content).cancelSession();
        return Unit.INSTANCE;
      case 5:
      {
        final ChatMediaController homesVal = (ChatMediaController) this.owner.content;
        final String removeAskVal = homesVal.mediaState.removeAsk;
        if (removeAskVal != null) {
          final String paletteIdVal = homesVal.chatId;
          if (paletteIdVal != null) {
            // The prompt is cleared even when the device is offline. Only the actual removal is
            // skipped offline, so an offline confirm just dismisses it.
            homesVal.setState(MediaState.copy(homesVal.mediaState, null, null, null, null, null, null, false, null, 0, 1007));
            if (!homesVal.connectivity.hasActiveSession()) {
              homesVal.dispatcher.accept(new ActionTask8(homesVal, paletteIdVal, removeAskVal, 3));
            }
          }
        }
        return Unit.INSTANCE;
      }

      case 6:
      {
        final ChatMediaController input = (ChatMediaController) this.owner.content;
        input.setState(MediaState.copy(input.mediaState, null, null, null, null, null, null, false, null, 0, 1007));
        return Unit.INSTANCE;
      }

      default:
      {
        final ChatMediaController homesVal = (ChatMediaController) this.owner.content;
        final MediaSource sVal = homesVal.mediaState.card;
        if (sVal != null) {
          final WipePendingFile dirVal = homesVal.internalDir;
          try {
            // The retired check and the directory and file creation happen under the flags lock.
            // Any IOException, including the one raised for a retired generation, is swallowed, so
            // the state update below still runs. createNewFile leaves an existing card-gallery
            // file untouched.
            final RetiredGuard flagsVal = FeatureGate.flags;
            synchronized (flagsVal.lock) {
              if (flagsVal.retired) {
                throw new IOException("App generation retired");
              }
              dirVal.file.mkdirs();
              final File dirVal2 = new File(dirVal.file, "card-gallery");
              dirVal2.createNewFile();
            }
          } catch (final IOException ignored) {
          }
          homesVal.setState(MediaState.copy(homesVal.mediaState, null, null, null, null, null, null, false, null, 0, 991));
          // Only the media source mapped to label 1 opens the chat. Any other source calls
          // Checks.throwUnsupported and returns null after the state has already been updated.
          switch (ActionSwitchMap.$SwitchMap$app$core$OptionKind[sVal.ordinal()]) {
            case 1:
              homesVal.openChat();
              break;
            default:
              Checks.throwUnsupported();
              return null;
          }
        }
        return Unit.INSTANCE;
      }
    }
  }
}
