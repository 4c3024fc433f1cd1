package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import hrserver.HrServer;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the tests that drive the app's screens against the server stand-in, started once in this
 * process and set back to its seed before each test.
 */
public abstract class AppTest {
    /**
     * Static, so it outlives each test and is shared by every subclass in the process.
     */
    static HrServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = new HrServer(new File("stubs/server/seed")).start(0);
            // Set only when the server first starts, before any screen in the process is built.
            System.setProperty("sharp.server", server.url());
        }
        // Runs before every test, so rows changed by one test never reach the next.
        server.reset();
        // The phone-state permission was granted at an earlier start.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Background work runs at once; its result is handled when the main looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Signs in on the Login screen and returns the home screen it opens. */
    static SharpAndScore login(String user, String password) {
        // setup() takes the screen through create, start and resume, as a launch does.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.logincompany)).setText("SHARP");
        ((EditText) login.findViewById(R.id.loginusername)).setText(user);
        ((EditText) login.findViewById(R.id.loginpassword)).setText(password);
        login.findViewById(R.id.loginsignin).performClick();
        // The sign-in reply is posted to the main looper. Idling lets its handler run and start
        // the home screen.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(SharpAndScore.class.getName(), home.getComponent().getClassName());
        // Built from the recorded intent, so the home screen gets whatever extras Login put on it.
        return Robolectric.buildActivity(SharpAndScore.class, home).setup().get();
    }

    /** Taps the drawer item with this title on a screen that has the drawer. */
    static void drawer(Activity screen, String title) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.RecyclerView);
        // A measure spec of 0 is unspecified. Laying out 4000 pixels tall binds a holder for every
        // item, since findViewHolderForAdapterPosition returns null for items not laid out.
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        // Starts at 1, so the item at position 0 is never matched, whatever its text.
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

    /** Starts this screen with this intent and lets its first replies arrive. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Opens the screen that this one started last, checking that it is of this class. */
    static <T extends Activity> T opened(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    /** Taps the row of a list whose view with this id reads this title, as the user does. */
    static void tap(ListView list, int id, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A fresh view per row, built without a recycled one, so rows beyond the screen are
            // found too.
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, id).equals(title)) {
                // The position is also passed as the id, matching adapters whose ids are their
                // positions.
                list.performItemClick(row, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** Taps the MyTask row with this title and opens the screen it starts. */
    static <T extends Activity> T fromMyTask(String title, Class<T> screen) {
        MyTask task = Robolectric.buildActivity(MyTask.class).setup().get();
        tap((ListView) task.findViewById(R.id.listView), R.id.mytasklvnames, title);
        return opened(task, screen);
    }

    /** Taps this item of Action's expandable lists and opens the screen it starts. */
    static <T extends Activity> T fromAction(String item, Class<T> screen) {
        Action action = Robolectric.buildActivity(Action.class).setup().get();
        ExpandableListView list = (ExpandableListView) action.findViewById(R.id.lvExp);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                // Compared with equals, so only children equal to the given string match.
                if (adapter.getChild(g, c).equals(item)) {
                    // A child has a flat list position only while its group is expanded, so the
                    // group opens first.
                    list.expandGroup(g);
                    // On an ExpandableListView, performItemClick maps the flat position back to
                    // the group and child and calls the child click listener with them.
                    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    return opened(action, screen);
                }
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The rows of a list as laid out on the screen, headers and footers left out. */
    static List<View> rows(ListView list) {
        list.measure(0, 0);
        // Only rows inside the 4000-pixel height become children. getChildAt counts from the first
        // row laid out, headers included, which the loop skips.
        list.layout(0, 0, 600, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount() - list.getFooterViewsCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of the view with this id in each row of a list as laid out. */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** The rows of a list as its adapter makes them, a new view each, headers left out. */
    static List<View> views(ListView list) {
        List<View> views = new ArrayList<>();
        // When the list has headers its adapter wraps the data with the headers first. Starting at
        // the header count skips them, while footers stay in.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            views.add(list.getAdapter().getView(i, null, list));
        }
        return views;
    }

    /** The text of the view with this id in each row of a list as its adapter makes it. */
    static List<String> column(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : views(list)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    /** The text of the view with this id in a row, popup or screen. */
    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types the text into the field with this id. */
    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clicks the view and lets what it sets off run. */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Clicks the view with this id in a row or popup, lets the reply arrive and returns the latest toast. */
    static String click(View parent, int id) {
        click(parent.findViewById(id));
        // This is the latest toast of the test so far, which may come from an earlier action if
        // this click shows none.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Clicks the view with this id on the screen, lets the reply arrive and returns the latest toast. */
    static String click(Activity screen, int id) {
        // Searching from the decor view finds the id anywhere in the window.
        return click(screen.getWindow().getDecorView(), id);
    }

    /** Picks the spinner item with this text, as the user does from its drop-down, and lets its reply arrive. */
    static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Compared with equals, so the spinner's items must be the strings themselves.
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** The status of this row of the stand-in's table. */
    static String status(String table, long id) {
        return server.find(table, id).get("status").getAsString();
    }

    /** The app's default preferences, where the screens keep the session. */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The device's position, from this provider, with the location permission granted. */
    static void fix(String provider, double latitude, double longitude) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(provider);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time, so the fix reads as recent.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(provider, true);
        shadowOf(lm).simulateLocation(fix);
    }
}
