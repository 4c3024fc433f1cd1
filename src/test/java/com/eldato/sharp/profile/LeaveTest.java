/*
 * Checks applying for leave and loans, the leave status and balance screens, and the approver
 * lists, through Robolectric against HrServer. Each test logs in as the employee or approver it
 * needs, taps through the screens, and reads the toast and then the server's rows to see what was
 * stored. The helpers at the end turn list rows into strings of view texts joined with " / ", so a
 * whole row is compared in one assertion. Some tests change server rows or routes while a screen
 * is open, to reach stale and failing paths.
 */
package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.eldato.sharp.LeaveBalance;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hrserver.HrServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Leave and loan: apply, status, balance and approvals against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LeaveTest extends AppTest {

    @Test
    public void applyForLeaveShowsOnStatusAndWithTheApprover() {
        SharpAndScore home = login("100101", "sharp123");
        drawer(home, "Apply For Leave");
        ApplyLeave apply = opened(home, ApplyLeave.class);
        // The type, reason and approver spinners are set first, and each may load the next one's
        // entries.
        pick((Spinner) apply.findViewById(R.id.idspLeavetype), "Sick Leave");
        pick((Spinner) apply.findViewById(R.id.idreasonfrlv), "Medical checkup");
        pick((Spinner) apply.findViewById(R.id.idApprovers), "Meera Nair");
        // Dates are typed day/month/two-digit year. The server stores 02/03/26 as 2026-03-02, and
        // the screens show it as 02-03-2026.
        type(apply, R.id.etleavefromdate, "02/03/26");
        type(apply, R.id.etleavedescription, "Knee surgery");
        type(apply, R.id.etcontactperson, "Lata Kumar");
        type(apply, R.id.etcontactno, "9800000012");
        type(apply, R.id.etconaddress, "Jayanagar");
        click(apply, R.id.btleavesubmit);
        // Without a to date the request is refused, and the table keeps its six seeded rows.
        assertEquals("To Date Required", ShadowToast.getTextOfLatestToast());
        assertEquals(6, server.table("leaveRequests").size());

        type(apply, R.id.etleavetodate, "04/03/26");
        click(apply, R.id.btleavesubmit);
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        // The stored request holds employee 2, leave type 2, reason 4 and approver 1, with status
        // Pending.
        assertEquals("2 / 2 / 4 / 2026-03-02 / 2026-03-04 / Knee surgery / Lata Kumar / 9800000012 / Jayanagar / 1 "
                + "/ Pending", fields(last("leaveRequests"), "employeeId", "typeId", "reasonId", "from", "to", "description",
                        "contactPersonName", "contactPersonNo", "contactAddress", "approverId", "status"));

        Activity status = fromAction("Leave Status", LeaveStatus.class);
        // The new request is the employee's newest, so it is row 0 on Leave Status.
        assertEquals("Pending / Sick Leave / 02-03-2026 / 04-03-2026", rows(status, R.id.listleavestatus,
                R.id.stausleavestatus, R.id.statusleavetype, R.id.statusfromdate, R.id.statustoddate).get(0));

        login("100100", "sharp123");
        Activity approvals = fromMyTask("Approve Leave Request", ApproveRejectLeaveRequest.class);
        List<String> waiting = rows(approvals, R.id.listleaveapprove, R.id.tvlvempname, R.id.tvlvfrmdate,
                R.id.tvlvtodate);
        // The approver now sees five requests: the four seeded ones, with the new one last. The
        // name is shown with no space between its parts.
        assertEquals(5, waiting.size());
        assertEquals("RaviKumar / 02-03-2026 / 04-03-2026", waiting.get(4));
    }

    @Test
    public void leaveStatusListsTheEmployeesRequestsNewestFirst() {
        login("100101", "sharp123");
        Activity status = fromAction("Leave Status", LeaveStatus.class);
        // Rows run newest first. An empty approve or reject reason shows as a blank column, which
        // leaves the trailing " / " separators.
        assertEquals(Arrays.asList(
                "Pending / Casual Leave / 08-12-2026 / 04-01-2027 / 05-01-2027 /  / ",
                "Pending / Earned Leave / 01-12-2026 / 21-12-2026 / 23-12-2026 /  / ",
                "Rejected / Sick Leave / 27-04-2026 / 04-05-2026 / 05-05-2026 /  / Quarter-end closing",
                "Approved / Casual Leave / 02-03-2026 / 09-03-2026 / 10-03-2026 / Enjoy the break / "),
                rows(status, R.id.listleavestatus, R.id.stausleavestatus, R.id.statusleavetype, R.id.statusapplieddate,
                        R.id.statusfromdate, R.id.statustoddate, R.id.statusapprovereason, R.id.statusrejectreason));
    }

    @Test
    public void leaveBalanceCountsApprovedDaysPerType() {
        login("100101", "sharp123");
        // Each row is type, yearly maximum, approved days taken and balance. For example, Casual
        // Leave is 12 - 2 = 10.
        assertEquals(Arrays.asList("Casual Leave / 12 / 2 / 10", "Sick Leave / 10 / 0 / 10", "Earned Leave / 18 / 0 / 18"),
                balance());
    }

    @Test
    public void approveLeaveSeveralAtOnceThenOneAndRejectOneWithAReason() {
        login("100100", "sharp123");
        Activity approvals = fromMyTask("Approve Leave Request", ApproveRejectLeaveRequest.class);
        // The list's order matches requests 3, 4, 5 and 6, as the status check below confirms.
        assertEquals(Arrays.asList("RaviKumar / 21-12-2026", "AshaRao / 24-12-2026", "AshaRao / 28-12-2026",
                "RaviKumar / 04-01-2027"), rows(approvals, R.id.listleaveapprove, R.id.tvlvempname, R.id.tvlvfrmdate));
        tick(approvals, 0);
        tick(approvals, 1);
        // Approving the selection sends both ticked rows at once and removes them. That leaves
        // requests 5 and 6.
        click(approvals, R.id.footerleaveapprovesalect);
        assertEquals("Submit Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("AshaRao", "RaviKumar"), rows(approvals, R.id.listleaveapprove, R.id.tvlvempname));

        // Row 0 is now request 5, by employee 100102, which is approved alone from its details
        // dialog.
        Dialog details = view(approvals, 0, R.id.btlvview);
        assertEquals("100102 / Earned Leave / Vacation / 04-12-2026", texts(details.getWindow().getDecorView(),
                R.id.tvlvshowempno, R.id.tvshowlvtype, R.id.tvlvshowreason, R.id.tvlvshowapplydate));
        click(details, R.id.btlvsubmit);
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());

        // The reject button opens a second dialog for the reason, and the reason is stored on
        // request 6.
        click(view(approvals, 0, R.id.btlvview), R.id.btlvreject);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edleavepopreagon)).setText("Project go-live");
        click(reason, R.id.btleavepopreject);
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(approvals, R.id.listleaveapprove, R.id.tvlvempname).size());

        assertEquals("Approved Approved Approved Rejected", statuses("leaveRequests", 3, 4, 5, 6));
        assertEquals("Project go-live", server.find("leaveRequests", 6).get("rejectReason").getAsString());
        login("100101", "sharp123");
        // Only request 3 was Ravi's approved Earned Leave, from 21-12-2026 to 23-12-2026. Counted
        // inclusive that is 3 days, so 18 - 3 = 15. His rejected Casual Leave does not count.
        assertEquals(Arrays.asList("Casual Leave / 12 / 2 / 10", "Sick Leave / 10 / 0 / 10", "Earned Leave / 18 / 3 / 15"),
                balance());
    }

    @Test
    public void applyForANonBankAndABankLoan() {
        SharpAndScore home = login("100101", "sharp123");
        drawer(home, "Apply For Loan");
        ApplyLoan apply = opened(home, ApplyLoan.class);
        pick((Spinner) apply.findViewById(R.id.loantype), "Salary Advance");
        // A non-bank loan type hides the bank spinner and its label.
        assertEquals(View.GONE, apply.findViewById(R.id.bank).getVisibility());
        assertEquals(View.GONE, apply.findViewById(R.id.textView5).getVisibility());
        pick((Spinner) apply.findViewById(R.id.idsubmittoloan), "Meera Nair");
        type(apply, R.id.editText5, "24000");
        type(apply, R.id.editTextper, "12");
        type(apply, R.id.editdesci, "School fees");
        click(apply, R.id.button1);
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        // The installment is the amount over the count, 24000 / 12 = 2000. The bank id is blank
        // and the amount is deducted from salary.
        assertEquals("2 / 1 /  / 24000 / 12 / 2000 / true / School fees / 1 / Pending", fields(last("loanRequests"),
                "employeeId", "typeId", "bankId", "loanAmount", "noOfInstallments", "installmentAmount",
                "isDeductFromSalary", "description", "approverId", "status"));

        pick((Spinner) apply.findViewById(R.id.loantype), "Home Loan");
        // A bank loan type shows the bank spinner again.
        assertEquals(View.VISIBLE, apply.findViewById(R.id.bank).getVisibility());
        assertEquals(View.VISIBLE, apply.findViewById(R.id.textView5).getVisibility());
        pick((Spinner) apply.findViewById(R.id.bank), "Canara Bank");
        type(apply, R.id.editText5, "2500000");
        type(apply, R.id.editTextper, "240");
        click(apply, R.id.button1);
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        // Here 2500000 / 240 = 10416.666..., which is stored rounded to 10416.67, and the amount
        // is not deducted from salary.
        assertEquals("2 / 2 / 2500000 / 240 / 10416.67 / false", fields(last("loanRequests"), "typeId", "bankId",
                "loanAmount", "noOfInstallments", "installmentAmount", "isDeductFromSalary"));

        login("100100", "sharp123");
        Activity approvals = fromMyTask("Approval For Loan", ApproveLoanRequest.class);
        // The approver's list shows the two seeded loans first, then the two new ones in the order
        // they were made.
        assertEquals(Arrays.asList("Ravi Kumar / 30000 / Salary Advance", "Asha Rao / 450000 / Vehicle Loan",
                "Ravi Kumar / 24000 / Salary Advance", "Ravi Kumar / 2500000 / Home Loan"),
                rows(approvals, R.id.listloanapprove, R.id.tvloanempname, R.id.tvloanamount, R.id.tvloantp));
    }

    @Test
    public void approveOneLoanAndRejectOneWithAReason() {
        login("100100", "sharp123");
        Activity approvals = fromMyTask("Approval For Loan", ApproveLoanRequest.class);
        assertEquals(Arrays.asList("Ravi Kumar / Salary Advance", "Asha Rao / Vehicle Loan"),
                rows(approvals, R.id.listloanapprove, R.id.tvloanempname, R.id.tvloantp));
        Dialog details = view(approvals, 0, R.id.btloanview);
        // The details dialog shows 30000 over 6 installments, that is 5000 each, with salary
        // deduction on.
        assertEquals("100101 / 30000 / 6 / 5000 / true / 20-11-2026", texts(details.getWindow().getDecorView(),
                R.id.tvshowempno, R.id.tvshowamount, R.id.tvshownoinatall, R.id.tvshowinstallamt, R.id.tvshowdedsal,
                R.id.tvshowapplieddt));
        click(details, R.id.btloanshowapprove);
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        // Approving removes the row at once, leaving only Asha Rao's loan.
        assertEquals(Arrays.asList("Asha Rao"), rows(approvals, R.id.listloanapprove, R.id.tvloanempname));

        click(view(approvals, 0, R.id.btloanview), R.id.btloanshowreject);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edloanpopreason)).setText("Over the loan limit");
        click(reason, R.id.btloanpopreject);
        assertEquals(0, rows(approvals, R.id.listloanapprove, R.id.tvloanempname).size());
        assertEquals("Approved Rejected", statuses("loanRequests", 1, 2));
        assertEquals("Over the loan limit", server.find("loanRequests", 2).get("rejectReason").getAsString());
    }

    @Test
    public void leaveBeyondWhatIsLeftOrWithoutATypeIsRefused() {
        login("100101", "sharp123");
        ApplyLeave apply = Robolectric.buildActivity(ApplyLeave.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Casual Leave: 12 a year, 2 days approved and 2 pending, so 8 are left.
        type(apply, R.id.etleavefromdate, "01/06/26");
        type(apply, R.id.etleavetodate, "09/06/26");
        click(apply, R.id.btleavesubmit);
        // Nine days exceeds the 8 left, so nothing is stored and the table stays at 6 rows.
        assertEquals("Failed to submit ", ShadowToast.getTextOfLatestToast());
        assertEquals(6, server.table("leaveRequests").size());
        // Eight days, 01/06 to 08/06, fits exactly and is stored as the seventh row.
        type(apply, R.id.etleavetodate, "08/06/26");
        click(apply, R.id.btleavesubmit);
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        assertEquals(7, server.table("leaveRequests").size());

        // Adding under an existing member name replaces the leave type table with an empty array,
        // so a screen opened afterwards has no type to offer.
        server.db().add("leaveTypes", new JsonArray());
        apply = Robolectric.buildActivity(ApplyLeave.class).setup().get();
        ShadowLooper.idleMainLooper();
        type(apply, R.id.etleavefromdate, "01/07/26");
        type(apply, R.id.etleavetodate, "01/07/26");
        click(apply, R.id.btleavesubmit);
        assertEquals("Please Select Leave Type", ShadowToast.getTextOfLatestToast());
        assertEquals(7, server.table("leaveRequests").size());
    }

    @Test
    public void loanWithAnAmountOrPeriodThatIsNotANumberIsRefused() {
        login("100101", "sharp123");
        ApplyLoan apply = Robolectric.buildActivity(ApplyLoan.class).setup().get();
        ShadowLooper.idleMainLooper();
        // An amount with a comma does not parse as a number, and the submit is refused.
        type(apply, R.id.editText5, "12,000");
        type(apply, R.id.editTextper, "6");
        type(apply, R.id.editdesci, "Festival");
        click(apply, R.id.button1);
        assertEquals("Failed To Submit", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.editText5, "12000");
        // Zero installments is refused too, and no row beyond the two seeded loans is added.
        type(apply, R.id.editTextper, "0");
        click(apply, R.id.button1);
        assertEquals("Failed To Submit", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.table("loanRequests").size());

        // The save route now answers with a literal null, which must also show the failure text.
        server.on("company/saveLoanRequestAndroid.html", r -> new HrServer.Raw("null"));
        type(apply, R.id.editTextper, "6");
        // The toast is reset because the expected text matches the previous toast, so only a new
        // one can pass the check.
        ShadowToast.reset();
        click(apply, R.id.button1);
        assertEquals("Failed To Submit", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveNoLongerWaitingForTheApproverIsNotDecidedAloneNorWithOthers() {
        login("100100", "sharp123");
        Activity approvals = fromMyTask("Approve Leave Request", ApproveRejectLeaveRequest.class);
        // Meanwhile Ravi's request goes to another approver.
        server.find("leaveRequests", 3).addProperty("approverId", 3);
        click(view(approvals, 0, R.id.btlvview), R.id.btlvsubmit);
        // Deciding the stale request alone is refused, with the message shown here.
        assertEquals("Attendance already marked.", ShadowToast.getTextOfLatestToast());
        click(approvals, R.id.footerleaveapproveselectall);
        click(approvals, R.id.footerleaveapprovesalect);
        // Approving all four together fails whole: none of the requests moves, not even the three
        // still assigned here.
        assertEquals("Failed To Complete", ShadowToast.getTextOfLatestToast());
        assertEquals("Pending Pending Pending Pending", statuses("leaveRequests", 3, 4, 5, 6));

        // A second select-all tap clears the selection, so only rows 1 to 3, which are requests 4
        // to 6, are ticked for rejection.
        click(approvals, R.id.footerleaveapproveselectall);
        tick(approvals, 1);
        tick(approvals, 2);
        tick(approvals, 3);
        click(approvals, R.id.footerleaveapproveselectReject);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.etpopleaveapproveredit)).setText("Team offsite");
        click(reason, R.id.btpopleaverejectreason);
        assertEquals("Rejected Successfully", ShadowToast.getTextOfLatestToast());
        // Only the stale request 3 is left in the list, still Pending, and the others carry the
        // shared reason.
        assertEquals(Arrays.asList("RaviKumar"), rows(approvals, R.id.listleaveapprove, R.id.tvlvempname));
        assertEquals("Pending Rejected Rejected Rejected", statuses("leaveRequests", 3, 4, 5, 6));
        assertEquals("Team offsite", server.find("leaveRequests", 5).get("rejectReason").getAsString());
    }

    @Test
    public void twoDecisionsBeforeTheFirstReplyEachRemoveTheirOwnRow() {
        login("100100", "sharp123");
        Activity approvals = fromMyTask("Approve Leave Request", ApproveRejectLeaveRequest.class);
        // Both dialogs are tapped before the looper runs, so two replies are in flight together.
        view(approvals, 0, R.id.btlvview).findViewById(R.id.btlvsubmit).performClick();
        view(approvals, 1, R.id.btlvview).findViewById(R.id.btlvsubmit).performClick();
        ShadowLooper.idleMainLooper();
        // Each reply removes its own row: requests 3 and 4 go, and the later two remain in order.
        assertEquals(Arrays.asList("AshaRao / 28-12-2026", "RaviKumar / 04-01-2027"),
                rows(approvals, R.id.listleaveapprove, R.id.tvlvempname, R.id.tvlvfrmdate));
        assertEquals("Approved Approved Pending Pending", statuses("leaveRequests", 3, 4, 5, 6));

        Activity loans = fromMyTask("Approval For Loan", ApproveLoanRequest.class);
        view(loans, 0, R.id.btloanview).findViewById(R.id.btloanshowapprove).performClick();
        view(loans, 1, R.id.btloanview).findViewById(R.id.btloanshowapprove).performClick();
        ShadowLooper.idleMainLooper();
        // The two loan approvals sent together empty the list, and both loans end Approved.
        assertEquals(0, rows(loans, R.id.listloanapprove, R.id.tvloanempname).size());
        assertEquals("Approved Approved", statuses("loanRequests", 1, 2));
    }

    @Test
    public void approvalListsWithoutANewCookieOrTheLoginFile() {
        login("100100", "sharp123");
        // A login reply without a cookie: the screens go on with the session they have.
        server.onPublic("login.html", r -> Arrays.asList(new ArrayList<>(), Arrays.asList(false)));
        Activity loans = fromMyTask("Approval For Loan", ApproveLoanRequest.class);
        assertEquals(2, rows(loans, R.id.listloanapprove, R.id.tvloanempname).size());
        Activity leave = fromMyTask("Approve Leave Request", ApproveRejectLeaveRequest.class);
        assertEquals(4, rows(leave, R.id.listleaveapprove, R.id.tvlvempname).size());

        // Once the login file is deleted, the same screens show No Data Available instead of their
        // rows.
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "MyLoginFile.txt").delete();
        fromMyTask("Approval For Loan", ApproveLoanRequest.class);
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
        // The toast is reset between screens, so the second check cannot pass on the first
        // screen's message.
        ShadowToast.reset();
        fromMyTask("Approve Leave Request", ApproveRejectLeaveRequest.class);
        assertEquals("No Data Available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leaveDateThatDoesNotParseTypeWithoutReasonsAndANullReply() {
        JsonObject unpaid = new JsonObject();
        unpaid.addProperty("leaveType", "Unpaid Leave");
        unpaid.addProperty("maxNoPeryear", 30);
        // The new leave type has an empty reasons array, so choosing it leaves the reason spinner
        // with no entries.
        unpaid.add("leaveReasons", new JsonArray());
        server.insert("leaveTypes", unpaid);
        login("100101", "sharp123");
        ApplyLeave apply = Robolectric.buildActivity(ApplyLeave.class).setup().get();
        ShadowLooper.idleMainLooper();
        pick((Spinner) apply.findViewById(R.id.idspLeavetype), "Unpaid Leave");
        assertEquals(0, ((Spinner) apply.findViewById(R.id.idreasonfrlv)).getCount());

        pick((Spinner) apply.findViewById(R.id.idspLeavetype), "Casual Leave");
        // A from date that does not parse is treated as missing.
        type(apply, R.id.etleavefromdate, "next Monday");
        type(apply, R.id.etleavetodate, "09/06/26");
        click(apply, R.id.btleavesubmit);
        assertEquals("From Date Required", ShadowToast.getTextOfLatestToast());
        type(apply, R.id.etleavefromdate, "08/06/26");
        // A to date that does not parse is also treated as missing, and no request is stored.
        type(apply, R.id.etleavetodate, "9th June");
        click(apply, R.id.btleavesubmit);
        assertEquals("To Date Required", ShadowToast.getTextOfLatestToast());
        assertEquals(6, server.table("leaveRequests").size());

        // With valid dates, a literal null reply from the save route is shown as a failure.
        server.on("company/saveLeaveRequestAndroid.html", r -> new HrServer.Raw("null"));
        type(apply, R.id.etleavetodate, "09/06/26");
        click(apply, R.id.btleavesubmit);
        assertEquals("Failed to submit ", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Reads each id's status in turn and joins them with single spaces, in the order given.
     */
    private static String statuses(String table, long... ids) {
        List<String> statuses = new ArrayList<>();
        for (long id : ids) {
            statuses.add(status(table, id));
        }
        return String.join(" ", statuses);
    }

    /** These fields of a row of the stand-in's state, "" where missing. */
    private static String fields(JsonObject row, String... keys) {
        List<String> values = new ArrayList<>();
        for (String k : keys) {
            // HrServer.str supplies the value for each key, so missing keys come back as an empty
            // string.
            values.add(hrserver.HrServer.str(row, k));
        }
        return String.join(" / ", values);
    }

    /** The leave balance screen's rows, opened from Action. */
    private static List<String> balance() {
        Activity screen = fromAction("View Leave Balance", LeaveBalance.class);
        return rows(screen, R.id.listlivebalance, R.id.balanceleavetype, R.id.balancemaxleave, R.id.balanceleavetaken,
                R.id.balanceleavebalance);
    }

    /** The list's rows as they are laid out, each the texts of these views; rows without them (a footer) left out. */
    private static List<String> rows(Activity screen, int listId, int... ids) {
        List<String> rows = new ArrayList<>();
        for (View row : rows((ListView) screen.findViewById(listId))) {
            // Rows are kept only when they hold the first id, so ids must not be empty.
            if (row.findViewById(ids[0]) != null) {
                rows.add(texts(row, ids));
            }
        }
        return rows;
    }

    private static String texts(View view, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(view, id));
        }
        return String.join(" / ", texts);
    }

    /** Ticks the checkbox of a row of the leave approval list. */
    private static void tick(Activity approvals, int row) {
        // Takes the row from the laid-out list and clicks its checkbox, which marks it for the
        // footer buttons.
        rows((ListView) approvals.findViewById(R.id.listleaveapprove)).get(row).findViewById(R.id.checkleaveapprove).performClick();
    }

    /** Taps a row's view button and returns the details dialog it opens. */
    private static Dialog view(Activity approvals, int row, int button) {
        // The loan screen keeps its rows in a different list from the leave screen, so the list is
        // chosen by the screen's type.
        int list = approvals instanceof ApproveLoanRequest ? R.id.listloanapprove : R.id.listleaveapprove;
        rows((ListView) approvals.findViewById(list)).get(row).findViewById(button).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static void click(Dialog dialog, int id) {
        click(dialog.getWindow().getDecorView(), id);
    }

    private static JsonObject last(String table) {
        List<JsonObject> rows = server.table(table);
        // Returns the table's newest row. An empty table has no such row, and the lookup throws.
        return rows.get(rows.size() - 1);
    }
}
