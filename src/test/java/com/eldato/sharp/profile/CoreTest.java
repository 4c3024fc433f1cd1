/*
 * Checks login, the home menu, logout, Mark Attendance and Change Password against HrServer
 * through Robolectric. Login has to store a cookie, the employee name, the password, the manager
 * number, a login file and a logo, because other screens read these later. Several tests edit the
 * seeded employee 2 or replace a server route before logging in, so the screens meet that state.
 * Attendance tests also set the device's last location fix after login, then read the server's
 * attendance table directly.
 */
package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.LocationManager;
import android.widget.EditText;

import com.eldato.sharp.LeaveBalance;
import com.google.gson.JsonObject;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import hrserver.HrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Log in, home, log out, Mark Attendance and Change Password against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest extends AppTest {

    @Test
    public void logInKeepsWhatTheOtherScreensRead() throws Exception {
        login("100100", "sharp123");
        // The session cookie from the login reply is kept under Set-Cookie in the shared
        // preferences.
        assertTrue(prefs().getString("Set-Cookie", "").startsWith("SID="));
        assertEquals("Meera Nair", prefs().getString("Emp-Name", ""));
        assertEquals("sharp123", prefs().getString("password", ""));
        assertEquals("100100", prefs().getString("NameManger", ""));
        File loginFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "MyLoginFile.txt");
        // The login file joins company, user number and password with commas.
        assertEquals("SHARP,100100,sharp123", new String(Files.readAllBytes(loginFile.toPath())));
        // The logo is saved as comanylogo.jpg in the directory stored under comanylogo.
        assertTrue(new File(prefs().getString("comanylogo", ""), "comanylogo.jpg").exists());
    }

    @Test
    public void wrongPasswordIsNotApplicableAndStartsNoSession() {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.logincompany)).setText("SHARP");
        ((EditText) login.findViewById(R.id.loginusername)).setText("100100");
        ((EditText) login.findViewById(R.id.loginpassword)).setText("wrong");
        login.findViewById(R.id.loginsignin).performClick();
        ShadowLooper.idleMainLooper();
        // No next screen is started, so a refused login leaves the user on Login.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("not applicable"));
        // Nothing is written to Set-Cookie, so no session starts.
        assertEquals("", prefs().getString("Set-Cookie", ""));
    }

    @Test
    public void logInTakesAReplyWithoutTheFencingFieldsAndRefusesOneWithoutASession() throws Exception {
        // A reply whose field array ends at the tracking interval, as its length checks allow.
        Field routes = HrServer.class.getDeclaredField("publicRoutes");
        routes.setAccessible(true);
        HrServer.Handler full = ((Map<String, HrServer.Handler>) routes.get(server)).get("login.html");
        server.onPublic("login.html", r -> {
            Object reply = full.handle(r);
            Field body = reply.getClass().getDeclaredField("body");
            body.setAccessible(true);
            List<?> parts = (List<?>) body.get(reply);
            // The reply body is a list whose second item is an array. Only its first 12 entries
            // are kept, and the first part is passed through unchanged.
            body.set(reply, Arrays.asList(parts.get(0), Arrays.copyOf((Object[]) parts.get(1), 12)));
            return reply;
        });
        login("100101", "sharp123");
        assertTrue(prefs().getString("Set-Cookie", "").startsWith("SID="));
        assertEquals("Ravi Kumar", prefs().getString("Emp-Name", ""));
        // The interval still arrives as 15 from the shortened reply.
        assertEquals(15, prefs().getInt("Interval", 0));

        // A reply with every field but no Set-Cookie starts no session, so the login fails.
        prefs().edit().clear().commit();
        server.onPublic("login.html", r -> new HrServer.Raw("[[],[true,\"\",\"Sharp\",\"Ravi Kumar\",true,true,\"ravi@sharp.example\",\"\","
                + "\"2\",false,\"18:00\",15,200,false,\"12.9716\",\"77.5946\",false]]"));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.logincompany)).setText("SHARP");
        ((EditText) login.findViewById(R.id.loginusername)).setText("100101");
        ((EditText) login.findViewById(R.id.loginpassword)).setText("sharp123");
        login.findViewById(R.id.loginsignin).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(login).getNextStartedActivity());
        // With no cookie in the reply, the screen neither moves on nor stores the name, though
        // every field is present.
        assertEquals("", prefs().getString("Emp-Name", ""));
    }

    @Test
    public void phoneItemAndUpComeBackHome() {
        login("100101", "sharp123");
        Action action = Robolectric.buildActivity(Action.class).setup().get();
        // The phone item on Action and the home arrow on Utility both start the home screen.
        shadowOf(action).clickMenuItem(R.id.phone);
        assertEquals(SharpAndScore.class.getName(), shadowOf(action).getNextStartedActivity().getComponent().getClassName());
        Utility utility = Robolectric.buildActivity(Utility.class).setup().get();
        shadowOf(utility).clickMenuItem(android.R.id.home);
        assertEquals(SharpAndScore.class.getName(), shadowOf(utility).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        // Each screen gets a fresh login, so each round has its own session cookie to test.
        for (Class<? extends Activity> screen : Arrays.asList(MyTask.class, Utility.class, LeaveBalance.class)) {
            login("100101", "sharp123");
            String cookie = prefs().getString("Set-Cookie", "");
            // Alert dialogs are reset so that a dialog left from an earlier round is not taken as
            // this screen's confirmation.
            ShadowAlertDialog.reset();
            Activity from = Robolectric.buildActivity(screen).setup().get();
            shadowOf(from).clickMenuItem(R.id.computer);
            // View Leave Balance logs out without asking.
            if (ShadowAlertDialog.getLatestAlertDialog() != null) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // Lets the logout request and its reply run before the next started screen is read.
            ShadowLooper.idleMainLooper();
            assertEquals(Login.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
            // A POST to an attendance route with the old cookie must be turned away with 401,
            // which shows the server ended the session rather than the app only dropping it.
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "company/markattendanceAndroid.html").openConnection();
            c.setRequestMethod("POST");
            c.setRequestProperty("Cookie", cookie);
            // The screen's name is the assertion message, so a failure shows which screen left the
            // session open.
            assertEquals(screen.getSimpleName(), 401, c.getResponseCode());
        }
    }

    /** Tracking and geofencing on for Ravi, no leave of his on fixed seeded days, and the device's last fix at this place. */
    private static SharpAndScore loginWithFix(double latitude, double longitude) {
        // The leave table is dropped whole, so no seeded leave can fall on today and block the
        // mark.
        server.db().remove("leaveRequests");
        JsonObject ravi = server.employee(2);
        ravi.addProperty("locationTracking", true);
        ravi.addProperty("geofencing", true);
        SharpAndScore home = login("100101", "sharp123");
        // The fix is set after login, on the GPS provider, at the given coordinates.
        fix(LocationManager.GPS_PROVIDER, latitude, longitude);
        return home;
    }

    @Test
    public void markAttendanceFromTheDrawerOnceADay() {
        // The fix is close to the permitted place, and both tracking and geofencing are on.
        SharpAndScore home = loginWithFix(12.9717, 77.5947);
        drawer(home, "Mark Attendance");
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("attendance").size());
        JsonObject mark = server.table("attendance").get(0);
        assertEquals(2, mark.get("employeeId").getAsLong());
        assertEquals(hrserver.HrServer.today().toString(), mark.get("date").getAsString());
        assertEquals("NoLocation", mark.get("location").getAsString());
        // The stored mark keeps the coordinates joined by a comma, the in-fence flag as text, and
        // the employee id 2.
        assertEquals("12.9717,77.5947", mark.get("coordinates").getAsString());
        assertEquals("true", mark.get("inFencing").getAsString());

        // A second mark on the same day is refused, and the table stays at one row.
        drawer(home, "Mark Attendance");
        assertEquals("Attendance already marked.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.table("attendance").size());
    }

    @Test
    public void markAttendanceOutsideTheFenceIsNotKept() {
        // A fix this far away is outside the fence, so nothing reaches the attendance table.
        SharpAndScore home = loginWithFix(13.5, 78.5);
        drawer(home, "Mark Attendance");
        assertEquals("You are out of the Permitted area your Attendance Not marked ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("attendance").size());
    }

    @Test
    public void markAttendanceOnADayOfLeaveIsNotKept() {
        SharpAndScore home = loginWithFix(12.9717, 77.5947);
        JsonObject leave = new JsonObject();
        leave.addProperty("employeeId", 2);
        // The leave runs from yesterday to today, so it covers the day of marking.
        leave.addProperty("from", hrserver.HrServer.today().minusDays(1).toString());
        leave.addProperty("to", hrserver.HrServer.today().toString());
        leave.addProperty("status", "Pending");
        server.insert("leaveRequests", leave);
        drawer(home, "Mark Attendance");
        // A Pending request covering today blocks marking with its own message.
        assertEquals("Leave request exist.", ShadowToast.getTextOfLatestToast());

        // With the request's status set to Approved, the message changes, and no mark is stored
        // either time.
        leave.addProperty("status", "Approved");
        drawer(home, "Mark Attendance");
        assertEquals("Approved Leave exist.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("attendance").size());
    }

    @Test
    public void markAttendanceWithoutAFixAsksForLocationAndSendsNothing() {
        server.employee(2).addProperty("locationTracking", true);
        SharpAndScore home = login("100101", "sharp123");
        // Location permission is granted so that only the provider state decides the outcome.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location off, then on with no fix yet.
        for (boolean on : new boolean[]{false, true}) {
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
            shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
            // Dialogs are reset each round, so the title check sees the dialog from this round
            // only.
            ShadowAlertDialog.reset();
            drawer(home, "Mark Attendance");
            // Both with providers off, and with them on but no fix, the app asks for location
            // settings and sends no mark.
            assertEquals("GPS Settings", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            assertEquals(0, server.table("attendance").size());
        }
    }

    @Test
    public void changePasswordFromTheDrawer() {
        SharpAndScore home = login("100101", "sharp123");
        drawer(home, "Change Password");
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.currentpass)).setText("wrong");
        ((EditText) d.findViewById(R.id.newpass)).setText("newpass1");
        ((EditText) d.findViewById(R.id.confermpass)).setText("newpass1");
        d.findViewById(R.id.changepasssave).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("incorrect current password", ShadowToast.getTextOfLatestToast());
        // A wrong current password leaves the server's stored password unchanged.
        assertEquals("sharp123", server.employee(2).get("password").getAsString());

        ((EditText) d.findViewById(R.id.currentpass)).setText("sharp123");
        d.findViewById(R.id.changepasssave).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("newpass1", server.employee(2).get("password").getAsString());
        // The new password must now work for a full login.
        login("100101", "newpass1");
    }
}
