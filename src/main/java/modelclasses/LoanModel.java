/*
 * Carries one loan application: employee name and number, loan id, type, amount, installment
 * count, installment amount, a salary-deduction value and the application date, all as strings,
 * plus a selection flag. Only loanid and selected can change after construction.
 */
package modelclasses;

public class LoanModel {
    /**
     * Leaves every field null and selected false; setLoanid and setSelected are the only ways to
     * fill fields afterwards.
     */
    public LoanModel() {

    }

    private String empname;
    private String empno;
    private String loanid;
    private String loantype;
    /**
     * Amounts and counts are strings, so installmentAmont is not computed from loanamount and
     * noofinstallment; each is stored exactly as passed.
     */
    private String loanamount;
    private String noofinstallment;
    private String installmentAmont;
    private String deductfrmsalary;
    private String appliedOn;

   /**
    * Neither constructor sets it, so it starts false.
    */
   private  boolean selected;

    public String getEmpname() {
        return empname;
    }

    public LoanModel(String empname,
                     String empno,
                     String loanid,
                     String loantype,
                     String loanamount,
                     String noofinstallment,
                     String installmentAmont,
                     String deductfrmsalary,
                     String appliedOn) {
        this.empname = empname;
        this.empno = empno;
        this.loanid = loanid;
        this.loantype = loantype;
        this.loanamount = loanamount;
        this.noofinstallment = noofinstallment;
        this.installmentAmont = installmentAmont;
        this.deductfrmsalary = deductfrmsalary;
        this.appliedOn = appliedOn;
    }


    public String getEmpno() {
        return empno;
    }

    public String getLoanid() {
        return loanid;
    }

    public void setLoanid(String loanid) {
        this.loanid = loanid;
    }

    public String getLoantype() {
        return loantype;
    }

    public String getLoanamount() {
        return loanamount;
    }

    public String getNoofinstallment() {
        return noofinstallment;
    }

    public String getInstallmentAmont() {
        return installmentAmont;
    }

    public String getDeductfrmsalary() {
        return deductfrmsalary;
    }

    public String getAppliedOn() {
        return appliedOn;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
