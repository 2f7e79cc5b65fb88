package com.zenvatia.photokit.models;

import android.net.Uri;

import com.galvaren.core.models.SourceTypeEnum;
import com.zenvatia.photokit.models.googlephotos.QualityScore;

/**
 * A photo from Google Photos: carries the print quality score Google gives it and whether it came
 * with the latest picker load.
 */
public class GooglePhoto extends Photo {
    private QualityScore printScore;
    /**
     * The constructor doesn't set it, so every photo starts as not new until setNew is called.
     */
    private boolean isNew;

    /**
     * The print score can be replaced later through setPrintScore.
     */
    public GooglePhoto(String id, Uri originalUri, Uri thumbnailUri, SourceTypeEnum sourceType, QualityScore printScore, String mimeType) {
        super(id, originalUri, thumbnailUri, sourceType, mimeType);
        this.printScore = printScore;
    }

    public QualityScore getPrintScore() {
        return printScore;
    }

    public void setPrintScore(QualityScore printScore) {
        this.printScore = printScore;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
