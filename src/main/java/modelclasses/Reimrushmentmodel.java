/*
 * Holds one reimbursement claim line as a flat set of values: claim identifiers and amounts,
 * employee details, dates, bill and voucher data, travel mode and class, city type, vehicle, and
 * an attachment title and content. The 25-argument constructor fills all fields at once, and each
 * field also has a getter and a setter, so a caller can create the record and then overwrite any
 * single value. Amounts stay strings while dates use java.util.Date; no conversion, validation or
 * link between fields happens here.
 */
package modelclasses;

import java.util.Date;

public class Reimrushmentmodel {
    /**
     * The fields have package-private access, so other classes in modelclasses can read and write
     * them directly without going through the getters and setters.
     */
    String Id;
    /**
     * Claimamount and Amount are separate strings; nothing here sums Amount values into
     * Claimamount or checks one against the other.
     */
    String Claimamount;
    String ClaimNo;
    String EmployeeNo;
    String EmployeeName;
    /**
     * Date objects are mutable and are stored and returned by reference, both here and in the
     * getters and setters. Changing a Date after passing it in or reading it out therefore also
     * changes this record.
     */
    Date ClaimDate;
    String Description;
    String Bill;
    Date Datelist;
    String Amount;
    String Remark;
    String Status;
    String  Remusmentitem;
    String tblFlag;
    String Travelmode;
    String Classoftravel;
    Date SubmitDate;
    String Prefrence;
    /**
     * FromDate and ToDate are stored as given, with no check that FromDate comes first.
     */
    Date FromDate;
    Date ToDate;
    /**
     * CityType, Vahicle and the travel fields are plain strings; this class enforces no fixed set
     * of allowed values for them.
     */
    String CityType;
    String Vahicle;
    String VoucherNo;
    /**
     * The attachment content is held as a String next to its title; this class neither interprets
     * it nor limits its size.
     */
    String Attechmenttitle;
    String Attechmentcontent;



   public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getEmployeeNo() {
        return EmployeeNo;
    }

    public void setEmployeeNo(String employeeNo) {
        EmployeeNo = employeeNo;
    }

    public String getEmployeeName() {
        return EmployeeName;
    }

    public void setEmployeeName(String employeeName) {
        EmployeeName = employeeName;
    }

    public String getClaimNo() {
        return ClaimNo;
    }

    public void setClaimNo(String claimNo) {
        ClaimNo = claimNo;
    }

    public Date getClaimDate() {
        return ClaimDate;
    }

    public void setClaimDate(Date claimDate) {
        ClaimDate = claimDate;
    }

    public String getClaimamount() {
        return Claimamount;
    }

    public void setClaimamount(String claimamount) {
        Claimamount = claimamount;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getBill() {
        return Bill;
    }

    public void setBill(String bill) {
        Bill = bill;
    }

    public Date getDatelist() {
        return Datelist;
    }

    public void setDatelist(Date datelist) {
        Datelist = datelist;
    }

    public String getAmount() {
        return Amount;
    }

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public String getRemusmentitem() {
        return Remusmentitem;
    }

    public void setRemusmentitem(String remusmentitem) {
        Remusmentitem = remusmentitem;
    }

    public String getTblFlag() {
        return tblFlag;
    }

    /**
     * This setter needs this. because the parameter has exactly the field's name; the other
     * setters work without it because their capitalised field names differ from the parameters.
     */
    public void setTblFlag(String tblFlag) {
        this.tblFlag = tblFlag;
    }

    public String getTravelmode() {
        return Travelmode;
    }

    public void setTravelmode(String travelmode) {
        Travelmode = travelmode;
    }

    public String getClassoftravel() {
        return Classoftravel;
    }

    public void setClassoftravel(String classoftravel) {
        Classoftravel = classoftravel;
    }

    public Date getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(Date submitDate) {
        SubmitDate = submitDate;
    }

    public String getPrefrence() {
        return Prefrence;
    }

    public void setPrefrence(String prefrence) {
        Prefrence = prefrence;
    }

    public Date getFromDate() {
        return FromDate;
    }

    public void setFromDate(Date fromDate) {
        FromDate = fromDate;
    }

    public Date getToDate() {
        return ToDate;
    }

    public void setToDate(Date toDate) {
        ToDate = toDate;
    }

    public String getCityType() {
        return CityType;
    }

    public void setCityType(String cityType) {
        CityType = cityType;
    }

    public String getVahicle() {
        return Vahicle;
    }

    public void setVahicle(String vahicle) {
        Vahicle = vahicle;
    }

    public String getVoucherNo() {
        return VoucherNo;
    }

    public void setVoucherNo(String voucherNo) {
        VoucherNo = voucherNo;
    }

    public String getAttechmenttitle() {
        return Attechmenttitle;
    }

    public void setAttechmenttitle(String attechmenttitle) {
        Attechmenttitle = attechmenttitle;
    }

    public String getAttechmentcontent() {
        return Attechmentcontent;
    }

    public void setAttechmentcontent(String attechmentcontent) {
        Attechmentcontent = attechmentcontent;
    }

    /**
     * Arguments are assigned in declaration order, so call sites must pass all 25 values in this
     * exact sequence. Several neighbouring parameters share a type, such as Description and Bill
     * or FromDate and ToDate, so swapping them compiles without error. The parameter VouchherNo is
     * copied into VoucherNo.
     */
    public Reimrushmentmodel(String Id,
                             String Claimamount,
                             String ClaimNo,
                             String EmployeeNo,
                             String EmployeeName,
                             Date ClaimDate,
                             String Description,
                             String Bill,
                             Date Datelist,
                             String Amount,
                             String Remark,
                             String Status,
                             String Remusmentitem,
                             String tblFlag,
                             String Travelmode,
                             String Classoftravel,
                             Date SubmitDate,
                             String Prefrence,
                             Date FromDate,
                             Date ToDate,
                             String CityType,
                             String Vahicle,
                             String VouchherNo,
                             String Attechmenttitle,
                             String Attechmentcontent){
        this.Id=Id;
        this.Claimamount=Claimamount;
        this.ClaimNo=ClaimNo;
        this.EmployeeNo=EmployeeNo;
        this.EmployeeName=EmployeeName;
        this.ClaimDate=ClaimDate;
        this.Description=Description;
        this.Bill=Bill;
        this.Datelist=Datelist;
        this.Amount=Amount;
        this.Remark=Remark;
        this.Status=Status;
        this.Remusmentitem=Remusmentitem;
        this.tblFlag=tblFlag;
        this.Travelmode=Travelmode;
        this.Classoftravel=Classoftravel;
        this.SubmitDate=SubmitDate;
        this.Prefrence=Prefrence;
        this.FromDate=FromDate;
        this.ToDate=ToDate;
        this.CityType=CityType;
        this.Vahicle=Vahicle;
        this.VoucherNo=VouchherNo;
        this.Attechmenttitle=Attechmenttitle;
         this.Attechmentcontent=Attechmentcontent;

    }
}
