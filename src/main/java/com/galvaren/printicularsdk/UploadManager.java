/*
 * Uploads a batch of images to an S3 bucket, then registers the uploaded images with the
 * Printicular service for one device. beginImageUploadProcess sends each Uploadable through
 * uploadImageFlowable. That method either builds an S3 key from checksums and uploads the file
 * with retries, or, for a remote image with no local file, skips the upload and passes the source
 * URL on. The successful Images are collected into one list, filtered by ImageValidator and sent
 * in a single registration call. The progress callback hears about each finished image and about
 * any upload failure.
 */
package com.galvaren.printicularsdk;

import android.content.SharedPreferences;

import com.galvaren.core.models.Uploadable;
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback;
import com.galvaren.printicularsdk.api.service.AwsUploadService;
import com.galvaren.printicularsdk.api.service.PrinticularService;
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

import moe.banana.jsonapi2.ArrayDocument;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.commons.io.FilenameUtils;

import retrofit2.Response;

import timber.log.Timber;

class UploadManager {
    /**
     * Number of resubscriptions after a failure, for both the per-image upload and the
     * registration call; RxJava's retry(3) allows up to four attempts in total.
     */
    private static final int RX_UPLOAD_RETRY = 3;
    private PrinticularService mPrinticularService;
    /**
     * First path segment of every generated S3 key, and also sent with the registration request.
     */
    private String mDeviceId;
    private Md5Generator mMd5Generator;

    UploadManager(PrinticularService printicularService, String deviceId, Md5Generator md5Generator) {
        mPrinticularService = printicularService;
        mDeviceId = deviceId;
        mMd5Generator = md5Generator;
    }

    /**
     * The bucket name is read from the "s3_bucket" preference at call time and is null if that key
     * was never stored. The upload stage emits exactly one list, so concatMapMaybe runs
     * registerImages once and singleElement turns that into the returned Maybe. That Maybe
     * completes empty when no image survives validation.
     */
    Maybe<Image[]> beginImageUploadProcess(SharedPreferences sharedPreferences, List<Uploadable> uploadableList, PrinticularUploadCallback<Image[]> progressListener) {
        Flowable<List<Image>> imageUploadFlowable =
                getImageUploadFlowable(uploadableList, sharedPreferences.getString("s3_bucket", null), progressListener).toFlowable();
        return imageUploadFlowable.concatMapMaybe(this::registerImages).singleElement()
                .subscribeOn(Schedulers.io());
    }

    /**
     * The list follows completion order, which need not match the input order.
     */
    private Single<List<Image>> getImageUploadFlowable(List<Uploadable> imageUris, String bucketName, PrinticularUploadCallback<Image[]> progressListener) {
        List<Flowable<Image>> list = new ArrayList<>();
        for (Uploadable uri : imageUris) {
            list.add(uploadImageFlowable(uri, bucketName, mDeviceId, progressListener).toFlowable());
        }
        // One rail fewer than the core count, but never fewer than one: 8 cores give 7 rails, 1
        // core gives 1.
        int jobs = Runtime.getRuntime().availableProcessors();
        if (jobs > 1) {
            jobs--;
        }

        // mergeDelayError lets every upload finish before any error is signalled, and several
        // failures arrive together as a CompositeException. doOnError hands that error to the
        // callback. onErrorResumeNext then completes the stream, so toList still emits the images
        // that did succeed instead of failing the whole batch.
        return Flowable.mergeDelayError(list).parallel(jobs)
                .runOn(Schedulers.io())
                .sequential()
                .doOnError(progressListener::onImageFailure)
                .onErrorResumeNext(Flowable.empty())
                .toList();
    }

    /**
     * Chooses between three paths. A local image whose file isn't ready fails at once with error
     * 7020. A remote image without a ready local file skips the upload. Every other case is
     * uploaded from getFileLocation, including a remote image that already has a local file.
     */
    private Single<Image> uploadImageFlowable(Uploadable uploadable, String bucketName, String deviceId, PrinticularUploadCallback<Image[]> progressListener) {
        Image image;
        File fileToUpload = null;
        boolean isImageAwsUpload = false;
        if (uploadable.isLocalImage()) {
            if (uploadable.isLocalFileReady()) {
                // New local image
                fileToUpload = new File(uploadable.getFileLocation());
                image = generateAwsImage(deviceId, fileToUpload, uploadable);
            } else {
                // image doesn't exist give error
                return Single.error(new PrinticularSdkError("000", "7020", "Upload Error", "Photo supplied doesn't exist", uploadable));
            }
        } else if (uploadable.isRemoteImage() && !uploadable.isLocalFileReady()) {
            // Image is not to be processed by us. It will be processed by the lab
            image = generateNetworkImage(uploadable);
            // Setting this sends remote images down the early return below, so no request is made
            // and the image carries only its external URL.
            isImageAwsUpload = true;
        } else {
            fileToUpload = new File(uploadable.getFileLocation());
            image = generateAwsImage(deviceId, fileToUpload, uploadable);
        }

        if (isImageAwsUpload) {
            Timber.i("AWS, image existed " + image.getKey());
            notifyImageUploaded(image, uploadable.getId(), progressListener);
            return Single.just(image);
        }

        // A new service is built for each upload; the bucket name reaches the upload call
        // separately from this fixed base URL.
        AwsUploadService awsUploadService = RetrofitServiceGenerator.createService(AwsUploadService.class, "https://localhost/");
        AwsUploadRequestData awsUploadRequestData = new AwsUploadRequestData(image, fileToUpload);
        return uploadImage(bucketName, awsUploadService, image, uploadable, progressListener, awsUploadRequestData.gatherUploadRequestData(), fileToUpload, awsUploadRequestData.getContentType());
    }

    /**
     * A successful response reports progress and sets the public S3 URL on the same Image object.
     * An unsuccessful one becomes an error carrying the error body text, and that error triggers
     * the retry.
     */
    private Single<Image> uploadImage(String bucketName, AwsUploadService awsUploadService, Image image, Uploadable uploadable, PrinticularUploadCallback<Image[]> progressListener, LinkedHashMap<String, RequestBody> awsUploadRequestData, File fileToUpload, String contentType) {
        String extension = "";
        // The extension keeps its dot: "photo.png" gives ".png", and a name with no dot falls back
        // to ".jpg".
        int extensionIndex = fileToUpload.getName().lastIndexOf(".");
        if (extensionIndex != -1) {
            extension = fileToUpload.getName().substring(extensionIndex);
        } else {
            extension = ".jpg";
        }
        // The multipart file name is a random UUID plus that extension; the S3 key built in
        // generateAwsImage travels separately in the "key" form field.
        Single<Response<Image>> call = getUploadManager(awsUploadService, bucketName, awsUploadRequestData,
                MultipartBody.Part.createFormData("file", UUID.randomUUID().toString() + extension, RequestBody.create(MediaType.parse(contentType), fileToUpload)));

        return call.flatMap(response -> {
            Single<Image> publishSubject = Single.just(image);
            if (response.isSuccessful()) {
                notifyImageUploaded(image, uploadable.getId(), progressListener);
                setExternalUrlOnImage(bucketName, image);
                return publishSubject;
            } else if (response.errorBody() != null) {
                String errorBodyString = response.errorBody().string();
                return Single.error(new Throwable(errorBodyString));
            } else {
                return Single.error(new Throwable("Unknown error in uploading image"));
            }
        }).retry(RX_UPLOAD_RETRY).subscribeOn(Schedulers.io());
    }

    private Single<Response<Image>> getUploadManager(AwsUploadService awsUploadService, String bucketName, LinkedHashMap<String, RequestBody> awsUploadRequestData, MultipartBody.Part photo) {
        return getS3AccelerateUploadManager(awsUploadService, bucketName, awsUploadRequestData, photo);
    }

    private Single<Response<Image>> getS3AccelerateUploadManager(AwsUploadService awsUploadService, String bucketName, LinkedHashMap<String, RequestBody> awsUploadRequestData, MultipartBody.Part photo) {
        return awsUploadService.uploadToAwsUsingAccelerate(bucketName, awsUploadRequestData.get("key"), awsUploadRequestData.get("Content-Type"),
                awsUploadRequestData.get("content-md5"), awsUploadRequestData.get("name"), awsUploadRequestData.get("filename"), photo);
    }

    /**
     * Returns empty without a network call when no image passes validation. Otherwise every
     * remaining image goes out in one JSON:API array document tagged with the device id, and
     * singleElement expects at most one response.
     */
    private Maybe<Image[]> registerImages(List<Image> images) {
        Timber.d("Register Image List: " + images.size());
        List<Image> imageList = validateImages(images);
        if (imageList.isEmpty()) {
            return Maybe.empty();
        } else {
            ArrayDocument<Image> photoArrayDocument = new ArrayDocument<>();
            photoArrayDocument.addAll(imageList);
            return mPrinticularService.registerImagesRx(photoArrayDocument, mDeviceId).retry(RX_UPLOAD_RETRY)
                    .subscribeOn(Schedulers.io()).singleElement();
        }
    }

    /**
     * Removes, in place, each image that ImageValidator finds to have neither its local upload
     * properties nor an external URL, and returns that same list.
     */
    private List<Image> validateImages(List<Image> imageList) {
        ImageValidator imageValidator = new ImageValidator();
        Iterator<Image> imageIterator = imageList.iterator();
        while (imageIterator.hasNext()) {
            Image image = imageIterator.next();
            if (!(imageValidator.doLocalImagePropertiesExist(image) || imageValidator.doExternalUrlPropertiesExist(image))) {
                imageIterator.remove();
            }
        }
        return imageList;
    }

    private void notifyImageUploaded(Image singleImage, String imageId, PrinticularUploadCallback<Image[]> progressListener) {
        // The first argument is always null here; only the Uploadable's id and the finished image
        // are reported.
        progressListener.onProgress(null, imageId, singleImage);
    }

    private Image generateNetworkImage(Uploadable uploadable) {
        Image image = new Image();
        image.setExternalUrl(uploadable.getFileLocation());
        return image;
    }

    private Image generateAwsImage(String deviceId, File fileToUpload, Uploadable uploadable) {
        // Checksums already stored on the Uploadable are reused. Missing or empty ones are
        // computed from the file and written back when non-empty, so a repeated upload of the same
        // Uploadable skips the hashing.
        String md5 = uploadable.getChecksum();
        String fileNameMd5 = uploadable.getFileNameChecksum();
        if (md5 == null || md5.isEmpty()) {
            md5 = mMd5Generator.generateMd5(fileToUpload);
            if (md5 != null && !md5.isEmpty()) uploadable.setChecksum(md5);
        }
        if (fileNameMd5 == null || fileNameMd5.isEmpty()) {
            fileNameMd5 = mMd5Generator.generateMd5UrlSafe(fileToUpload);
            if (fileNameMd5 != null && !fileNameMd5.isEmpty()) uploadable.setFileNameChecksum(fileNameMd5);
        }
        // Example: url-safe hash "abc", a 2048-byte file "/x/p.jpg" and device "d" give the file
        // name "abc-2048.jpg" and the key "d/abc-2048.jpg". A file with no extension ends in a
        // bare dot, since getExtension returns an empty string.
        String fileName = fileNameMd5 + "-" + fileToUpload.length() + "." + FilenameUtils.getExtension(fileToUpload.getAbsolutePath());
        Timber.i("Generated file name is: " + fileName);
        String key = deviceId + "/" + fileName;
        Image image = new Image();
        image.setKey(key);
        image.setChecksum(md5);
        image.setBytesize(fileToUpload.length());
        image.setFilename(fileName);
        return image;
    }

    /**
     * Builds the virtual-hosted S3 address: https, the bucket name as a subdomain of
     * s3.amazonaws.com, then the key as the path.
     */
    private void setExternalUrlOnImage(String bucketName, Image image) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("https://");
        stringBuilder.append(bucketName);
        stringBuilder.append(".s3.amazonaws.com/");
        stringBuilder.append(image.getKey());
        image.setExternalUrl(stringBuilder.toString());
    }
}
