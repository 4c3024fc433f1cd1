package com.eldato.sharp.profile;

public class FeedBackSubmitionModelQuestion {
    private long id;
    private String question;
    private boolean selected;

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
}
