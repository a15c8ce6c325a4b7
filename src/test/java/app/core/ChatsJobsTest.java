/*
 * The chats part's jobs: the chats list, its row actions, the plus menu, a new chat, and opening
 * and reading a conversation.
 */
package app.core;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class ChatsJobsTest {
    @Test
    public void swipe() throws Exception {
        MainActivity activity = Behind.unlocked();
        send(PEER, "hi");
        activity.ghostApp.chatSession.startRead(false);
        idle();
        System.out.println("START " + activity.screen + " " + activity.lockActive + " " + texts(activity.contentFrame));
        View root = activity.chatListScreen.root;
        SwipeDeleteRow row = (SwipeDeleteRow) root.findViewWithTag("row-swipe-" + PEER);
        swipe(row, -150);
        idle();
        System.out.println("KEEPOPEN " + row.keepOpen + " del " + row.deleteLayout.getVisibility());
        row.deleteLayout.performClick();
        idle();
        System.out.println("ALL " + texts(activity.chatListScreen.root));
        View choice = activity.chatListScreen.root.findViewWithTag("delete-choice-DELETE_CHAT");
        System.out.println("CHOICE " + choice);
        choice.performClick();
        idle();
        System.out.println("ALL " + texts(activity.chatListScreen.root));
        withText(activity.chatListScreen.root, "Delete").performClick();
        idle();
        System.out.println("ALL " + texts(activity.chatListScreen.root));
        activity.ghostApp.chatSession.startRead(false);
        idle();
        System.out.println("ALL " + texts(activity.chatListScreen.root));
    }

    /** The shown clickable text view below view whose text is text. */
    private static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && view.isClickable() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void swipe(View row, float dx) {
        float x = 200, y = 20;
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_MOVE, x + dx / 2, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 20, android.view.MotionEvent.ACTION_MOVE, x + dx, y, 0));
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 30, android.view.MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void keep() throws Exception {
        MainActivity activity = Behind.unlocked();
        send(PEER, "hi");
        Thread.sleep(5);
        send("00000000000000aa", "yo");
        activity.ghostApp.chatSession.startRead(false);
        idle();
        System.out.println("START " + texts(activity.contentFrame));
        SwipeDeleteRow row = (SwipeDeleteRow) activity.chatListScreen.root.findViewWithTag("row-swipe-" + PEER);
        swipe(row, 150);
        idle();
        activity.ghostApp.chatSession.startRead(false);
        idle();
        System.out.println("KEPT " + texts(activity.contentFrame) + " " + activity.chatListScreen.root.findViewWithTag("row-kept-mark"));
        row = (SwipeDeleteRow) activity.chatListScreen.root.findViewWithTag("row-swipe-" + PEER);
        swipe(row, 150);
        idle();
        System.out.println("UNKEPT " + texts(activity.contentFrame) + " " + activity.chatListScreen.root.findViewWithTag("row-kept-mark"));
    }

    @Test
    public void plus() throws Exception {
        MainActivity activity = Behind.unlocked();
        send(PEER, "hi");
        activity.ghostApp.chatSession.startRead(false);
        idle();
        System.out.println("START " + activity.screen + " " + activity.lockActive + " " + texts(activity.contentFrame));
        View root = activity.chatListScreen.root;
        root.findViewWithTag("chats-plus").performClick();
        idle();
        System.out.println("FAN " + root.findViewWithTag("plus-fan").getVisibility() + " " + texts(root.findViewWithTag("plus-fan")));
        root.findViewWithTag("plus-new-chat").performClick();
        idle();
        System.out.println("SCREEN " + activity.screen + " " + texts(activity.contentFrame));
        activity.contentFrame.findViewWithTag("pick-row-" + PEER).performClick();
        idle();
        System.out.println("SCREEN " + activity.screen + " " + texts(activity.contentFrame));
    }

    @Test
    public void explore() throws Exception {
        MainActivity activity = Behind.start();
        System.out.println("SCREEN " + activity.screen + " lock " + activity.lockActive);
        for (int i = 0; i < 60; i++) {
            send(PEER, "hello " + i);
            Thread.sleep(2);
        }
        activity.prepareChats();
        activity.runPrimaryAction();
        activity.ghostApp.chatSession.startRead(false);
        idle();
        System.out.println("SCREEN " + activity.screen + " " + texts(activity.contentFrame));
        activity.openConversation(PEER);
        idle();
        ChatSessionController chats = activity.ghostApp.chatSession;
        System.out.println("SCREEN " + activity.screen + " " + texts(activity.contentFrame));
        System.out.println("BUBBLES " + chats.selectedConversation.bubbles.size() + " more " + chats.selectedConversation.more + " count " + activity.conversationScreen.transcriptList.getCount() + " first " + activity.conversationScreen.transcriptList.getFirstVisiblePosition());
        System.out.println("COND anchor " + activity.conversationScreen.transcriptList.getAnchor$app_release().enabled + " hasMoreOlder " + chats.hasMoreOlder + " settled " + chats.selectionSettled + " blocking " + chats.blockingState + " sel " + chats.selectedChatId + " latest " + chats.latestMessage);
        AnchoredListView list = activity.conversationScreen.transcriptList;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_CANCEL, 10, 10, 0));
        list.setSelection(0);
        idle();
        System.out.println("BUBBLES " + chats.selectedConversation.bubbles.size() + " more " + chats.selectedConversation.more + " count " + activity.conversationScreen.transcriptList.getCount() + " first " + activity.conversationScreen.transcriptList.getFirstVisiblePosition());
    }

    static final String PEER = "0123456789abcdef";

    /** Puts a sent text in the stand-in's store, as the send path leaves it. */
    private static void send(String peer, String text) {
        byte[] to = peer.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        byte[] body = text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
        java.nio.ByteBuffer request = java.nio.ByteBuffer.allocate(8 + to.length + body.length);
        request.putInt(to.length).put(to).putInt(body.length).put(body);
        app.ghostline.chat.NativeBridge.nativeChat(3, request.array());
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews below view, in drawing order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts.addAll(texts(group.getChildAt(i)));
            }
        }
        return texts;
    }
}
