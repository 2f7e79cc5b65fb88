/*
 * Declares one callback method that receives a boxed Boolean, which may be null.
 */
package com.zenvatia.printicularandroid.screen.choosesize;

public interface OnFaceDetectionListener {

    void onFaceBeingCroppedDetected(Boolean isCroppedOut);
}
