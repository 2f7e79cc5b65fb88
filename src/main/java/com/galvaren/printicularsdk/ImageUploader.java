/*
 * Uploads a client's images to an S3 bucket and returns the ones that end up usable. uploadImages
 * reads the bucket name from preferences and passes each Uploadable to uploadOne. uploadOne builds
 * an Image either from the local file, computing checksums and a content-based key, or from the
 * remote location. Local files go through performUpload, which sends the multipart request and
 * retries failures, while remote-only images skip the network. The results are merged, failures go
 * to the callback, and images lacking both local and external data are dropped before the array is
 * returned.
 */
package com.galvaren.printicularsdk;

import android.content.SharedPreferences;

import com.galvaren.core.models.SourceTypeEnum;
import com.galvaren.core.models.Uploadable;
import com.galvaren.printicularsdk.api.Constants;
import com.galvaren.printicularsdk.api.PrinticularSdkErrorCode;
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback;
import com.galvaren.printicularsdk.api.service.AwsUploadService;
import com.galvaren.printicularsdk.api.service.RetrofitServiceGenerator;
import com.galvaren.printicularsdk.model.AwsUploadRequestData;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.utils.ImageValidator;
import com.galvaren.printicularsdk.utils.Md5Generator;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Response;

import timber.log.Timber;

class ImageUploader {
    /**
     * Prefix prepended to the generated S3 object keys of local images
     */
    private String keyPrefix;
    /**
     * Computes the content and name checksums that buildLocalImage fills in when the Uploadable
     * lacks them.
     */
    private Md5Generator md5Generator;

    ImageUploader(String keyPrefix, Md5Generator md5Generator) {
        this.keyPrefix = keyPrefix;
        this.md5Generator = md5Generator;
    }

    /**
     * performUpload flatMaps and retries the Single returned here, and each resubscription sends
     * the request again.
     */
    private Single<Response<Image>> uploadImagePart(AwsUploadService awsUploadService,
                                                    String s3Bucket,
                                                    LinkedHashMap<String, RequestBody> requestMap,
                                                    MultipartBody.Part body) {
        return callUploadService(awsUploadService, s3Bucket, requestMap, body);
    }

    /**
     * Upload the clients list of {@link Uploadable} to aws.
     *
     * @param sharedPreferences        preferences holding the "s3_bucket" name
     * @param uploadables              images the client wants to upload
     * @param printicularUploadCallback a progress callback point
     * @return the valid uploaded images, or empty if there are none
     * <P>
     * The uploads run in parallel on the io scheduler; each image is reported to the
     * {@link PrinticularUploadCallback} as it completes. Failures are passed to
     * {@link PrinticularUploadCallback#onImageFailure(Throwable)}.
     */
    Maybe<Image[]> uploadImages(SharedPreferences sharedPreferences, List<Uploadable> uploadables,
                                PrinticularUploadCallback<Image[]> printicularUploadCallback) {
        // Null when the preference is absent; the value becomes the bucket part of the upload
        // host.
        final String s3Bucket = sharedPreferences.getString("s3_bucket", null);
        // uploadEach yields exactly one list, so concatMapMaybe produces at most one array, and
        // singleElement emits it or completes empty when no image passed validation.
        return uploadEach(uploadables, s3Bucket, printicularUploadCallback)
                .toFlowable()
                .concatMapMaybe(this::validatedImageArray)
                .singleElement()
                .subscribeOn(Schedulers.io());
    }

    /**
     * An empty filtered list completes the Maybe with no value rather than emitting an empty
     * array.
     */
    private Maybe<Image[]> validatedImageArray(List<Image> imageList) {
        Timber.d("Validate Image List: " + imageList.size());
        List<Image> images = filterValidImages(imageList);
        if (images.isEmpty()) {
            return Maybe.empty();
        }

        return Maybe.just(images.toArray(new Image[0])).subscribeOn(Schedulers.io());
    }

    private Single<List<Image>> uploadEach(List<Uploadable> uploadables, String s3Bucket,
                                   PrinticularUploadCallback<Image[]> printicularUploadCallback) {
        List<Flowable<Image>> singleList = new ArrayList<>();

        // uploadOne runs here while the chain is assembled, so checksum generation and the
        // missing-file check happen on the thread that called uploadImages, before anything
        // subscribes.
        for (Uploadable uploadable : uploadables) {
            singleList.add(uploadOne(uploadable, s3Bucket, keyPrefix, printicularUploadCallback).toFlowable());
        }

        // One core is left free when there are several: 8 processors give 7 rails, and a single
        // processor gives 1.
        int processors = Runtime.getRuntime().availableProcessors();
        if (processors > 1) processors = processors - 1;

        // mergeDelayError lets every upload finish before an error is passed on, and RxJava joins
        // several failures into one CompositeException. onImageFailure is called once, then the
        // stream ends empty instead of failing, so images already emitted still reach toList. No
        // operators sit between runOn and sequential, so the rails only move emissions onto io
        // threads.
        return  Flowable.mergeDelayError(singleList)
                .parallel(processors)
                .runOn(Schedulers.io())
                .sequential()
                .doOnError(printicularUploadCallback::onImageFailure)
                .onErrorResumeNext(Flowable.empty())
                .toList();
    }

    /**
     * A local image whose file is not ready becomes an ERR_PHOTO_NOT_EXIST error. An image with a
     * usable local file is hashed and uploaded. A remote image without a local file is only
     * described and returned at once.
     */
    private Single<Image> uploadOne(Uploadable uploadable, String s3Bucket, String keyPrefix,
                                    PrinticularUploadCallback<Image[]> printicularUploadCallback) {
        Image image;
        boolean isS3ImageExist = false;
        File file = null;

        if (uploadable.isLocalImage()) {
            if(!uploadable.isLocalFileReady()) {
                return Single.error(
                        new PrinticularSdkError("000", PrinticularSdkErrorCode.ERR_PHOTO_NOT_EXIST, "Upload Error", "Photo supplied doesn't exist",uploadable)
                );
            }
            file = new File(uploadable.getFileLocation());
            image = buildLocalImage(keyPrefix, file, uploadable);
        } else if (!uploadable.isRemoteImage() || (uploadable.isRemoteImage() && uploadable.isLocalFileReady())) {
            // Neither local nor remote, or a remote image whose file is already available locally
            file = new File(uploadable.getFileLocation());
            image = buildLocalImage(keyPrefix, file, uploadable);
        } else {
            image = buildRemoteImage(uploadable);
            isS3ImageExist = true;
        }

        // This also runs for remote images uploaded from a local copy; those get their S3 URL
        // after the upload succeeds.
        if (uploadable.isRemoteImage())  {
            clearGoogleUrl(image);
        }

        if (isS3ImageExist) {
            Timber.i("AWS, image existed " + image.getKey());
            reportProgress(image, uploadable.getId(), printicularUploadCallback);
            return Single.just(image);
        }

        // The base URL passed here is not used, because AwsUploadService's path is already an
        // absolute URL.
        AwsUploadService awsUploadService = RetrofitServiceGenerator.createService(
                AwsUploadService.class, Constants.DUMMY_BASE_URL);
        AwsUploadRequestData awsRequestData = new AwsUploadRequestData(image, file);
        LinkedHashMap<String, RequestBody> requestMap = awsRequestData.gatherUploadRequestData();
        return performUpload(s3Bucket, awsUploadService, image, uploadable, printicularUploadCallback, requestMap, file, awsRequestData.getContentType());
    }

    /**
     * Success reports progress and sets the S3 URL, and a failure body becomes the error message.
     * retry(3) resubscribes after any error, so an upload that keeps failing is attempted four
     * times before the error reaches uploadEach.
     */
    private Single<Image> performUpload(String s3Bucket, AwsUploadService awsUploadService, final Image image, Uploadable uploadable, PrinticularUploadCallback<Image[]> printicularUploadCallback, LinkedHashMap<String, RequestBody> requestMap, File file, String contentType) {
        final String extension;
        // The extension keeps its dot, so "a.b.png" gives ".png"; a name with no dot falls back to
        // ".jpg".
        int dotIndex = file.getName().lastIndexOf(".");
        if (dotIndex != -1) {
            extension = file.getName().substring(dotIndex);
        } else {
            extension = ".jpg";
        }
        // The multipart filename is a fresh random UUID plus that extension. The S3 object key
        // comes from the "key" form field instead.
        final MultipartBody.Part body = MultipartBody.Part.createFormData("file", UUID.randomUUID().toString() + extension, RequestBody.create(MediaType.parse(contentType), file));
        return uploadImagePart(awsUploadService, s3Bucket, requestMap, body).flatMap(response -> {
                    if (response.isSuccessful()) {
                        // Progress is reported before setS3Url, so the callback receives this
                        // image before its external URL points at the bucket.
                        reportProgress(image, uploadable.getId(), printicularUploadCallback);
                        setS3Url(s3Bucket, image);
                        return Single.just(image);
                    } else if (response.errorBody() != null) {
                        // string() reads the whole error body, and its text becomes the message
                        // that retry and then onImageFailure see.
                        return Single.error(new Throwable(response.errorBody().string()));
                    }
                    return Single.error(new Throwable("Unknown error in uploading image"));
                })
                .retry(3L) // Retry 3 times before error
                .subscribeOn(Schedulers.io());
    }

    /**
     * Upload an item to AWS
     *
     * @return the upload response
     */
    private Single<Response<Image>> callUploadService(AwsUploadService awsUploadService, String s3Bucket, LinkedHashMap<String, RequestBody> requestMap, MultipartBody.Part body) {
        // Form fields are pulled from the map by name; an entry missing from what
        // AwsUploadRequestData gathered yields null for that part.
        return awsUploadService.uploadToAwsUsingAccelerate(
                s3Bucket,
              requestMap.get("key"),
              requestMap.get("Content-Type"),
              requestMap.get("content-md5"),
              requestMap.get("name"),
              requestMap.get("filename"),
              body
          );
    }

    /**
     * Entries are removed from the list passed in rather than from a copy, and the same list is
     * returned.
     */
    private List<Image> filterValidImages(List<Image> images) {
        // Remove invalid images from the list. Ensure the image has enough (local or remote) data
        ImageValidator imageEvaluator = new ImageValidator();
        Iterator<Image> i = images.iterator();
        while (i.hasNext()) {
            final Image image = i.next();
            // remove from list if image properties don't exist
            if (!imageEvaluator.doLocalImagePropertiesExist(image) &&
                    !imageEvaluator.doExternalUrlPropertiesExist(image)) {
                i.remove();
            }
        }

        return images;
    }

    private void reportProgress(Image image,
                                String id,
                                PrinticularUploadCallback printicularCallback) {
        printicularCallback.onProgress(null, id, image);
    }

    /**
     * No key or byte size is set; the remote location serves as external URL, checksum and
     * filename at once.
     */
    private Image buildRemoteImage(Uploadable uploadable) {
        Image image = new Image();

        image.setExternalUrl(uploadable.getFileLocation());
        // Use full url in lieu of checksum
        image.setChecksum(uploadable.getFileLocation());
        image.setFilename(uploadable.getFileLocation());
        image.setPixelWidth(uploadable.getPixelWidth());
        image.setPixelHeight(uploadable.getPixelHeight());
        image.setSource(uploadable.getSourceType());
        image.setMimeType(uploadable.getMimeType());

        return image;
    }

    private Image buildLocalImage(String keyPrefix, File file, Uploadable uploadable) {
        /*
         * Use the checksums supplied by the uploadable; they are only generated
         * (and stored back on the uploadable) when missing.
         */
        String checksum = uploadable.getChecksum();
        String fileNameChecksum = uploadable.getFileNameChecksum();

        if (checksum == null || checksum.isEmpty()) {
            checksum = md5Generator.generateMd5(file);
            // A null or empty generated value is not stored back, so a later call generates it
            // again.
            if(checksum != null && !checksum.isEmpty()) uploadable.setChecksum(checksum);
        }

        if (fileNameChecksum == null || fileNameChecksum.isEmpty()) {
            fileNameChecksum = md5Generator.generateMd5UrlSafe(file);
            if(fileNameChecksum != null && !fileNameChecksum.isEmpty()) uploadable.setFileNameChecksum(fileNameChecksum);
        }

        // Equal name checksum and size give equal names: checksum "ab12", 2048 bytes and a ".jpg"
        // path give "ab12-2048.jpg", and with keyPrefix "u1" the key "u1/ab12-2048.jpg".
        String fileName = fileNameChecksum + "-" + file.length() + "." + FilenameUtils.getExtension(file.getAbsolutePath());
        Timber.i("Generated file name is: " + fileName);
        String key = keyPrefix + "/" + fileName;

        Image image = new Image();
        image.setKey(key);
        image.setChecksum(checksum);
        image.setBytesize(file.length());
        image.setFilename(fileName);
        image.setPixelWidth(uploadable.getPixelWidth());
        image.setPixelHeight(uploadable.getPixelHeight());
        image.setSource(uploadable.getSourceType());
        image.setMimeType(uploadable.getMimeType());

        return image;
    }

    private void setS3Url(String s3Bucket, Image image) {
        // The public URL uses the standard S3 host for the bucket, not the accelerate host the
        // upload went to, with the key appended as is.
        String externalUrl = "https://" + s3Bucket + ".s3.amazonaws.com/" + image.getKey();
        image.setExternalUrl(externalUrl);
    }

    private void clearGoogleUrl(Image image) {
        if (image.getSource() == SourceTypeEnum.GOOGLE) {
            image.setExternalUrl(null);
        }
    }
}
