package com.galvaren.printicularsdk.api.callback;

import com.galvaren.printicularsdk.model.PrinticularSdkError;

/**
 * Result callback of an SDK call; one of the two methods is expected per call.
 */
public interface PrinticularCallback<T> {

    /**
     * Called when a service call is successful
     */
    void onSuccess(T data);

    /**
     * Called when a service call fails
     */
    void onFailure(PrinticularSdkError error);
}
