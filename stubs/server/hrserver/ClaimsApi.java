// Part of the HR server stand-in (see HrServer): reimbursement claims and queries (QMS).
package hrserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class ClaimsApi {
    ClaimsApi(HrServer s) {
        // Claims: Pending -> Recommended by the claimant's manager -> Approved by the final approver;
        // a claimant without a manager goes straight to the final approver; either may reject.
        s.on("company/reimbursementApprovalListAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject c : s.table("claims")) {
                if (isApprover(s, c, r.user)) {
                    JsonObject e = claimant(s, c);
                    rows.add(new Object[]{HrServer.id(c), HrServer.name(e), HrServer.str(e, "employeeNo"),
                            HrServer.str(c, "claimNo"), ms(c, "claimDate"), HrServer.str(c, "item")});
                }
            }
            return rows;
        });
        s.on("company/myReimbursementAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject c : claimsOf(s, HrServer.id(r.user))) {
                rows.add(new Object[]{HrServer.id(c), HrServer.str(c, "claimNo"), ms(c, "claimDate"), HrServer.str(c, "status"), total(c)});
            }
            return rows;
        });
        // Body: the bare claim id. buttonFlag tells the viewer's part: 1 recommend, 2 approve, 0 none.
        HrServer.Handler detail = r -> {
            JsonObject c = s.find("claims", r.json().getAsLong());
            JsonObject e = claimant(s, c);
            if (!oversees(s, r.user, e)) {
                throw new IllegalArgumentException("not your claim");
            }
            List<JsonObject> bills = new ArrayList<>();
            for (JsonElement b : c.getAsJsonArray("bills")) {
                JsonObject bill = b.getAsJsonObject().deepCopy();
                for (String key : new String[]{"billDate", "fromDate", "toDate"}) {
                    if (bill.has(key)) {
                        bill.addProperty(key, ms(bill, key));
                    }
                }
                if (bill.has("fileName")) {
                    String name = HrServer.str(bill, "fileName");
                    bill.addProperty("billAttachment", name.toLowerCase().endsWith(".pdf") ? HrServer.pdf(HrServer.str(bill, "description"), Collections.emptyList()) : HrServer.image(0x2E7D32));
                }
                bills.add(bill);
            }
            String flag = !isApprover(s, c, r.user) ? "0" : firstLevel(c, e) ? "1" : "2";
            Map<String, Object> employee = Map.of("id", HrServer.id(e), "employeeNo", HrServer.str(e, "employeeNo"),
                    "firstName", HrServer.str(e, "firstName"), "middleName", HrServer.str(e, "middleName"),
                    "departmentParent", Map.of("department", Map.of("name", HrServer.str(e, "department"))));
            return Map.of("id", HrServer.id(c), "claimNo", HrServer.str(c, "claimNo"), "claimDate", ms(c, "claimDate"),
                    "totalAmount", total(c), "buttonFlag", flag, "employee", employee, "employeeClaimBills", bills);
        };
        s.on("company/viewEmployeeReimbursementDetailsAndroid.html", detail);
        s.on("company/viewEmployeeTravelClaimDetailsAndroid.html", detail);
        // {id, act}: only "RECOMENDED" from the claimant's manager while the claim is pending.
        s.on("company/recommendClaimBillsAndroid.html", r -> {
            JsonObject c = s.find("claims", r.obj().get("id").getAsLong());
            if (!HrServer.str(r.obj(), "act").equals("RECOMENDED") || !isApprover(s, c, r.user) || !firstLevel(c, claimant(s, c))) {
                return false;
            }
            return act(c, r.user, "Recommended", "recommendedBy");
        });
        // Body: the bare claim id; only the final approver at the final step.
        s.on("company/approveEmployeeReimbursementClaimAndroid.html", r -> {
            JsonObject c = s.find("claims", r.json().getAsLong());
            return isApprover(s, c, r.user) && !firstLevel(c, claimant(s, c)) && act(c, r.user, "Approved", "approvedBy");
        });
        // {id, reason}: whoever acts on the claim now.
        s.on("company/rejectClaimBillsAndroid.html", r -> {
            JsonObject c = s.find("claims", r.obj().get("id").getAsLong());
            if (!isApprover(s, c, r.user)) {
                return false;
            }
            c.addProperty("reason", HrServer.str(r.obj(), "reason"));
            return act(c, r.user, "Rejected", "rejectedBy");
        });
        // {reimId1, empId1}: the claims of empId1, or of the claim's owner when empId1 is left out.
        s.on("company/claimHistoryAndroid.html", r -> {
            JsonObject b = r.obj();
            JsonObject e = b.has("empId1") ? s.employee(b.get("empId1").getAsLong()) : claimant(s, s.find("claims", b.get("reimId1").getAsLong()));
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject c : oversees(s, r.user, e) ? claimsOf(s, HrServer.id(e)) : new ArrayList<JsonObject>()) {
                rows.add(new Object[]{HrServer.str(c, "claimNo"), ms(c, "claimDate"), total(c), HrServer.str(c, "status")});
            }
            return rows;
        });

        // Queries: raised for a sub-group, answered by its handler; Open -> Answered -> Resubmitted
        // -> Answered ..., until the raiser closes it.
        s.on("company/addnewqueryAndroid.html", r -> {
            List<Object> rows = new ArrayList<>();
            rows.add(header(r.user));
            for (JsonObject g : s.table("qmsGroups")) {
                rows.add(new Object[]{HrServer.id(g), HrServer.str(g, "name")});
            }
            return rows;
        });
        s.on("company/addnewqueryResubmitAndroid.html", r -> header(r.user));
        // Body: the bare group id; reply [subId, subName, subId, subName, ...].
        s.on("company/onChangeGroupForSubGroupAndroid.html", r -> {
            List<Object> flat = new ArrayList<>();
            for (JsonObject sub : s.table("qmsSubGroups")) {
                if (sub.get("groupId").getAsLong() == r.json().getAsLong()) {
                    flat.add(HrServer.id(sub));
                    flat.add(HrServer.str(sub, "name"));
                }
            }
            return flat;
        });
        // {empid, qmssubgroupid, query}
        s.on("company/saveOrUpdateQueryAndroid.html", r -> {
            JsonObject b = r.obj();
            String text = HrServer.str(b, "query").trim();
            if (!b.has("qmssubgroupid") || s.find("qmsSubGroups", b.get("qmssubgroupid").getAsLong()) == null
                    || b.get("empid").getAsLong() != HrServer.id(r.user) || text.isEmpty()) {
                return false;
            }
            JsonObject q = new JsonObject();
            q.addProperty("raiserId", HrServer.id(r.user));
            q.addProperty("subGroupId", b.get("qmssubgroupid").getAsLong());
            q.addProperty("query", text);
            q.addProperty("status", "Open");
            q.addProperty("answer", "");
            q.addProperty("createDate", HrServer.today().toString());
            s.insert("queries", q);
            return true;
        });
        // The raiser's queries, newest first: [id, query, group, subGroup, status, answer].
        s.on("company/QmsControllerListAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject q : s.table("queries")) {
                if (q.get("raiserId").getAsLong() == HrServer.id(r.user)) {
                    JsonObject sub = s.find("qmsSubGroups", q.get("subGroupId").getAsLong());
                    rows.add(0, new Object[]{HrServer.id(q), HrServer.str(q, "query"), group(s, sub), HrServer.str(sub, "name"),
                            HrServer.str(q, "status"), HrServer.str(q, "answer")});
                }
            }
            return rows;
        });
        // The handler's queries not closed: [id, query, group, subGroup, status, createDateMs, raiser].
        s.on("company/qmsReceiverAndroid.html", r -> {
            List<Object[]> rows = new ArrayList<>();
            for (JsonObject q : s.table("queries")) {
                JsonObject sub = s.find("qmsSubGroups", q.get("subGroupId").getAsLong());
                if (sub.get("handlerId").getAsLong() == HrServer.id(r.user) && !HrServer.str(q, "status").equals("Closed")) {
                    rows.add(new Object[]{HrServer.id(q), HrServer.str(q, "query"), group(s, sub), HrServer.str(sub, "name"),
                            HrServer.str(q, "status"), ms(q, "createDate"), HrServer.name(s.employee(q.get("raiserId").getAsLong()))});
                }
            }
            return rows;
        });
        // {id, Answer}: the sub-group's handler, while the query is open.
        s.on("company/saveOrUpdateAnswerAndroid.html", r -> {
            JsonObject q = query(s, r.obj());
            String answer = HrServer.str(r.obj(), "Answer").trim();
            if (q == null || answer.isEmpty()
                    || s.find("qmsSubGroups", q.get("subGroupId").getAsLong()).get("handlerId").getAsLong() != HrServer.id(r.user)) {
                return false;
            }
            q.addProperty("answer", answer);
            q.addProperty("status", "Answered");
            return true;
        });
        // {id, query}: the raiser rewords an open query and asks again; the old answer stays until
        // the handler answers anew.
        s.on("company/UpdateQueryAndroid.html", r -> {
            JsonObject q = query(s, r.obj());
            String text = HrServer.str(r.obj(), "query").trim();
            if (q == null || text.isEmpty() || q.get("raiserId").getAsLong() != HrServer.id(r.user)) {
                return false;
            }
            q.addProperty("query", text);
            q.addProperty("status", "Resubmitted");
            return true;
        });
        // {id, query}: the raiser closes the query; the text is not changed.
        s.on("company/saveOrUpdateCloseQueryAndroid.html", r -> {
            JsonObject q = query(s, r.obj());
            if (q == null || q.get("raiserId").getAsLong() != HrServer.id(r.user)) {
                return false;
            }
            q.addProperty("status", "Closed");
            return true;
        });
    }

    static JsonObject claimant(HrServer s, JsonObject claim) {
        return s.employee(claim.get("employeeId").getAsLong());
    }

    static List<JsonObject> claimsOf(HrServer s, long employeeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : s.table("claims")) {
            if (c.get("employeeId").getAsLong() == employeeId) {
                list.add(c);
            }
        }
        return list;
    }

    static boolean isFinalApprover(JsonObject e) {
        return HrServer.str(e, "role").equals("Final Approver");
    }

    /** The claim waits for its claimant's manager. */
    static boolean firstLevel(JsonObject claim, JsonObject claimant) {
        return HrServer.str(claim, "status").equals("Pending") && claimant.get("managerId").getAsLong() != 0;
    }

    /** Whether the claim waits for this employee's action now. */
    static boolean isApprover(HrServer s, JsonObject claim, JsonObject e) {
        JsonObject owner = claimant(s, claim);
        String status = HrServer.str(claim, "status");
        if (firstLevel(claim, owner)) {
            return owner.get("managerId").getAsLong() == HrServer.id(e);
        }
        return (status.equals("Pending") || status.equals("Recommended")) && isFinalApprover(e);
    }

    /** Who may see an employee's claims: the employee, the manager, the final approver. */
    static boolean oversees(HrServer s, JsonObject viewer, JsonObject e) {
        return HrServer.id(viewer) == HrServer.id(e) || e.get("managerId").getAsLong() == HrServer.id(viewer) || isFinalApprover(viewer);
    }

    static boolean act(JsonObject claim, JsonObject user, String status, String byKey) {
        claim.addProperty("status", status);
        claim.addProperty(byKey, HrServer.id(user));
        return true;
    }

    static BigDecimal total(JsonObject claim) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement b : claim.getAsJsonArray("bills")) {
            sum = sum.add(b.getAsJsonObject().get("billAmount").getAsBigDecimal());
        }
        return sum;
    }

    /** A seed date (yyyy-MM-dd) as the app reads dates. */
    static long ms(JsonObject o, String key) {
        return HrServer.ms(LocalDate.parse(HrServer.str(o, key)));
    }

    static Object[] header(JsonObject e) {
        return new Object[]{HrServer.id(e), HrServer.name(e), HrServer.str(e, "department"), HrServer.str(e, "position")};
    }

    static String group(HrServer s, JsonObject subGroup) {
        return HrServer.str(s.find("qmsGroups", subGroup.get("groupId").getAsLong()), "name");
    }

    /** The query of a {id, ...} body unless it is closed, else null. */
    static JsonObject query(HrServer s, JsonObject body) {
        JsonObject q = s.find("queries", body.get("id").getAsLong());
        return q == null || HrServer.str(q, "status").equals("Closed") ? null : q;
    }
}
