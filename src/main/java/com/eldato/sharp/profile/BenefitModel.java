/*
 * Holds one benefit row as four strings: its name, its values, a policy id and remarks. Benefits
 * builds one from each server row, taking columns 0 to 3 in the constructor's argument order, and
 * hands the list to its adapter.
 */
package com.eldato.sharp.profile;

public class BenefitModel {
    String BenefitName;
    String Values;
    String Policyid;

    public BenefitModel(String benefitName, String values, String policyid, String remarks) {
        BenefitName = benefitName;
        Values = values;
        Policyid = policyid;
        Remarks = remarks;
    }

    public String getBenefitName() {
        return BenefitName;
    }

    public void setBenefitName(String benefitName) {
        BenefitName = benefitName;
    }

    public String getValues() {
        return Values;
    }

    public void setValues(String values) {
        Values = values;
    }

    public String getPolicyid() {
        return Policyid;
    }

    public void setPolicyid(String policyid) {
        Policyid = policyid;
    }

    public String getRemarks() {
        return Remarks;
    }

    public void setRemarks(String remarks) {
        Remarks = remarks;
    }

    /**
     * Set in the constructor and through setRemarks, like the other three fields.
     */
    String Remarks;
}
