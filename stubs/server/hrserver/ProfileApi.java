// Part of the HR server stand-in (see HrServer): policies, holidays, benefits, payslip, team, location tracking.
package hrserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

class ProfileApi {
    ProfileApi(HrServer s) {
        // Accepting the tracking policy is kept; the reply is [message, Totime "HH:mm", Interval in minutes].
        s.on("company/employeeTrackingAcceptenceAndroid.html", r -> {
            JsonObject a = new JsonObject();
            a.addProperty("employeeId", HrServer.id(r.user));
            a.addProperty("date", HrServer.today().toString());
            s.insert("trackingAcceptances", a);
            return Arrays.asList("Tracking policy accepted", HrServer.str(r.user, "trackingTo"), r.user.get("trackingInterval"));
        });
        // The fixes of the signed-in employee: [{"latitude":"..","longitude":"..","date":ms}, ...].
        s.on("company/uploadLocationAndroid.html", r -> {
            for (JsonElement e : r.json().getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                JsonObject fix = new JsonObject();
                fix.addProperty("employeeId", HrServer.id(r.user));
                fix.addProperty("latitude", HrServer.str(p, "latitude"));
                fix.addProperty("longitude", HrServer.str(p, "longitude"));
                fix.addProperty("date", p.get("date").getAsLong());
                s.insert("locations", fix);
            }
            return true;
        });
        // One employee's fixes between two days (MM/dd/yy): [[day ms, time, "lat,lng", ""], ...].
        s.on("company/GpsLocationlistandroid.html", r -> {
            JsonObject b = r.obj();
            LocalDate from = HrServer.day(HrServer.str(b, "Fromdate"), "MM/dd/yy");
            LocalDate to = HrServer.day(HrServer.str(b, "Todate"), "MM/dd/yy");
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject fix : s.table("locations")) {
                LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli(fix.get("date").getAsLong()), ZoneId.systemDefault());
                if (fix.get("employeeId").getAsLong() == b.get("id").getAsLong()
                        && !t.toLocalDate().isBefore(from) && !t.toLocalDate().isAfter(to)) {
                    rows.add(new Object[]{HrServer.ms(t.toLocalDate()), t.toLocalTime().format(CoreApi.TIME),
                            HrServer.str(fix, "latitude") + "," + HrServer.str(fix, "longitude"), ""});
                }
            }
            return rows;
        });
        // PDF policies are made from their text when asked for; the list leaves policyContent empty.
        s.on("company/publicPolicyAndroid1.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : s.table("policies")) {
                JsonObject o = p.deepCopy();
                o.addProperty("policyContent", "");
                rows.add(o);
            }
            return rows;
        });
        s.on("company/showPolicyPDFAndroid3.html", r -> {
            JsonObject p = s.find("policies", r.json().getAsLong());
            JsonObject o = new JsonObject();
            o.addProperty("policyContent", HrServer.pdf(HrServer.str(p, "policyTitle"), Collections.singletonList(HrServer.str(p, "policyContentTwo"))));
            return Collections.singletonList(o);
        });
        s.on("company/returnCompanyBenifitCommonDataAndroid.html", r -> {
            List<String> lines = new ArrayList<>();
            for (JsonObject h : s.table("holidays")) {
                lines.add(LocalDate.parse(HrServer.str(h, "date")).format(DateTimeFormatter.ofPattern("d MMM yyyy", Locale.US)) + "  " + HrServer.str(h, "name"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("form", HrServer.pdf("Holidays", lines));
            return Collections.singletonList(o);
        });
        // The signed-in employee's benefits: [[name, values, policyId, remarks], ...].
        s.on("company/employeeBenefitAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject b : s.table("benefits")) {
                if (b.get("employeeId").getAsLong() == HrServer.id(r.user)) {
                    rows.add(new Object[]{HrServer.str(b, "name"), HrServer.str(b, "values"), b.get("policyId"), HrServer.str(b, "remarks")});
                }
            }
            return rows;
        });
        // The signed-in employee's payslip: [earnings, deductions], each [[key, value], ...].
        s.on("company/employeePayslipAndroid.html", r -> {
            for (JsonObject p : s.table("payslips")) {
                if (p.get("employeeId").getAsLong() == HrServer.id(r.user)) {
                    return Arrays.asList(p.get("earnings"), p.get("deductions"));
                }
            }
            return Arrays.asList(new JsonArray(), new JsonArray());
        });
        // The team: the employee's manager, those with the same manager and the employee's reports.
        s.on("company/myteamProfileAndroid.html", r -> {
            long me = HrServer.id(r.user), boss = r.user.get("managerId").getAsLong();
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject e : s.table("employees")) {
                long m = e.get("managerId").getAsLong();
                if (HrServer.id(e) != me && (HrServer.id(e) == boss || m == boss || m == me)) {
                    rows.add(new Object[]{HrServer.id(e), HrServer.name(e), HrServer.str(e, "employeeNo"),
                            HrServer.str(e, "email"), HrServer.image(0x6A1B9A)});
                }
            }
            return rows;
        });
        // [designation, grade, posting location, function, department, role, reporting manager].
        s.on("company/employeeProfessionalInfoIdAndroid.html", r -> {
            JsonObject e = s.employee(r.json().getAsLong());
            JsonObject boss = s.employee(e.get("managerId").getAsLong());
            List<Object> info = new ArrayList<>();
            for (String k : new String[]{"designation", "grade", "postingLocation", "function", "department", "role"}) {
                info.add(HrServer.str(e, k));
            }
            info.add(boss == null ? "" : HrServer.name(boss));
            return info;
        });
        // The employee's reports: [[id, name, employeeNo, department, position, designation], ...].
        s.on("company/employeeSubordinateListAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject e : reports(s, r.user)) {
                rows.add(new Object[]{HrServer.id(e), HrServer.name(e), HrServer.str(e, "employeeNo"),
                        HrServer.str(e, "department"), HrServer.str(e, "position"), HrServer.str(e, "designation")});
            }
            return rows;
        });
        // Three lines about the manager, then one group per report: [name, department, position, designation, mobile, email].
        s.on("company/managerSubordinateListDtlAndroid.html", r -> {
            List<Object> rows = new ArrayList<>();
            rows.add(Collections.singletonList(HrServer.name(r.user)));
            rows.add(Collections.singletonList(HrServer.str(r.user, "department")));
            rows.add(Collections.singletonList(HrServer.str(r.user, "designation")));
            for (JsonObject e : reports(s, r.user)) {
                List<String> group = new ArrayList<>(Collections.singletonList(HrServer.name(e)));
                for (String k : new String[]{"department", "position", "designation", "mobile", "email"}) {
                    group.add(HrServer.str(e, k));
                }
                rows.add(group);
            }
            return rows;
        });
    }

    static List<JsonObject> reports(HrServer s, JsonObject manager) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject e : s.table("employees")) {
            if (e.get("managerId").getAsLong() == HrServer.id(manager)) {
                rows.add(e);
            }
        }
        return rows;
    }
}
