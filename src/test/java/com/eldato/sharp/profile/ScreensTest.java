/*
 * Smoke-tests the app under Robolectric. One test reads every activity declared in the manifest
 * and builds each with the extras its callers put in; the other checks that Login is the launcher
 * and that each row of the SharpAndScore list starts its hub. setUp writes the saved-login file
 * before every test. extras() keys each Bundle by the activity's simple class name.
 */
package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Every screen of the manifest opens as its callers open it; home opens the six hubs. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest extends AppTest {

    /**
     * Runs before each test, so every test starts with the same saved credentials in the app's
     * files directory.
     */
    @Before
    public void setUp() throws Exception {
        // Written by Login; the screens that sign in again read it.
        FileWriter w = new FileWriter(new File(RuntimeEnvironment.getApplication().getFilesDir(), "MyLoginFile.txt"));
        // Written as one comma-separated line with no trailing newline.
        w.write("SHARP,100100,secret");
        w.close();
    }

    /** The extras each screen's callers put in. */
    private static Map<String, Bundle> extras() {
        // Keys are simple class names, looked up with getSimpleName below, so two activities with
        // the same simple name in different packages would get the same extras.
        Map<String, Bundle> m = new HashMap<>();
        Bundle b = new Bundle();
        // The id's type differs per screen (int, String or long) and must match the getter that
        // screen uses, because a Bundle getter of the wrong type gives its default value instead
        // of the stored one.
        b.putInt("id", 0);
        m.put("Approver", b);
        b = new Bundle();
        b.putInt("id", 8);
        m.put("Sourcing_modes", b);
        b = new Bundle();
        b.putString("id", "7");
        b.putString("Image", "");
        b.putString("profilename", "Asha Rao");
        m.put("MainActivity", b);
        b = new Bundle();
        b.putString("RemId", "1");
        m.put("Reimbrusmentview", b);
        // Both reimbursement screens share this one Bundle instance, as do the Fitment pair and
        // the Qms pair below, so a change to one entry changes both.
        m.put("Remursmentviewtravel", b);
        b = new Bundle();
        b.putLong("id", 3L);
        m.put("Interview", b);
        b = new Bundle();
        b.putLong("id", 3L);
        b.putString("Name", "Ravi");
        m.put("InterviewFeedback", b);
        b = new Bundle();
        b.putLong("id", 4L);
        for (String k : new String[]{"GradeFromTo", "CTC", "Location", "Name", "Position", "Grade"}) {
            b.putString(k, k);
        }
        m.put("FitmentSecond", b);
        m.put("FitmentView", b);
        b = new Bundle();
        b.putLong("id", 5L);
        for (String k : new String[]{"Query", "Groop", "subgroop", "status", "Employeename", "Answer"}) {
            b.putString(k, k);
        }
        // Stored as a long, so the screen must read it with getLong.
        b.putLong("Date", 1700000000000L);
        m.put("QmsReciverSubmit", b);
        m.put("QmsRequestResubmit", b);
        b = new Bundle();
        b.putString("net.sf.andpdf.extra.PDFFILENAME", "mnt/sdcard/EldaTo/none.pdf");
        m.put("MyPdfViewerActivity", b);
        return m;
    }

    @Test
    public void everyActivityOfTheManifestOpens() throws Exception {
        Map<String, Bundle> extras = extras();
        // The activities array is filled only because GET_ACTIVITIES is passed; without the flag
        // it is null.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        for (ActivityInfo info : activities) {
            // info.name is the fully qualified class name. asSubclass throws a ClassCastException
            // for a manifest entry that is not an Activity.
            Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            // A screen with no entry in the map gets an Intent with no extras.
            Bundle b = extras.get(cls.getSimpleName());
            if (b != null) {
                intent.putExtras(b);
            }
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Runs the work posted to the main looper during setup before the check, so that work
            // has run before the next screen is built.
            ShadowLooper.idleMainLooper();
            // The class name is the failure message, so a failing run names the screen.
            assertFalse(cls.getName(), activity.isDestroyed());
        }
    }

    @Test
    public void launcherIsLoginAndHomeOpensTheSixHubs() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(Login.class.getName(), launch.getComponent().getClassName());

        // Built with no Intent, so the activity gets no extras.
        SharpAndScore home = Robolectric.buildActivity(SharpAndScore.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.listView);
        // The order must match the list rows: row i is expected to start hubs[i].
        Class<? extends Activity>[] hubs = new Class[]{Action.class, MyTask.class, Utility.class, Training.class, MyBenefits.class, MyTeam.class};
        assertEquals(hubs.length, list.getAdapter().getCount());
        for (int i = 0; i < hubs.length; i++) {
            // A null view is passed because only the position and id are needed to fire the
            // item-click listener; both are set to i.
            list.performItemClick(null, i, i);
            // getNextStartedActivity removes the intent from Robolectric's queue, so each click is
            // checked against its own intent. A click that starts nothing gives null, and the next
            // line then throws.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(hubs[i].getName(), next.getComponent().getClassName());
            // Each hub is also built with the very intent it was started with, so a hub that fails
            // on those extras fails the test.
            Robolectric.buildActivity(hubs[i], next).setup();
        }
    }
}
