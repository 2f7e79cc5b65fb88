/*
 * Uploads photos to an S3 bucket and then registers the resulting image records with the backend
 * in a single request. A Cognito token is fetched from the auth service only when the cached
 * token, S3 client or TransferUtility is missing or the token has expired. Each fetch rebuilds the
 * S3 client and TransferUtility, and these three fields are shared state reused across calls. Each
 * photo becomes its own upload stream, which ends in one of three ways: it skips an S3 key that
 * already exists, it uses an external URL, or it hands the file to TransferUtility and finishes
 * through a listener.
 */
package com.galvaren.printicularsdk;

import android.content.Context;
import android.net.Uri;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.galvaren.printicularsdk.api.callback.PrinticularUploadCallback;
import com.galvaren.printicularsdk.api.service.AuthService;
import com.galvaren.printicularsdk.api.service.PrinticularService;
import com.galvaren.printicularsdk.model.PrinticularSdkError;
import com.galvaren.printicularsdk.model.json.CognitoToken;
import com.galvaren.printicularsdk.model.jsonapi.Image;
import com.galvaren.printicularsdk.utils.ImageValidator;
import com.galvaren.printicularsdk.utils.Md5Generator;
import com.zenvatia.photokit.models.Photo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import moe.banana.jsonapi2.ArrayDocument;

import org.apache.commons.io.FilenameUtils;

import timber.log.Timber;

public class OldUploadManager {
    private static final int RX_UPLOAD_RETRY = 3;
    private static final int AWS_MAX_ERROR_RETRY = 10;
    private static final int AWS_SOCKET_TIMEOUT = 30000;

    /**
     * The cached token's bucket and location decide the key names and upload target until it
     * expires.
     */
    private CognitoToken mCognitoToken;
    /**
     * This field and mS3Client are rebuilt together by updateS3TransferUtility each time a token
     * is fetched.
     */
    private TransferUtility mTransferUtility;
    private AmazonS3Client mS3Client;
    private AuthService mAuthService;
    private PrinticularService mPrinticularService;
    private String mDeviceId;
    private Md5Generator mMd5Generator;

    OldUploadManager(AuthService authService, PrinticularService printicularService, String deviceId, Md5Generator md5Generator) {
        mAuthService = authService;
        mPrinticularService = printicularService;
        mDeviceId = deviceId;
        mMd5Generator = md5Generator;
    }

    /**
     * Begins the image upload process. Uploads each photo of the list to an AWS S3 bucket
     * (or uses its external URL for network photos) and then registers all resulting
     * images on the backend.
     *
     * @param context              The application context.
     * @param imageList            The list of images to upload.
     * @param uploadImageCallback The callback to send events back to.
     */
    public Maybe<Image[]> beginImageUploadProcess(Context context, List<Photo> imageList, PrinticularUploadCallback<Image[]> uploadImageCallback) {
        // The steps run strictly in order: the token, then all uploads gathered into one list,
        // then one registration call. The result completes empty when no valid image remains.
        return getAwsCognitoTokenRx(context)
                .toFlowable()
                .concatMap(cognitoToken -> getImageUploadFlowable(imageList, cognitoToken, uploadImageCallback)
                        .toFlowable())
                .concatMapMaybe(this::registerImages)
                .singleElement()
                .subscribeOn(Schedulers.io());
    }

    private Single<CognitoToken> getAwsCognitoTokenRx(Context ctx) {
        // Any missing piece forces a new token, because the S3 client and TransferUtility are only
        // built alongside it.
        if (mCognitoToken == null || mCognitoToken.isExpired() || mTransferUtility == null || mS3Client == null) {
            Timber.i("CognitoToken is NOT ready, make server call");
            return mAuthService.getAwsCognitoTokenRx("Bearer " + PrinticularSDK.shared(ctx).getClientKey(), mDeviceId)
                    .doOnSuccess((token) -> {
                        // Caching the token and rebuilding the clients in doOnSuccess ensures they
                        // are ready before any upload stream is subscribed.
                        mCognitoToken = token;
                        updateS3TransferUtility(ctx, mCognitoToken);
                    })
                    .subscribeOn(Schedulers.io());
        } else {
            Timber.i("CognitoToken is ready");
            return Single.just(mCognitoToken)
                    .subscribeOn(Schedulers.io());
        }
    }

    private Single<List<Image>> getImageUploadFlowable(List<Photo> imageList, CognitoToken cognitoToken, PrinticularUploadCallback<Image[]> uploadImageCallback) {
        List<Flowable<Image>> imageUploadFlowables = new ArrayList<>();
        for (Photo photo : imageList) {
            Flowable<Image> imageFlowable = uploadImageFlowable(photo, cognitoToken, uploadImageCallback);
            imageUploadFlowables.add(imageFlowable);
        }

        // mergeDelayError lets every photo finish before an error is passed on. The error then
        // goes to onImageFailure and is replaced by completion, so toList still holds every image
        // that succeeded, possibly none.
        return Flowable.mergeDelayError(imageUploadFlowables)
                .parallel()
                .runOn(Schedulers.io())
                .sequential()
                .doOnError(uploadImageCallback::onImageFailure)
                .onErrorResumeNext(Flowable.<Image>empty())
                .toList();
    }

    private Flowable<Image> uploadImageFlowable(Photo photo, CognitoToken cognitoToken, PrinticularUploadCallback<Image[]> uploadImageCallback) {
        // Each run ends either directly here or later through CustomTransferListener. retry
        // re-runs the whole body, checks included, up to 3 more times after an error.
        return Flowable.create(e -> {
            Image image;
            File awsFile = null;
            boolean objectExists = false;

            // A local photo must have a ready file; otherwise the stream fails with code 7020,
            // which retry repeats before giving up.
            if (photo.isLocalPhoto()) {
                if (!photo.isLocalFileReady()) {
                    e.onError(new PrinticularSdkError(7020,
                            "Photo is invalid and cannot be resolved", photo));
                    return;
                }
                awsFile = new File(photo.getUri().getPath());
                image = generateAwsImage(mCognitoToken.getLocation(), awsFile, photo);
                objectExists = mS3Client.doesObjectExist(cognitoToken.getBucket(), image.getKey());
            } else if(photo.isNetworkPhoto() && !photo.isLocalFileReady()){
               image = generateNetworkImage(photo);
               objectExists = true;
            } else {
                    // Every remaining photo is uploaded from the copy named by its local file URI
                    // string.
                    Uri awsFileUri = Uri.parse(photo.getLocalFileUriString());

                    awsFile = new File(awsFileUri.getPath());
                    image = generateAwsImage(mCognitoToken.getLocation(), awsFile, photo);
                    objectExists = mS3Client.doesObjectExist(cognitoToken.getBucket(), image.getKey());
            }

            // Keys are built from the checksum and size, so an existing key is taken to be the
            // same file and the upload is skipped.
            if (objectExists) {
                Timber.i("AWS, image existed " + image.getKey());
                notifyImageUploaded(image, photo.getId(), uploadImageCallback);
                e.onNext(image);
                e.onComplete();
            } else {
                // The stream stays open after this point; completion or failure comes later from
                // the transfer listener.
                TransferObserver uploadObserver =
                        mTransferUtility.upload(cognitoToken.getBucket(),
                                image.getKey(),
                                awsFile
                        );

                CustomTransferListener transferListener =
                        new CustomTransferListener(e, photo.getId(), image, uploadImageCallback);
                uploadObserver.setTransferListener(transferListener);
            }
        }, BackpressureStrategy.BUFFER).retry(RX_UPLOAD_RETRY).subscribeOn(Schedulers.io());
    }

    private Maybe<Image[]> registerImages(List<Image> imageList) {
        Timber.d("Register Image List: " + imageList.size());

        List<Image> validImageList = validateImages(imageList);
        // An empty list stops here, so no registration request is sent and the whole process
        // completes without a value.
        if (validImageList.isEmpty()) {
            return Maybe.empty();
        }

        ArrayDocument<Image> arrayDocument = new ArrayDocument<>();
        arrayDocument.addAll(validImageList);
        // All valid images go into one JSON:API array document, and the request is retried up to 3
        // times before singleElement turns the response into a Maybe.
        return mPrinticularService.registerImagesRx(arrayDocument, mDeviceId)
                .retry(RX_UPLOAD_RETRY)
                .subscribeOn(Schedulers.io())
                .singleElement();
    }

    /**
     * Removes, in place, each image that has neither local-file properties nor external-URL
     * properties, and returns the same list it was given.
     */
    private List<Image> validateImages(List<Image> imageList) {
        ImageValidator imageValidator = new ImageValidator();
        for (Iterator<Image> i = imageList.iterator(); i.hasNext(); ) {
            Image image = i.next();
            if (!imageValidator.doLocalImagePropertiesExist(image)
                    && !imageValidator.doExternalUrlPropertiesExist(image)) {
                i.remove();
            }
        }
        return imageList;
    }

    private void notifyImageUploaded(Image image, String imageProductId, PrinticularUploadCallback uploadImageCallback) {
        // Reports a finished image through onProgress, with null as the first argument.
        uploadImageCallback.onProgress(null, imageProductId, image);
    }

    private void updateS3TransferUtility(Context ctx, CognitoToken cognitoToken) {
        // The token supplies the identity pool and identity id, and the region is fixed to US East
        // 1 for both the provider and the credentials.
        DeveloperAuthenticationProvider developerProvider = new DeveloperAuthenticationProvider(null, Regions.US_EAST_1, cognitoToken);
        CognitoCachingCredentialsProvider credentialsProvider =
                new CognitoCachingCredentialsProvider(
                        ctx,
                        developerProvider,
                        Regions.US_EAST_1
                );
        ClientConfiguration clientConfiguration = new ClientConfiguration();
        // The client retries failed requests up to 10 times, times out sockets after 30 seconds
        // and allows one connection per available processor.
        clientConfiguration.setMaxErrorRetry(AWS_MAX_ERROR_RETRY);
        clientConfiguration.setSocketTimeout(AWS_SOCKET_TIMEOUT);
        clientConfiguration.setMaxConnections(Runtime.getRuntime().availableProcessors());
        mS3Client = new AmazonS3Client(
                credentialsProvider, clientConfiguration);

        mTransferUtility = TransferUtility.builder().s3Client(mS3Client).context(ctx).build();
    }

    private Image generateNetworkImage(Photo photo) {
        // Only the external URL is set, so validateImages keeps this image only through its
        // external-URL check.
        Image image = new Image();
        image.setExternalUrl(photo.getUri().toString());
        return image;
    }

    /**
     * Builds a content-named key as location + checksum-size.extension. For example, checksum abc,
     * a 2048-byte file ending in .jpg and location photos/ give photos/abc-2048.jpg.
     */
    private Image generateAwsImage(String folder, File file, Photo photo) {
        String checksum = photo.getChecksum();
        // A checksum already set during compression is reused. Otherwise the file is hashed here,
        // and the hash is stored back on the photo when it is non-empty.
        if (checksum == null || checksum.isEmpty()) {
            checksum = mMd5Generator.generateMd5(file);
            if (checksum != null && !checksum.isEmpty())
                photo.setChecksum(checksum);
        }

        String fileNameWithoutPath = checksum + "-" + file.length() + "." + FilenameUtils.getExtension(file.getAbsolutePath());
        Timber.i("Generated file name is: " + fileNameWithoutPath);
        String s3FileName = folder + fileNameWithoutPath;

        Image image = new Image();
        image.setKey(s3FileName);
        image.setChecksum(checksum);
        image.setBytesize(file.length());
        image.setFilename(fileNameWithoutPath);

        return image;
    }

    /**
     * Connects TransferUtility callbacks to the emitter of one upload stream, and carries the
     * image record and photo id needed to report success.
     */
    private class CustomTransferListener implements TransferListener {
        FlowableEmitter<Image> emitter;
        String productId;
        Image image;
        PrinticularUploadCallback<Image[]> uploadImageCallback;

        CustomTransferListener(FlowableEmitter<Image> emitter, String productId, Image image,
                PrinticularUploadCallback<Image[]> uploadImageCallback) {
            this.emitter = emitter;
            this.productId = productId;
            this.image = image;
            this.uploadImageCallback = uploadImageCallback;
        }

        @Override
        public void onStateChanged(int id, TransferState state) {
            switch (state) {
                // COMPLETED reports and emits the image. FAILED and CANCELED end the stream with
                // codes 7000 and 7002, which triggers retry, and any other state is ignored.
                case COMPLETED:
                    Timber.i("AWS, uploaded: " + image.getKey());
                    notifyImageUploaded(image, productId, uploadImageCallback);
                    emitter.onNext(image);
                    emitter.onComplete();
                    break;
                case FAILED:
                    Timber.e("AWS, failed to upload:" + image.getKey());
                    emitter.onError(
                            new PrinticularSdkError(7000,
                                    "AWS upload failed", null));
                    break;
                case CANCELED:
                    Timber.e("AWS, upload cancelled" + image.getKey());
                    emitter.onError(
                            new PrinticularSdkError(7002,
                                    "AWS cancelled upload", null));
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
            // Progress is only logged. For example, 512 of 2048 bytes gives 25 percent, and a
            // total of 0 is logged as unknown so it is never used as a divisor.
            if (bytesTotal > 0) {
                long progress = (bytesCurrent * 100) / bytesTotal;
                Timber.i("AWS, upload Progress: " + progress + "%, " + image.getKey());
            } else {
                Timber.i("AWS, upload Progress: Unknown, "  + image.getKey());
            }

        }

        @Override
        public void onError(int id, Exception ex) {
            Timber.e("AWS, onError:" + ex.getMessage() + ", " + image.getKey());
            // A transfer error ends the stream with code 7001 and the original exception, so retry
            // can run the upload again.
            emitter.onError(
                    new PrinticularSdkError(7001, ex.getMessage(), ex));
        }
    }
}
