/*
 * Holds one received query: id, query text, group and subgroup names, status, a creation value and
 * an employee name. The constructor fixes all values, and the class exposes them read-only.
 */
package modelclasses;

public class QmsReciverModel {
    private Long id;
    private String query;
    private String groupname;
    private String subGroopName;
    private String status;
    /**
     * Kept as a boxed Long rather than a Date, so it may be null, and any conversion to a date
     * happens outside this class.
     */
    private Long CreateDate;
    private String EmployeeName;

    public Long getId() {
        return id;
    }

    public String getQuery() {
        return query;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getSubGroopName() {
        return subGroopName;
    }

    public String getStatus() {
        return status;
    }

    public Long getCreateDate() {
        return CreateDate;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public QmsReciverModel(Long id, String query,
                           String groupname,
                           String subGroopName,
                           String status,
                           Long CreateDate,
                           String EmployeeName){
        this.id=id;
        this.query=query;
        this.groupname=groupname;
        this.subGroopName=subGroopName;
        this.status=status;
        this.CreateDate=CreateDate;
        this.EmployeeName=EmployeeName;
    }
}
