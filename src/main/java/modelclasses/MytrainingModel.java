/*
 * Holds one of the user's trainings: its name, its description, and from and to values parsed from
 * decimal text into Long.
 */
package modelclasses;

public class MytrainingModel {
    private String name;
    private Long fromDate;
    private Long toDate;
    private String description;

    public MytrainingModel(String name, String fromDate, String toDate, String description) {
        this.name = name;
        // Long.valueOf throws NumberFormatException for null or non-numeric text, so both strings
        // must hold whole numbers.
        this.fromDate = Long.valueOf(fromDate);
        this.toDate = Long.valueOf(toDate);
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public Long getFromDate() {
        return fromDate;
    }

    public Long getToDate() {
        return toDate;
    }

    public String getDescription() {
        return description;
    }
}
