/*
 * Robolectric tests drive the app's profile screens end to end. Each test logs in through helpers
 * this class gets from AppTest, reaches a screen through the home list or the drawer, and acts on
 * its views. It then checks toasts, saved preferences, rows stored by the fake server, started
 * services and activities, and PDFs on external storage. The main looper is idled after each
 * action so that work posted to the main thread has run before anything is asserted. The location
 * tests set a fix before tracking starts, and track() writes the schedule preferences that
 * TrackingPolicy would otherwise store.
 */
package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.eldato.sharp.Managersubordinates;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Tracking policy and location, HR policies, holidays, benefits, payslip, team and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Returns the application Robolectric built for the current test; its shadow records started
     * services and granted permissions, and it is the target of the push broadcasts.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps a row of a list, as its own row view. */
    private static void tap(ListView list, int position) {
        // A row view is built fresh from the adapter so the click sees the real row; the position
        // doubles as the id. Idling afterwards lets the screen the click starts be recorded before
        // opened() looks for it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Only page 1 is read, so callers check with contains() for text near the start of the
     * document.
     */
    private static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        String text = PdfTextExtractor.getTextFromPage(reader, 1);
        reader.close();
        return text;
    }

    /** FileProvider keeps the storage root of the first test that used it, but each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, so it outlives each test's application. Emptying it
        // before every test makes the next FileProvider lookup build a fresh entry.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @Test
    public void acceptingTheTrackingPolicyStoresTheScheduleAndStartsTracking() {
        // User 100101's acceptance row carries employeeId 2 on the fake server, as the assertion
        // below expects.
        SharpAndScore home = login("100101", "sharp123");
        drawer(home, "Policy");
        TrackingPolicy policy = opened(home, TrackingPolicy.class);
        fix(LocationManager.NETWORK_PROVIDER, 12.9716, 77.5946);
        ((CheckBox) policy.findViewById(R.id.chekaccept)).setChecked(true);
        policy.findViewById(R.id.btaccsept).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Tracking policy accepted", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("trackingAcceptances").get(0).get("employeeId").getAsLong());
        assertEquals("18:00", prefs().getString("Totime", ""));
        assertEquals(15, prefs().getInt("Interval", 0));
        // getNextStartedService pops the oldest recorded start, so the first service started after
        // the click must be the tracker.
        assertEquals(UpdateLocationService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aReplyOfMessageAndEndTimeIsShownAndStartsNoTracking() {
        // Replaces the endpoint's reply with a two-item list, a message and an end time. The
        // message is still toasted, but a reply of this shape must not start the tracking service.
        server.on("company/employeeTrackingAcceptenceAndroid.html", r -> Arrays.asList("Tracking policy accepted", "18:00"));
        login("100101", "sharp123");
        // Built directly instead of through the drawer; the login before it supplies the session
        // the screen reads.
        TrackingPolicy policy = Robolectric.buildActivity(TrackingPolicy.class).setup().get();
        fix(LocationManager.NETWORK_PROVIDER, 12.9716, 77.5946);
        ((CheckBox) policy.findViewById(R.id.chekaccept)).setChecked(true);
        policy.findViewById(R.id.btaccsept).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Tracking policy accepted", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void trackingPolicyNeedsTheCheckbox() {
        login("100101", "sharp123");
        TrackingPolicy policy = Robolectric.buildActivity(TrackingPolicy.class).setup().get();
        fix(LocationManager.NETWORK_PROVIDER, 12.9716, 77.5946);
        // With the checkbox left unchecked, the click must be refused locally, so no acceptance
        // row is stored and no service starts.
        policy.findViewById(R.id.btaccsept).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Please Check Above Checkbox", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.table("trackingAcceptances").size());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    /** The schedule as TrackingPolicy stores it, with the tracking to end at this time, days from today. */
    private static ServiceController<UpdateLocationService> track(String totime, int days) {
        // Day is now plus whole days in milliseconds, for example days = 1 gives the same moment
        // tomorrow. The long literal matters: in int arithmetic 25 × 86400000 = 2,160,000,000
        // would overflow past 2,147,483,647.
        prefs().edit().putString("Totime", totime).putInt("Interval", 15).putLong("Day", new Date().getTime() + days * 86400000L).apply();
        // startCommand(0, 0) passes no flags and start id 0; the idle lets the service's first
        // upload run before the caller asserts.
        ServiceController<UpdateLocationService> service = Robolectric.buildService(UpdateLocationService.class).create().startCommand(0, 0);
        ShadowLooper.idleMainLooper();
        return service;
    }

    @Test
    public void trackedFixesAreUploadedAtTheIntervalAndShownToTheManager() {
        login("100101", "sharp123");
        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);
        // An end of 23:59 tomorrow keeps tracking active, and the upload made at start gives the
        // first stored location.
        track("23:59", 1);
        assertEquals(1, server.table("locations").size());
        fix(LocationManager.GPS_PROVIDER, 12.9352, 77.6245);
        // Fifteen minutes matches the Interval of 15 that track() stores, so exactly one more
        // upload, carrying the new fix, is due.
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES);
        assertEquals(2, server.table("locations").size());

        // Logs in again as 100100, the manager, to read the uploaded points.
        login("100100", "sharp123");
        UpdateLocationShow show = Robolectric.buildActivity(UpdateLocationShow.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Each date field opens a DatePickerDialog, and pressing its positive button accepts the
        // date it opened on, so the range includes the fixes just uploaded.
        for (int field : new int[]{R.id.EmployeeLocationfromdate, R.id.EmployeeLocationToDate}) {
            show.findViewById(field).performClick();
            ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        AutoCompleteTextView employee = (AutoCompleteTextView) show.findViewById(R.id.countries_list);
        employee.showDropDown();
        ShadowLooper.idleMainLooper();
        // Item 1 of the drop-down is the tracked employee, whose name then fills the field.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Ravi Kumar", employee.getText().toString());
        ListView points = (ListView) show.findViewById(R.id.EmployeeLocationlist);
        // Each row shows one fix as "latitude,longitude" in its AttenhistoryTodate view, in upload
        // order.
        assertEquals(Arrays.asList("12.9716,77.5946", "12.9352,77.6245"), column(points, R.id.AttenhistoryTodate));
    }

    @Test
    public void trackingStopsAtTheEndTime() {
        login("100101", "sharp123");
        fix(LocationManager.GPS_PROVIDER, 12.9716, 77.5946);
        // End time 00:00 with days = 0 has already passed today, so the service stops itself
        // before uploading anything.
        UpdateLocationService service = track("00:00", 0).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, server.table("locations").size());
    }

    @Test
    public void hrPolicyWritesThePdfItOpensAndShowsItAfterwards() throws Exception {
        SharpAndScore home = login("100101", "sharp123");
        // Row 2 of the home list opens Utility, and row 0 there opens HRPolicy.
        tap((ListView) home.findViewById(R.id.listView), 2);
        Utility utility = opened(home, Utility.class);
        tap((ListView) utility.findViewById(R.id.listView), 0);
        HRPolicy policies = opened(utility, HRPolicy.class);
        ExpandableListView list = (ExpandableListView) policies.findViewById(R.id.laptop_list);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(2, groups.getGroupCount());
        assertEquals("Leave Policy", ((TextView) groups.getGroupView(0, false, null, list).findViewById(R.id.laptop)).getText().toString());

        // Granted before the clicks so the policy PDF can be written to external storage.
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Clicks use flat positions: the first expands group 0, so flat position 1 then becomes
        // that group's first child, and clicking it writes the PDF.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 1, 0);
        ShadowLooper.idleMainLooper();
        assertEquals("pdf created", ShadowToast.getTextOfLatestToast());
        // The file is named after the group title and sits in the EldaTo folder of external
        // storage.
        File pdf = new File(Environment.getExternalStorageDirectory(), "EldaTo/Leave Policy.pdf");
        assertTrue(pdfText(pdf).contains("one and a half days of paid leave"));
        // The view intent carries a content URI whose path ends in the same relative file name.
        Intent view = shadowOf(policies).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("EldaTo/Leave Policy.pdf"));

        // The PDF now exists, so the same child click opens the in-app viewer instead of writing
        // and launching an external app.
        list.performItemClick(null, 1, 0);
        MyPdfViewerActivity viewer = opened(policies, MyPdfViewerActivity.class);
        assertTrue(((TextView) viewer.findViewById(R.id.pdftext)).getText().toString().contains("one and a half days of paid leave"));
    }

    @Test
    public void holidaysAreWrittenAndOpened() throws Exception {
        SharpAndScore home = login("100101", "sharp123");
        // Holiday writes its PDF as soon as it opens, so the toast and the view intent are checked
        // without any further tap.
        drawer(home, "View Holidays");
        Holiday holiday = opened(home, Holiday.class);
        assertEquals("pdf created", ShadowToast.getTextOfLatestToast());
        File pdf = new File(Environment.getExternalStorageDirectory(), "EldaTo/holidaypdf.pdf");
        assertTrue(pdfText(pdf).contains("Republic Day"));
        Intent view = shadowOf(holiday).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getData().getPath().endsWith("EldaTo/holidaypdf.pdf"));
    }

    @Test
    public void myBenefitsListsTheEmployeesOwn() {
        SharpAndScore home = login("100101", "sharp123");
        // Row 4 of the home list opens MyBenefits, and row 0 there opens Benefits.
        tap((ListView) home.findViewById(R.id.listView), 4);
        MyBenefits hub = opened(home, MyBenefits.class);
        tap((ListView) hub.findViewById(R.id.listView), 0);
        Benefits benefits = opened(hub, Benefits.class);
        ListView list = (ListView) benefits.findViewById(R.id.listbenefit);
        assertEquals(Arrays.asList("Medical Insurance", "Meal Card"), column(list, R.id.bn));
        // Values are compared as the text shown in each row, not as numbers.
        assertEquals(Arrays.asList("300000", "2200"), column(list, R.id.bv));
    }

    @Test
    public void paySlipListsEarningsAndDeductions() {
        SharpAndScore home = login("100101", "sharp123");
        drawer(home, "View PaySlip");
        PaySlip slip = opened(home, PaySlip.class);
        ListView earnings = (ListView) slip.findViewById(R.id.listsalarydetail);
        // Keys and values are checked row for row; for deductions only the key column is compared.
        assertEquals(Arrays.asList("Basic", "HRA", "Conveyance"), column(earnings, R.id.salarydetailkey));
        assertEquals(Arrays.asList("30000", "12000", "1600"), column(earnings, R.id.salarydetailvalue));
        ListView deductions = (ListView) slip.findViewById(R.id.listdeductiondetail);
        assertEquals(Arrays.asList("Provident Fund", "Professional Tax"), column(deductions, R.id.salarydeductionkey));
    }

    /** Home, then My Team. */
    private static MyTeam myTeam(String user) {
        SharpAndScore home = login(user, "sharp123");
        // Row 5 of the home list opens MyTeam; row 0 of MyTeam is the team profile, row 1 the
        // subordinates list and row 2 the per-report groups.
        tap((ListView) home.findViewById(R.id.listView), 5);
        return opened(home, MyTeam.class);
    }

    @Test
    public void teamProfileOpensAMembersProfessionalDetails() {
        MyTeam team = myTeam("100101");
        tap((ListView) team.findViewById(R.id.listView), 0);
        Teamprofile profiles = opened(team, Teamprofile.class);
        ListView list = (ListView) profiles.findViewById(R.id.listMyempprofile);
        assertEquals(Arrays.asList("Meera Nair", "Asha Rao"), column(list, R.id.profilename));
        assertEquals(Arrays.asList("100100", "100102"), column(list, R.id.profileEmpNO));

        // Row 1 is Asha Rao; the click goes to the image button inside that row's own view, not to
        // the row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.profimgbutton).performClick();
        MainActivity member = opened(profiles, MainActivity.class);
        // The member's id is saved as a long preference before her details load, so 3 here is Asha
        // Rao's id.
        assertEquals(3, prefs().getLong("Profileid", 0));
        assertEquals("Asha Rao", member.getTitle().toString());
        assertEquals("Finance Lead", ((TextView) member.findViewById(R.id.tvempdes)).getText().toString());
        assertEquals("Finance", ((TextView) member.findViewById(R.id.tvempd)).getText().toString());
        assertEquals("Meera Nair", ((TextView) member.findViewById(R.id.tvempadmman)).getText().toString());
    }

    @Test
    public void turningAMembersProfileWhileItsDetailsLoadShowsThem() {
        login("100101", "sharp123");
        Intent member = new Intent(app(), MainActivity.class).putExtra("id", "3").putExtra("Image", "").putExtra("profilename", "Asha Rao");
        // Turned before the details arrive: the first page's reply comes after it is gone.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, member).create().start().postCreate(null).resume();
        // The lifecycle was stepped without idling, so the first page's request is still pending.
        // recreate() destroys it and builds a new instance from the same intent, and that instance
        // must end up showing the details.
        screen.recreate();
        assertEquals("Finance Lead", ((TextView) screen.get().findViewById(R.id.tvempdes)).getText().toString());
    }

    @Test
    public void mySubordinatesListsTheManagersReports() {
        // Logs in as the manager, whose reports are the two employees listed below.
        MyTeam team = myTeam("100100");
        tap((ListView) team.findViewById(R.id.listView), 1);
        MySybordinates subordinates = opened(team, MySybordinates.class);
        ListView list = (ListView) subordinates.findViewById(R.id.listMySubordinates);
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao"), column(list, R.id.subname));
        assertEquals(Arrays.asList("Field Executive", "Finance Lead"), column(list, R.id.subdesignation));
    }

    @Test
    public void managerSubordinatesShowsAGroupPerReport() {
        MyTeam team = myTeam("100100");
        tap((ListView) team.findViewById(R.id.listView), 2);
        Managersubordinates screen = opened(team, Managersubordinates.class);
        // Qualified with com.eldato.sharp.R because this screen belongs to that package; the other
        // ids in this class come from this package's R.
        ExpandableListView list = (ExpandableListView) screen.findViewById(com.eldato.sharp.R.id.lvExpp);
        ExpandableListAdapter groups = list.getExpandableListAdapter();
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao"), Arrays.asList(groups.getGroup(0), groups.getGroup(1)));
        // Child 2 of group 1, Asha Rao, is the row whose laptop view shows her designation.
        View child = groups.getChildView(1, 2, false, null, list);
        assertEquals("Finance Lead", ((TextView) child.findViewById(R.id.laptop)).getText().toString());
    }

    @Test
    public void pushMessageNotifiesAndItsTapOpensTheApproval() {
        // Uses the GCM receive action and is limited to this app's package, so only the app's own
        // receiver gets it; name, message and Action travel as extras.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
                .putExtra("name", "Ravi Kumar").putExtra("message", "Attendance to approve")
                .putExtra("Action", "Approve Attendance Request");
        app().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        // The receiver hands the push to GCMNotificationIntentService, whose start intent is taken
        // here to run it directly.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GCMNotificationIntentService.class.getName(), started.getComponent().getClassName());
        // The service waits about 15 s before it notifies.
        Robolectric.buildIntentService(GCMNotificationIntentService.class, started).create().handleIntent();

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The notification's content intent targets Approver, and its message is built as "Sender:
        // <name>.\nMessage: <message>".
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Approver.class.getName(), tap.getComponent().getClassName());
        assertEquals("Sender: Ravi Kumar.\nMessage: Attendance to approve", tap.getStringExtra("message"));
    }

    @Test
    public void pushMessageWithActionFalseOpensTheApprovalWithItsMessage() {
        // An Action of "false" must still lead to Approver with the same composed message as a
        // real action name.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app().getPackageName())
                .putExtra("name", "Ravi Kumar").putExtra("message", "Attendance to approve").putExtra("Action", "false");
        app().sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Robolectric.buildIntentService(GCMNotificationIntentService.class, shadowOf(app()).getNextStartedService()).create().handleIntent();

        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Approver.class.getName(), tap.getComponent().getClassName());
        assertEquals("Sender: Ravi Kumar.\nMessage: Attendance to approve", tap.getStringExtra("message"));
    }
}
