/*
 * Lists the page roles a photo-book image can fill. Each role is paired with the exact string used
 * on the wire, and fromString converts that string back to a constant.
 */
package com.galvaren.printicularsdk.model.jsonapi;

public enum FrameType {
    COVER("cover"),
    WINDOW_COVER("windowCover"),
    CUSTOM_COVER("customCover"),
    WINDOW_FIRST_PAGE("windowFirstPage"),
    INSIDE_COVER("insideCover"),
    FIRST_PAGE("firstPage"),
    LEFT_PAGE("leftPage"),
    RIGHT_PAGE("rightPage"),
    LAST_PAGE("lastPage"),
    /**
     * Fallback returned by fromString for null or unmatched input.
     */
    UNKNOWN("");

    /**
     * Wire form of the constant, kept separate from the enum's own name().
     */
    private final String name;

    private FrameType(String name) {
        this.name = name;
    }

    /**
     * Scans every constant and compares case-sensitively with equals, so "leftPage" gives
     * LEFT_PAGE but "LeftPage" or null gives UNKNOWN rather than throwing.
     */
    public static FrameType fromString(String s) {
        if (s != null) {
            for (FrameType frameType : FrameType.values()) {
                if (s.equals(frameType.name)) {
                    return frameType;
                }
            }
        }
        return UNKNOWN;
    }
}
