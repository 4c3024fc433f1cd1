/*
 * Holds one leave category with its maximum, taken and balance counts, each stored as a string.
 * All four fields have getters and setters.
 */
package modelclasses;

public class LeaveType {
    private String leavetype;
    private String maxleave;
    private String leavetaken;
    /**
     * Set independently of maxleave and leavetaken; no arithmetic ties the balance to the other
     * two counts, so callers must keep them consistent.
     */
    private String leavebalance;

    public String getLeavebalance() {
        return leavebalance;
    }

    public void setLeavebalance(String leavebalance) {
        this.leavebalance = leavebalance;
    }

    public String getLeavetype() {
        return leavetype;
    }

    public void setLeavetype(String leavetype) {
        this.leavetype = leavetype;
    }

    public String getMaxleave() {
        return maxleave;
    }

    public void setMaxleave(String maxleave) {
        this.maxleave = maxleave;
    }

    public String getLeavetaken() {
        return leavetaken;
    }

    public void setLeavetaken(String leavetaken) {
        this.leavetaken = leavetaken;
    }

    public LeaveType(String leavetype,
                     String maxleave,
                     String leavetaken,String leavebalance){
        this.leavetype=leavetype;
        this.maxleave=maxleave;
        this.leavetaken=leavetaken;
        this.leavebalance=leavebalance;
    }




}
