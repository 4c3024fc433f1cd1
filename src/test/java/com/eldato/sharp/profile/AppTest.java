package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import java.io.File;
import java.io.IOException;

import hrserver.HrServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Base of the tests that drive the app's screens against the server stand-in, started once in this
 * process and set back to its seed before each test.
 */
public abstract class AppTest {
    static HrServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new HrServer(new File("stubs/server/seed")).start(0);
            System.setProperty("sharp.server", server.url());
        }
        server.reset();
        // The phone-state permission was granted at an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Background work runs at once; its result is handled when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Signs in on the Login screen and returns the home screen it opens. */
    static SharpAndScore login(String user, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.logincompany)).setText("SHARP");
        ((EditText) login.findViewById(R.id.loginusername)).setText(user);
        ((EditText) login.findViewById(R.id.loginpassword)).setText(password);
        login.findViewById(R.id.loginsignin).performClick();
        ShadowLooper.idleMainLooper();
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(SharpAndScore.class.getName(), home.getComponent().getClassName());
        return Robolectric.buildActivity(SharpAndScore.class, home).setup().get();
    }

    /** Taps the drawer item with this title on a screen that has the drawer. */
    static void drawer(Activity screen, String title) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.RecyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            MyAdapter.ViewHolder h = (MyAdapter.ViewHolder) list.findViewHolderForAdapterPosition(i);
            if (h.textView.getText().toString().equals(title)) {
                h.itemView.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no drawer item " + title);
    }
}
