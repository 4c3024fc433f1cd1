/*
 * Holds one query request with its id, text, group and subgroup names, status and answer. Every
 * value is set in the constructor and only read afterwards, since there are no setters.
 */
package modelclasses;

public class QmsRequestModel {
    private Long id;
    private String query;
    private String groupname;
    private String subGroopName;
    private String status;
    /**
     * Supplied at construction with the rest, so a record with no answer yet carries whatever the
     * caller passed, such as null.
     */
    private String Answer;

    public String getSubGroopName() {
        return subGroopName;
    }

    public Long getId() {
        return id;
    }

    public String getQuery() {
        return query;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getStatus() {
        return status;
    }

    public String getAnswer() {
        return Answer;
    }

    public QmsRequestModel(Long id, String query,
                           String groupname,
                           String subGroopName,
                           String status,
                           String Answer) {
         this.id=id;
        this.query=query;
        this.groupname=groupname;
        this.subGroopName=subGroopName;
        this.status=status;
        this.Answer=Answer;
    }
}
