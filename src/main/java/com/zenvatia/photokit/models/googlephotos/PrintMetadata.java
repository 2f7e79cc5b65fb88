/*
 * Gson model wrapping the qualityScore object inside print metadata, read and written through a
 * plain getter and setter.
 */
package com.zenvatia.photokit.models.googlephotos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrintMetadata {

    @SerializedName("qualityScore")
    @Expose
    private QualityScore qualityScore;

    public QualityScore getQualityScore() {
        return qualityScore;
    }

    public void setQualityScore(QualityScore qualityScore) {
        this.qualityScore = qualityScore;
    }

}
