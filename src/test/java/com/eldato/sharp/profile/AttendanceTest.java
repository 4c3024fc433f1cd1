/*
 * Drives the attendance screens under Robolectric against the HrServer instance the tests share,
 * covering the regularization and in/out-time change forms, the manager approval lists and the two
 * history screens. Each test seeds rows with marked and pending, logs in through the inherited
 * helpers, presses widgets, and then checks toasts, list rows and server tables. Every date is
 * counted back from today, so picked, shown and iso render the same day in the three formats the
 * forms, the lists and the tables use. The approval tests rely on rows that are seeded or changed
 * after login being visible to the server.
 */
package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hrserver.HrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Regularization, in/out-time change, their approvals and the attendance histories against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceTest extends AppTest {

    /** A day some days ago as the date pickers write it. */
    private static String picked(int daysAgo) {
        // The pattern gives a two-digit day, month and year separated by slashes, so the ninth day
        // of a month is typed as 09.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd/MM/yy"));
    }

    /** The same day as the lists show it. */
    private static String shown(int daysAgo) {
        // Dashes and a four-digit year are used here because the tests compare these strings to
        // the text of list rows, not to what they type.
        return LocalDate.now().minusDays(daysAgo).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    /**
     * LocalDate.toString yields ISO yyyy-MM-dd, the form in which the tables keep dates and the
     * form attendance() matches on.
     */
    private static String iso(int daysAgo) {
        return LocalDate.now().minusDays(daysAgo).toString();
    }

    /** An attendance of that day in the stand-in, as Mark Attendance keeps it. */
    private static JsonObject marked(long employee, int daysAgo, String in, String out) {
        JsonObject a = new JsonObject();
        a.addProperty("employeeId", employee);
        a.addProperty("date", iso(daysAgo));
        a.addProperty("inTime", in);
        a.addProperty("outTime", out);
        a.addProperty("location", "Office");
        return server.insert("attendance", a);
    }

    /** A request of the employee waiting for Meera (1), as the apply screens leave it. */
    private static JsonObject pending(String table, long employee, int daysAgo, String in, String out) {
        JsonObject q = new JsonObject();
        q.addProperty("employeeId", employee);
        q.addProperty("approverId", 1);
        q.addProperty("date", iso(daysAgo));
        q.addProperty("inTime", in);
        q.addProperty("outTime", out);
        q.addProperty("reason", "Out Duty");
        q.addProperty("description", "Client visit");
        q.addProperty("status", "PENDING");
        q.addProperty("rejectReason", "");
        return server.insert(table, q);
    }

    /**
     * Scans the table in order and returns the first row whose employee and ISO date both match,
     * or null when none does; the tests use null to show that a rejection wrote no attendance.
     */
    private static JsonObject attendance(long employee, int daysAgo) {
        for (JsonObject a : server.table("attendance")) {
            if (a.get("employeeId").getAsLong() == employee && a.get("date").getAsString().equals(iso(daysAgo))) {
                return a;
            }
        }
        return null;
    }

    @Test
    public void regularizationIsStoredPendingOneADayForTheApprover() throws Exception {
        SharpAndScore home = login("100101", "sharp123");
        drawer(home, "Attendance Regularization");
        AttendanceRegularization screen = opened(home, AttendanceRegularization.class);
        assertEquals("Meera Nair", ((Spinner) screen.findViewById(R.id.idsubmitto)).getSelectedItem());
        ((Spinner) screen.findViewById(R.id.idreason)).setSelection(1);
        ShadowLooper.idleMainLooper();
        // The range runs from four days ago to two days ago inclusive, so one request per day is
        // expected: three rows.
        type(screen, R.id.editText1, picked(4));
        type(screen, R.id.editText2, picked(2));
        type(screen, R.id.editText3, "9:30 AM");
        type(screen, R.id.editText4, "6:15 PM");
        // Without a description the form stops at validation, and the empty table proves that no
        // partial write happened.
        click(screen.findViewById(R.id.button1));
        assertEquals("Description Required", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("regularizations").isEmpty());

        type(screen, R.id.editText5, "Client visit");
        click(screen.findViewById(R.id.button1));
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        List<JsonObject> requests = server.table("regularizations");
        assertEquals(3, requests.size());
        for (int i = 0; i < 3; i++) {
            JsonObject q = requests.get(i);
            // Rows come back one per day in ascending order: i=0 is four days ago, i=2 is two days
            // ago.
            assertEquals(iso(4 - i), q.get("date").getAsString());
            assertEquals(2, q.get("employeeId").getAsLong());
            assertEquals(1, q.get("approverId").getAsLong());
            assertEquals("PENDING", q.get("status").getAsString());
            assertEquals("9:30 AM", q.get("inTime").getAsString());
            assertEquals("6:15 PM", q.get("outTime").getAsString());
            assertEquals("Out Duty", q.get("reason").getAsString());
            assertEquals("Client visit", q.get("description").getAsString());
        }

        // Today marked from the drawer (Ravi's seeded leave, on fixed days, left out): a range
        // reaching today is refused as a whole.
        server.db().remove("leaveRequests");
        // Marking from the drawer writes today's attendance row for employee 2, which the next
        // line confirms exists.
        drawer(screen, "Mark Attendance");
        assertNotNull(attendance(2, 0));
        // Yesterday has no attendance, but because the range ends today the whole submit is
        // refused and the count stays at three.
        type(screen, R.id.editText1, picked(1));
        type(screen, R.id.editText2, picked(0));
        click(screen.findViewById(R.id.button1));
        assertEquals("Attendance already marked.", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.table("regularizations").size());
    }

    @Test
    public void changeRequestOnlyForMarkedDays() throws Exception {
        // Only days three and two get attendance, because the change form accepts only days that
        // already have a row.
        marked(2, 3, "9:40 AM", "6:00 PM");
        marked(2, 2, "10:05 AM", "5:30 PM");
        login("100101", "sharp123");
        ChangeInoutTimeApply screen = fromAction("Change In time/Out time", ChangeInoutTimeApply.class);
        assertEquals("Meera Nair", ((Spinner) screen.findViewById(R.id.idapprover)).getSelectedItem());
        // Both days in the range are marked, so two requests are stored, i=0 being three days ago.
        type(screen, R.id.editFdate, picked(3));
        type(screen, R.id.editTdate, picked(2));
        type(screen, R.id.editItime, "9:00 AM");
        type(screen, R.id.editOtime, "6:00 PM");
        type(screen, R.id.editchangereagon, "Card reader down");
        click(screen.findViewById(R.id.buttonsubmit));
        assertEquals("Submit successfully... ", ShadowToast.getTextOfLatestToast());
        List<JsonObject> requests = server.table("changeRequests");
        assertEquals(2, requests.size());
        for (int i = 0; i < 2; i++) {
            JsonObject q = requests.get(i);
            assertEquals(iso(3 - i), q.get("date").getAsString());
            assertEquals(2, q.get("employeeId").getAsLong());
            assertEquals(1, q.get("approverId").getAsLong());
            assertEquals("PENDING", q.get("status").getAsString());
            assertEquals("9:00 AM", q.get("inTime").getAsString());
            assertEquals("6:00 PM", q.get("outTime").getAsString());
            assertEquals("Card reader down", q.get("reason").getAsString());
        }

        // Sending the same range again hits the duplicate check before anything is stored.
        click(screen.findViewById(R.id.buttonsubmit));
        assertEquals("Change request already exist.", ShadowToast.getTextOfLatestToast());
        // Four days ago has no attendance row, so this single-day range is refused.
        type(screen, R.id.editFdate, picked(4));
        type(screen, R.id.editTdate, picked(4));
        click(screen.findViewById(R.id.buttonsubmit));
        assertEquals("Change will be allowed only for marked attendance.", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("changeRequests").size());
        // Submitting a change request leaves the attendance untouched; only an approval rewrites
        // the times.
        assertEquals("10:05 AM", attendance(2, 2).get("inTime").getAsString());
    }

    @Test
    public void managerApprovesAndRejectsRegularizations() throws Exception {
        // Four requests for approver 1 from two employees; the expected list order follows the
        // seeding order.
        JsonObject first = pending("regularizations", 2, 4, "9:30 AM", "6:15 PM");
        JsonObject second = pending("regularizations", 2, 3, "9:30 AM", "6:15 PM");
        JsonObject third = pending("regularizations", 3, 3, "10:00 AM", "7:00 PM");
        JsonObject fourth = pending("regularizations", 3, 2, "10:00 AM", "7:00 PM");
        login("100100", "sharp123");
        // Approver signs in again from MyLoginFile.txt.
        prefs().edit().putString("Set-Cookie", "").commit();
        Approver screen = fromMyTask("Approval For Attendance", Approver.class);
        ListView list = (ListView) screen.findViewById(R.id.listpic);
        assertEquals(Arrays.asList("Ravi Kumar", "Ravi Kumar", "Asha Rao", "Asha Rao"), texts(list, R.id.idemployeename));
        assertEquals(Arrays.asList(shown(4), shown(3), shown(3), shown(2)), texts(list, R.id.idempdate));

        // Approving creates the attendance row for that day with the requested times, because no
        // row existed before.
        click(rows(list).get(0).findViewById(R.id.btmylistviewshow));
        Dialog view = ShadowDialog.getLatestDialog();
        assertEquals("100101", ((TextView) view.findViewById(R.id.tvchangetimeviewEmpNo)).getText().toString());
        assertEquals("Out Duty - Client visit", ((TextView) view.findViewById(R.id.tvchangetimeviewReason)).getText().toString());
        click(view.findViewById(R.id.btAttendancviewapprove));
        assertEquals("APPROVED", status("regularizations", HrServer.id(first)));
        assertEquals("9:30 AM", attendance(2, 4).get("inTime").getAsString());
        assertEquals("6:15 PM", attendance(2, 4).get("outTime").getAsString());

        // The approved request has left the list, so row 0 is now the second request.
        click(rows(list).get(0).findViewById(R.id.btmylistviewshow));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btattendaviewReject));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edpopreagon)).setText("Was on leave");
        // The reason typed in the popup is stored as rejectReason, no attendance is written, and
        // only the other employee's two rows remain.
        click(reason.findViewById(R.id.btpopreject));
        assertEquals("REJECTED", status("regularizations", HrServer.id(second)));
        assertEquals("Was on leave", server.find("regularizations", HrServer.id(second)).get("rejectReason").getAsString());
        assertNull(attendance(2, 3));
        assertEquals(Arrays.asList("Asha Rao", "Asha Rao"), texts(list, R.id.idemployeename));

        // Approving with nothing selected is refused, while reject-all opens a dialog that can be
        // closed without acting.
        click(screen.findViewById(R.id.footerapprovesalect));
        assertEquals("Please Select At least One", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.footerapproveselectReject));
        Dialog all = ShadowDialog.getLatestDialog();
        assertTrue(all.isShowing());
        click(all.findViewById(R.id.btpopapproverclose));
        assertFalse(all.isShowing());

        // Select-all followed by approve settles both remaining rows; once the list is empty the
        // screen reports completion and starts MyBenefits.
        click(screen.findViewById(R.id.footerapproveselectall));
        click(screen.findViewById(R.id.footerapprovesalect));
        assertEquals("APPROVED", status("regularizations", HrServer.id(third)));
        assertEquals("APPROVED", status("regularizations", HrServer.id(fourth)));
        assertEquals("10:00 AM", attendance(3, 2).get("inTime").getAsString());
        assertEquals("All Pending Request have been completed", ShadowToast.getTextOfLatestToast());
        assertEquals(MyBenefits.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void managerApprovesAndRejectsChangeRequests() throws Exception {
        // Every day that will get a change request first needs an attendance row, as the change
        // form rules require.
        for (int day = 4; day >= 2; day--) {
            marked(2, day, "9:40 AM", "6:00 PM");
        }
        marked(3, 2, "11:00 AM", "6:00 PM");
        JsonObject first = pending("changeRequests", 2, 4, "9:00 AM", "6:30 PM");
        JsonObject second = pending("changeRequests", 2, 3, "9:00 AM", "6:30 PM");
        JsonObject third = pending("changeRequests", 2, 2, "9:15 AM", "6:45 PM");
        JsonObject fourth = pending("changeRequests", 3, 2, "10:00 AM", "7:00 PM");
        login("100100", "sharp123");
        prefs().edit().putString("Set-Cookie", "").commit();
        ChangeInTimeOutTime screen = fromMyTask("Approve Change Request", ChangeInTimeOutTime.class);
        ListView list = (ListView) screen.findViewById(R.id.listchangetime);
        assertEquals(Arrays.asList("Ravi Kumar", "Ravi Kumar", "Ravi Kumar", "Asha Rao"), texts(list, R.id.tvempname));
        assertEquals(Arrays.asList(shown(4), shown(3), shown(2), shown(2)), texts(list, R.id.tvempdate));

        // Approving overwrites the in and out times of the existing row with the requested 9:00 AM
        // and 6:30 PM.
        click(rows(list).get(0).findViewById(R.id.btchangetimeview));
        Dialog view = ShadowDialog.getLatestDialog();
        assertEquals("9:00 AM", ((TextView) view.findViewById(R.id.tvtimeattenfromtime)).getText().toString());
        assertEquals("6:30 PM", ((TextView) view.findViewById(R.id.tvtimeattentotime)).getText().toString());
        click(view.findViewById(R.id.btapprovetime));
        assertEquals("APPROVED", status("changeRequests", HrServer.id(first)));
        assertEquals("9:00 AM", attendance(2, 4).get("inTime").getAsString());
        assertEquals("6:30 PM", attendance(2, 4).get("outTime").getAsString());

        // Row 0 is now the day-three request; rejecting it keeps that day's original 9:40 AM.
        click(rows(list).get(0).findViewById(R.id.btchangetimeview));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btrejecttime));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edpoptimereagon)).setText("Reader worked");
        click(reason.findViewById(R.id.btpopuptimereject));
        assertEquals("REJECTED", status("changeRequests", HrServer.id(second)));
        assertEquals("Reader worked", server.find("changeRequests", HrServer.id(second)).get("rejectReason").getAsString());
        assertEquals("9:40 AM", attendance(2, 3).get("inTime").getAsString());
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao"), texts(list, R.id.tvempname));

        // Ticking every remaining row and pressing the footer approves them as a batch, and each
        // attendance row takes its own request's times.
        for (View row : rows(list)) {
            ((CheckBox) row.findViewById(R.id.checkBox1)).setChecked(true);
        }
        click(screen.findViewById(R.id.footerapprove));
        assertEquals("APPROVED", status("changeRequests", HrServer.id(third)));
        assertEquals("APPROVED", status("changeRequests", HrServer.id(fourth)));
        assertEquals("6:45 PM", attendance(2, 2).get("outTime").getAsString());
        assertEquals("10:00 AM", attendance(3, 2).get("inTime").getAsString());
        // An empty list produces an alert rather than a toast.
        assertEquals("No Request to show", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void myAttendanceHistoryShowsMarkedAndRegularizedDays() throws Exception {
        // Twenty days ago falls outside the five-day window queried below, so it must not appear.
        marked(2, 20, "9:00 AM", "6:00 PM");
        // The location is changed on the returned row after insertion, which marks this day as a
        // regularized one.
        marked(2, 3, "9:30 AM", "6:15 PM").addProperty("location", "Regularized");
        SharpAndScore home = login("100101", "sharp123");
        server.db().remove("leaveRequests");
        drawer(home, "Mark Attendance");
        MyAttendaceHistory screen = fromAction("My Attendance History", MyAttendaceHistory.class);
        type(screen, R.id.myattendancehistoryToDate, picked(0));
        // Only the to date is filled, so the from-date check fires first.
        click(screen.findViewById(R.id.button8));
        assertEquals("From Date Required", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.myattendancehistoryfromdate, picked(5));
        click(screen.findViewById(R.id.button8));
        ListView list = (ListView) screen.findViewById(R.id.MyAttendancehistorylist);
        // Only day three and today fall in the window; today's in time is whatever marking
        // recorded, and its out time is empty because only an in time was marked.
        assertEquals(Arrays.asList(shown(3), shown(0)), texts(list, R.id.AttenhistoryDate));
        assertEquals(Arrays.asList("9:30 AM", attendance(2, 0).get("inTime").getAsString()), texts(list, R.id.Attenhistoryfromtime));
        assertEquals(Arrays.asList("6:15 PM", ""), texts(list, R.id.AttenhistoryTodate));
    }

    @Test
    public void managerSeesTheAttendanceOfTheEmployeePicked() throws Exception {
        // Employee 3's row on day one checks that the list is filtered by the picked employee and
        // not only by date.
        marked(2, 3, "9:30 AM", "6:15 PM");
        marked(2, 1, "9:45 AM", "6:05 PM");
        marked(3, 1, "10:00 AM", "7:00 PM");
        login("100100", "sharp123");
        AttendanceHistory screen = fromAction("Attendance History", AttendanceHistory.class);
        type(screen, R.id.attendancehistoryfromdate, picked(7));
        type(screen, R.id.attendancehistoryToDate, picked(0));
        AutoCompleteTextView employee = (AutoCompleteTextView) screen.findViewById(R.id.spinnerattendancehistory);
        employee.showDropDown();
        ShadowLooper.idleMainLooper();
        // The third suggestion is chosen, and performCompletion fills the field and loads that
        // employee's rows for the seven-day range.
        employee.setListSelection(2);
        employee.performCompletion();
        ShadowLooper.idleMainLooper();
        assertEquals("Ravi Kumar", employee.getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.Attendancehistorylist);
        assertEquals(Arrays.asList(shown(3), shown(1)), texts(list, R.id.AttenhistoryDate));
        assertEquals(Arrays.asList("9:30 AM", "9:45 AM"), texts(list, R.id.Attenhistoryfromtime));
    }


    /**
     * Changing the approver's password on the server makes the repeated sign-in fail.
     */
    @Test
    public void approverThatCannotSignInAgainStopsItsSpinner() throws Exception {
        pending("regularizations", 2, 3, "9:30 AM", "6:15 PM");
        login("100100", "sharp123");
        server.employee(1).addProperty("password", "changed");
        Approver screen = fromMyTask("Approval For Attendance", Approver.class);
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
        // The platform's progress_circular id, looked up by name at run time, finds the progress
        // view in the window; GONE shows it was hidden after the failure.
        int spinner = screen.getResources().getIdentifier("progress_circular", "id", "android");
        assertEquals(View.GONE, screen.getWindow().getDecorView().findViewById(spinner).getVisibility());
    }

    @Test
    public void twoApprovalsBeforeTheFirstReplyAndANullReplyToAReject() throws Exception {
        pending("regularizations", 2, 4, "9:30 AM", "6:15 PM");
        pending("regularizations", 2, 3, "9:30 AM", "6:15 PM");
        pending("regularizations", 3, 3, "10:00 AM", "7:00 PM");
        for (int day = 4; day >= 2; day--) {
            marked(2, day, "9:40 AM", "6:00 PM");
            pending("changeRequests", 2, day, "9:00 AM", "6:30 PM");
        }
        login("100100", "sharp123");
        Approver approver = fromMyTask("Approval For Attendance", Approver.class);
        ListView list = (ListView) approver.findViewById(R.id.listpic);
        // Both approvals use performClick, and the looper is idled only afterwards, so both
        // requests are sent before either reply is handled.
        for (int row = 0; row < 2; row++) {
            rows(list).get(row).findViewById(R.id.btmylistviewshow).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btAttendancviewapprove).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Asha Rao"), texts(list, R.id.idemployeename));
        // From here on, the reject endpoint answers with the literal text null, and the screen
        // must report a failure and keep the row.
        server.on("company/rejectAttendanceRequestAndroid.html", r -> new HrServer.Raw("null"));
        click(rows(list).get(0).findViewById(R.id.btmylistviewshow));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btattendaviewReject));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btpopreject));
        assertEquals("Attendance already marked.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("Asha Rao"), texts(list, R.id.idemployeename));

        ChangeInTimeOutTime changes = fromMyTask("Approve Change Request", ChangeInTimeOutTime.class);
        list = (ListView) changes.findViewById(R.id.listchangetime);
        // The same double approval on the change list leaves only the two-days-ago row; day three
        // has taken the 9:00 AM time.
        for (int row = 0; row < 2; row++) {
            rows(list).get(row).findViewById(R.id.btchangetimeview).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btapprovetime).performClick();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(shown(2)), texts(list, R.id.tvempdate));
        assertEquals("9:00 AM", attendance(2, 3).get("inTime").getAsString());
        // A null reply to a change rejection is treated like the regularization case: a toast,
        // with the row kept.
        server.on("company/rejectChangeRequestAndroid.html", r -> new HrServer.Raw("null"));
        click(rows(list).get(0).findViewById(R.id.btchangetimeview));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btrejecttime));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btpopuptimereject));
        assertEquals("Attendance already marked.", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(shown(2)), texts(list, R.id.tvempdate));
    }

    @Test
    public void approvalListsWithoutANewCookieOrTheLoginFile() throws Exception {
        pending("regularizations", 2, 3, "9:30 AM", "6:15 PM");
        marked(2, 3, "9:40 AM", "6:00 PM");
        pending("changeRequests", 2, 3, "9:00 AM", "6:30 PM");
        login("100100", "sharp123");
        // A login reply without a cookie: the screens go on with the session they have.
        server.onPublic("login.html", r -> Arrays.asList(new ArrayList<>(), Arrays.asList(false)));
        // Even with a login reply that has no cookie, each list still loads its single pending
        // row.
        Approver approver = fromMyTask("Approval For Attendance", Approver.class);
        assertEquals(1, texts((ListView) approver.findViewById(R.id.listpic), R.id.idemployeename).size());
        ChangeInTimeOutTime changes = fromMyTask("Approve Change Request", ChangeInTimeOutTime.class);
        assertEquals(1, texts((ListView) changes.findViewById(R.id.listchangetime), R.id.tvempname).size());

        // Without the saved login file the screens cannot sign in again, and each shows the
        // no-data toast.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "MyLoginFile.txt").delete();
        fromMyTask("Approval For Attendance", Approver.class);
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes sure the second assertion cannot pass on the first screen's
        // toast.
        ShadowToast.reset();
        fromMyTask("Approve Change Request", ChangeInTimeOutTime.class);
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void decisionsOnRequestsNoLongerWaitingForTheManagerAreRefused() throws Exception {
        for (int day = 4; day >= 2; day--) {
            marked(2, day, "9:40 AM", "6:00 PM");
        }
        JsonObject decided = pending("changeRequests", 2, 4, "9:00 AM", "6:30 PM");
        JsonObject moved = pending("changeRequests", 2, 3, "9:00 AM", "6:30 PM");
        JsonObject waiting = pending("changeRequests", 2, 2, "9:00 AM", "6:30 PM");
        login("100100", "sharp123");
        ChangeInTimeOutTime screen = fromMyTask("Approve Change Request", ChangeInTimeOutTime.class);
        ListView list = (ListView) screen.findViewById(R.id.listchangetime);
        // These rows are changed after the list has loaded, so the screen still offers one request
        // that is already decided and one that now belongs to approver 3.
        decided.addProperty("status", "REJECTED");
        decided.addProperty("rejectReason", "Decided before");
        moved.addProperty("approverId", 3);

        // Rejecting the already-decided request is refused, and its earlier reject reason stays as
        // it was.
        click(rows(list).get(0).findViewById(R.id.btchangetimeview));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btrejecttime));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edpoptimereagon)).setText("Too late");
        click(reason.findViewById(R.id.btpopuptimereject));
        assertEquals("Attendance already marked.", ShadowToast.getTextOfLatestToast());
        assertEquals("Decided before", decided.get("rejectReason").getAsString());

        // All or none: the one still waiting stays pending with the one moved to another approver.
        ((CheckBox) rows(list).get(1).findViewById(R.id.checkBox1)).setChecked(true);
        ((CheckBox) rows(list).get(2).findViewById(R.id.checkBox1)).setChecked(true);
        // The batch holds the moved request, so it fails as a whole: both rows stay pending,
        // attendance keeps 9:40 AM and all three rows stay listed.
        click(screen.findViewById(R.id.footerapprove));
        assertEquals("Failed To Complete", ShadowToast.getTextOfLatestToast());
        assertEquals("PENDING", status("changeRequests", HrServer.id(moved)));
        assertEquals("PENDING", status("changeRequests", HrServer.id(waiting)));
        assertEquals("9:40 AM", attendance(2, 2).get("inTime").getAsString());
        assertEquals(3, texts(list, R.id.tvempname).size());
    }

    @Test
    public void requestsWithoutApproverOrWithFromAfterToAreNotStored() throws Exception {
        // Login 100100 has no approver to submit to, so the spinner is empty and the submit is
        // refused before any write.
        SharpAndScore home = login("100100", "sharp123");
        drawer(home, "Change In time/Out time");
        ChangeInoutTimeApply screen = opened(home, ChangeInoutTimeApply.class);
        assertEquals(0, ((Spinner) screen.findViewById(R.id.idapprover)).getCount());
        fillChange(screen, picked(2), picked(2));
        assertEquals("Please Select Approver", ShadowToast.getTextOfLatestToast());

        marked(2, 3, "9:40 AM", "6:00 PM");
        marked(2, 2, "9:40 AM", "6:00 PM");
        login("100101", "sharp123");
        screen = fromAction("Change In time/Out time", ChangeInoutTimeApply.class);
        // A from date later than the to date is rejected by the server, and the empty table
        // confirms nothing was stored.
        fillChange(screen, picked(2), picked(3));
        assertEquals("Submit failed, please try again...", ShadowToast.getTextOfLatestToast());
        assertTrue(server.table("changeRequests").isEmpty());
    }

    /**
     * Fills every field of the change form with fixed times and reason, varying only the dates,
     * and then submits.
     */
    private static void fillChange(ChangeInoutTimeApply screen, String from, String to) {
        type(screen, R.id.editFdate, from);
        type(screen, R.id.editTdate, to);
        type(screen, R.id.editItime, "9:00 AM");
        type(screen, R.id.editOtime, "6:00 PM");
        type(screen, R.id.editchangereagon, "Card reader down");
        click(screen.findViewById(R.id.buttonsubmit));
    }
}
