// Part of the HR server stand-in (see HrServer): regularization, in/out-time change, their approvals, attendance histories.
package hrserver;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class AttendanceApi {
    AttendanceApi(HrServer s) {
        // The employee's manager approves both kinds of request.
        s.on("company/approverlistandroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            JsonObject m = s.employee(r.user.get("managerId").getAsLong());
            if (m != null) {
                JsonObject o = new JsonObject();
                o.addProperty("id", HrServer.id(m));
                o.addProperty("firstName", HrServer.str(m, "firstName"));
                o.addProperty("middleName", HrServer.str(m, "middleName"));
                rows.add(o);
            }
            return rows;
        });
        // One pending request a day; 2: some day already has attendance; -1: bad input.
        s.on("company/saveAttendanceRequest4.html", r -> {
            JsonObject b = r.obj();
            List<LocalDate> days = days(b, "Fromdate", "Todate");
            if (days == null || time(b, "Intime") == null || time(b, "Outtime") == null || !isManager(r.user, HrServer.str(b, "id"))) {
                return -1;
            }
            for (LocalDate d : days) {
                if (record(s, HrServer.id(r.user), d) != null) {
                    return 2;
                }
            }
            for (LocalDate d : days) {
                JsonObject q = request(r.user, d, time(b, "Intime"), time(b, "Outtime"), HrServer.str(b, "Reason"));
                q.addProperty("description", HrServer.str(b, "Decscription"));
                s.insert("regularizations", q);
            }
            return 0;
        });
        s.on("company/manageAttendanceMarkRequestAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : pending(s, "regularizations", r.user)) {
                JsonObject o = item(s, q);
                o.addProperty("day", LocalDate.parse(HrServer.str(q, "date")).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
                o.addProperty("reason", HrServer.str(q, "reason") + " - " + HrServer.str(q, "description"));
                rows.add(o);
            }
            return rows;
        });
        s.on("company/approveAttendanceRequestAndroid.html", r -> decide(s, r.user, "regularizations", r.raw, true, ""));
        s.on("company/rejectAttendanceRequestAndroid.html", r -> decide(s, r.user, "regularizations", HrServer.str(r.obj(), "id"), false, HrServer.str(r.obj(), "reason")));
        s.on("company/approveMultipleAttendanceRequestAndroid.html", r -> decide(s, r.user, "regularizations", HrServer.str(r.obj(), "id"), true, ""));
        s.on("company/rejectMultipleAttendanceRequestAndroid.html", r -> decide(s, r.user, "regularizations", HrServer.str(r.obj(), "id"), false, HrServer.str(r.obj(), "reason")));
        // 2: some day has no attendance to change; 3: some day has a pending change already; -1: bad input.
        s.on("company/saveChangeTimeRequestAndroid.html", r -> {
            JsonObject b = r.obj();
            List<LocalDate> days = days(b, "Fromdate", "Todate");
            if (days == null || time(b, "Intime") == null || time(b, "Outtime") == null || !isManager(r.user, HrServer.str(b, "id"))) {
                return -1;
            }
            for (LocalDate d : days) {
                if (record(s, HrServer.id(r.user), d) == null) {
                    return 2;
                }
            }
            for (JsonObject q : s.table("changeRequests")) {
                if (q.get("employeeId").getAsLong() == HrServer.id(r.user) && HrServer.str(q, "status").equals("PENDING")
                        && days.contains(LocalDate.parse(HrServer.str(q, "date")))) {
                    return 3;
                }
            }
            for (LocalDate d : days) {
                s.insert("changeRequests", request(r.user, d, time(b, "Intime"), time(b, "Outtime"), HrServer.str(b, "Reason")));
            }
            return 0;
        });
        s.on("company/manageAttendanceChangeRequest.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : pending(s, "changeRequests", r.user)) {
                JsonObject o = item(s, q);
                o.addProperty("inTime", HrServer.str(q, "inTime"));
                o.addProperty("outTime", HrServer.str(q, "outTime"));
                o.addProperty("reason", HrServer.str(q, "reason"));
                rows.add(o);
            }
            return rows;
        });
        s.on("company/approveChangeRequestAndroid.html", r -> decide(s, r.user, "changeRequests", r.raw, true, ""));
        s.on("company/rejectChangeRequestAndroid.html", r -> decide(s, r.user, "changeRequests", HrServer.str(r.obj(), "id"), false, HrServer.str(r.obj(), "reason")));
        s.on("company/approveMultipleChangeRequestAndroid.html", r -> decide(s, r.user, "changeRequests", HrServer.str(r.obj(), "selectedAttandance"), true, ""));
        s.on("company/rejectMultipleChangeRequestAndroid.html", r -> decide(s, r.user, "changeRequests", HrServer.str(r.obj(), "selectedAttandance"), false, HrServer.str(r.obj(), "reason")));
        s.on("company/attendanceHistoryAndroid.html", r -> history(s, r.user, r.obj()));
        // Only the manager's reports and the manager themself; anyone else (or "Select Employee", 0) has no rows.
        s.on("company/employeeAttendanceWithLocationAndroid.html", r -> {
            JsonObject e = s.employee(r.obj().get("id").getAsLong());
            if (e == null || HrServer.id(e) != HrServer.id(r.user) && e.get("managerId").getAsLong() != HrServer.id(r.user)) {
                return new ArrayList<>();
            }
            return history(s, e, r.obj());
        });
    }

    private static JsonObject person(JsonObject e) {
        JsonObject o = new JsonObject();
        o.addProperty("firstName", HrServer.str(e, "firstName"));
        o.addProperty("middleName", HrServer.str(e, "middleName"));
        o.addProperty("employeeNo", HrServer.str(e, "employeeNo"));
        return o;
    }

    private static boolean isManager(JsonObject employee, String id) {
        return id.equals(employee.get("managerId").getAsString()) && !id.equals("0");
    }

    /** The days from..to of a request (dd/MM/yy), or null when a date is bad or from is after to. */
    private static List<LocalDate> days(JsonObject b, String from, String to) {
        List<LocalDate> days = new ArrayList<>();
        try {
            for (LocalDate d = HrServer.day(HrServer.str(b, from), "dd/MM/yy"); !d.isAfter(HrServer.day(HrServer.str(b, to), "dd/MM/yy")); d = d.plusDays(1)) {
                days.add(d);
            }
        } catch (RuntimeException e) {
            return null;
        }
        return days.isEmpty() ? null : days;
    }

    /** A time as the pickers write it ("1:05 PM"), in the form the attendance table keeps; null when bad. */
    private static String time(JsonObject b, String key) {
        try {
            return LocalTime.parse(HrServer.str(b, key).trim().toUpperCase(Locale.US), CoreApi.TIME).format(CoreApi.TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The employee's attendance of that day, or null. */
    private static JsonObject record(HrServer s, long employeeId, LocalDate day) {
        for (JsonObject a : s.table("attendance")) {
            if (a.get("employeeId").getAsLong() == employeeId && HrServer.str(a, "date").equals(day.toString())) {
                return a;
            }
        }
        return null;
    }

    private static JsonObject request(JsonObject employee, LocalDate day, String in, String out, String reason) {
        JsonObject q = new JsonObject();
        q.addProperty("employeeId", HrServer.id(employee));
        q.addProperty("approverId", employee.get("managerId").getAsLong());
        q.addProperty("date", day.toString());
        q.addProperty("inTime", in);
        q.addProperty("outTime", out);
        q.addProperty("reason", reason);
        q.addProperty("status", "PENDING");
        q.addProperty("rejectReason", "");
        return q;
    }

    /** The pending requests of a table waiting for this approver, by date. */
    private static List<JsonObject> pending(HrServer s, String table, JsonObject approver) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : s.table(table)) {
            if (q.get("approverId").getAsLong() == HrServer.id(approver) && HrServer.str(q, "status").equals("PENDING")) {
                rows.add(q);
            }
        }
        rows.sort(Comparator.comparing(q -> HrServer.str(q, "date")));
        return rows;
    }

    private static JsonObject item(HrServer s, JsonObject q) {
        JsonObject o = new JsonObject();
        o.addProperty("id", HrServer.id(q));
        o.addProperty("date", HrServer.ms(LocalDate.parse(HrServer.str(q, "date"))));
        o.add("employee", person(s.employee(q.get("employeeId").getAsLong())));
        return o;
    }

    /**
     * Approves or rejects the requests with these ids ("12,15"), all or none: each must be pending and
     * waiting for this approver. An approved regularization adds (or sets) that day's attendance, an
     * approved change sets its in and out times.
     */
    private static boolean decide(HrServer s, JsonObject approver, String table, String ids, boolean approve, String reason) {
        List<JsonObject> rows = new ArrayList<>();
        for (String id : ids.split(",")) {
            JsonObject q = id.trim().matches("\\d+") ? s.find(table, Long.parseLong(id.trim())) : null;
            if (q == null || !HrServer.str(q, "status").equals("PENDING") || q.get("approverId").getAsLong() != HrServer.id(approver)) {
                return false;
            }
            rows.add(q);
        }
        for (JsonObject q : rows) {
            q.addProperty("status", approve ? "APPROVED" : "REJECTED");
            q.addProperty("rejectReason", reason);
            JsonObject a = record(s, q.get("employeeId").getAsLong(), LocalDate.parse(HrServer.str(q, "date")));
            if (approve && a == null) {
                a = new JsonObject();
                a.addProperty("employeeId", q.get("employeeId").getAsLong());
                a.addProperty("date", HrServer.str(q, "date"));
                a.addProperty("location", "Regularized");
                a.addProperty("coordinates", "");
                a.addProperty("inFencing", "");
                a.addProperty("imei", "");
                s.insert("attendance", a);
            }
            if (approve) {
                a.addProperty("inTime", HrServer.str(q, "inTime"));
                a.addProperty("outTime", HrServer.str(q, "outTime"));
            }
        }
        return true;
    }

    /** The employee's days between FromDate and ToDate (dd/MM/yy): [[location, date, in, out], ...]. */
    private static List<Object[]> history(HrServer s, JsonObject employee, JsonObject b) {
        List<Object[]> rows = new ArrayList<>();
        List<LocalDate> days = days(b, "FromDate", "ToDate");
        for (LocalDate d : days == null ? new ArrayList<LocalDate>() : days) {
            JsonObject a = record(s, HrServer.id(employee), d);
            if (a != null) {
                rows.add(new Object[]{HrServer.str(a, "location"), HrServer.ms(d), HrServer.str(a, "inTime"), HrServer.str(a, "outTime")});
            }
        }
        return rows;
    }
}
