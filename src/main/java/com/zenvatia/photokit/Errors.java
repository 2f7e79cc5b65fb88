/*
 * Holds shared string error codes as constants in a nested class, so callers report and compare
 * failures by one common key.
 */
package com.zenvatia.photokit;

public class Errors {
    public static class ErrorCodes {
        public static final String FAILED_TO_LOAD_ALBUM = "failed_to_load_album";
        public static final String FAILED_TO_LOAD_IMAGES = "failed_to_load_images";
        public static final String ACCESS_DENIED = "access_denied";
        public static final String LOGIN_DIALOG_DISMISSED = "login_dialog_dismissed";
    }
}
