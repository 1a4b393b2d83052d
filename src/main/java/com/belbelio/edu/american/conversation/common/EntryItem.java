/*
 * Immutable Item carrying a title and subtitle, both set once in the constructor.
 */
package com.belbelio.edu.american.conversation.common;

public class EntryItem implements Item {

    private final String title;
    private final String subtitle;

    public EntryItem(String title, String subtitle) {
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public boolean isSection() {
        // False here distinguishes it from SectionItem, whose isSection() returns true.
        return false;
    }
}
