/*
 * Holds one sourcing entry with an id, name, posting medium and status. Only the status can change
 * afterwards, through setStatus.
 */
package modelclasses;

public class SourcingSecondModel {
    private Long id;
    private String name;
    private String status;
    private String postingMedium;

    public SourcingSecondModel(Long id, String name, String status, String postingMedium) {
        this.id = id;
        this.name = name;
        this.status = status;
        this.postingMedium = postingMedium;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPostingMedium() {
        return postingMedium;
    }
}
