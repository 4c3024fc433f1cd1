// Part of the HR server stand-in (see HrServer): trainings, each {id, trainingName, fromDate, toDate
// (yyyy-MM-dd), description, employeeId, assignedById}.
package hrserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

class TrainingApi {
    TrainingApi(HrServer s) {
        // Trainings of the user and those the user gave:
        // [[trainingName, fromMs, toMs, employeeNo, employeeName, assignedBy]].
        s.on("company/trainingHistoryAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject t : s.table("trainings")) {
                long me = HrServer.id(r.user);
                if (t.get("employeeId").getAsLong() == me || t.get("assignedById").getAsLong() == me) {
                    JsonObject e = s.employee(t.get("employeeId").getAsLong());
                    rows.add(new Object[]{HrServer.str(t, "trainingName"), ms(t, "fromDate"), ms(t, "toDate"),
                            HrServer.str(e, "employeeNo"), HrServer.name(e),
                            HrServer.name(s.employee(t.get("assignedById").getAsLong()))});
                }
            }
            return rows;
        });
        // The user's own trainings.
        s.on("company/myTrainingsAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : s.table("trainings")) {
                if (t.get("employeeId").getAsLong() == HrServer.id(r.user)) {
                    JsonObject o = new JsonObject();
                    o.addProperty("name", HrServer.str(t, "trainingName"));
                    o.addProperty("fromDate", ms(t, "fromDate"));
                    o.addProperty("toDate", ms(t, "toDate"));
                    o.addProperty("description", HrServer.str(t, "description"));
                    rows.add(o);
                }
            }
            return rows;
        });
        // The trainings the user gave: [[id, trainingName, fromMs, toMs, description, employeeNo, employeeName]].
        s.on("company/EmployeetraininglistAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject t : s.table("trainings")) {
                if (t.get("assignedById").getAsLong() == HrServer.id(r.user)) {
                    JsonObject e = s.employee(t.get("employeeId").getAsLong());
                    rows.add(new Object[]{HrServer.id(t), HrServer.str(t, "trainingName"), ms(t, "fromDate"),
                            ms(t, "toDate"), HrServer.str(t, "description"), HrServer.str(e, "employeeNo"), HrServer.name(e)});
                }
            }
            return rows;
        });
        // {"id":"<employeeId>","Name","Fromdate":"dd/MM/yy","ToDate":"dd/MM/yy","Description"}
        s.on("company/employeeTrainingAndroid.html", r -> {
            JsonObject b = r.obj();
            LocalDate from = date(HrServer.str(b, "Fromdate")), to = date(HrServer.str(b, "ToDate"));
            if (!b.has("id") || s.employee(b.get("id").getAsLong()) == null || from == null || to == null) {
                return false;
            }
            JsonObject t = new JsonObject();
            t.addProperty("trainingName", HrServer.str(b, "Name"));
            t.addProperty("fromDate", from.toString());
            t.addProperty("toDate", to.toString());
            t.addProperty("description", HrServer.str(b, "Description"));
            t.addProperty("employeeId", b.get("id").getAsLong());
            t.addProperty("assignedById", HrServer.id(r.user));
            s.insert("trainings", t);
            return true;
        });
        // {"id":<trainingId>,"employeeId":"<id>" (absent: kept),"trainingName","fromDate","Todate","description"};
        // the dates are the dialog's text: dd-MM-yyyy as it shows them, dd/MM/yy as its pickers write them.
        s.on("company/updateEmployeeTrainingAndroid.html", r -> {
            JsonObject b = r.obj();
            JsonObject t = given(s, r, b.get("id").getAsLong());
            LocalDate from = date(HrServer.str(b, "fromDate")), to = date(HrServer.str(b, "Todate"));
            boolean employee = b.has("employeeId");
            if (t == null || from == null || to == null || employee && s.employee(b.get("employeeId").getAsLong()) == null) {
                return false;
            }
            if (employee) {
                t.addProperty("employeeId", b.get("employeeId").getAsLong());
            }
            t.addProperty("trainingName", HrServer.str(b, "trainingName"));
            t.addProperty("fromDate", from.toString());
            t.addProperty("toDate", to.toString());
            t.addProperty("description", HrServer.str(b, "description"));
            return true;
        });
        // The body is the training's id.
        s.on("company/deleteEmployeeTrainingAndroid.html", r -> {
            JsonObject t = given(s, r, r.json().getAsLong());
            return t != null && s.db().getAsJsonArray("trainings").remove(t);
        });
    }

    /** The training with this id if the user gave it, else null. */
    static JsonObject given(HrServer s, HrServer.Request r, long id) {
        JsonObject t = s.find("trainings", id);
        return t != null && t.get("assignedById").getAsLong() == HrServer.id(r.user) ? t : null;
    }

    static long ms(JsonObject training, String key) {
        return HrServer.ms(LocalDate.parse(HrServer.str(training, key)));
    }

    /** A date as the app sends it, dd/MM/yy or dd-MM-yyyy; null when it is none. */
    static LocalDate date(String text) {
        try {
            return HrServer.day(text.trim(), text.contains("-") ? "dd-MM-yyyy" : "dd/MM/yy");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
