package com.eldato.sharp.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: the README's start command. Starts the server stand-in, opens the manifest's launcher
 * screen pointed at it and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp extends AppTest {

    @Test
    public void run() throws Exception {
        // getLaunchIntentForPackage gives null when no activity has a launcher filter, and then
        // the getComponent call below throws a NullPointerException.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible in turn, so the decor view
        // already holds the laid-out screen when it is printed.
        Activity activity = Robolectric.buildActivity(screen, launch).setup().get();
        System.out.println("Server stand-in: " + server.url());
        System.out.println("Screen " + screen.getSimpleName() + " (" + activity.getTitle() + "):");
        print(activity.getWindow().getDecorView(), "  ");
    }

    private static void print(View v, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree, even when its
        // children are marked visible.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Buttons and EditTexts are TextViews too, so they print here. The hint part is added
            // only when a hint is set.
            System.out.println(indent + v.getClass().getSimpleName() + " \"" + t.getText() + "\""
                    + (t.getHint() != null ? " hint \"" + t.getHint() + "\"" : ""));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children get the same indent as their parent, so the output is a flat list and
                // not a nested tree.
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}
