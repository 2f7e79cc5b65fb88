/*
 * Progress of a load, covering IDLE, LOADING, LOADED and ERROR.
 */
package com.zenvatia.printicularandroid.screen.choosecategory.model

enum class LoadingState {
    IDLE,
    LOADING,
    LOADED,
    ERROR
}
