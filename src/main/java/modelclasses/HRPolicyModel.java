/*
 * Holds one HR policy entry: content type, title, two content strings and an id. Only the id has a
 * setter; the text fields are fixed by the constructor.
 */
package modelclasses;

public class HRPolicyModel {
    private String ContentType;
    private String PolicyTytle;
    private String policyContent;
    private String policyContentTwo;

    public String getContentType() {
        return ContentType;
    }

    public String getPolicyTytle() {
        return PolicyTytle;
    }

    public String getPolicyContent() {
        return policyContent;
    }

    public String getPolicyContentTwo() {
        return policyContentTwo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    private Long id;

    /**
     * The fourth argument, named Content, is stored as policyContentTwo.
     */
    public HRPolicyModel(String ContentType,String PolicyTytle, String policyContent, String Content, Long id){
        this.ContentType=ContentType;
        this.PolicyTytle = PolicyTytle;
        this.policyContent = policyContent;
        this.policyContentTwo = Content;
        this.id = id;
    }
}
