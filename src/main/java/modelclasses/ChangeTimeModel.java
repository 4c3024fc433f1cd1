/*
 * Holds one time-change request: the employee, reason, date, in and out times, and an id, all as
 * text and fixed at construction. selected is the only field that can change. It starts false and
 * is set through setSelected, so a list can mark rows before acting on them.
 */
package modelclasses;

public class ChangeTimeModel {
    private String empname;
    private String employeeNo;
    private String reason;
    private String date;
    private String inTime;
    private String outTime;
    private String id;
    private boolean selected;

    public ChangeTimeModel(String empname,
                           String employeeNo,
                           String reason,
                           String date,
                           String inTime,
                           String outTime,
                           String id) {
        this.empname = empname;
        this.employeeNo = employeeNo;
        this.reason = reason;
        this.date = date;
        this.inTime = inTime;
        this.outTime = outTime;
        this.id = id;
    }

    public String getEmpname() {
        return empname;
    }

    public String getEmployeeNo() {
        return employeeNo;
    }

    public String getReason() {
        return reason;
    }

    public String getDate() {
        return date;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
