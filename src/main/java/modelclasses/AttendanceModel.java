/*
 * Holds one attendance row as plain strings (employee name, number, an id, day, date and reason)
 * plus a selection flag. The six-argument constructor sets the strings once; afterwards only
 * empaid and selected can change.
 */
package modelclasses;

public class AttendanceModel {
    /**
     * Leaves every string null and selected false; setEmpaid is the only way shown to fill a
     * string field afterwards.
     */
    public AttendanceModel() {

    }

    private String empname;
    private String empno;
    private String empaid;
    private String empDay;
    private String empdate;
    /**
     * Not a constructor argument, so every new instance starts unselected until setSelected is
     * called.
     */
    private boolean selected;
     private String reason;

    public AttendanceModel(String empname,
                           String empno,
                           String empaid,
                           String empDay,
                           String empdate,
                           String reason ){
        this.empname=empname;
        this.empno=empno;
        this.empaid=empaid;
        this.empDay=empDay;
        this.empdate=empdate;
        this.reason=reason;
    }

    public String getReason() {
        return reason;
    }

    public String getEmpno() {
        return empno;
    }

    public String getEmpname() {
        return empname;
    }

    public String getEmpdate() {
        return empdate;
    }

    public String getEmpDay() {
        return empDay;
    }

    public String getEmpaid() {
        return empaid;
    }

    public void setEmpaid(String empaid) {
        this.empaid = empaid;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
