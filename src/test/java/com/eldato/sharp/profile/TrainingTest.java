package com.eldato.sharp.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.google.gson.JsonObject;

import java.util.Arrays;

import hrserver.HrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Training History, Add new Training, My Training and Employee Training against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest extends AppTest {

    /** Taps the Training row with this label and returns the screen it starts, loaded. */
    private static <T extends Activity> T open(Class<T> screen, String label) {
        // A new Training activity is built on every call, so the screen it opens loads what the
        // server holds at that moment.
        Training training = Robolectric.buildActivity(Training.class).setup().get();
        tap((ListView) training.findViewById(R.id.listViewTraining), R.id.tvtraining, label);
        return opened(training, screen);
    }

    /** Taps the date field and picks this day in the picker it opens (month 1-12). */
    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so July, given as 7, is passed as 6.
        picker.updateDate(year, month - 1, day);
        // Confirming with the positive button is what makes the dialog call the screen's date-set
        // listener.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static Addemployeetraining fillNewTraining(String from, String to) {
        // The employee, name and description are always filled, and the two dates are typed in as
        // given. An empty string leaves a date blank so that its check can be tested.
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
        // History lists all four seeded trainings in table order, while Employee Training shows
        // only three of them for this same user.
        assertEquals(Arrays.asList("Safety Induction", "GST Basics", "Customer Handling", "Budget Planning"),
                texts((ListView) history.findViewById(R.id.listtraininghistory), R.id.Traininghistorytrainingname));
        assertEquals(Arrays.asList("Ravi Kumar", "Asha Rao", "Ravi Kumar", "Meera Nair"),
                texts((ListView) history.findViewById(R.id.listtraininghistory), R.id.Traininghistoryemployeename));

        // Row 1 is GST Basics, so the popup must show that training's details.
        click(rows((ListView) history.findViewById(R.id.listtraininghistory)).get(1).findViewById(R.id.Traininghistoryview));
        Dialog popup = ShadowDialog.getLatestDialog();
        assertEquals("GST Basics", text(popup.getWindow().getDecorView(), R.id.pophistorytrainingname));
        assertEquals("Asha Rao", text(popup.getWindow().getDecorView(), R.id.pophistoryEmployeename));
        assertEquals("100102", text(popup.getWindow().getDecorView(), R.id.pophistoryEmployeeno));
        assertEquals("Meera Nair", text(popup.getWindow().getDecorView(), R.id.pophistoryassignedby));
        // The popup shows its dates as dd-MM-yyyy.
        assertEquals("12-02-2024", text(popup.getWindow().getDecorView(), R.id.pophistoryfromdate));
        assertEquals("13-02-2024", text(popup.getWindow().getDecorView(), R.id.pophistorytodate));
    }

    @Test
    public void addNewTrainingIsStoredAndShowsInTheThreeLists() {
        login("100100", "sharp123");
        // The from date is left empty and the to date is 10/07/24, so the first save must stop at
        // the from-date check.
        Addemployeetraining add = fillNewTraining("", "10/07/24");
        click(add.findViewById(R.id.newtrainingsave));
        assertEquals("From Date Required", ShadowToast.getTextOfLatestToast());
        // Still 4 rows: a save refused on the client sends nothing to the server.
        assertEquals(4, server.table("trainings").size());

        ((EditText) add.findViewById(R.id.newtrainingfromdate)).setText("08/07/24");
        // Same screen with the from date now 08/07/24; every other field keeps its earlier value.
        click(add.findViewById(R.id.newtrainingsave));
        assertEquals("Successfully Submitted", ShadowToast.getTextOfLatestToast());
        // Index 4 is the fifth row, the one added after the four seeded rows.
        JsonObject t = server.table("trainings").get(4);
        assertEquals("Forklift Safety", t.get("trainingName").getAsString());
        assertEquals("Warehouse forklift rules", t.get("description").getAsString());
        // The typed 08/07/24 is read as day, month and two-digit year, and is sent as 2024-07-08.
        assertEquals("2024-07-08", t.get("fromDate").getAsString());
        assertEquals("2024-07-10", t.get("toDate").getAsString());
        // Ravi Kumar, picked in the spinner, is sent as employeeId 2. The signed-in 100100 user is
        // sent as assignedById 1.
        assertEquals(2, t.get("employeeId").getAsLong());
        assertEquals(1, t.get("assignedById").getAsLong());

        // Fresh screens load again from the server. The new training is last in history at index
        // 4, and at index 3 in Employee Training, after the three rows that list shows for this
        // user.
        assertEquals("Forklift Safety", texts((ListView) open(TrainingHistory.class, "Training History")
                .findViewById(R.id.listtraininghistory), R.id.Traininghistorytrainingname).get(4));
        assertEquals("Forklift Safety", texts((ListView) open(EmployeeTraining.class, "Employee Training")
                .findViewById(R.id.listemployeetraining), R.id.Employeetrainingtrainingname).get(3));
        // 100101 is the employee picked above, so the new training shows in that user's My
        // Training list as the third row.
        login("100101", "sharp123");
        View row = rows((ListView) open(Mytraining.class, "My Training").findViewById(R.id.listMytraining)).get(2);
        assertEquals("Forklift Safety", text(row, R.id.tvtrainingtrainingName));
        // Shown as 08-07-2024: the same day, in the display format.
        assertEquals("08-07-2024", text(row, R.id.tvtrainingfromdate));
        assertEquals("10-07-2024", text(row, R.id.tvtrainingtodate));
    }

    @Test
    public void myTrainingListsTheUsersOwnTrainings() {
        login("100101", "sharp123");
        Mytraining mine = open(Mytraining.class, "My Training");
        // Only trainings 1 and 3 are listed, the two whose employee is Ravi Kumar in the history
        // list, so the list follows the signed-in user.
        assertEquals(Arrays.asList("Safety Induction", "Customer Handling"),
                texts((ListView) mine.findViewById(R.id.listMytraining), R.id.tvtrainingtrainingName));
        View row = rows((ListView) mine.findViewById(R.id.listMytraining)).get(1);
        assertEquals("Handling field complaints", text(row, R.id.tvtrainingDescription));
        assertEquals("04-03-2024", text(row, R.id.tvtrainingfromdate));
        assertEquals("06-03-2024", text(row, R.id.tvtrainingtodate));
    }

    @Test
    public void employeeTrainingEditsOneAndDeletesAnother() {
        login("100100", "sharp123");
        EmployeeTraining given = open(EmployeeTraining.class, "Employee Training");
        // Budget Planning, the fourth training in history, is not listed for this user.
        assertEquals(Arrays.asList("Safety Induction", "GST Basics", "Customer Handling"),
                texts((ListView) given.findViewById(R.id.listemployeetraining), R.id.Employeetrainingtrainingname));

        click(rows((ListView) given.findViewById(R.id.listemployeetraining)).get(0).findViewById(R.id.Employeetrainingview));
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit popup opens filled from the row, with its dates in dd-MM-yyyy.
        assertEquals("08-01-2024", ((EditText) edit.findViewById(R.id.edemployeetrainingpopfromdate)).getText().toString());
        Spinner employee = (Spinner) edit.findViewById(R.id.spemployeetrainingpop);
        assertEquals("Ravi Kumar", employee.getSelectedItem());
        // Asha Rao is sent as employeeId 3 on save.
        pick(employee, "Asha Rao");
        ((EditText) edit.findViewById(R.id.edemployeetrainingpoptrainingname)).setText("Safety Refresher");
        // Here the dates are set through the picker rather than typed.
        pickDate(edit.findViewById(R.id.edemployeetrainingpopfromdate), 2024, 7, 15);
        pickDate(edit.findViewById(R.id.edemployeetrainingpoptodate), 2024, 7, 16);
        // After a pick the field holds dd/MM/yy, the same format the new-training form takes as
        // typed text.
        assertEquals("15/07/24", ((EditText) edit.findViewById(R.id.edemployeetrainingpopfromdate)).getText().toString());
        click(edit.findViewById(R.id.edemployeetrainingpopsave));
        // Unlike the new-training toast, this success toast ends with a space, and the assertion
        // needs the exact text.
        assertEquals("Successfully Submitted ", ShadowToast.getTextOfLatestToast());
        // Index 0 is training id 1, changed in place and not added as a new row.
        JsonObject t = server.table("trainings").get(0);
        assertEquals("Safety Refresher", t.get("trainingName").getAsString());
        assertEquals(3, t.get("employeeId").getAsLong());
        assertEquals("2024-07-15", t.get("fromDate").getAsString());
        assertEquals("2024-07-16", t.get("toDate").getAsString());
        // The list is read without reopening the screen, so the save must also refresh the rows
        // already shown.
        View first = rows((ListView) given.findViewById(R.id.listemployeetraining)).get(0);
        assertEquals("Safety Refresher", text(first, R.id.Employeetrainingtrainingname));
        assertEquals("Asha Rao", text(first, R.id.Employeetrainingemployeename));
        click(first.findViewById(R.id.Employeetrainingview));
        // The field is read from the earlier edit dialog, so this check relies on the screen
        // showing the same popup again for the second view tap.
        assertEquals("15-07-2024", ((EditText) edit.findViewById(R.id.edemployeetrainingpopfromdate)).getText().toString());
        assertEquals("Asha Rao", employee.getSelectedItem());

        // Row 1 is GST Basics, training id 2, which is deleted through its popup.
        click(rows((ListView) given.findViewById(R.id.listemployeetraining)).get(1).findViewById(R.id.Employeetrainingview));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.edemployeetrainingpopDelete));
        assertEquals(Arrays.asList("Safety Refresher", "Customer Handling"),
                texts((ListView) given.findViewById(R.id.listemployeetraining), R.id.Employeetrainingtrainingname));
        // find gives null once the row with id 2 is gone from the server.
        assertNull(server.find("trainings", 2));
        // A fresh screen shows the same two rows, so the delete reached the server and not only
        // the shown list.
        assertEquals(Arrays.asList("Safety Refresher", "Customer Handling"),
                texts((ListView) open(EmployeeTraining.class, "Employee Training").findViewById(R.id.listemployeetraining),
                        R.id.Employeetrainingtrainingname));
    }

    @Test
    public void addNewTrainingNeedsAToDateNotBeforeTheFromDate() {
        login("100100", "sharp123");
        // The from date is set and the to date is empty, so the to-date check fires.
        Addemployeetraining add = fillNewTraining("08/07/24", "");
        click(add.findViewById(R.id.newtrainingsave));
        assertEquals("To Date Required", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.newtrainingtodate)).setText("07/07/24");
        // 07/07/24 is one day before 08/07/24, so the date-order check refuses it.
        click(add.findViewById(R.id.newtrainingsave));
        assertEquals("To Date should be greater then From date ", ShadowToast.getTextOfLatestToast());
        assertEquals(4, server.table("trainings").size());
    }

    @Test
    public void addNewTrainingRefusesAnUnreadableDateAndANullReply() {
        login("100100", "sharp123");
        // "10 July" cannot be read as dd/MM/yy and gets the same "To Date Required" toast as an
        // empty field.
        Addemployeetraining add = fillNewTraining("08/07/24", "10 July");
        click(add.findViewById(R.id.newtrainingsave));
        assertEquals("To Date Required", ShadowToast.getTextOfLatestToast());
        // From here on the add endpoint answers with the literal text null, and the screen must
        // treat that answer as a failure.
        server.on("company/employeeTrainingAndroid.html", r -> new HrServer.Raw("null"));
        ((EditText) add.findViewById(R.id.newtrainingtodate)).setText("10/07/24");
        click(add.findViewById(R.id.newtrainingsave));
        // This failure toast has a capital T, while the edit popup's failure toast ("Failed to
        // Submit") does not.
        assertEquals("Failed To Submit", ShadowToast.getTextOfLatestToast());
        // Still 4 rows, because the replacing handler stores nothing.
        assertEquals(4, server.table("trainings").size());
    }

    @Test
    public void anEditWithANullReplyFails() {
        login("100100", "sharp123");
        // Only the update endpoint is replaced, and this happens before the screen opens, so the
        // list still loads normally.
        server.on("company/updateEmployeeTrainingAndroid.html", r -> new HrServer.Raw("null"));
        ListView list = (ListView) open(EmployeeTraining.class, "Employee Training").findViewById(R.id.listemployeetraining);
        click(rows(list).get(0).findViewById(R.id.Employeetrainingview));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edemployeetrainingpoptrainingname)).setText("Safety Refresher");
        click(edit.findViewById(R.id.edemployeetrainingpopsave));
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        // On failure the shown list keeps the old name, and the server row stays as it was.
        assertEquals("Safety Induction", texts(list, R.id.Employeetrainingtrainingname).get(0));
        assertEquals("Safety Induction", server.find("trainings", 1).get("trainingName").getAsString());
    }

    @Test
    public void employeeTrainingKeepsTheShownDatesAndRefusesResetOnes() {
        login("100100", "sharp123");
        EmployeeTraining given = open(EmployeeTraining.class, "Employee Training");
        // Row 2 is Customer Handling, training id 3, which My Training shows with the dates
        // 04-03-2024 to 06-03-2024.
        click(rows((ListView) given.findViewById(R.id.listemployeetraining)).get(2).findViewById(R.id.Employeetrainingview));
        Dialog edit = ShadowDialog.getLatestDialog();
        ((EditText) edit.findViewById(R.id.edemployeetrainingpopdescription)).setText("Complaints and refunds");
        // Only the description was changed, so the save must send back the dates already shown in
        // the popup.
        click(edit.findViewById(R.id.edemployeetrainingpopsave));
        assertEquals("Successfully Submitted ", ShadowToast.getTextOfLatestToast());
        JsonObject t = server.find("trainings", 3);
        assertEquals("Complaints and refunds", t.get("description").getAsString());
        // The shown dates go back to the server unchanged, as 2024-03-04 and 2024-03-06.
        assertEquals("2024-03-04", t.get("fromDate").getAsString());
        assertEquals("2024-03-06", t.get("toDate").getAsString());

        click(rows((ListView) given.findViewById(R.id.listemployeetraining)).get(2).findViewById(R.id.Employeetrainingview));
        click(edit.findViewById(R.id.edemployeetrainingpopreset));
        click(edit.findViewById(R.id.edemployeetrainingpopsave));
        // After a reset the save is refused with the edit popup's failure toast.
        assertEquals("Failed to Submit", ShadowToast.getTextOfLatestToast());
        // t was fetched before the reset, so these checks on it mean something only if find gives
        // the server's stored object and not a copy.
        assertEquals("Customer Handling", t.get("trainingName").getAsString());
        assertEquals("2024-03-04", t.get("fromDate").getAsString());
    }
}
