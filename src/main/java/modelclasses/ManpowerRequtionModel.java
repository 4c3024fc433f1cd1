/*
 * Holds one manpower requisition: an id, position count and name, employment and position type,
 * department, grade range, total and relevant experience, industry, qualification, a budgeted
 * flag, a compensation range and a justification. The long constructor fills all sixteen fields,
 * and each field has a getter and a setter, so callers can build the record once and then edit
 * single values. Values such as the position count, grades, experience and compensation stay
 * strings; nothing here parses them or checks that a from value is below its to value.
 */
package modelclasses;

public class ManpowerRequtionModel {
    /**
     * Primitive long, so it can never be null even though the constructor receives it as a boxed
     * Long.
     */
    private long Id;
    private String NoOfPosition;
    private String PositionName;
    private String EmployementType;
    private String PositionType;
    private String DeptName;
    private String Gradefrom;
    private String Gradeto;
    private String TotWexp;
    private String RelWexp;
    private String IndustryType;
    private String QualificationName;
    /**
     * Stored as a primitive boolean while its constructor parameter, getter and setter use
     * Boolean, so the value is boxed and unboxed at each boundary.
     */
    private boolean IsBudjeted;
    private String CompensationTo;
    private String CompensationFrom;
    private String Justification;






    /**
     * Id arrives as Long and IsBudjeted as Boolean, and both are unboxed into primitive fields, so
     * a null for either throws NullPointerException at that assignment even if every other
     * argument is valid. CompensationTo comes before CompensationFrom in the parameter list, so
     * swapping the two at a call site reverses the range without any compile error.
     */
    public ManpowerRequtionModel(Long Id,
    String NoOfPosition,
    String PositionName,
    String EmployementType,
    String PositionType,
    String DeptName,
    String Gradefrom,
    String Gradeto,
    String TotWexp,
    String RelWexp,
    String IndustryType,
    String QualificationName,
    Boolean IsBudjeted,
    String CompensationTo,
    String CompensationFrom,
    String Justification){
        this.Id=Id;
        this.NoOfPosition=NoOfPosition;
        this.PositionName=PositionName;
        this.EmployementType=EmployementType;
        this.PositionType=PositionType;
        this.DeptName=DeptName;
        this.Gradefrom=Gradefrom;
        this.Gradeto=Gradeto;
        this.TotWexp=TotWexp;
        this.RelWexp=RelWexp;
        this.IndustryType=IndustryType;
        this.QualificationName=QualificationName;
        this.IsBudjeted=IsBudjeted;
        this.CompensationTo=CompensationTo;
        this.CompensationFrom=CompensationFrom;
        this.Justification=Justification;

         }

    public String getJustification() {
        return Justification;
    }

    public void setJustification(String justification) {
        Justification = justification;
    }

    public long getId() {
        return Id;
    }

    public String getNoOfPosition() {
        return NoOfPosition;
    }

    public String getPositionName() {
        return PositionName;
    }

    public String getEmployementType() {
        return EmployementType;
    }

    public String getPositionType() {
        return PositionType;
    }

    public String getDeptName() {
        return DeptName;
    }

    public String getGradefrom() {
        return Gradefrom;
    }

    public String getGradeto() {
        return Gradeto;
    }

    public String getTotWexp() {
        return TotWexp;
    }

    public String getRelWexp() {
        return RelWexp;
    }

    public String getIndustryType() {
        return IndustryType;
    }

    public String getQualificationName() {
        return QualificationName;
    }

    /**
     * Returns a Boolean boxed from the primitive field, so it is never null.
     */
    public Boolean getIsBudjeted() {
        return IsBudjeted;
    }

    public String getCompensationTo() {
        return CompensationTo;
    }

    public String getCompensationFrom() {
        return CompensationFrom;
    }

    public void setId(long id) {
        Id = id;
    }

    public void setNoOfPosition(String noOfPosition) {
        NoOfPosition = noOfPosition;
    }

    public void setPositionName(String positionName) {
        PositionName = positionName;
    }

    public void setEmployementType(String employementType) {
        EmployementType = employementType;
    }

    public void setPositionType(String positionType) {
        PositionType = positionType;
    }

    public void setDeptName(String deptName) {
        DeptName = deptName;
    }

    public void setGradefrom(String gradefrom) {
        Gradefrom = gradefrom;
    }

    public void setGradeto(String gradeto) {
        Gradeto = gradeto;
    }

    public void setTotWexp(String totWexp) {
        TotWexp = totWexp;
    }

    public void setRelWexp(String relWexp) {
        RelWexp = relWexp;
    }

    public void setIndustryType(String industryType) {
        IndustryType = industryType;
    }

    public void setQualificationName(String qualificationName) {
        QualificationName = qualificationName;
    }

    /**
     * Unboxes its argument, so calling it with null throws NullPointerException and leaves the old
     * value in place.
     */
    public void setIsBudjeted(Boolean isBudjeted) {
        IsBudjeted = isBudjeted;
    }

    public void setCompensationTo(String compensationTo) {
        CompensationTo = compensationTo;
    }

    public void setCompensationFrom(String compensationFrom) {
        CompensationFrom = compensationFrom;
    }
}
