/*
 * Gson wrapper for the top-level "errors" array; getPrinticularErrors returns null when the JSON
 * has no such key.
 */
package com.galvaren.printicularsdk.model.json;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PrinticularErrorResponse {
    @SerializedName("errors")
    @Expose
    private List<PrinticularError> mPrinticularErrors = null;

    public List<PrinticularError> getPrinticularErrors() {
        return mPrinticularErrors;
    }
}
