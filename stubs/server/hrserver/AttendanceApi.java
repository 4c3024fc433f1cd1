// Part of the HR server stand-in (see HrServer): regularization, in/out-time change, their approvals, attendance histories.
package hrserver;

class AttendanceApi {
    AttendanceApi(HrServer s) {
    }
}
