/*
 * Immutable record of one leave application: its status and type, the dates it was applied for and
 * the dates it covers, and the reasons given for an approval or a rejection. Every field is set
 * once by the constructor and only read afterwards.
 */
package com.eldato.sharp.profile;

import java.util.Date;

public class LeaveStatusModel {
    private String leaveStatus;
    private String leaveType;
    private Date applydate;
    private Date fromdate;
    private Date todate;
    private String approveReason;
    private String rejectReason;

    /**
     * The Date objects are stored as given and returned as they are by the getters, so a caller
     * that changes one of them also changes this record.
     */
    public LeaveStatusModel(String leaveStatus,
                            String leaveType,
                            Date applydate,
                            Date fromdate,
                            Date todate,
                            String approveReason,
                            String rejectReason) {
        this.leaveStatus = leaveStatus;
        this.leaveType = leaveType;
        this.applydate = applydate;
        this.fromdate = fromdate;
        this.todate = todate;
        this.approveReason = approveReason;
        this.rejectReason = rejectReason;
    }

    public String getLeaveStatus() {
        return leaveStatus;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public Date getApplydate() {
        return applydate;
    }

    public Date getFromdate() {
        return fromdate;
    }

    public Date getTodate() {
        return todate;
    }

    public String getApproveReason() {
        return approveReason;
    }

    public String getRejectReason() {
        return rejectReason;
    }
}
