/*
 * The one activity: the UI is built in code into a content frame that fills the window.
 */
package app.ghostline.chat;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public final class MainActivity extends Activity {
    public FrameLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.content = new FrameLayout(this);
        setContentView(this.content);
    }
}
