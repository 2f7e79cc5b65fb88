/*
 * Stand-in for ML Kit face detection (com.google.mlkit:face-detection), not the library: written for this
 * project from its callers. No model is run: the detector finds no face in any image.
 */
package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.util.Collections;
import java.util.List;

/** Hands out face detectors. */
public class FaceDetection {

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector() {
            @Override
            public Task<List<Face>> process(InputImage image) {
                return Tasks.forResult(Collections.<Face>emptyList());
            }
        };
    }
}
