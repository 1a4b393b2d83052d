package com.belbelio.edu.american.conversation.common;

/**
 * One answer of a quiz question; compare() tells whether it is the right one.
 */
public class AnswerItem {

    private final String title;
    private final String correct;
    private boolean checked;

    public AnswerItem(String title, String correct) {
        this.title = title;
        this.correct = correct;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean compare() {
        return title.equals(correct);
    }
}
