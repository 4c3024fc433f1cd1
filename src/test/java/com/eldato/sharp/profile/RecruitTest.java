/*
 * Drives the recruitment screens under Robolectric: sourcing, interview schedules and feedback,
 * fitment proposals and approvals, joining requests and manpower requests. Each test logs in as a
 * user, opens a screen from the task menu or starts it directly, and reads list columns and
 * spinner entries. It then taps buttons and checks both the latest toast and the records kept in
 * the shared server object. Some tests replace one endpoint with server.on, returning the literal
 * "null" or a JSON array in which one row lacks a nested object, to show the failure toast and
 * that such rows are skipped. A second login call in a test switches the acting user, so the same
 * records are seen from the approver's side.
 */
package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import hrserver.HrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Recruitment: sourcing, interviews, feedback, fitment, joining and manpower against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RecruitTest extends AppTest {

    /**
     * Casts to TextView, so it also reads EditText and RadioButton views; any other view type
     * throws ClassCastException.
     */
    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /**
     * Returns the spinner's entries in adapter order, so index 0 is the placeholder ("Select
     * Round", "Interviewer") wherever the screen adds one, and tests pick positions by this same
     * index.
     */
    private static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        Adapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // String.valueOf turns a null entry into "null" rather than throwing, so a missing
            // name shows up as a failed comparison.
            items.add(String.valueOf(adapter.getItem(i)));
        }
        return items;
    }

    /**
     * Selecting a position only queues the spinner's selection callback; idling the main looper
     * runs it, together with any load it triggers, before the test reads the views that depend on
     * it.
     */
    private static void pick(Spinner spinner, int position) {
        spinner.setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    private static JsonObject row(String table, long id) {
        // Reads the stored record by table and id, so asserts see what was saved rather than what
        // the adapter shows; get(field) on a missing field gives null and the chained getAs call
        // then throws.
        return server.find(table, id);
    }

    /** A reply of this JSON, written with ' for ". */
    private static HrServer.Raw json(String text) {
        // Every ' becomes ", so replies can be written inline without escaping; as a consequence
        // no text value in such a reply can contain an apostrophe.
        return new HrServer.Raw(text.replace('\'', '"'));
    }

    /** The applicants of the first open placement, Software Engineer. */
    private static SourcingSecond applicants() {
        // Opens the sourcing placements and taps the search icon on the first row, giving the
        // applicant list that several tests start from.
        Sourcing_modes modes = fromMyTask("Sourcing modes-internal-IJPS", Sourcing_modes.class);
        click(views((ListView) modes.findViewById(R.id.listsourcing)).get(0).findViewById(R.id.imreqserch));
        return opened(modes, SourcingSecond.class);
    }

    @Test
    public void sourcingShortlistsRejectsHoldsAndShowsAResume() {
        // User 100100 sees both open placements; the columns assert title, number of positions and
        // department in list order.
        login("100100", "sharp123");
        Sourcing_modes modes = fromMyTask("Sourcing modes-internal-IJPS", Sourcing_modes.class);
        ListView placements = (ListView) modes.findViewById(R.id.listsourcing);
        assertEquals(Arrays.asList("Software Engineer", "Accountant"), column(placements, R.id.idplacetitle));
        assertEquals(Arrays.asList("3", "2"), column(placements, R.id.idnoofpos));
        assertEquals(Arrays.asList("Engineering", "Finance"), column(placements, R.id.iddepartment));

        click(views(placements).get(0).findViewById(R.id.imreqserch));
        SourcingSecond second = opened(modes, SourcingSecond.class);
        ListView list = (ListView) second.findViewById(R.id.example_swipe_lv_list);
        assertEquals(Arrays.asList("Kiran Shetty", "Divya Menon", "Arjun Das", "Neha Joshi", "Rahul Verma", "Sanjay Gupta",
                "Lakshmi Pillai", "Mohan Reddy"), column(list, R.id.SoursingSecondName));
        assertEquals("Naukri", column(list, R.id.Soursingpostingmedioum).get(0));
        assertEquals(View.GONE, views(list).get(0).findViewById(R.id.slideview).getVisibility());

        // The toast text must match exactly, including its trailing space.
        click(views(list).get(0).findViewById(R.id.Slideapprove));
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        click(views(list).get(1).findViewById(R.id.slidereject));
        click(views(list).get(2).findViewById(R.id.slidehold));
        // The three taps set rows 0 to 2 in order; row 3 was already SHORTLIST in the fixture data
        // and is unchanged.
        assertEquals(Arrays.asList("SHORTLIST", "REJECT", "ONHOLD", "SHORTLIST"), column(list, R.id.Soursingstatus).subList(0, 4));
        assertEquals(View.VISIBLE, views(list).get(0).findViewById(R.id.slideview).getVisibility());
        // List index 2 maps to application id 3, so the hold is stored on that record as ONHOLD.
        assertEquals("ONHOLD", row("applications", 3).get("status").getAsString());
        JsonObject interview = server.table("interviews").get(3);
        assertEquals(1, interview.get("applicationId").getAsLong());
        assertEquals("[1]", interview.get("interviewerIds").toString());
        // A fresh activity started with an empty Intent reloads from the server, showing the three
        // new statuses were saved and not only kept in the old adapter.
        ListView again = (ListView) start(SourcingSecond.class, new Intent()).findViewById(R.id.example_swipe_lv_list);
        assertEquals(Arrays.asList("SHORTLIST", "REJECT", "ONHOLD"), column(again, R.id.Soursingstatus).subList(0, 3));

        click(views(list).get(0).findViewById(R.id.Slideresume));
        assertEquals("pdf created", ShadowToast.getTextOfLatestToast());
        String pdf = text(opened(second, Pdf.class).findViewById(R.id.pdftext));
        assertTrue(pdf, pdf.contains("Kiran Shetty") && pdf.contains("Applied for: Software Engineer (Naukri)"));
        assertTrue(new File(second.getCacheDir(), "sharp.pdf").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "sharp.pdf").exists());
    }

    @Test
    public void aStatusChangeWithANullReplyFails() {
        login("100100", "sharp123");
        // Every status change now gets the body "null", which the screen must treat as a failure.
        server.on("company/changeCandidateStatusAndroid", r -> new HrServer.Raw("null"));
        ListView list = (ListView) applicants().findViewById(R.id.example_swipe_lv_list);
        click(views(list).get(0).findViewById(R.id.Slideapprove));
        assertEquals("Failed To Submit", ShadowToast.getTextOfLatestToast());
        // Both the row shown and the stored record keep APPLIED, so a failed call changes nothing.
        assertEquals(Arrays.asList("APPLIED", "APPLIED"), Arrays.asList(column(list, R.id.Soursingstatus).get(0), status("applications", 1)));
    }

    @Test
    public void sourcingSkipsAPlacementWithoutItsJobDescription() {
        login("100100", "sharp123");
        // The first placement has no jobDescription, so its title cannot be read; only the second
        // placement is listed.
        server.on("company/viewApplicationsAndroid.html", r -> json("[{'id':1,'manpowerRequisition':{'noOfPosition':3}},"
                + "{'id':2,'jobDescription':{'position':{'positionName':'Accountant','departmentParent':{'department':{'name':'Finance'}}}},"
                + "'manpowerRequisition':{'noOfPosition':2}}]"));
        Sourcing_modes modes = fromMyTask("Sourcing modes-internal-IJPS", Sourcing_modes.class);
        assertEquals(Arrays.asList("Accountant"), column((ListView) modes.findViewById(R.id.listsourcing), R.id.idplacetitle));
    }

    @Test
    public void interviewShowsTheScheduleAndPanel() {
        login("100100", "sharp123");
        SourcingSecond second = applicants();
        // Row 3 is the applicant already shortlisted with an interview, so the schedule action is
        // available there.
        click(views((ListView) second.findViewById(R.id.example_swipe_lv_list)).get(3).findViewById(R.id.slideview));
        Interview interview = opened(second, Interview.class);
        assertEquals("17-06-2025", text(interview.findViewById(R.id.tvinterviewDate)));
        assertEquals("02:00 PM", text(interview.findViewById(R.id.tvinterviewftime)));
        assertEquals("03:30 PM", text(interview.findViewById(R.id.tvinterviewtodate)));
        assertEquals("Bengaluru office, board room", text(interview.findViewById(R.id.tvinterviewvenue)));
        assertEquals("Meera Nair", text(interview.findViewById(R.id.panelname1)));
        assertEquals("Ravi Kumar", text(interview.findViewById(R.id.panelname2)));
        assertEquals("Asha Rao", text(interview.findViewById(R.id.panelname3)));
        assertEquals("Finance", text(interview.findViewById(R.id.paneldepartment3)));
        assertEquals("Finance", text(interview.findViewById(R.id.paneldivison3)));
        assertEquals("Bengaluru", text(interview.findViewById(R.id.panellocation3)));
        // Only three panel members exist, so the fourth and fifth panel rows are not in the view
        // hierarchy at all and findViewById returns null.
        assertNull(interview.findViewById(R.id.testliner4));
        assertNull(interview.findViewById(R.id.testliner5));
    }

    @Test
    public void interviewFeedbackOfARoundAndInterviewer() {
        login("100100", "sharp123");
        SourcingSecond second = applicants();
        click(views((ListView) second.findViewById(R.id.example_swipe_lv_list)).get(3).findViewById(R.id.Slidefeedback));
        InterviewFeedback feedback = opened(second, InterviewFeedback.class);
        assertEquals("Neha Joshi", text(feedback.findViewById(R.id.feedbtvName)));
        assertEquals("Software Engineer", text(feedback.findViewById(R.id.feedbtvPosition)));
        Spinner rounds = (Spinner) feedback.findViewById(R.id.spinFeedRound);
        assertEquals(Arrays.asList("Select Round", "Round1", "Round2"), items(rounds));
        // Position 2 picks the second round; the selection then fills the interviewer spinner for
        // that round.
        pick(rounds, 2);
        Spinner interviewers = (Spinner) feedback.findViewById(R.id.spinFeedInterviewer);
        assertEquals(Arrays.asList("Interviewer", "Meera Nair", "Ravi Kumar", "Asha Rao"), items(interviewers));
        // Position 2 picks the second interviewer, whose answers and remarks fill the list row by
        // row in question order.
        pick(interviewers, 2);
        ListView list = (ListView) feedback.findViewById(R.id.feedbacklistview);
        assertEquals(Arrays.asList("Technical knowledge", "Problem solving"), column(list, R.id.tvQuestion));
        assertEquals(Arrays.asList("Average", "Good"), column(list, R.id.tvAnswer));
        assertEquals(Arrays.asList("Needs more SQL practice", "Solved the design task"), column(list, R.id.tvRemark));

        // With a new reply in place, picking the third interviewer replaces the list contents with
        // just that reply; the null questionOption does not stop the question or remark from
        // showing.
        server.on("company/searchFeedbackAndroid", r -> json("[{'questionComment':'Not asked','feedbackQuestionCompany':"
                + "{'feedbackQuestion':{'question':'Team work'}},'questionOption':null}]"));
        pick(interviewers, 3);
        assertEquals(Arrays.asList("Team work"), column(list, R.id.tvQuestion));
        assertEquals(Arrays.asList("Not asked"), column(list, R.id.tvRemark));
    }

    @Test
    public void feedbackFormsListTheInterviewsAndTheQuestions() {
        // User 100102 has two interviews waiting for feedback, listed after the placeholder.
        login("100102", "sharp123");
        FeedbackSubmition submition = fromMyTask("Feedback Submission", FeedbackSubmition.class);
        Spinner candidates = (Spinner) submition.findViewById(R.id.SpsubFedSelectCandidate);
        assertEquals(Arrays.asList("Select Candidate", "Neha Joshi", "Sanjay Gupta"), items(candidates));
        // Position 2 is the second candidate; the header then shows that interview's date, time
        // range, position and department.
        pick(candidates, 2);
        assertEquals("Sanjay Gupta", text(submition.findViewById(R.id.subtvfdcandidatename)));
        assertEquals("20-05-2025", text(submition.findViewById(R.id.subfeddateofinterview)));
        assertEquals("11:00 AM - 12:00 PM", text(submition.findViewById(R.id.SubTvtimeofinterview)));
        assertEquals("Software Engineer", text(submition.findViewById(R.id.subfedpositionname)));
        assertEquals("Engineering", text(submition.findViewById(R.id.subfeddepartmentname)));
        assertEquals("Technology", text(submition.findViewById(R.id.subfeddepartmentparant)));

        // Clearing earlier toasts and dialogs means the checks below see only what opening the
        // form produced.
        ShadowToast.reset();
        ShadowDialog.reset();
        click(submition.findViewById(R.id.btsubfidFillfeedback));
        FeedbackSubmitionQuestion form = opened(submition, FeedbackSubmitionQuestion.class);
        ListView list = (ListView) form.findViewById(R.id.listfeedbackSubmitionQuestion);
        assertEquals(Arrays.asList("Technical knowledge", "Communication skills", "Problem solving"), column(list, R.id.tvFeedbacksubmitionquestion));
        ViewGroup options = (ViewGroup) views(list).get(0).findViewById(R.id.radiogroup);
        // Each question row offers four radio options in this order.
        assertEquals(Arrays.asList("Excellent", "Good", "Average", "Poor"), Arrays.asList(text(options.getChildAt(0)),
                text(options.getChildAt(1)), text(options.getChildAt(2)), text(options.getChildAt(3))));
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog exists but is dismissed once the questions arrive, and no toast means
        // no error was reported.
        assertTrue(loading != null && !loading.isShowing());
        assertEquals(0, ShadowToast.shownToastCount());

        // A row shown again for another question, as the list recycles it, shows that question's own answer and comment.
        View row = list.getAdapter().getView(0, null, list);
        RadioGroup group = (RadioGroup) row.findViewById(R.id.radiogroup);
        click(group.getChildAt(1));
        ((EditText) row.findViewById(R.id.edfeedbacksubmitioncomment)).setText("Strong in Java");
        // Reusing row for position 1 must clear the checked option and the comment; rendering
        // position 0 into it again must restore them, so the adapter keeps answers per position
        // and not in the view.
        list.getAdapter().getView(1, row, list);
        // -1 is RadioGroup's value when no button is checked.
        assertEquals(-1, group.getCheckedRadioButtonId());
        assertEquals("", text(row, R.id.edfeedbacksubmitioncomment));
        list.getAdapter().getView(0, row, list);
        assertTrue(((RadioButton) group.getChildAt(1)).isChecked());
        assertFalse(((RadioButton) group.getChildAt(0)).isChecked());
        assertEquals("Strong in Java", text(row, R.id.edfeedbacksubmitioncomment));
    }

    @Test
    public void fitmentIsProposedToAnApprover() {
        login("100100", "sharp123");
        Fitment fitment = fromMyTask("Fitment", Fitment.class);
        ListView list = (ListView) fitment.findViewById(R.id.listfitment);
        assertEquals(Arrays.asList("Rahul Verma", "Pooja Iyer"), column(list, R.id.tvfitmantlistName));
        assertEquals(Arrays.asList("Software Engineer", "Accountant"), column(list, R.id.tvfitmentlistPos));
        assertEquals(Arrays.asList("E1 E3", "E1 E2"), column(list, R.id.tvfitmentlistgrade));

        click(views(list).get(0).findViewById(R.id.btfitmentlistview));
        FitmentSecond second = opened(fitment, FitmentSecond.class);
        assertEquals("400000 700000", text(second.findViewById(R.id.tvfitmatSecondCTC)));
        assertEquals("Bengaluru", text(second.findViewById(R.id.tvfitmatSecondLocation)));
        Spinner grades = (Spinner) second.findViewById(R.id.spfitmatsecondgrade);
        Spinner locations = (Spinner) second.findViewById(R.id.spfitmatSecondLocation);
        Spinner approvers = (Spinner) second.findViewById(R.id.spfitmatSecondApprover);
        assertEquals(Arrays.asList("E1", "E2", "E3", "M1", "M2"), items(grades));
        assertEquals(Arrays.asList("Bengaluru", "Chennai", "Pune"), items(locations));
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao"), items(approvers));
        // Position 1 in each spinner picks the second grade, second location and second approver;
        // the saved ids below (grade 2, location 2, approver 3) show how those positions map to
        // records.
        pick(grades, 1);
        pick(locations, 1);
        pick(approvers, 1);
        ((EditText) second.findViewById(R.id.etfitmatSecondctc)).setText("560000");
        click(second.findViewById(R.id.btfitmentSecondSubmit));
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        JsonObject saved = row("fitments", 1);
        // A proposal is saved as PENDING with the chosen approver; ctc keeps the typed text as a
        // string.
        assertEquals("PENDING", saved.get("status").getAsString());
        assertEquals(3, saved.get("approverId").getAsLong());
        assertEquals(2, saved.get("gradeId").getAsLong());
        assertEquals(2, saved.get("locationId").getAsLong());
        assertEquals(1, saved.get("positionId").getAsLong());
        assertEquals("560000", saved.get("ctc").getAsString());

        // Going back reopens the list, which reloads and no longer shows the candidate just
        // proposed.
        second.onBackPressed();
        assertEquals(Arrays.asList("Pooja Iyer"), column((ListView) opened(second, Fitment.class).findViewById(R.id.listfitment), R.id.tvfitmantlistName));
        // Logging in as the chosen approver lists the new proposal first, ahead of the two pending
        // requests, carrying the grade picked above.
        login("100102", "sharp123");
        ListView asha = (ListView) fromMyTask("Fitment Request", Approve_Reject_Fitment.class).findViewById(R.id.listApproverejectfitment);
        assertEquals(Arrays.asList("Rahul Verma", "Sanjay Gupta", "Farah Khan"), column(asha, R.id.tvfitmantName));
        assertEquals("E2", column(asha, R.id.tvfitmentgrade).get(0));
    }

    @Test
    public void aFitmentProposalWithANullReplyFails() {
        login("100100", "sharp123");
        // The proposal is answered with "null", so the toast reports failure and the record stays
        // INITIATED.
        server.on("company/saveFitmentSecondAndroid.html", r -> new HrServer.Raw("null"));
        Fitment fitment = fromMyTask("Fitment", Fitment.class);
        click(views((ListView) fitment.findViewById(R.id.listfitment)).get(0).findViewById(R.id.btfitmentlistview));
        click(opened(fitment, FitmentSecond.class).findViewById(R.id.btfitmentSecondSubmit));
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        assertEquals("INITIATED", status("fitments", 1));
    }

    @Test
    public void fitmentRequestsAreApprovedAndRejected() {
        login("100102", "sharp123");
        Approve_Reject_Fitment requests = fromMyTask("Fitment Request", Approve_Reject_Fitment.class);
        ListView list = (ListView) requests.findViewById(R.id.listApproverejectfitment);
        assertEquals(Arrays.asList("Sanjay Gupta", "Farah Khan"), column(list, R.id.tvfitmantName));
        assertEquals(Arrays.asList("Software Engineer", "Accountant"), column(list, R.id.tvfitmentPos));
        assertEquals(Arrays.asList("E2", "E1"), column(list, R.id.tvfitmentgrade));

        click(views(list).get(0).findViewById(R.id.btfitmentview));
        FitmentView view = opened(requests, FitmentView.class);
        assertEquals("E2", text(view.findViewById(R.id.tvfitmatviewgrade)));
        assertEquals("400000 700000", text(view.findViewById(R.id.tvfitmatviewCTC)));
        // The grade spinner starts with the request's current grade and then lists the others, so
        // position 0 keeps E2 unless changed.
        assertEquals(Arrays.asList("E2", "E1", "E3", "M1", "M2"), items((Spinner) view.findViewById(R.id.spfitmapgrade)));
        // Position 2 is the third location, saved as locationId 3 together with the typed ctc.
        pick((Spinner) view.findViewById(R.id.spfitmapviewLocation), 2);
        ((EditText) view.findViewById(R.id.etfitmapviewctc)).setText("570000");
        click(view.findViewById(R.id.btfitmentviewApprove));
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
        JsonObject approved = row("fitments", 3);
        assertEquals("APPROVED", approved.get("status").getAsString());
        assertEquals(2, approved.get("gradeId").getAsLong());
        assertEquals(3, approved.get("locationId").getAsLong());
        assertEquals("570000", approved.get("ctc").getAsString());

        click(views(list).get(1).findViewById(R.id.btfitmentview));
        FitmentView reject = opened(requests, FitmentView.class);
        // Reject first opens a reason popup; only its own reject button sends the decision.
        click(reject.findViewById(R.id.btfitmentviewReject));
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.edleavepopreagon)).setText("Over budget");
        click(reason.findViewById(R.id.btleavepopreject));
        // The reject toast has two spaces inside, unlike the approve toast.
        assertEquals("Submitted  Successfully ", ShadowToast.getTextOfLatestToast());
        assertEquals("REJECTED", row("fitments", 4).get("status").getAsString());
        assertEquals("Over budget", row("fitments", 4).get("reason").getAsString());

        reject.onBackPressed();
        // Both requests are decided, so the reloaded list is empty.
        assertEquals(0, views((ListView) opened(reject, Approve_Reject_Fitment.class).findViewById(R.id.listApproverejectfitment)).size());
    }

    @Test
    public void fitmentRequestsSkipARowWithoutItsPlacement() {
        login("100102", "sharp123");
        // The first row has no placementApplication, so its grade and pay range cannot be read and
        // the row is dropped.
        server.on("company/approvefitmentAndroid.html", r -> json("[{'id':3,'position':{'positionName':'Software Engineer'},"
                + "'employee':{'firstName':'Sanjay','middleName':'Gupta','id':7},'grade':{'gradeValue':'E2'},'company':{'locationCompany':{'locationName':'Bengaluru'}}},"
                + "{'id':4,'position':{'positionName':'Accountant'},'employee':{'firstName':'Farah','middleName':'Khan','id':8},'grade':{'gradeValue':'E1'},"
                + "'placementApplication':{'publishPlacement':{'manpowerRequisition':{'gradeFrom':{'gradeValue':'E1'},'gradeTo':{'gradeValue':'E2'},"
                + "'compensationFrom':300000,'compensationTo':500000}}},'company':{'locationCompany':{'locationName':'Chennai'}}}]"));
        Approve_Reject_Fitment requests = fromMyTask("Fitment Request", Approve_Reject_Fitment.class);
        assertEquals(Arrays.asList("Farah Khan"), column((ListView) requests.findViewById(R.id.listApproverejectfitment), R.id.tvfitmantName));
    }

    @Test
    public void fitmentDecisionsWithANullReplyFail() {
        login("100102", "sharp123");
        server.on("company/saveFitmentAndroid.html", r -> new HrServer.Raw("null"));
        server.on("company/rejectFitmentAndroid.html", r -> new HrServer.Raw("null"));
        // Starting the view with only the id extra loads the request without passing through the
        // list.
        FitmentView view = start(FitmentView.class, new Intent().putExtra("id", 3L));
        click(view.findViewById(R.id.btfitmentviewApprove));
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        click(view.findViewById(R.id.btfitmentviewReject));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btleavepopreject));
        // The reject failure toast differs in case from the approve one, and the record stays
        // PENDING after both calls.
        assertEquals("Failed to submit", ShadowToast.getTextOfLatestToast());
        assertEquals("PENDING", status("fitments", 3));
    }

    @Test
    public void aJoiningDecisionWithANullReplyFails() {
        login("100100", "sharp123");
        server.on("company/approveRejectCandidateAndroid.html", r -> new HrServer.Raw("null"));
        ListView list = (ListView) fromMyTask("Joining Request", ApproveRejectJoining.class).findViewById(R.id.joininglistview);
        click(views(list).get(0).findViewById(R.id.joiningview));
        // The approve button in the details popup sends the decision at once, with no reason
        // popup.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.popcandidateApprove));
        assertEquals("Failed to complete", ShadowToast.getTextOfLatestToast());
        // The failed decision leaves all three requests in the list.
        assertEquals(3, views(list).size());
    }

    @Test
    public void joiningRequestsAreViewedApprovedAndRejected() {
        login("100100", "sharp123");
        ListView list = (ListView) fromMyTask("Joining Request", ApproveRejectJoining.class).findViewById(R.id.joininglistview);
        assertEquals(Arrays.asList("Lakshmi Pillai", "Mohan Reddy", "Anita Desai"), column(list, R.id.JoiningName));
        assertEquals(Arrays.asList("9811100010", "9811100011", "9811100012"), column(list, R.id.JoiningMobile));
        assertEquals(Arrays.asList("PENDING", "PENDING", "PENDING"), column(list, R.id.JoiningStatus));

        // Viewing a row opens a details popup with the candidate's contact, grade, position and
        // joining date.
        click(views(list).get(0).findViewById(R.id.joiningview));
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("Lakshmi Pillai", text(details.findViewById(R.id.popcandidatename)));
        assertEquals("lakshmi.pillai@mail.example", text(details.findViewById(R.id.popcandidateemail)));
        assertEquals("E2", text(details.findViewById(R.id.popcandidategrade)));
        assertEquals("Software Engineer", text(details.findViewById(R.id.popcandidateposition)));
        assertEquals("01-08-2025", text(details.findViewById(R.id.popcandidateofjoining)));
        click(details.findViewById(R.id.popcandidateApprove));
        assertEquals("APPROVED Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("APPROVED", row("joinings", 1).get("status").getAsString());

        // The approved row has left the list, so index 0 is now the next candidate, and the same
        // popup object is refilled with that candidate's details.
        click(views(list).get(0).findViewById(R.id.joiningview));
        assertEquals("Mohan Reddy", text(details.findViewById(R.id.popcandidatename)));
        click(details.findViewById(R.id.popcandidateReject));
        assertEquals("REJECTED Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("REJECTED", row("joinings", 2).get("status").getAsString());
        // After one approval and one rejection only the third request remains.
        assertEquals(Arrays.asList("Anita Desai"), column(list, R.id.JoiningName));
    }

    @Test
    public void manpowerRequestsAreApprovedRejectedAndSentBack() {
        login("100100", "sharp123");
        ListView list = (ListView) fromMyTask("Manpower Request", Manpower_Request_Approval.class).findViewById(R.id.manpowerlist);
        assertEquals(Arrays.asList("Sales Executive", "Data Analyst", "Software Engineer"), column(list, R.id.tvmanpowerposition));
        assertEquals(Arrays.asList("4", "2", "1"), column(list, R.id.tvmanpowernoofpos));
        assertEquals(Arrays.asList("New", "New", "Replacement"), column(list, R.id.tvmanpowerpostype));

        click(views(list).get(0).findViewById(R.id.btmanpowerview));
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("250000", text(details.findViewById(R.id.tvctcminimum)));
        assertEquals("400000", text(details.findViewById(R.id.tvctcmaximum)));
        assertEquals("Festive season demand", text(details.findViewById(R.id.tvjustification)));
        click(details.findViewById(R.id.btmanpowerApprove));
        // This approve toast has a leading space and two trailing spaces and must match exactly.
        assertEquals(" Submitted Successfully  ", ShadowToast.getTextOfLatestToast());
        assertEquals("APPROVED", row("manpowerRequests", 3).get("status").getAsString());

        // After the approval, index 0 is the next request (id 4), which is not budgeted and has
        // its justification row INVISIBLE.
        click(views(list).get(0).findViewById(R.id.btmanpowerview));
        assertEquals("No", text(details.findViewById(R.id.tvbudgeted)));
        assertEquals(View.INVISIBLE, details.findViewById(R.id.lineresjustification).getVisibility());
        reason(details, R.id.btmanpowerReject, "No budget this year");
        assertEquals("REJECTED", row("manpowerRequests", 4).get("status").getAsString());
        assertEquals("No budget this year", row("manpowerRequests", 4).get("reason").getAsString());

        click(views(list).get(0).findViewById(R.id.btmanpowerview));
        // Send back uses the same reason popup as reject and stores SENT_BACK; with all three
        // decided the list is empty.
        reason(details, R.id.btmanpowersendback, "Add the job description");
        assertEquals("SENT_BACK", row("manpowerRequests", 5).get("status").getAsString());
        assertEquals(0, views(list).size());
    }

    @Test
    public void manpowerRequestsSkipARowWithoutItsJobDescription() {
        login("100100", "sharp123");
        // The first request has no jobDescription, so its industry and qualification cannot be
        // read and only the second row is shown.
        server.on("company/employeeManpowerListAndroid", r -> json("[{'id':3,'noOfPosition':4,'positionType':'New','isBudjeted':true,"
                + "'position':{'positionName':'Sales Executive'},'gradeFrom':{'gradeValue':'E1'},'gradeTo':{'gradeValue':'E2'}},"
                + "{'id':4,'noOfPosition':2,'positionType':'New','isBudjeted':false,'position':{'positionName':'Data Analyst'},"
                + "'gradeFrom':{'gradeValue':'E1'},'gradeTo':{'gradeValue':'E2'},'jobDescription':{'industryCompany':{'industry':{'industryType':'IT'}},"
                + "'qualificationCompany':{'qualification':{'qualificationName':'B.Sc'}}}}]"));
        ListView list = (ListView) fromMyTask("Manpower Request", Manpower_Request_Approval.class).findViewById(R.id.manpowerlist);
        assertEquals(Arrays.asList("Data Analyst"), column(list, R.id.tvmanpowerposition));
    }

    @Test
    public void manpowerDecisionsWithANullReplyFail() {
        login("100100", "sharp123");
        server.on("company/approveManpowerFormAndroid.html", r -> new HrServer.Raw("null"));
        server.on("company/rejectManpowerFormAndroid.html", r -> new HrServer.Raw("null"));
        ListView list = (ListView) fromMyTask("Manpower Request", Manpower_Request_Approval.class).findViewById(R.id.manpowerlist);
        click(views(list).get(0).findViewById(R.id.btmanpowerview));
        Dialog details = ShadowDialog.getLatestDialog();
        click(details.findViewById(R.id.btmanpowerApprove));
        // Approve and reject failures give toasts with different spacing and case; afterwards all
        // three rows remain and request 3 stays PENDING.
        assertEquals(" Failed To Submit ", ShadowToast.getTextOfLatestToast());
        click(views(list).get(0).findViewById(R.id.btmanpowerview));
        click(details.findViewById(R.id.btmanpowerReject));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btleavepopreject));
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        assertEquals(3, views(list).size());
        assertEquals("PENDING", status("manpowerRequests", 3));
    }

    @Test
    public void shortlistingAgainKeepsTheInterview() {
        login("100100", "sharp123");
        SourcingSecond second = applicants();
        ListView list = (ListView) second.findViewById(R.id.example_swipe_lv_list);
        // Row 3 is already shortlisted with an interview; putting it on hold and shortlisting it
        // again must neither add a second interview nor lose the schedule.
        click(views(list).get(3).findViewById(R.id.slidehold));
        click(views(list).get(3).findViewById(R.id.Slideapprove));
        assertEquals("SHORTLIST", row("applications", 4).get("status").getAsString());
        assertEquals(3, server.table("interviews").size());
        click(views(list).get(3).findViewById(R.id.slideview));
        assertEquals("17-06-2025", text(opened(second, Interview.class).findViewById(R.id.tvinterviewDate)));
    }

    @Test
    public void aFitmentIsProposedOnce() {
        login("100100", "sharp123");
        Fitment fitment = fromMyTask("Fitment", Fitment.class);
        click(views((ListView) fitment.findViewById(R.id.listfitment)).get(0).findViewById(R.id.btfitmentlistview));
        FitmentSecond second = opened(fitment, FitmentSecond.class);
        // The first submit uses the default approver at position 0 (id 2); picking another
        // approver and submitting again fails, and the saved approver does not change.
        click(second.findViewById(R.id.btfitmentSecondSubmit));
        pick((Spinner) second.findViewById(R.id.spfitmatSecondApprover), 1);
        click(second.findViewById(R.id.btfitmentSecondSubmit));
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        assertEquals(2, row("fitments", 1).get("approverId").getAsLong());
    }

    @Test
    public void onlyTheApproverDecidesAPendingFitment() {
        // User 100101 is not the approver of fitment 3, so approving fails and it stays PENDING.
        login("100101", "sharp123");
        FitmentView ravi = start(FitmentView.class, new Intent().putExtra("id", 3L));
        click(ravi.findViewById(R.id.btfitmentviewApprove));
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        assertEquals("PENDING", row("fitments", 3).get("status").getAsString());

        // The approver rejects it; a later approve then fails because the fitment is no longer
        // pending.
        login("100102", "sharp123");
        FitmentView asha = start(FitmentView.class, new Intent().putExtra("id", 3L));
        click(asha.findViewById(R.id.btfitmentviewReject));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btleavepopreject));
        click(asha.findViewById(R.id.btfitmentviewApprove));
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        assertEquals("REJECTED", row("fitments", 3).get("status").getAsString());
    }

    /** Taps Reject or Send back in the details popup and gives the reason. */
    private static void reason(Dialog details, int button, String reason) {
        click(details.findViewById(button));
        Dialog popup = ShadowDialog.getLatestDialog();
        ((EditText) popup.findViewById(R.id.edleavepopreagon)).setText(reason);
        click(popup.findViewById(R.id.btleavepopreject));
        assertEquals("Submitted Successfully ", ShadowToast.getTextOfLatestToast());
    }
}
