/*
 * Holds one training assigned to an employee: an id, name and description, a date range as two
 * Date values, and the employee's number and name. The constructor sets every field and there are
 * no setters. The Date objects are stored and returned as given, so a change made through a
 * getter's result shows in the model.
 */
package modelclasses;

import java.util.Date;

public class EmployeetrainingModel {
    private String id;
    private String name;
    private Date fromdate;
    private Date todate;
    private String description;
    private String employeeno;
    private String employeename;

    public EmployeetrainingModel(String id,
                                 String name,
                                 Date fromdate,
                                 Date todate,
                                 String description,
                                 String employeeno,
                                 String employeename) {
        this.id = id;
        this.name = name;
        this.fromdate = fromdate;
        this.todate = todate;
        this.description = description;
        this.employeeno = employeeno;
        this.employeename = employeename;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Date getFromdate() {
        return fromdate;
    }

    public Date getTodate() {
        return todate;
    }

    public String getDescription() {
        return description;
    }

    public String getEmployeeno() {
        return employeeno;
    }

    public String getEmployeename() {
        return employeename;
    }
}
