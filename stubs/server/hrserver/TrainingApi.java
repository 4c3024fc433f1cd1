// Part of the HR server stand-in (see HrServer): trainings.
package hrserver;

class TrainingApi {
    TrainingApi(HrServer s) {
    }
}
