/*
 * Marks a list entry as either a section header or an ordinary row.
 */
package com.belbelio.edu.american.conversation.common;

public interface Item {
    boolean isSection();
}
