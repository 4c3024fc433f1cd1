/*
 * Holds one fitment row for approval: the employee, position, grade, grade range, CTC and location
 * as text, plus a numeric id. Every field is fixed at construction.
 */
package modelclasses;

public class FitmentApproveModel {
    private long id;
    private String name;
    private String empid;
    private String position;
    private String grade;
    private String gradefromto;
    private String ctc;
    private String location;

    public FitmentApproveModel(Long id,
                               String name,
                               String empid,
                               String position,
                               String grade,
                               String gradefromto,
                               String ctc,
                               String location) {
        // The Long argument is unboxed into a long field, so a null id throws NullPointerException
        // here.
        this.id = id;
        this.name = name;
        this.empid = empid;
        this.position = position;
        this.grade = grade;
        this.gradefromto = gradefromto;
        this.ctc = ctc;
        this.location = location;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPosition() {
        return position;
    }

    public String getGrade() {
        return grade;
    }

    public String getGradefromto() {
        return gradefromto;
    }

    public String getCTC() {
        return ctc;
    }

    public String getLocation() {
        return location;
    }
}
