package com.galvaren.printicularsdk.api.callback;

public interface PrinticularUploadCallback<T> extends PrinticularCallback<T> {

    /**
     * Called every time a photo is uploaded to AWS or found to be already available remotely
     * @param progress progress value, may be null
     * @param id id of the uploaded item
     * @param item the resulting image
     */
    void onProgress(Double progress, String id, Object item);

    /**
     * Called for an upload error; in ImageUploader this happens at most once per batch, and the
     * batch then ends with the images uploaded so far.
     */
    void onImageFailure(Throwable e);
}
