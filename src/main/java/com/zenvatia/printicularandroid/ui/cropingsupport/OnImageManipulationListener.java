/*
 * Callback through which image-manipulation code reports a new zoom scale.
 */
package com.zenvatia.printicularandroid.ui.cropingsupport;

public interface OnImageManipulationListener {
    void onZoom(float newScale);
}
