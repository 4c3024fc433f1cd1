// Part of the HR server stand-in (see HrServer): leave and loan requests, balances, approvals.
package hrserver;

class LeaveApi {
    LeaveApi(HrServer s) {
    }
}
