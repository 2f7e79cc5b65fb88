/*
 * A Throwable that carries status, error code, title, message and an arbitrary data payload, so it
 * can travel through error channels and be thrown directly. The message also goes to super, so
 * getMessage matches mMsg at construction.
 */
package com.galvaren.printicularsdk.model;

public class PrinticularSdkError extends Throwable {

    /**
     * status has no setter and is fixed once constructed.
     */
    private String mCode, mMsg, errorTitle, status;
    private Object mData;

    public PrinticularSdkError(final String status, final String mCode, final String errorTitle, final String mMsg, final Object mData) {
        super(mMsg);
        this.errorTitle = errorTitle;
        this.mCode = mCode;
        this.status = status;
        this.mMsg = mMsg;
        this.mData = mData;
    }

    public String getCode() {
        return mCode;
    }

    public Object getData() {
        return mData;
    }

    public String getErrorTitle() {
        return errorTitle;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getStatus() {
        return status;
    }

    /**
     * Returns true only when the status is "503" and the code is "999901"; a null in either field
     * gives false.
     */
    public boolean isInMaintenanceMode() {
        return status != null && mCode != null && status.equals("503") && mCode.equals("999901");
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public void setData(Object mData) {
        this.mData = mData;
    }

    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    /**
     * This changes only mMsg; the Throwable message from getMessage keeps its constructor value.
     */
    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }
}
