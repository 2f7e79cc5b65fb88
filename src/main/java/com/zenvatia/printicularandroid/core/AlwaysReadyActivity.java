package com.zenvatia.printicularandroid.core;

/**
 * Marker interface for activities.
 */
public interface AlwaysReadyActivity {

}
