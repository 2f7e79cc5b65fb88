/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), not the library: written for this
 * project from its callers. No model is run: the detector finds no face in any image.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

/** Finds faces in an image, answering through a Task. */
public interface FaceDetector {

    Task<List<Face>> process(InputImage image);
}
