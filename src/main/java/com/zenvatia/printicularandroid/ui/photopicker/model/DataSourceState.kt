/*
 * Lists the five states a photo data source can be in.
 */
package com.zenvatia.printicularandroid.ui.photopicker.model

enum class DataSourceState {
    LOGGED_IN,
    LOGGED_OUT,
    LOADING,
    FAILED_TO_LOAD,
    SHOWING_ALBUMS
}
