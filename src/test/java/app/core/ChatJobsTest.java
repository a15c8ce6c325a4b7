/*
 * The chat jobs: a text sent from the conversation screen and its states, replies, the message
 * actions, disappearing and view-once messages, voice messages and the chat name.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.GhostApp;
import app.ghostline.chat.MainActivity;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class ChatJobsTest {
    static final String PEER = "0123456789abcdef";

    /** Waits for the app's background work, idling the main looper, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Behind the licence, the chat with PEER open on the conversation screen. */
    static ConversationScreen openChat() throws Exception {
        MainActivity activity = Behind.start();
        activity.openConversation(PEER);
        await(() -> activity.conversationScreen.screenHost.resources.selectedConversation.loaded);
        return activity.conversationScreen;
    }

    /** The bubbles of the open chat. */
    static List<MessageItem> bubbles(ConversationScreen screen) {
        return screen.screenHost.resources.selectedConversation.bubbles;
    }

    /** Types text in the composer and taps send. */
    static void send(ConversationScreen screen, String text) throws InterruptedException {
        screen.composer.setText(text);
        screen.sendButton.performClick();
        await(() -> !bubbles(screen).isEmpty() && !bubbles(screen).get(bubbles(screen).size() - 1).id.startsWith("pending-"));
    }

    @Test
    public void aTextSentFromTheComposerIsQueuedAndListedBack() throws Exception {
        ConversationScreen screen = openChat();
        ChatSessionController chat = screen.screenHost.resources;
        screen.composer.setText("  hello there ");
        screen.sendButton.performClick();
        // At once: the composer is empty and the text shows as a pending bubble.
        assertEquals("", screen.composer.getText().toString());
        MessageItem pending = bubbles(screen).get(0);
        assertTrue(pending.id.startsWith("pending-"));
        assertEquals("hello there", pending.text);
        await(() -> !bubbles(screen).get(0).id.startsWith("pending-"));
        // The native core lists it back as an own message not yet out: queued.
        MessageItem sent = bubbles(screen).get(0);
        assertEquals(1, bubbles(screen).size());
        assertTrue(sent.out);
        assertEquals("hello there", sent.text);
        assertEquals(ConnKeyState.MSG_PENDING, sent.label.key);
        assertNull(chat.selectedConversation.error);
        assertEquals(1, screen.transcriptAdapter.getCount());
    }
}
