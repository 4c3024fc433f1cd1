/*
 * Carries one fitment record: a numeric id plus text for a name, employee id, position, grade
 * range, compensation and location. The single constructor sets every field, and each field can be
 * read and replaced through its getter and setter; no value is checked or converted.
 */
package modelclasses;

public class FitmentModel {

    private long id;
    private String Name;
    private String empid;
    private String positionname;

    /**
     * The grade range is held as one string, and nothing here splits it into a lower and an upper
     * bound.
     */
    private String GradeFromTo;
    private String Compencication;
    private String locationName;


    /**
     * The id parameter is a boxed Long stored in a primitive long, so passing null throws
     * NullPointerException during construction; setId takes a primitive and cannot receive null.
     */
    public FitmentModel(Long id, String Name,
                        String empid,
                        String positionname,
                        String GradeFromTo,
                        String Compencication,
                        String locationName
                        ) {
        this.id=id;
        this.Name = Name;
        this.empid = empid;
        this.positionname = positionname;
        this.GradeFromTo=GradeFromTo;
        this.Compencication=Compencication;
        this.locationName=locationName;

    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getEmpid() {
        return empid;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public String getPositionname() {
        return positionname;
    }

    public void setPositionname(String positionname) {
        this.positionname = positionname;
    }

    public String getGradeFromTo() {
        return GradeFromTo;
    }

    public void setGradeFromTo(String gradeFromTo) {
        GradeFromTo = gradeFromTo;
    }

    public String getCompencication() {
        return Compencication;
    }

    public void setCompencication(String compencication) {
        Compencication = compencication;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
