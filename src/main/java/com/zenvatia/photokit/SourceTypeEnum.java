/*
 * Lists the kinds of places a photo can come from, one constant per source.
 */
package com.zenvatia.photokit;

public enum SourceTypeEnum {
    LOCAL,
    FACEBOOK,
    INSTAGRAM,
    GOOGLE,
    TWITTER,
    DROPBOX,
    DESIGNER_PRINTS,
    PRODUCT
}
