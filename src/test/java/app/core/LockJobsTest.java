/*
 * The lock part's jobs, each from where the app starts it: the password set-up on the first start
 * behind the licence, the unlock, the app lock and its waits, the erase paths, the security hub.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import app.ghostline.chat.AppTestRunner;
import app.ghostline.chat.Behind;
import app.ghostline.chat.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public final class LockJobsTest {
    @Test
    public void firstStartSetsAPasswordAndOpensOnTheChats() throws Exception {
        MainActivity activity = Behind.unlocked();
        assertEquals(Screen.CHATS, activity.screen);
        assertFalse(activity.lockActive);
        assertNotNull(activity.ghostApp.vault().loadData().normal);
        assertFalse(activity.ghostApp.lockController().hasKey());
    }
}
