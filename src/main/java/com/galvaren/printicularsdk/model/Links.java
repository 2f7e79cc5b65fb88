package com.galvaren.printicularsdk.model;

import java.io.Serializable;

/**
 * The paging links of a JSON:API document (first, last, next, prev); any of them may be null.
 */
public class Links implements Serializable {

    private final String first;
    private final String last;
    private final String next;
    private final String prev;

    /**
     * Values are stored as given, and any of them may be null. A null next means there is no
     * further page.
     */
    public Links(String first, String last, String next, String prev) {
        this.first = first;
        this.last = last;
        this.next = next;
        this.prev = prev;
    }

    public String getFirst() {
        return first;
    }

    public String getLast() {
        return last;
    }

    public String getNext() {
        return next;
    }

    public String getPrev() {
        return prev;
    }
}
