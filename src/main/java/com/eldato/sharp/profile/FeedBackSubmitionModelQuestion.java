/*
 * Holds one feedback question with the state the user gives it: whether it is selected, which
 * option is checked and a typed comment. Only the selection, the answer and the comment can change
 * after construction.
 */
package com.eldato.sharp.profile;

public class FeedBackSubmitionModelQuestion {
    private long id;
    private String question;
    private boolean selected;
    // The place of the checked option among the row's buttons (-1 for none) and the typed comment.
    private int answer = -1;
    /**
     * Starts as a non-null string, so getComment can be read before setComment is ever called.
     */
    private String comment = "";

    public FeedBackSubmitionModelQuestion(long id, String question) {
        this.id = id;
        this.question = question;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
