// Part of the HR server stand-in (see HrServer): log in and out, mark attendance, change password.
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

class CoreApi {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    CoreApi(HrServer s) {
        // The reply the app parses: [images, 17 fields]; a wrong login gets [[],[false]] and no session.
        s.onPublic("login.html", r -> {
            JsonObject company = s.db().getAsJsonObject("company");
            for (JsonObject e : s.table("employees")) {
                if (HrServer.str(company, "code").equals(r.form.get("loginCompanycode"))
                        && HrServer.str(e, "username").equals(r.form.get("uname"))
                        && HrServer.str(e, "password").equals(r.form.get("pwd"))) {
                    Object[] fields = {true, HrServer.image(0x6A1B9A), HrServer.str(company, "name"), HrServer.name(e),
                            e.get("attendanceMode"), e.get("trackingPolicy"), HrServer.str(e, "email"),
                            HrServer.image(0x1565C0), HrServer.id(e), e.get("locationTracking"),
                            HrServer.str(e, "trackingTo"), e.get("trackingInterval"), e.get("radius"),
                            e.get("geofencing"), HrServer.str(e, "officeLatitude"), HrServer.str(e, "officeLongitude"),
                            markedToday(s, e) != null};
                    return new HrServer.Login(s.newSession(e), Arrays.asList(new JsonArray(), fields));
                }
            }
            return new HrServer.Login(s.newSession(null), Arrays.asList(new JsonArray(), new boolean[]{false}));
        });
        s.on("company/logoutAndroid.html", r -> {
            s.endSession(r.cookie);
            return true;
        });
        // 2: already marked today; 3 and 4: a pending or an approved leave covers today; a mark from
        // outside the permitted area is answered 0 and not kept.
        s.on("company/markattendanceAndroid.html", r -> {
            if (markedToday(s, r.user) != null) {
                return 2;
            }
            for (JsonObject q : s.table("leaveRequests")) {
                String status = HrServer.str(q, "status");
                if (q.get("employeeId").getAsLong() == HrServer.id(r.user)
                        && !HrServer.today().isBefore(LocalDate.parse(HrServer.str(q, "from")))
                        && !HrServer.today().isAfter(LocalDate.parse(HrServer.str(q, "to")))
                        && (status.equals("Pending") || status.equals("Approved"))) {
                    return status.equals("Pending") ? 3 : 4;
                }
            }
            JsonObject b = r.obj();
            if (HrServer.str(b, "inFencing").equals("false")) {
                return 0;
            }
            JsonObject mark = new JsonObject();
            mark.addProperty("employeeId", HrServer.id(r.user));
            mark.addProperty("date", HrServer.today().toString());
            mark.addProperty("inTime", LocalTime.now().format(TIME));
            mark.addProperty("outTime", "");
            mark.addProperty("location", HrServer.str(b, "location"));
            mark.addProperty("coordinates", HrServer.str(b, "Coordinates"));
            mark.addProperty("inFencing", HrServer.str(b, "inFencing"));
            mark.addProperty("imei", HrServer.str(b, "imei"));
            s.insert("attendance", mark);
            return 0;
        });
        // Everyone of the company, [[name, id], ...], for the screens that pick an employee.
        s.on("company/EmployeelistAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject e : s.table("employees")) {
                rows.add(new Object[]{HrServer.name(e), HrServer.id(e)});
            }
            return rows;
        });
        // The body is the new password itself.
        s.on("company/changePasswordAndroid.html", r -> {
            r.user.addProperty("password", r.raw);
            return true;
        });
    }

    /** The employee's attendance of today, or null. */
    static JsonObject markedToday(HrServer s, JsonObject employee) {
        for (JsonObject a : s.table("attendance")) {
            if (a.get("employeeId").getAsLong() == HrServer.id(employee)
                    && HrServer.str(a, "date").equals(HrServer.today().toString())) {
                return a;
            }
        }
        return null;
    }
}
