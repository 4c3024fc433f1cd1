// Part of the HR server stand-in (see HrServer): recruitment: sourcing, interviews, feedback, fitment, joining, manpower.
package hrserver;

class RecruitApi {
    RecruitApi(HrServer s) {
    }
}
