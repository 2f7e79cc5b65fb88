/*
 * String error codes for SDK failures, covering AWS uploads, image registration, missing photos,
 * timeouts, I/O and lists; ImageUploader raises ERR_PHOTO_NOT_EXIST.
 */
package com.galvaren.printicularsdk.api;

public class PrinticularSdkErrorCode {
    public static final String ERR_AWS_UPLOAD_FAILED = "7000";
    public static final String ERR_AWS_UPLOAD_EXCEPTION = "7001";
    public static final String ERR_AWS_UPLOAD_WAITING_FOR_NETWORK = "7002";
    public static final String ERR_NO_VALID_IMAGE_TO_REGISTER = "7003";
    public static final String ERR_PHOTO_NOT_EXIST = "7020";
    public static final String ERR_SOCKET_TIMEOUT = "7040";
    public static final String ERR_IO_EXCEPTION = "7041";
    public static final String ERR_LIST_ERROR = "8000";
}
