/*
 * Lists quality score values, each mapped by Gson to the JSON string spelled the same way.
 */
package com.zenvatia.photokit.models.googlephotos

import com.google.gson.annotations.SerializedName

enum class QualityScore {
    @SerializedName("HIGH")
    HIGH,
    @SerializedName("NORMAL")
    NORMAL,
    @SerializedName("SCORE_UNSPECIFIED")
    SCORE_UNSPECIFIED,
}
