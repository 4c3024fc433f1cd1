// Part of the HR server stand-in (see HrServer): recruitment: sourcing, interviews, feedback, fitment, joining, manpower.
package hrserver;

import static hrserver.HrServer.GSON;
import static hrserver.HrServer.id;
import static hrserver.HrServer.ms;
import static hrserver.HrServer.str;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Open placements are the approved manpower requests; an application's placementId is the id of
 * its request. A fitment is INITIATED until HR proposes it to an approver (PENDING), who approves
 * or rejects it. Joinings and manpower requests wait, PENDING, for their approverId.
 */
class RecruitApi {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    RecruitApi(HrServer s) {
        s.on("company/viewApplicationsAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.table("manpowerRequests")) {
                if (str(m, "status").equals("APPROVED")) {
                    rows.add(o("id", id(m), "jobDescription", o("position", o("positionName", value(s, "jobPositions", m, "positionId", "positionName"),
                                    "departmentParent", o("department", o("name", str(m, "deptName"))))),
                            "manpowerRequisition", o("noOfPosition", m.get("noOfPosition"))));
                }
            }
            return rows;
        });
        s.on("company/viewJobApplicationsAndroid", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject a : where(s, "applications", "placementId", r.json().getAsLong())) {
                rows.add(o("id", id(a), "firstName", str(a, "firstName"), "lastName", str(a, "lastName"),
                        "status", str(a, "status"), "postingMedium", str(a, "postingMedium")));
            }
            return rows;
        });
        // A shortlisted candidate without an interview gets one a week ahead, with the recruiter on the panel.
        s.on("company/changeCandidateStatusAndroid", r -> {
            JsonObject a = s.find("applications", r.obj().get("id").getAsLong());
            String status = str(r.obj(), "status");
            if (a == null || !Arrays.asList("SHORTLIST", "REJECT", "ONHOLD").contains(status)) {
                return false;
            }
            a.addProperty("status", status);
            if (status.equals("SHORTLIST") && where(s, "interviews", "applicationId", id(a)).isEmpty()) {
                s.insert("interviews", o("applicationId", id(a), "date", HrServer.today().plusDays(7).toString(), "inTime", "10:00 AM",
                        "outTime", "11:00 AM", "venue", value(s, "officeLocations", placement(s, a), "locationId", "locationName") + " office",
                        "interviewerIds", new long[]{id(r.user)}));
            }
            return true;
        });
        // The app reads the resume as HTML text and makes a PDF of it.
        s.on("company/viewCandidteResumeAndroid", r -> {
            JsonObject a = s.find("applications", r.json().getAsLong());
            return new HrServer.Raw("<h2>" + str(a, "firstName") + " " + str(a, "lastName") + "</h2><p>Email: " + str(a, "email")
                    + "<br/>Mobile: " + str(a, "mobileNo") + "</p><p>Applied for: " + value(s, "jobPositions", placement(s, a), "positionId", "positionName")
                    + " (" + str(a, "postingMedium") + ")</p><p>Experience: " + str(a, "experience") + "</p><p>Skills: " + str(a, "skills") + "</p>");
        });
        // The latest round of the application, with up to five panel members.
        s.on("company/setInterviewAndroid", r -> {
            List<JsonObject> rounds = where(s, "interviews", "applicationId", r.json().getAsLong());
            JsonObject i = rounds.get(rounds.size() - 1);
            JsonObject reply = o("venue", str(i, "venue"), "inTime", str(i, "inTime"), "outTime", str(i, "outTime"),
                    "interviewDate", ms(LocalDate.parse(str(i, "date"))));
            int n = 1;
            for (JsonElement e : i.getAsJsonArray("interviewerIds")) {
                JsonObject p = s.employee(e.getAsLong());
                reply.add("interviewer" + n++, o("firstName", str(p, "firstName"), "middleName", str(p, "middleName"),
                        "departmentParent", o("department", o("name", str(p, "department"))),
                        "divisionParent", o("division", o("divisionName", str(p, "function"), "locationCompany", o("locationName", str(p, "postingLocation"))))));
            }
            return reply;
        });
        s.on("company/viewFeedbackAndroid", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : where(s, "interviews", "applicationId", r.json().getAsLong())) {
                rows.add(o("id", id(i)));
            }
            return rows;
        });
        s.on("company/onChangeRoundForIntvrAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.find("interviews", r.json().getAsLong()).getAsJsonArray("interviewerIds")) {
                JsonObject p = s.employee(e.getAsLong());
                rows.add(o("id", id(p), "firstName", str(p, "firstName"), "middleName", str(p, "middleName")));
            }
            return rows;
        });
        // The body's "id" is the interviewer, "intid" the round.
        s.on("company/searchFeedbackAndroid", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : where(s, "feedback", "interviewId", r.obj().get("intid").getAsLong())) {
                if (f.get("interviewerId").getAsLong() == r.obj().get("id").getAsLong()) {
                    rows.add(o("questionComment", str(f, "comment"),
                            "feedbackQuestionCompany", o("feedbackQuestion", o("question", value(s, "feedbackQuestions", f, "questionId", "question"))),
                            "questionOption", o("optionLabel", value(s, "feedbackOptions", f, "optionId", "optionLabel"))));
                }
            }
            return rows;
        });
        // The interviews the session user sits on.
        s.on("action/interviewListAndroid", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : s.table("interviews")) {
                if (i.getAsJsonArray("interviewerIds").contains(r.user.get("id"))) {
                    JsonObject a = s.find("applications", i.get("applicationId").getAsLong());
                    rows.add(o("id", id(i), "placementApplication", o("firstName", str(a, "firstName"), "lastName", str(a, "lastName"))));
                }
            }
            return rows;
        });
        // [name, date, time, position, department, parent department] of an interview.
        s.on("company/getPlacementApplicationDetailsAndroid.html", r -> {
            JsonObject i = s.find("interviews", r.json().getAsLong());
            JsonObject a = s.find("applications", i.get("applicationId").getAsLong());
            JsonObject m = placement(s, a);
            return new String[]{str(a, "firstName") + " " + str(a, "lastName"), LocalDate.parse(str(i, "date")).format(DAY),
                    str(i, "inTime") + " - " + str(i, "outTime"), value(s, "jobPositions", m, "positionId", "positionName"),
                    str(m, "deptName"), str(m, "deptParent")};
        });
        // [options, questions] of the feedback form.
        s.on("company/candidatefeedbackAndroid.html", r -> {
            List<JsonObject> questions = new ArrayList<>();
            for (JsonObject q : s.table("feedbackQuestions")) {
                questions.add(o("feedbackQuestionCompany", o("id", id(q), "feedbackQuestion", o("question", str(q, "question")))));
            }
            return Arrays.asList(s.table("feedbackOptions"), questions);
        });
        // Fitments HR has still to propose.
        s.on("company/referenceCheckListAndroid", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.table("fitments")) {
                if (str(f, "status").equals("INITIATED")) {
                    JsonObject a = s.find("applications", f.get("applicationId").getAsLong());
                    rows.add(o("id", id(f), "fitment", o("position", o("positionName", value(s, "jobPositions", f, "positionId", "positionName"))),
                            "placementApplication", o("id", id(a), "firstName", str(a, "firstName"), "lastName", str(a, "lastName"),
                                    "publishPlacement", o("manpowerRequisition", requisition(s, placement(s, a))),
                                    "company", o("locationCompany", o("locationName", value(s, "officeLocations", f, "locationId", "locationName"))))));
                }
            }
            return rows;
        });
        s.on("company/fitmentviewSecondlistAndroid.html", r -> {
            List<Object> lists = lookups(s, s.find("fitments", r.json().getAsLong()));
            List<JsonObject> approvers = new ArrayList<>();
            for (JsonObject e : s.table("employees")) {
                if (id(e) != id(r.user)) {
                    approvers.add(o("id", id(e), "firstName", str(e, "firstName"), "middleName", str(e, "middleName")));
                }
            }
            lists.add(approvers);
            return lists;
        });
        s.on("company/saveFitmentSecondAndroid.html", r -> {
            JsonObject f = s.find("fitments", r.obj().get("id").getAsLong());
            long approver = num(r.obj(), "Employerid");
            if (f == null || !str(f, "status").equals("INITIATED") || s.employee(approver) == null || !choose(s, f, r.obj())) {
                return false;
            }
            f.addProperty("approverId", approver);
            f.addProperty("status", "PENDING");
            return true;
        });
        s.on("company/approvefitmentAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : s.table("fitments")) {
                if (pending(f, r.user)) {
                    JsonObject a = s.find("applications", f.get("applicationId").getAsLong());
                    rows.add(o("id", id(f), "position", o("positionName", value(s, "jobPositions", f, "positionId", "positionName")),
                            "employee", o("firstName", str(a, "firstName"), "middleName", str(a, "lastName"), "id", id(a)),
                            "grade", o("gradeValue", value(s, "grades", f, "gradeId", "gradeValue")),
                            "placementApplication", o("publishPlacement", o("manpowerRequisition", requisition(s, placement(s, a)))),
                            "company", o("locationCompany", o("locationName", value(s, "officeLocations", f, "locationId", "locationName")))));
                }
            }
            return rows;
        });
        s.on("company/fitmentviewlist.html", r -> lookups(s, s.find("fitments", r.json().getAsLong())));
        s.on("company/saveFitmentAndroid.html", r -> {
            JsonObject f = s.find("fitments", r.obj().get("id").getAsLong());
            return f != null && pending(f, r.user) && choose(s, f, r.obj()) && decide(f, "APPROVED", "");
        });
        s.on("company/rejectFitmentAndroid.html", r -> {
            JsonObject f = s.find("fitments", r.obj().get("id").getAsLong());
            return f != null && pending(f, r.user) && decide(f, "REJECTED", str(r.obj(), "reason"));
        });
        s.on("company/approveCandidateAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject j : s.table("joinings")) {
                if (pending(j, r.user)) {
                    JsonObject a = s.find("applications", j.get("applicationId").getAsLong());
                    rows.add(o("id", id(a), "status", str(j, "status"), "candidateId",
                            o("candidateId", id(a), "firstName", str(a, "firstName"), "lastName", str(a, "lastName"), "mobileNo", str(a, "mobileNo"))));
                }
            }
            return rows;
        });
        // ["", name, email, mobile, grade, position, date of joining] of a candidate.
        s.on("company/viewCandidateDetailForApproverAndroid.html", r -> {
            JsonObject a = s.find("applications", r.json().getAsLong());
            JsonObject f = where(s, "fitments", "applicationId", id(a)).get(0);
            JsonObject j = where(s, "joinings", "applicationId", id(a)).get(0);
            return new String[]{"", str(a, "firstName") + " " + str(a, "lastName"), str(a, "email"), str(a, "mobileNo"),
                    value(s, "grades", f, "gradeId", "gradeValue"), value(s, "jobPositions", f, "positionId", "positionName"),
                    LocalDate.parse(str(j, "joiningDate")).format(DAY)};
        });
        s.on("company/approveRejectCandidateAndroid.html", r -> {
            String action = str(r.obj(), "Action");
            for (JsonObject j : where(s, "joinings", "applicationId", r.obj().get("applicationId").getAsLong())) {
                if (pending(j, r.user) && (action.equals("APPROVED") || action.equals("REJECTED"))) {
                    return decide(j, action, "");
                }
            }
            return false;
        });
        s.on("company/employeeManpowerListAndroid", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : s.table("manpowerRequests")) {
                if (pending(m, r.user)) {
                    JsonObject row = requisition(s, m);
                    for (String k : new String[]{"id", "noOfPosition", "employementType", "positionType", "deptName", "isBudjeted", "justification"}) {
                        row.add(k, m.get(k));
                    }
                    row.add("position", o("positionName", value(s, "jobPositions", m, "positionId", "positionName")));
                    row.add("jobDescription", o("totWexp", str(m, "totWexp"), "relWexp", str(m, "relWexp"),
                            "industryCompany", o("industry", o("industryType", str(m, "industryType"))),
                            "qualificationCompany", o("qualification", o("qualificationName", str(m, "qualificationName")))));
                    rows.add(row);
                }
            }
            return rows;
        });
        // An approved request opens its placement.
        s.on("company/approveManpowerFormAndroid.html", r -> {
            JsonObject m = s.find("manpowerRequests", r.json().getAsLong());
            return m != null && pending(m, r.user) && decide(m, "APPROVED", "");
        });
        s.on("company/rejectManpowerFormAndroid.html", r -> {
            JsonObject m = s.find("manpowerRequests", r.obj().get("id").getAsLong());
            return m != null && pending(m, r.user) && decide(m, "REJECTED", str(r.obj(), "reason"));
        });
        s.on("company/sendBackSelectdManpowerRequestAndroid.html", r -> {
            JsonObject m = s.find("manpowerRequests", r.obj().get("id").getAsLong());
            return m != null && pending(m, r.user) && decide(m, "SENT_BACK", str(r.obj(), "reason"));
        });
    }

    /** A JSON object of key, value pairs. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        }
        return o;
    }

    static List<JsonObject> where(HrServer s, String table, String key, long value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject o : s.table(table)) {
            if (o.get(key).getAsLong() == value) {
                rows.add(o);
            }
        }
        return rows;
    }

    /** A field of the row of table whose id row[key] holds, e.g. the name of a fitment's position. */
    static String value(HrServer s, String table, JsonObject row, String key, String field) {
        return str(s.find(table, row.get(key).getAsLong()), field);
    }

    static JsonObject placement(HrServer s, JsonObject application) {
        return s.find("manpowerRequests", application.get("placementId").getAsLong());
    }

    static JsonObject requisition(HrServer s, JsonObject m) {
        return o("gradeFrom", o("gradeValue", value(s, "grades", m, "gradeFromId", "gradeValue")),
                "gradeTo", o("gradeValue", value(s, "grades", m, "gradeToId", "gradeValue")),
                "compensationFrom", m.get("compensationFrom"), "compensationTo", m.get("compensationTo"));
    }

    /** [grades, locations, positions], each with the fitment's present choice first. */
    static List<Object> lookups(HrServer s, JsonObject f) {
        List<Object> lists = new ArrayList<>();
        String[][] tables = {{"grades", "gradeId"}, {"officeLocations", "locationId"}, {"jobPositions", "positionId"}};
        for (String[] t : tables) {
            List<JsonObject> rows = s.table(t[0]);
            rows.add(0, rows.remove(rows.indexOf(s.find(t[0], f.get(t[1]).getAsLong()))));
            lists.add(rows);
        }
        return lists;
    }

    /** Takes the chosen grade, location, position and CTC; false when one of them is not known. */
    static boolean choose(HrServer s, JsonObject f, JsonObject b) {
        if (s.find("grades", num(b, "gradeid")) == null || s.find("officeLocations", num(b, "finallocationid")) == null
                || s.find("jobPositions", num(b, "positionid")) == null) {
            return false;
        }
        f.addProperty("gradeId", num(b, "gradeid"));
        f.addProperty("locationId", num(b, "finallocationid"));
        f.addProperty("positionId", num(b, "positionid"));
        f.addProperty("ctc", str(b, "CTC"));
        return true;
    }

    /** A text id of the body, 0 when it is missing. */
    static long num(JsonObject b, String key) {
        return str(b, key).isEmpty() ? 0 : Long.parseLong(str(b, key));
    }

    /** Whether the row waits for this user's decision. */
    static boolean pending(JsonObject row, JsonObject user) {
        return str(row, "status").equals("PENDING") && row.get("approverId").getAsLong() == id(user);
    }

    static boolean decide(JsonObject row, String status, String reason) {
        row.addProperty("status", status);
        row.addProperty("reason", reason);
        return true;
    }

}
