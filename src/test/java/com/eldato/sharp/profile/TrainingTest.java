package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Training History, Add new Training, My Training and Employee Training against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest extends AppTest {

    /** Taps the Training row with this label and returns the screen it starts, loaded. */
    private static <T extends Activity> T open(Class<T> screen, String label) {
        Training training = Robolectric.buildActivity(Training.class).setup().get();
        ListView list = (ListView) training.findViewById(R.id.listViewTraining);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.tvtraining)).getText().toString().equals(label)) {
                list.performItemClick(row, i, i);
            }
        }
        Intent next = shadowOf(training).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The list's rows below its header, laid out. */
    private static List<View> rows(Activity screen, int listId) {
        ListView list = (ListView) screen.findViewById(listId);
        list.measure(0, 0);
        list.layout(0, 0, 600, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of this view in each row. */
    private static List<String> texts(Activity screen, int listId, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(screen, listId)) {
            texts.add(text(row, id));
        }
        return texts;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static void tap(View button) {
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void pick(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(item)) {
                spinner.setSelection(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no item " + item);
    }

    /** Taps the date field and picks this day in the picker it opens (month 1-12). */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        tap(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static Addemployeetraining fillNewTraining(String from, String to) {
        Addemployeetraining add = open(Addemployeetraining.class, "Add new Training");
        pick((Spinner) add.findViewById(R.id.spnewtrainingemployee), "Ravi Kumar");
        ((EditText) add.findViewById(R.id.newtrainigname)).setText("Forklift Safety");
        ((EditText) add.findViewById(R.id.newtrainingfromdate)).setText(from);
        ((EditText) add.findViewById(R.id.newtrainingtodate)).setText(to);
        ((EditText) add.findViewById(R.id.newtrainingdescription)).setText("Warehouse forklift rules");
        return add;
    }

    @Test
    public void trainingHistoryListsTheTrainingsWithADetailPopup() {
        login("100100", "sharp123");
        TrainingHistory history = open(TrainingHistory.class, "Training History");
        assertEquals(Arrays.asList("Safety Induction", "GST Basics", "Customer Handling", "Budget Planning"),
                texts(history, R.id.listtraininghistory, R.id.Traininghistorytrainingname));
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao", "Ravi Kumar", "Meera Nair"),
                texts(history, R.id.listtraininghistory, R.id.Traininghistoryemployeename));

        tap(rows(history, R.id.listtraininghistory).get(1).findViewById(R.id.Traininghistoryview));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("GST Basics", text(popup.getWindow().getDecorView(), R.id.pophistorytrainingname));
        assertEquals("Asha Rao", text(popup.getWindow().getDecorView(), R.id.pophistoryEmployeename));
        assertEquals("100102", text(popup.getWindow().getDecorView(), R.id.pophistoryEmployeeno));
        assertEquals("Meera Nair", text(popup.getWindow().getDecorView(), R.id.pophistoryassignedby));
        assertEquals("12-02-2024", text(popup.getWindow().getDecorView(), R.id.pophistoryfromdate));
        assertEquals("13-02-2024", text(popup.getWindow().getDecorView(), R.id.pophistorytodate));
    }

    @Test
    public void addNewTrainingIsStoredAndShowsInTheThreeLists() {
        login("100100", "sharp123");
        Addemployeetraining add = fillNewTraining("", "10/07/24");
        tap(add.findViewById(R.id.newtrainingsave));
        assertEquals("From Date Required", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.table("trainings").size());

        ((EditText) add.findViewById(R.id.newtrainingfromdate)).setText("08/07/24");
        tap(add.findViewById(R.id.newtrainingsave));
        assertEquals("Successfully Submitted", ShadowToast.getTextOfLatestToast());
        JsonObject t = server.table("trainings").get(4);
        assertEquals("Forklift Safety", t.get("trainingName").getAsString());
        assertEquals("Warehouse forklift rules", t.get("description").getAsString());
        assertEquals("2024-07-08", t.get("fromDate").getAsString());
        assertEquals("2024-07-10", t.get("toDate").getAsString());
        assertEquals(2, t.get("employeeId").getAsLong());
        assertEquals(1, t.get("assignedById").getAsLong());

        assertEquals("Forklift Safety", texts(open(TrainingHistory.class, "Training History"),
                R.id.listtraininghistory, R.id.Traininghistorytrainingname).get(4));
        assertEquals("Forklift Safety", texts(open(EmployeeTraining.class, "Employee Training"),
                R.id.listemployeetraining, R.id.Employeetrainingtrainingname).get(3));
        login("100101", "sharp123");
        View row = rows(open(Mytraining.class, "My Training"), R.id.listMytraining).get(2);
        assertEquals("Forklift Safety", text(row, R.id.tvtrainingtrainingName));
        assertEquals("08-07-2024", text(row, R.id.tvtrainingfromdate));
        assertEquals("10-07-2024", text(row, R.id.tvtrainingtodate));
    }

    @Test
    public void myTrainingListsTheUsersOwnTrainings() {
        login("100101", "sharp123");
        Mytraining mine = open(Mytraining.class, "My Training");
        assertEquals(Arrays.asList("Safety Induction", "Customer Handling"),
                texts(mine, R.id.listMytraining, R.id.tvtrainingtrainingName));
        View row = rows(mine, R.id.listMytraining).get(1);
        assertEquals("Handling field complaints", text(row, R.id.tvtrainingDescription));
        assertEquals("04-03-2024", text(row, R.id.tvtrainingfromdate));
        assertEquals("06-03-2024", text(row, R.id.tvtrainingtodate));
    }

    @Test
    public void employeeTrainingEditsOneAndDeletesAnother() {
        login("100100", "sharp123");
        EmployeeTraining given = open(EmployeeTraining.class, "Employee Training");
        assertEquals(Arrays.asList("Safety Induction", "GST Basics", "Customer Handling"),
                texts(given, R.id.listemployeetraining, R.id.Employeetrainingtrainingname));

        tap(rows(given, R.id.listemployeetraining).get(0).findViewById(R.id.Employeetrainingview));
        Dialog edit = ShadowDialog.getLatestDialog();
        assertEquals("08-01-2024", ((EditText) edit.findViewById(R.id.edemployeetrainingpopfromdate)).getText().toString());
        Spinner employee = (Spinner) edit.findViewById(R.id.spemployeetrainingpop);
        assertEquals("Ravi Kumar", employee.getSelectedItem());
        pick(employee, "Asha Rao");
        ((EditText) edit.findViewById(R.id.edemployeetrainingpoptrainingname)).setText("Safety Refresher");
        pickDate(edit.findViewById(R.id.edemployeetrainingpopfromdate), 2024, 7, 15);
        pickDate(edit.findViewById(R.id.edemployeetrainingpoptodate), 2024, 7, 16);
        assertEquals("15/07/24", ((EditText) edit.findViewById(R.id.edemployeetrainingpopfromdate)).getText().toString());
        tap(edit.findViewById(R.id.edemployeetrainingpopsave));
        assertEquals("Successfully Submitted ", ShadowToast.getTextOfLatestToast());
        JsonObject t = server.table("trainings").get(0);
        assertEquals("Safety Refresher", t.get("trainingName").getAsString());
        assertEquals(3, t.get("employeeId").getAsLong());
        assertEquals("2024-07-15", t.get("fromDate").getAsString());
        assertEquals("2024-07-16", t.get("toDate").getAsString());

        tap(rows(given, R.id.listemployeetraining).get(1).findViewById(R.id.Employeetrainingview));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.edemployeetrainingpopDelete));
        assertEquals(Arrays.asList("Safety Induction", "Customer Handling"),
                texts(given, R.id.listemployeetraining, R.id.Employeetrainingtrainingname));
        assertNull(server.find("trainings", 2));
        assertEquals(Arrays.asList("Safety Refresher", "Customer Handling"),
                texts(open(EmployeeTraining.class, "Employee Training"), R.id.listemployeetraining, R.id.Employeetrainingtrainingname));
    }

    @Test
    public void addNewTrainingNeedsAToDateNotBeforeTheFromDate() {
        login("100100", "sharp123");
        Addemployeetraining add = fillNewTraining("08/07/24", "");
        tap(add.findViewById(R.id.newtrainingsave));
        assertEquals("To Date Required", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.newtrainingtodate)).setText("07/07/24");
        tap(add.findViewById(R.id.newtrainingsave));
        assertEquals("To Date should be greater then From date ", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.table("trainings").size());
    }

    @Test
    public void employeeTrainingKeepsTheShownDatesAndRefusesResetOnes() {
        login("100100", "sharp123");
        EmployeeTraining given = open(EmployeeTraining.class, "Employee Training");
        tap(rows(given, R.id.listemployeetraining).get(2).findViewById(R.id.Employeetrainingview));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edemployeetrainingpopdescription)).setText("Complaints and refunds");
        tap(edit.findViewById(R.id.edemployeetrainingpopsave));
        assertEquals("Successfully Submitted ", ShadowToast.getTextOfLatestToast());
        JsonObject t = server.find("trainings", 3);
        assertEquals("Complaints and refunds", t.get("description").getAsString());
        assertEquals("2024-03-04", t.get("fromDate").getAsString());
        assertEquals("2024-03-06", t.get("toDate").getAsString());

        tap(rows(given, R.id.listemployeetraining).get(2).findViewById(R.id.Employeetrainingview));
        tap(edit.findViewById(R.id.edemployeetrainingpopreset));
        tap(edit.findViewById(R.id.edemployeetrainingpopsave));
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        assertEquals("Customer Handling", t.get("trainingName").getAsString());
        assertEquals("2024-03-04", t.get("fromDate").getAsString());
    }
}
