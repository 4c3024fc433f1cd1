/*
 * Holds one feedback entry as three strings: a question, its answer and a remark, fixed once the
 * constructor has run.
 */
package modelclasses;

public class FeedBackModel {
    private String remark;
    private String question;
    private String answer;

    public FeedBackModel(String remark, String question, String answer) {
        this.remark = remark;
        this.question = question;
        this.answer = answer;
    }

    public String getRemark() {
        return remark;
    }

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
