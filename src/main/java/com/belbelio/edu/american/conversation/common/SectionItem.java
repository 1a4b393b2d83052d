/*
 * Immutable Item holding only a title; isSection() returning true sets it apart from EntryItem.
 */
package com.belbelio.edu.american.conversation.common;

public class SectionItem implements Item {

    private final String title;

    public SectionItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean isSection() {
        return true;
    }
}
