/*
 * Drives the reimbursement and query screens through Robolectric against HrServer, the way a user
 * taps through them, and then checks both the screen text and the rows the server holds. Each test
 * first logs in as an employee number, which decides whether the screens act as recommender,
 * approver, handler or raiser. The test then walks from the task or action list to the claim or
 * query screen. A decision is checked twice: once by the text that click returns, and once by the
 * server-side status afterwards. Some tests replace a server route with a reply built in place, to
 * reach failure branches the seeded data never produces.
 */
package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import hrserver.HrServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Reimbursement approvals, travel claims, own claims and queries (QMS) against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ClaimsTest extends AppTest {

    /**
     * Counts only the data rows. The adapter's count also includes header and footer views, so
     * both are taken off. For example, an adapter count of 4 with one header and one footer leaves
     * 2 claims.
     */
    private static int rows(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * The index is shifted past the header views so that 0 means the first data row. A null
     * convert view makes the adapter inflate a fresh row rather than reuse one.
     */
    private static View row(Activity screen, int listId, int i) {
        ListView list = (ListView) screen.findViewById(listId);
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Opens the claim of this number from the approver's list. */
    private static Activity claim(String claimNo) throws Exception {
        // Scans the approver's list from the top, comparing each row's claim number, and opens the
        // first match.
        Activity list = fromMyTask("Reimbursement", Reimbursement.class);
        for (int i = 0; ; i++) {
            View row = row(list, R.id.listreimbursement, i);
            if (text(row, R.id.rembrusmentclaimno).equals(claimNo)) {
                row.findViewById(R.id.rembrushmentview).performClick();
                // A travel claim opens on a screen of its own.
                Intent next = shadowOf(list).getNextStartedActivity();
                // The screen class is read from the started intent, not fixed, so the same helper
                // opens plain and travel claims alike.
                return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            }
        }
    }

    /** Rejects the claim on screen with this reason. */
    private static String reject(Activity claim, String reason) {
        claim.findViewById(R.id.reimiReject).performClick();
        // The reason popup is the latest dialog, since the reject tap has just opened it.
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edloanpopreason)).setText(reason);
        return click(popup.getWindow().getDecorView(), R.id.btloanpopreject);
    }

    /** Opens the claim history popup and returns its list. */
    private static ListView history(Activity claim) {
        claim.findViewById(R.id.claimhistory).performClick();
        // Lets the posted history reply run before the dialog's list is read; without this the
        // list could still be empty.
        ShadowLooper.idleMainLooper();
        return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.claimdialoglistview);
    }

    @Test
    public void approverRecommendsApprovesAndRejectsClaims() throws Exception {
        login("100100", "sharp123");
        Activity list = fromMyTask("Reimbursement", Reimbursement.class);
        // User 100100 sees two claims waiting for a decision before anything changes.
        assertEquals(2, rows(list, R.id.listreimbursement));
        View first = row(list, R.id.listreimbursement, 0);
        assertEquals("Ravi Kumar", text(first, R.id.rembrusmentempname));
        assertEquals("100101", text(first, R.id.rembrusmentempno));
        assertEquals("03-03-2025", text(first, R.id.rembrusmentclaimdate));

        Activity claim = claim("CLM-2025-001");
        assertEquals("Ravi Kumar", text(claim, R.id.reimemployeename));
        assertEquals("1850", text(claim, R.id.reimtotalamountclaimed));
        assertEquals(3, rows(claim, R.id.listreimbrsementview));
        View bill = row(claim, R.id.listreimbrsementview, 0);
        assertEquals("MB-101", text(bill, R.id.reimrefrencebill));
        bill.findViewById(R.id.attachment).performClick();
        // A row with an attachment opens an image viewer dialog, and its drawable being set shows
        // the image was decoded.
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.rembusimageviewer)).getDrawable());
        // The third bill has no attachment, so its button is hidden rather than left to fail.
        assertEquals(View.GONE, row(claim, R.id.listreimbrsementview, 2).findViewById(R.id.attachment).getVisibility());
        // The first person in the chain sees the button labelled Recommend. After that press, the
        // server moves claim 1 to Recommended and the screen goes back to the list.
        assertEquals("Recommend", text(claim, R.id.reimiApprove));
        assertEquals("Submitted Successfully", click(claim, R.id.reimiApprove));
        assertEquals(Reimbursement.class.getName(), shadowOf(claim).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Recommended", status("claims", 1));

        login("100102", "sharp123");
        claim = claim("CLM-2025-001");
        ListView history = history(claim);
        // The history holds three entries once the claim has been recommended, and the newest,
        // Recommended, comes first.
        assertEquals(3, history.getAdapter().getCount());
        assertEquals("Recommended", text(history.getAdapter().getView(0, null, history), R.id.popstatus));
        // For 100102, the same button now reads Approve, and pressing it moves the claim to
        // Approved.
        assertEquals("Approve", text(claim, R.id.reimiApprove));
        assertEquals("Submitted Successfully", click(claim, R.id.reimiApprove));
        assertEquals("Approved", status("claims", 1));

        // Claim 4 is rejected with a reason, and that reason is stored on the server row.
        assertEquals("Rejected Successfully", reject(claim("CLM-2025-004"), "Personal calls"));
        assertEquals("Rejected", status("claims", 4));
        assertEquals("Personal calls", server.find("claims", 4).get("reason").getAsString());
        list = fromMyTask("Reimbursement", Reimbursement.class);
        // With claim 1 approved and claim 4 rejected, only CLM-2025-003 is left waiting for this
        // approver.
        assertEquals(1, rows(list, R.id.listreimbursement));
        assertEquals("CLM-2025-003", text(row(list, R.id.listreimbursement, 0), R.id.rembrusmentclaimno));
    }

    @Test
    public void travelClaimShowsItsTicketStayAndConveyance() throws Exception {
        login("100100", "sharp123");
        Activity claim = claim("CLM-2025-002");
        // Claim 2 is a travel claim, so the row click opens Remursmentviewtravel and not the plain
        // claim screen.
        assertEquals(Remursmentviewtravel.class, claim.getClass());
        // The travel list mixes row kinds: a ticket at 0, a stay at 1, and a conveyance row at 3.
        // Each kind fills different view ids.
        assertEquals(4, rows(claim, R.id.listreimbrsementviewtravel));
        View ticket = row(claim, R.id.listreimbrsementviewtravel, 0);
        assertEquals("Train", text(ticket, R.id.travelmode1));
        assertEquals("06-03-2025", text(ticket, R.id.reimdate1));
        View stay = row(claim, R.id.listreimbrsementviewtravel, 1);
        assertEquals("Hotel", text(stay, R.id.prefrence2));
        assertEquals("08-03-2025", text(stay, R.id.todate2));
        assertEquals("Taxi", text(row(claim, R.id.listreimbrsementviewtravel, 3), R.id.remarkremark));
        ticket.findViewById(R.id.attachment).performClick();
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.rembusimageviewer)).getDrawable());
        assertEquals(3, history(claim).getAdapter().getCount());
        assertEquals("Submitted Successfully", click(claim, R.id.reimiApprove));
        assertEquals("Recommended", status("claims", 2));

        login("100102", "sharp123");
        claim = claim("CLM-2025-002");
        // After the recommendation, 100102 sees Approve, but rejects instead, and the reason is
        // stored on claim 2.
        assertEquals("Approve", text(claim, R.id.reimiApprove));
        assertEquals("Rejected Successfully", reject(claim, "Hotel above limit"));
        assertEquals("Rejected", status("claims", 2));
        assertEquals("Hotel above limit", server.find("claims", 2).get("reason").getAsString());
    }

    @Test
    public void employeeSeesOwnClaimsAndCannotActOnThem() throws Exception {
        login("100101", "sharp123");
        // The employee's own claims come from the Action screen, not from My Task.
        Activity mine = fromAction("Reimbursement", ActionReimbrusment.class);
        assertEquals(ActionReimbrusment.class, mine.getClass());
        assertEquals(3, rows(mine, R.id.listmyreimbrsement));
        // Row 2 of the employee's three claims is CLM-2025-003.
        View row = row(mine, R.id.listmyreimbrsement, 2);
        assertEquals("CLM-2025-003", text(row, R.id.rembrusmentclaimno));
        assertEquals("20-02-2025", text(row, R.id.rembrusmentclaimdate));
        row.findViewById(R.id.rembrushmentview).performClick();
        Activity claim = opened(mine, Reimbrusmentview.class);
        assertEquals("CLM-2025-003", text(claim, R.id.reimclaimno));

        // The claimant's own screen still has the buttons. Both fail, and claim 3 keeps its
        // Recommended status.
        assertEquals("Failed To Complete", click(claim, R.id.reimiApprove));
        assertEquals("Failed to submit ", reject(claim, "mine"));
        assertEquals("Recommended", status("claims", 3));
    }

    @Test
    public void aClaimIsActedOnOnlyOnce() throws Exception {
        login("100100", "sharp123");
        // Two screens are opened on the same claim before either acts, so the second holds a
        // decision state the server has already moved past.
        Activity first = claim("CLM-2025-001");
        Activity second = claim("CLM-2025-001");
        assertEquals("Submitted Successfully", click(first, R.id.reimiApprove));
        // The server refuses both actions from the stale screen, and the claim stays at
        // Recommended, the result of the first action only.
        assertEquals("Failed To Complete", click(second, R.id.reimiApprove));
        assertEquals("Failed to submit ", reject(second, "late"));
        assertEquals("Recommended", status("claims", 1));
    }

    /** Picks a spinner item as a user does and lets its reply arrive. */
    private static void pick(Activity screen, int spinnerId, String item) {
        Spinner spinner = (Spinner) screen.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                // Selection is set without animation. The idle that follows runs the item-selected
                // listener and any reply it requests before the caller reads dependent spinners.
                spinner.setSelection(i, false);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Failing with the missing item's name shows which seeded entry the spinner lacked.
        throw new AssertionError("no " + item);
    }

    @Test
    public void newQueryGoesToTheHandlerOfTheSubGroupShown() throws Exception {
        SharpAndScore home = login("100101", "sharp123");
        drawer(home, "New Query");
        Activity add = opened(home, AddNewQmsRequest.class);
        assertEquals("Ravi Kumar", text(add, R.id.addnewqmsname));
        // The group spinner holds four entries as seeded.
        assertEquals(4, ((Spinner) add.findViewById(R.id.addnewqmsspgroop)).getCount());
        // With no query text, submit is refused before any group check.
        assertEquals("Query Required", click(add, R.id.addnewqmssubmit));

        ((EditText) add.findViewById(R.id.addnewqmsquery)).setText("Is the leave of 3 March counted?");
        pick(add, R.id.addnewqmsspgroop, "Payroll");
        pick(add, R.id.addnewqmsspsubgroop, "Income Tax");
        // Switching the group after a subgroup was chosen reloads the subgroup spinner to this
        // group's three entries. It also drops the earlier choice, so submit then asks for a
        // subgroup.
        pick(add, R.id.addnewqmsspgroop, "Leave and Attendance");
        assertEquals(3, ((Spinner) add.findViewById(R.id.addnewqmsspsubgroop)).getCount());
        assertEquals("SubGroup Required", click(add, R.id.addnewqmssubmit));
        pick(add, R.id.addnewqmsspsubgroop, "Leave Balance");
        assertEquals("Submitted Successfully ", click(add, R.id.addnewqmssubmit));

        // The new query takes the next id, 5, after the four seeded ones. It records raiser 2, the
        // logged-in employee, and starts as Open.
        JsonObject query = server.find("queries", 5);
        assertEquals(2, query.get("raiserId").getAsLong());
        assertEquals("Is the leave of 3 March counted?", query.get("query").getAsString());
        // The handler is reached through the chosen subgroup's row, so the query goes to handler
        // 1.
        assertEquals(1, server.find("qmsSubGroups", query.get("subGroupId").getAsLong()).get("handlerId").getAsLong());
        assertEquals("Open", query.get("status").getAsString());
    }

    /** Taps the edit button of a row of View Query Status and opens the query. */
    private static Activity edit(Activity list, int i) throws Exception {
        row(list, R.id.listqmsrequest, i).findViewById(R.id.editqmsquery).performClick();
        // Only the row's edit button opens the resubmit screen; the view button opens a popup
        // instead.
        return opened(list, QmsRequestResubmit.class);
    }

    @Test
    public void employeeReadsAnswersResubmitsAndClosesQueries() throws Exception {
        login("100101", "sharp123");
        Activity list = fromAction("View Query Status", QMSRequest.class);
        // The list shows the employee's queries newest first. Rows 0, 1 and 2 map to queries 3, 2
        // and 1, as the later status checks show.
        assertEquals(3, rows(list, R.id.listqmsrequest));
        row(list, R.id.listqmsrequest, 2).findViewById(R.id.viewqmsquery).performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("Leave Balance", text(popup.getWindow().getDecorView(), R.id.popqmsReqsubgroop));
        assertEquals("Answered", text(popup.getWindow().getDecorView(), R.id.popqmsReqstatus));

        // Query 1 has an answer, so the resubmit screen shows it next to the raiser's department.
        Activity answered = edit(list, 2);
        assertEquals("One day was taken on 14 February, so 10 is right.", text(answered, R.id.qmsrequestresubmitanswer));
        assertEquals("Operations", text(answered, R.id.QmsreqResubmitdepartment));
        ((EditText) answered.findViewById(R.id.QmsreqResubmitquery)).setText("Was 14 February not a holiday?");
        // Resubmitting replaces the query text on the server and sets the status to Resubmitted.
        assertEquals("Submitted Successfully", click(answered, R.id.QmsreqResubmitResubmit));
        assertEquals("Resubmitted", status("queries", 1));
        assertEquals("Was 14 February not a holiday?", server.find("queries", 1).get("query").getAsString());

        // Row 1 is query 2. Its close button ends it, with no new text needed.
        assertEquals("Submitted Successfully", click(edit(list, 1), R.id.QmsreqResubmitclose));
        assertEquals("Closed", status("queries", 2));
    }

    @Test
    public void closedQueryIsNotResubmitted() throws Exception {
        login("100101", "sharp123");
        Activity list = fromAction("View Query Status", QMSRequest.class);
        // Row 0 is query 3, which is already Closed.
        Activity closed = edit(list, 0);
        ((EditText) closed.findViewById(R.id.QmsreqResubmitquery)).setText("Again?");
        // The server refuses the resubmit, so both the text and the Closed status stay as they
        // were.
        assertEquals("Failed To submit", click(closed, R.id.QmsreqResubmitResubmit));
        assertEquals("Has my laptop battery been replaced?", server.find("queries", 3).get("query").getAsString());
        assertEquals("Closed", status("queries", 3));
    }

    @Test
    public void handlerAnswersAQueryAndTheRaiserReadsIt() throws Exception {
        login("100100", "sharp123");
        Activity list = fromMyTask("Query Request", QmsReciver.class);
        // Handler 100100 has two open queries. Row 1 is query 4, raised by Asha Rao.
        assertEquals(2, rows(list, R.id.listqmsreciver));
        row(list, R.id.listqmsreciver, 1).findViewById(R.id.viewqmsreciverquery).performClick();
        Activity answer = opened(list, QmsReciverSubmit.class);
        assertEquals("Asha Rao", text(answer, R.id.Qmsreciversubmitname));
        assertEquals("06-03-2025", text(answer, R.id.QmsreciversubmitDate));
        assertEquals("Attendance Correction", text(answer, R.id.Qmsreciversubmitsubgroop));
        ((EditText) answer.findViewById(R.id.QmsreciversubmitAnswer)).setText("Corrected to 6:30 PM.");
        // The answer is sent with the close button, and it moves query 4 to Answered.
        assertEquals("Submitted Successfully ", click(answer, R.id.QmsreciversubmitClose));
        assertEquals("Answered", status("queries", 4));

        login("100102", "sharp123");
        // Asha Rao is 100102, and her newest query, row 0, is query 4. Her resubmit screen shows
        // the handler's answer.
        Activity raised = edit(fromAction("View Query Status", QMSRequest.class), 0);
        assertEquals("Corrected to 6:30 PM.", text(raised, R.id.qmsrequestresubmitanswer));
    }

    @Test
    public void travelRowsOfEveryKindReuseEachOthersViews() throws Exception {
        login("100100", "sharp123");
        Activity claim = claim("CLM-2025-002");
        ListView list = (ListView) claim.findViewById(R.id.listreimbrsementviewtravel);
        // The ListView wraps the adapter in a HeaderViewListAdapter, so the real adapter is
        // unwrapped in order to call it directly with chosen convert views.
        CustomTravelRembrusmentAdapter adapter = (CustomTravelRembrusmentAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Passing the ticket row's view as the convert view for the stay row checks that the
        // adapter refills it with stay fields rather than keeping the ticket layout.
        View stay = adapter.getView(1, adapter.getView(0, null, list), list);
        assertEquals("Hotel", text(stay, R.id.prefrence2));
        // Reusing row 2's view for row 1 must still show row 1's attachment button, so visibility
        // is reset per row.
        View shown = adapter.getView(1, adapter.getView(2, null, list), list);
        assertEquals(View.VISIBLE, shown.findViewById(R.id.attachment).getVisibility());

        // An attachment whose name has no extension opens as an image.
        adapter.getView(3, null, list).findViewById(R.id.attachment).performClick();
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.rembusimageviewer)).getDrawable());
    }

    /** FileProvider keeps the storage root of the first test that used it, but each test has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it is made accessible and read with a null instance
        // before its map is cleared.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Clicks the attachment of this row and checks that the PDF is written and handed to a viewer. */
    private static void opensPdf(Activity claim, View row, String name) throws Exception {
        click(row.findViewById(R.id.attachment));
        // The toast confirms the file was written before the viewer intent is checked.
        assertEquals("pdf created", ShadowToast.getTextOfLatestToast());
        File pdf = new File(Environment.getExternalStorageDirectory(), name);
        // Only the first four bytes are read. ISO-8859-1 maps each byte to one character, so a PDF
        // header reads as "%PDF".
        assertEquals("%PDF", new String(Files.readAllBytes(pdf.toPath()), 0, 4, "ISO-8859-1"));
        Intent view = shadowOf(claim).getNextStartedActivity();
        // The viewer gets a content URI from this app's provider authority, not a file path.
        assertEquals(FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.eldato.sharp.provider", pdf), view.getData());
        // The flags are masked so that other flags on the intent do not affect the check; only the
        // read grant must be set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    @Test
    public void pdfAttachmentsOpenInAViewerAndOthersAsImages() throws Exception {
        // The bill file names are changed on the server before login, so the claim screen reads
        // the new names.
        JsonArray bills = server.find("claims", 1).getAsJsonArray("bills");
        // Bill 0 gets a name with no extension, so it must open as an image.
        bills.get(0).getAsJsonObject().addProperty("fileName", "consultation");
        // An upper-case .PDF extension on bill 1 is still treated as a PDF.
        bills.get(1).getAsJsonObject().addProperty("fileName", "MEDICINES.PDF");
        login("100100", "sharp123");
        Activity claim = claim("CLM-2025-001");
        opensPdf(claim, row(claim, R.id.listreimbrsementview, 1), "MEDICINES.PDF");
        row(claim, R.id.listreimbrsementview, 0).findViewById(R.id.attachment).performClick();
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.rembusimageviewer)).getDrawable());

        Activity travel = claim("CLM-2025-002");
        // On the travel claim, the stay row's seeded attachment is hotel.pdf, and row 3's
        // attachment opens as an image.
        opensPdf(travel, row(travel, R.id.listreimbrsementviewtravel, 1), "hotel.pdf");
        row(travel, R.id.listreimbrsementviewtravel, 3).findViewById(R.id.attachment).performClick();
        assertNotNull(((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.rembusimageviewer)).getDrawable());
    }

    @Test
    public void claimOfAnEmployeeWithoutMiddleNameOpens() throws Exception {
        // The claim-details reply is replaced with one whose employee has only a first name and no
        // bills.
        server.on("company/viewEmployeeReimbursementDetailsAndroid.html", r -> new HrServer.Raw("{\"id\":1,\"claimNo\":\"CLM-2025-001\","
                + "\"claimDate\":1741003200000,\"totalAmount\":1850,\"buttonFlag\":\"1\",\"employeeClaimBills\":[],\"employee\":{\"id\":2,"
                + "\"employeeNo\":\"100101\",\"firstName\":\"Ravi\",\"departmentParent\":{\"department\":{\"name\":\"Operations\"}}}}"));
        // A literal null reply from the reject route drives the rejection into its failure branch.
        server.on("company/rejectClaimBillsAndroid.html", r -> new HrServer.Raw("null"));
        login("100100", "sharp123");
        Activity claim = claim("CLM-2025-001");
        // The name is built from its parts with a trailing space, and the missing part adds
        // nothing.
        assertEquals("Ravi ", text(claim, R.id.reimemployeename));
        assertEquals("Failed to submit ", reject(claim, "late"));
        // The reject route never reached the stored row, so claim 1 keeps its seeded Pending
        // status.
        assertEquals("Pending", status("claims", 1));
    }

    @Test
    public void groupWithoutSubGroupsAsksForOne() throws Exception {
        JsonObject desk = new JsonObject();
        desk.addProperty("name", "Travel Desk");
        // A group inserted with no subgroups on the server shows the subgroup spinner's handling
        // of an empty set.
        server.insert("qmsGroups", desk);
        server.on("company/saveOrUpdateQueryAndroid.html", r -> new HrServer.Raw("null"));
        SharpAndScore home = login("100101", "sharp123");
        drawer(home, "New Query");
        Activity add = opened(home, AddNewQmsRequest.class);
        type(add, R.id.addnewqmsquery, "Who books train tickets?");
        pick(add, R.id.addnewqmsspgroop, "Travel Desk");
        // The subgroup spinner keeps a single entry, and submit still asks for a subgroup.
        assertEquals(1, ((Spinner) add.findViewById(R.id.addnewqmsspsubgroop)).getCount());
        assertEquals("SubGroup Required", click(add, R.id.addnewqmssubmit));
        pick(add, R.id.addnewqmsspgroop, "Payroll");
        pick(add, R.id.addnewqmsspsubgroop, "Salary");
        // A valid group and subgroup reach the save route, whose null reply is shown as a failure.
        assertEquals("Failed To Submit", click(add, R.id.addnewqmssubmit));
    }

    @Test
    public void nullRepliesToQueriesShowAsFailures() throws Exception {
        // Both query update routes answer with a literal null, once for the raiser and once for
        // the handler.
        server.on("company/UpdateQueryAndroid.html", r -> new HrServer.Raw("null"));
        server.on("company/saveOrUpdateAnswerAndroid.html", r -> new HrServer.Raw("null"));
        login("100101", "sharp123");
        // Row 2 is the answered query 1. Resubmitting it hits the null update reply.
        assertEquals("Failed To submit", click(edit(fromAction("View Query Status", QMSRequest.class), 2), R.id.QmsreqResubmitResubmit));

        login("100100", "sharp123");
        Activity list = fromMyTask("Query Request", QmsReciver.class);
        row(list, R.id.listqmsreciver, 1).findViewById(R.id.viewqmsreciverquery).performClick();
        Activity answer = opened(list, QmsReciverSubmit.class);
        type(answer, R.id.QmsreciversubmitAnswer, "Corrected.");
        // The handler's answer to query 4 hits the null answer reply and shows the same failure
        // text.
        assertEquals("Failed To submit", click(answer, R.id.QmsreciversubmitClose));
    }
}
