// Part of the HR server stand-in (see HrServer): reimbursement claims and queries (QMS).
package hrserver;

class ClaimsApi {
    ClaimsApi(HrServer s) {
    }
}
