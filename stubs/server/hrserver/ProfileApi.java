// Part of the HR server stand-in (see HrServer): policies, holidays, benefits, payslip, team, location tracking.
package hrserver;

class ProfileApi {
    ProfileApi(HrServer s) {
    }
}
