/*
 * Gson model wrapping the print metadata object found under the printMetadata key of a photo info
 * response.
 */
package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhotoInfo {

    @SerializedName("printMetadata")
    @Expose
    private PrintMetadata printMetadata;

    public PrintMetadata getPrintMetadata() {
        return printMetadata;
    }

    public void setPrintMetadata(PrintMetadata printMetadata) {
        this.printMetadata = printMetadata;
    }
}
