// Part of the HR server stand-in (see HrServer): leave and loan requests, balances, approvals.
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class LeaveApi {
    LeaveApi(HrServer s) {
        // [[leave types with their reasons], [approvers]]; the app takes a type's first key as its id,
        // its second as its name.
        s.on("company/applayForLeaveAndroid.html", r -> {
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject t : s.table("leaveTypes")) {
                types.add(pick(t, "id", "leaveType", "leaveReasons"));
            }
            return Arrays.asList(types, approvers(s, r.user));
        });
        // Dates dd/MM/yy; a known type with one of its reasons, the caller's approver, and no more
        // days than are left of that type.
        s.on("company/saveLeaveRequestAndroid.html", orFalse(r -> {
            JsonObject b = r.obj();
            LocalDate from = HrServer.day(HrServer.str(b, "Fromdate"), "dd/MM/yy");
            LocalDate to = HrServer.day(HrServer.str(b, "Todate"), "dd/MM/yy");
            JsonObject type = s.find("leaveTypes", b.get("leaveid").getAsLong());
            JsonObject reason = reason(type, b.get("Reason").getAsLong());
            long days = ChronoUnit.DAYS.between(from, to) + 1;
            if (days < 1 || reason == null || !approver(s, r.user, b.get("approver").getAsLong())
                    || days > left(s, r.user, type, true)) {
                return false;
            }
            JsonObject q = new JsonObject();
            q.addProperty("employeeId", HrServer.id(r.user));
            q.addProperty("typeId", HrServer.id(type));
            q.addProperty("reasonId", HrServer.id(reason));
            q.addProperty("from", from.toString());
            q.addProperty("to", to.toString());
            q.addProperty("applyDate", HrServer.today().toString());
            q.addProperty("description", HrServer.str(b, "Decscription"));
            q.addProperty("contactPersonName", HrServer.str(b, "Contactpersonname"));
            q.addProperty("contactPersonNo", HrServer.str(b, "contactpersonno"));
            q.addProperty("contactAddress", HrServer.str(b, "ContactAddress"));
            q.addProperty("approverId", b.get("approver").getAsLong());
            s.insert("leaveRequests", pending(q));
            return true;
        }));
        // The caller's requests, newest first: [status, type, applied, from, to, approve reason,
        // reject reason].
        s.on("company/viewLeaveStatusAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject q : s.table("leaveRequests")) {
                if (q.get("employeeId").getAsLong() == HrServer.id(r.user)) {
                    rows.add(0, new Object[]{HrServer.str(q, "status"), HrServer.str(type(s, q), "leaveType"),
                            ms(q, "applyDate"), ms(q, "from"), ms(q, "to"),
                            HrServer.str(q, "approveReason"), HrServer.str(q, "rejectReason")});
                }
            }
            return rows;
        });
        // The pending requests waiting for the caller.
        s.on("company/approveOrRejectLeaveAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : waiting(s, "leaveRequests", r.user)) {
                JsonObject o = pick(q, "id");
                o.addProperty("applyDate", ms(q, "applyDate"));
                o.addProperty("leaveFrom", ms(q, "from"));
                o.addProperty("leaveTo", ms(q, "to"));
                o.add("employee", employee(s, q));
                o.add("leaveReason", pick(reason(type(s, q), q.get("reasonId").getAsLong()), "reasonForLeave"));
                o.add("leaveMaster", pick(type(s, q), "leaveType"));
                rows.add(o);
            }
            return rows;
        });
        // {id, reason} decides one request; several at once come as {selectatten|selectedleave: "3,4", reason}.
        s.on("company/approveLeaveRequestAndroid.html", decide(s, "leaveRequests", "id", "Approved"));
        s.on("company/rejectLeaveRequestAndroid.html", decide(s, "leaveRequests", "id", "Rejected"));
        s.on("company/approveMultipleLeaveRequestAndroid.html", decide(s, "leaveRequests", "selectatten", "Approved"));
        s.on("company/rejectMultipleLeaveRequestAndroid.html", decide(s, "leaveRequests", "selectedleave", "Rejected"));
        // Per leave type the caller's allowance, the days of approved leave and what is left.
        s.on("company/showLeaveBalanceAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject t : s.table("leaveTypes")) {
                JsonObject o = pick(t, "leaveType", "maxNoPeryear");
                long left = left(s, r.user, t, false);
                o.addProperty("leaveTaken", t.get("maxNoPeryear").getAsLong() - left);
                o.addProperty("leaveBalance", left);
                rows.add(o);
            }
            return rows;
        });
        // [[approvers], [loan types], [banks]].
        s.on("company/submittolistAndroid.html", r -> {
            List<JsonObject> types = new ArrayList<>();
            for (JsonObject t : s.table("loanTypes")) {
                types.add(pick(t, "id", "loanType", "isBankLoan"));
            }
            return Arrays.asList(approvers(s, r.user), types, s.table("loanBanks"));
        });
        // "id" is the approver. The bank counts only for a bank loan; the app sends one for every type.
        s.on("company/saveLoanRequestAndroid.html", orFalse(r -> {
            JsonObject b = r.obj();
            JsonObject type = s.find("loanTypes", b.get("loantype").getAsLong());
            boolean bankLoan = type.get("isBankLoan").getAsBoolean();
            BigDecimal amount = new BigDecimal(HrServer.str(b, "Amount"));
            int period = Integer.parseInt(HrServer.str(b, "LoanPeriod"));
            if (amount.signum() <= 0 || period <= 0 || !approver(s, r.user, b.get("id").getAsLong())
                    || bankLoan && s.find("loanBanks", b.get("bank").getAsLong()) == null) {
                return false;
            }
            JsonObject q = new JsonObject();
            q.addProperty("employeeId", HrServer.id(r.user));
            q.addProperty("typeId", HrServer.id(type));
            if (bankLoan) {
                q.addProperty("bankId", b.get("bank").getAsLong());
            }
            q.addProperty("loanAmount", plain(amount));
            q.addProperty("noOfInstallments", period);
            BigDecimal installment = amount.divide(BigDecimal.valueOf(period), 2, RoundingMode.HALF_UP);
            q.addProperty("installmentAmount", plain(installment));
            q.addProperty("isDeductFromSalary", !bankLoan);
            q.addProperty("appliedDate", HrServer.today().toString());
            q.addProperty("description", HrServer.str(b, "Decscription"));
            q.addProperty("approverId", b.get("id").getAsLong());
            s.insert("loanRequests", pending(q));
            return true;
        }));
        // The pending loans waiting for the caller.
        s.on("company/approveOrRejectLoanAndroid.html", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject q : waiting(s, "loanRequests", r.user)) {
                JsonObject o = pick(q, "id", "loanAmount", "noOfInstallments", "installmentAmount",
                        "isDeductFromSalary");
                o.addProperty("appliedDate", ms(q, "appliedDate"));
                o.add("employee", employee(s, q));
                o.add("companyLoanMaster", pick(s.find("loanTypes", q.get("typeId").getAsLong()), "loanType"));
                rows.add(o);
            }
            return rows;
        });
        s.on("company/approveLoanRequestAndroid.html", decide(s, "loanRequests", "id", "Approved"));
        s.on("company/rejectLoanRequestAndroid.html", decide(s, "loanRequests", "id", "Rejected"));
    }

    /** A body the handler cannot read (missing or malformed field, unknown id) is answered false. */
    static HrServer.Handler orFalse(HrServer.Handler h) {
        return r -> {
            try {
                return h.handle(r);
            } catch (RuntimeException e) {
                return false;
            }
        };
    }

    /** These keys of a row, in this order, text never null. */
    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            o.add(k, from.has(k) && !from.get(k).isJsonNull() ? from.get(k) : new JsonPrimitive(""));
        }
        return o;
    }

    /** Whom an employee sends requests to: their manager. */
    static List<JsonObject> approvers(HrServer s, JsonObject employee) {
        JsonObject m = s.employee(employee.get("managerId").getAsLong());
        return m == null ? Collections.emptyList()
                : Collections.singletonList(pick(m, "id", "firstName", "middleName"));
    }

    static boolean approver(HrServer s, JsonObject employee, long id) {
        for (JsonObject a : approvers(s, employee)) {
            if (HrServer.id(a) == id) {
                return true;
            }
        }
        return false;
    }

    static JsonObject pending(JsonObject q) {
        q.addProperty("status", "Pending");
        q.addProperty("approveReason", "");
        q.addProperty("rejectReason", "");
        return q;
    }

    /** A request waits for this approver while it is pending with them. */
    static boolean waits(JsonObject q, JsonObject approver) {
        return HrServer.str(q, "status").equals("Pending") && q.get("approverId").getAsLong() == HrServer.id(approver);
    }

    static List<JsonObject> waiting(HrServer s, String table, JsonObject approver) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject q : s.table(table)) {
            if (waits(q, approver)) {
                rows.add(q);
            }
        }
        return rows;
    }

    /**
     * Approves or rejects, with the body's reason, the requests whose ids the body's key holds (one,
     * or several comma-separated): all of them if each waits for the caller, else none.
     */
    static HrServer.Handler decide(HrServer s, String table, String key, String status) {
        return orFalse(r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (String id : r.obj().get(key).getAsString().split(",")) {
                JsonObject q = s.find(table, Long.parseLong(id.trim()));
                if (q == null || !waits(q, r.user)) {
                    return false;
                }
                rows.add(q);
            }
            for (JsonObject q : rows) {
                q.addProperty("status", status);
                q.addProperty(status.equals("Approved") ? "approveReason" : "rejectReason", HrServer.str(r.obj(), "reason"));
            }
            return true;
        });
    }

    /** Who made a request, as the approval lists show them. */
    static JsonObject employee(HrServer s, JsonObject q) {
        return pick(s.employee(q.get("employeeId").getAsLong()), "firstName", "middleName", "employeeNo");
    }

    static JsonObject reason(JsonObject type, long id) {
        for (JsonElement e : type.getAsJsonArray("leaveReasons")) {
            if (HrServer.id(e.getAsJsonObject()) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject type(HrServer s, JsonObject leave) {
        return s.find("leaveTypes", leave.get("typeId").getAsLong());
    }

    static long days(JsonObject leave) {
        return ChronoUnit.DAYS.between(LocalDate.parse(HrServer.str(leave, "from")),
                LocalDate.parse(HrServer.str(leave, "to"))) + 1;
    }

    /** Days of this type the employee has left: the allowance less approved leave, and less pending leave if asked. */
    static long left(HrServer s, JsonObject employee, JsonObject type, boolean lessPending) {
        long left = type.get("maxNoPeryear").getAsLong();
        for (JsonObject q : s.table("leaveRequests")) {
            String status = HrServer.str(q, "status");
            if (q.get("employeeId").getAsLong() == HrServer.id(employee)
                    && q.get("typeId").getAsLong() == HrServer.id(type)
                    && (status.equals("Approved") || lessPending && status.equals("Pending"))) {
                left -= days(q);
            }
        }
        return left;
    }

    static long ms(JsonObject row, String key) {
        return HrServer.ms(LocalDate.parse(HrServer.str(row, key)));
    }

    /** An amount as a plain JSON number: 5000, not 5000.00. */
    static BigDecimal plain(BigDecimal amount) {
        return new BigDecimal(amount.stripTrailingZeros().toPlainString());
    }
}
