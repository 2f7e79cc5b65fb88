/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), not the library: written for this
 * project from its callers. No model is run: the detector finds no face in any image.
 */
package com.google.mlkit.vision.face;

import android.graphics.Rect;

/** A detected face: its box in the image's pixel coordinates. */
public class Face {

    private final Rect boundingBox;

    Face(Rect boundingBox) {
        this.boundingBox = boundingBox;
    }

    public Rect getBoundingBox() {
        return boundingBox;
    }
}
