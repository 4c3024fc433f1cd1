/*
 * Holds one sourcing entry: a numeric id, a position name, the number of positions as text and a
 * name. The constructor fixes all four values, and they are only read afterwards.
 */
package modelclasses;

public class SourcingModel {

    private long id;
    private String positionName;
    private String noOfPosition;
    private String name;

    public SourcingModel(long id, String positionName, String noOfPosition, String name) {
        this.id=id;
        this.positionName = positionName;
        this.noOfPosition = noOfPosition;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getNoOfPosition() {
        return noOfPosition;
    }

    public String getName() {
        return name;
    }
}
