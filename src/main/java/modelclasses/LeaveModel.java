/*
 * Describes one leave application: employee name and number, an id, the apply date, from and to
 * dates, reason and leave type, all as strings. The constructor fixes those values; the only
 * mutable state is the selected flag.
 */
package modelclasses;

public class LeaveModel {
    private String empname;
    private String employeeNo;
    private String id;
    private String applyDate;
    /**
     * Dates are kept as the strings passed in; nothing here parses them or checks that leaveFrom
     * comes before leaveTo.
     */
    private String leaveFrom;
    private String leaveTo;
    private String reasonForLeave;
    private String leaveType;
    /**
     * Not a constructor argument, so each new instance starts false until setSelected is called.
     */
    private boolean selected;

    public LeaveModel(String empname,
                      String employeeNo,
                      String id,
                      String applyDate,
                      String leaveFrom,
                      String leaveTo,
                      String reasonForLeave,
                      String leaveType) {
        this.empname = empname;
       this.employeeNo = employeeNo;
        this.id = id;
        this.applyDate = applyDate;
        this.leaveFrom = leaveFrom;
        this.leaveTo = leaveTo;
        this.reasonForLeave =reasonForLeave ;
        this.leaveType = leaveType;
    }

    public String getEmpname() {
        return empname;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getId() {
        return id;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public String getLeaveFrom() {
        return leaveFrom;
    }

    public String getLeaveTo() {
        return leaveTo;
    }

    public String getReasonForLeave() {
        return reasonForLeave;
    }

    public String getLeaveType() {
        return leaveType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
