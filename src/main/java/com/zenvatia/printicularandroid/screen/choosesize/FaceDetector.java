/*
 * Runs ML Kit face detection on an order item's local photo, then uses the detected face boxes to
 * place the photo on a print product or to test whether a product's shape would cut faces off.
 * detectFaces decodes the file, applies its EXIF rotation, stores the faces on the order item and
 * marks it as attempted. detectIfFacesAreCroppedOutForProduct chains a cached bounds check after
 * that, and autoCropFaces builds a translation matrix and SVG from faces already stored. Running
 * tasks sit in one static CompositeDisposable and a static map keyed by prefixed photo ids, shared
 * by every instance, so they can be cancelled per photo, per product or all at once.
 */
package com.zenvatia.printicularandroid.screen.choosesize;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.model.FaceDetectionResult;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.cropping.SvgGenerator;
import com.zenvatia.printicularandroid.util.ImageSizeCalculator;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class FaceDetector {

    /**
     * Passed to ML Kit as the minimum face size relative to the image, so smaller faces are not
     * reported.
     */
    private static final float MINIMUM_FACE_DETECTION_SIZE = 0.3f;

    private static final String TAG = "FaceDetector";
    private static final float PRODUCT_BOUNDS_FACTOR = 0.95f;
    private static final double DETECTION_AREA = 1.0;

    private static final String FACE = "Face";
    private static final String CROP = "Crop";
    private static final String BOUNDS = "Bounds";
    private static final String MEMORY_TOO_LOW = "Memory is too low to complete task";
    private static final int TIMEOUT_TO_FIND_FACES = 10000;

    /**
     * Not final because dismissAllDisposables replaces it with a new one after disposing the old
     * one.
     */
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Raised when a detection flowable starts running and lowered in its error or complete
     * callback, so it counts detections still in progress.
     */
    private static int numberOfFaceDetectionTasks = 0;

    /**
     * Live disposables by task key: one per photo for detection, and one per photo and product
     * size for bounds checks; tasks remove their own entry when they finish.
     */
    private static final Map<String, Disposable> disposableMap = new HashMap<>();

    /**
     * Caches each computed bounds result under the photo and product-size key, so a repeat check
     * for the same pair returns the stored answer.
     */
    private static final Map<String, Boolean> boundsResultsMap = new HashMap<>();

    private static final FaceDetectorOptions options = new FaceDetectorOptions.Builder()
            .setContourMode(1)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setLandmarkMode(1)
            .setClassificationMode(1)
            .setMinFaceSize(MINIMUM_FACE_DETECTION_SIZE)
            .build();
    private static final com.google.mlkit.vision.face.FaceDetector detector =
            FaceDetection.getClient(options);

    /**
     * Detects faces for the item off the main thread. onComplete runs after faces are stored, or
     * at once if detection was already attempted. onError receives a missing-file, low-memory or
     * ML Kit failure. Either callback may be null.
     */
    public void detectFaces(OrderItem orderItem, Action onComplete, Consumer<Throwable> onError, Context context) {
        Disposable disposable = Flowable.create(sub -> {
            numberOfFaceDetectionTasks++;
            // Attempted covers both success and failure, so an item is never scanned twice and
            // keeps whatever faces it already has.
            if(orderItem.hasAttemptedFaceDetection()) {
                disposableMap.remove(getOrderItemKey(orderItem));
                sub.onComplete();
                return;
            }
            Timber.d("Starting detecting face for photo: " + orderItem.getOriginalPhoto().getThumbnailUri().toString());
            // Only a photo whose local file is ready can be scanned; otherwise the flow ends with
            // FileNotFoundException.
            if(orderItem.getOriginalPhoto().isLocalFileReady()) {
                String filePath = Uri.parse(orderItem.getOriginalPhoto().getLocalFileUriString()).getPath();
                File file = new File(filePath);
                if(!file.exists()) {
                    sub.onError(new FileNotFoundException());
                    return;
                }

                // Checked before decoding because the full-resolution bitmap and its rotated copy
                // are held in memory together.
                if(checkIfMemoryIsLow(context, orderItem.getOriginalPhoto())) {
                    sub.onError(new Throwable(MEMORY_TOO_LOW));
                    return;
                }
                if(filePath == null) {
                    sub.onError(new FileNotFoundException());
                    return;
                }
                if (orderItem.getOriginalPhoto().isLocalFileReady()) {
                    // The EXIF orientation becomes a rotation matrix, so the face boxes are
                    // reported in the upright image's coordinates.
                    ExifInterface ei = new ExifInterface(filePath);

                    Matrix matrix = getTransformMatrix(ei);

                    Bitmap b = BitmapFactory.decodeFile(filePath);

                    // Rotated copy of the decoded bitmap; filter true smooths the pixels during
                    // rotation.
                    Bitmap transformedBitmap = Bitmap.createBitmap(
                            b, 0, 0, b.getWidth(), b.getHeight(), matrix, true);


                    // The rotation is already baked into the bitmap, so ML Kit is told 0 degrees.
                    InputImage image = InputImage.fromBitmap(transformedBitmap, 0);

                    // ML Kit calls back asynchronously and the flowable ends only from these
                    // listeners, so the counter and the callbacks wait for the detection result.
                    detector.process(image).addOnSuccessListener(faces -> {
                        Timber.d("Completed face detecting with: " + faces.size() + " faces");
                        orderItem.setFaces(faces);
                        image.getBitmapInternal().recycle();
                        transformedBitmap.recycle();
                        disposableMap.remove(getOrderItemKey(orderItem));
                        orderItem.setHasAttemptedFaceDetection(true);
                        sub.onComplete();
                    }).addOnFailureListener(e -> {
                        transformedBitmap.recycle();
                        orderItem.setHasAttemptedFaceDetection(true);
                        sub.onError(e);
                    });


                }
            } else {
                sub.onError(new FileNotFoundException());
            }
        }, BackpressureStrategy.BUFFER).subscribeOn(Schedulers.computation())
                .subscribe(value -> {
                }, error -> {
                    // Each start is matched by exactly one decrement, either here or in the
                    // completion callback.
                    numberOfFaceDetectionTasks--;
                    Timber.e("Error: " + error);

                    if (onError != null) {
                        onError.accept(error);
                    }
                }, () -> {
                    numberOfFaceDetectionTasks--;

                    if (onComplete != null) {
                        onComplete.run();
                    }
                });
        // Registered once subscribe returns, so dismissDetectingFacesForOrderItem and
        // dismissAllDisposables can cancel the task.
        disposableMap.put(getOrderItemKey(orderItem), disposable);
        compositeDisposable.add(disposable);
    }

    /**
     * Finds a translation that keeps every detected face inside the product's wrapped print area,
     * and returns it with an SVG. It returns an empty result with both flags false when there are
     * no faces, no product, or when the faces span more than the area in either direction.
     */
    public FaceDetectionResult autoCropFaces(OrderItem orderItem, Product product) {
        if(orderItem.getFaces() == null || orderItem.getFaces().isEmpty() || product == null) {
            return new FaceDetectionResult(null, false, null, false);
        }

        // Seeds the union box from the product's pixel size and wrap; the loop then moves each
        // edge outward to cover every face box, in photo pixel coordinates.
        int leftMost = product.getPixelWidth() - product.getWrap();
        int topMost = product.getPixelHeight() - product.getWrap();

        int rightMost = product.getWrap();
        int bottomMost = product.getWrap();

        for(Face face : orderItem.getFaces()) {
            Rect faceBox = face.getBoundingBox();
            if(faceBox.left < leftMost) {
                leftMost = faceBox.left;
            }
            if(faceBox.top < topMost) {
                topMost = faceBox.top;
            }

            if(faceBox.right > rightMost) {
                rightMost = faceBox.right;
            }

            if(faceBox.bottom > bottomMost) {
                bottomMost = faceBox.bottom;
            }
        }

        int shapeMediumWidth;
        int shapeMediumHeight;

        // Product sides follow the photo's orientation: a landscape or square photo gets the
        // longer product side as its width.
        if(orderItem.getOriginalPhoto().getWidth() >= orderItem.getOriginalPhoto().getHeight()) {
            shapeMediumWidth = Math.max(product.getPixelWidth(), product.getPixelHeight());
            shapeMediumHeight = Math.min(product.getPixelWidth(), product.getPixelHeight());

        } else {
            shapeMediumWidth = Math.min(product.getPixelWidth(), product.getPixelHeight());
            shapeMediumHeight = Math.max(product.getPixelWidth(), product.getPixelHeight());
        }

        int imageWidth = orderItem.getOriginalPhoto().getWidth();
        int imageHeight = orderItem.getOriginalPhoto().getHeight();


        // Maps photo pixels to product pixels. Example: a 3000x2000 product with wrap 100 and a
        // 4000x3000 photo give ratio 0.8, a 3200x2400 scaled image and a 3200x2200 wrapped area.
        double ratio = getScaleRatio(orderItem, product);

        double newImageWidth = imageWidth * ratio;
        double newImageHeight = imageHeight * ratio;

        double scaledLeftMost = leftMost * ratio;
        double scaledTopMost = topMost * ratio;
        double scaledRightMost = rightMost * ratio;
        double scaledBottomMost = bottomMost * ratio;

        // Faces spanning more than the wrapped width (3200 in the example) cannot all fit, so no
        // crop is offered.
        boolean facesAreTooWide = scaledRightMost - scaledLeftMost > shapeMediumWidth + (product.getWrap() * 2);

        if(facesAreTooWide) {
            return new FaceDetectionResult(null, false, null, false);
        }

        boolean facesAreTooTall = scaledBottomMost - scaledTopMost > shapeMediumHeight + (product.getWrap() * 2);

        if(facesAreTooTall) {
            return new FaceDetectionResult(null, false, null, false);

        }


        // The default offset centres the image on the trim area but never goes further than -wrap.
        // In the example, X = min(-100, -100) = -100 and Y = min(-200, -100) = -200.
        double scaledImageX = Math.min((shapeMediumWidth - newImageWidth)/2, -product.getWrap());
        double scaledImageY = Math.min((shapeMediumHeight - newImageHeight)/2, -product.getWrap());

        //Add translation to image if negative image values are detected

        if(scaledLeftMost + scaledImageX < -product.getWrap()) {
            // When the centred offset would push the leftmost or topmost face past the wrap edge,
            // the offset is recomputed from that scaled face edge.
            scaledImageX = (-product.getWrap() - (scaledLeftMost - product.getWrap() * ratio)/2);
        }
        if(scaledTopMost + scaledImageY < -product.getWrap()) {
            scaledImageY = (-product.getWrap() - (scaledTopMost - product.getWrap() * ratio)/2);
        }

        // Row-major 3x3 values: indexes 0 and 4 are scale 1, and indexes 2 and 5 hold the X and Y
        // translation.
        float[] matrixFloatArray = new float[9];
        matrixFloatArray[0] = 1;
        matrixFloatArray[4] = 1;

        matrixFloatArray[2] = (float) scaledImageX;
        matrixFloatArray[5] = (float) scaledImageY;

        Matrix matrix = new Matrix();
        matrix.setValues(matrixFloatArray);

        // The view box starts at -wrap and spans the trim size plus the wrap on both sides, the
        // same area used by the fit checks.
        SvgGenerator svgGenerator = new SvgGenerator();
        SvgGenerator.ViewBox viewBox = new SvgGenerator.ViewBox();
        viewBox.setMinX(-product.getWrap());
        viewBox.setMinY(-product.getWrap());
        viewBox.setWidth(shapeMediumWidth + product.getWrap()* 2);
        viewBox.setHeight(shapeMediumHeight + product.getWrap()* 2);

        // The scaled image size is truncated to int for the SVG.
        String svgData = svgGenerator.generateSvgForImage(viewBox, matrix, (int) newImageWidth, (int) newImageHeight);

        return new FaceDetectionResult(matrix, true, svgData, true);
    }

    /**
     * Returns product pixels per photo pixel, chosen so the photo just covers the wrapped product
     * area. The smaller of the two photo-to-area ratios is inverted, so the tighter side fits
     * exactly and the other side overflows. Example: 1.25 and about 1.36 give 1 / 1.25 = 0.8.
     */
    public static double getScaleRatio(OrderItem orderItem, Product product) {
        int imageWidth = orderItem.getOriginalPhoto().getWidth();
        int imageHeight = orderItem.getOriginalPhoto().getHeight();

        int shapeMediumWidth;
        int shapeMediumHeight;

        if(orderItem.getOriginalPhoto().getWidth() >= orderItem.getOriginalPhoto().getHeight()) {
            shapeMediumWidth = Math.max(product.getPixelWidth(), product.getPixelHeight());
            shapeMediumHeight = Math.min(product.getPixelWidth(), product.getPixelHeight());

        } else {
            shapeMediumWidth = Math.min(product.getPixelWidth(), product.getPixelHeight());
            shapeMediumHeight = Math.max(product.getPixelWidth(), product.getPixelHeight());
        }

        double widthScaleRatio = imageWidth / (double) (shapeMediumWidth + product.getWrap()*2);

        double heightScaleRatio = imageHeight / (double) (shapeMediumHeight + product.getWrap()*2);

        double imageScaleRatio = Math.min(widthScaleRatio, heightScaleRatio);

        return 1/imageScaleRatio;
    }

    /**
     * Rebuilds a placement matrix for an on-screen view. The scale becomes the factor that makes
     * the drawable fill the view once the view is stretched by the wrapped-to-unwrapped product
     * size. The existing translation is scaled by the same factor.
     */
    public static Matrix generateMatrixForViewSize(Matrix originalMatrix, OrderItem orderItem,
                                                   Product product,
                                                   int drawableWidth,
                                                   int drawableHeight,
                                                   int viewWidth,
                                                   int viewHeight) {

        boolean landscape;
        // Orientation here comes from getPhoto, while the other methods use getOriginalPhoto.
        if(orderItem.getPhoto().getWidth() >= orderItem.getPhoto().getHeight()) {
            landscape = true;

        } else {
            landscape = false;
        }

        ImageSizeCalculator sizeCalculator = new ImageSizeCalculator();

        double productWidth = sizeCalculator.calculateProductWidth(landscape, product, false);
        double productHeight = sizeCalculator.calculateProductHeight(landscape, product, false);

        double wrappedProductWidth = sizeCalculator.calculateProductWidth(landscape, product, true);
        double wrappedProductHeight = sizeCalculator.calculateProductHeight(landscape, product, true);

        // X and Y use the same expression, so the scaling is uniform; the larger of the width and
        // height factors is taken so the drawable covers the view in both directions.
        float scaleFactorX = (float) Math.max(viewWidth * (wrappedProductWidth / productWidth) / drawableWidth, viewHeight * (wrappedProductHeight / productHeight) / drawableHeight);
        float scaleFactorY = (float) Math.max(viewWidth * (wrappedProductWidth / productWidth) / drawableWidth, viewHeight * (wrappedProductHeight / productHeight) / drawableHeight);

        float[] matrixValues = new float[9];
        originalMatrix.getValues(matrixValues);

        matrixValues[0] = scaleFactorX;
        matrixValues[4] = scaleFactorY;

        // The translation from originalMatrix is multiplied by the same factor, so it moves with
        // the scaled image.
        matrixValues[2] *= scaleFactorX;
        matrixValues[5] *= scaleFactorY;

        // The perspective term is set to 1 so the matrix stays affine.
        matrixValues[8] = 1;

        Matrix m = new Matrix();
        m.setValues(matrixValues);

        return m;
    }


    /**
     * Disposes every registered task and returns how many had started without finishing. A
     * disposed CompositeDisposable disposes anything added to it later, so a fresh one replaces
     * it.
     */
    public static int dismissAllDisposables() {
        compositeDisposable.dispose();
        compositeDisposable = new CompositeDisposable();
        int numberTasks = numberOfFaceDetectionTasks;
        numberOfFaceDetectionTasks = 0;
        return numberTasks;
    }

    /**
     * Cancels this photo's face detection task, if one is registered.
     */
    public void dismissDetectingFacesForOrderItem(OrderItem orderItem) {
        String key = getOrderItemKey(orderItem);
        Disposable disposable = disposableMap.get(key);
        if(disposable != null) {
            // CompositeDisposable.remove also disposes the task, which ends its flowable.
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }
    }

    /**
     * Cancels the bounds check for this photo and product size, if one is registered.
     */
    public void dismissDetectingFacesForOrderItemAndProduct(OrderItem orderItem, Product product) {
        String key = getProductKey(orderItem, product);
        Disposable disposable = disposableMap.get(key);
        if(disposable != null) {
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }
    }

    /**
     * Cancels the task stored under the photo and line item key, if one is registered.
     */
    public void dismissAutoCropDisposable(OrderItem orderItem, LineItem lineItem) {
        String key = getLineItemKey(orderItem, lineItem);
        Disposable disposable = disposableMap.get(key);
        if(disposable != null) {
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }
    }

    /**
     * Reports through onNext whether the product's shape, sized to the photo, would cut off any
     * detected face. It emits false when there are no faces or when the check takes longer than 10
     * seconds. Results arrive on the main thread.
     */
    public void detectIfFacesAreCroppedOutForProduct(Context context, OrderItem orderItem, Product product, Consumer<Boolean> onNext,
                                                     Consumer<Throwable> onError, Action onComplete) {
        // The bounds check is built only inside detectFaces' completion callback, so it runs after
        // detection has finished; a detection error goes straight to onError.
        detectFaces(orderItem, () -> {
            String key = getProductKey(orderItem, product);
            Disposable disposable =
         Flowable.create((FlowableEmitter<Boolean> innerSub) -> {
            Timber.d("Starting detecting bounds for product: " + product.getName() + " on photo: " + orderItem.getOriginalPhoto().getUri().toString());

                // A cached result for this photo and product size is reused instead of being
                // recomputed.
                if(!boundsResultsMap.containsKey(key) || boundsResultsMap.get(key) == null) {
                    Photo photo = orderItem.getOriginalPhoto();

                    int photoWidth = photo.getWidth();
                    int photoHeight = photo.getHeight();



                    int shapeMediumWidth;
                    int shapeMediumHeight;

                    if(orderItem.getOriginalPhoto().getWidth() >= orderItem.getOriginalPhoto().getHeight()) {
                        shapeMediumWidth = Math.max(product.getPixelWidth(), product.getPixelHeight());
                        shapeMediumHeight = Math.min(product.getPixelWidth(), product.getPixelHeight());

                    } else {
                        shapeMediumWidth = Math.min(product.getPixelWidth(), product.getPixelHeight());
                        shapeMediumHeight = Math.max(product.getPixelWidth(), product.getPixelHeight());
                    }


                    // Photo pixels per wrapped product unit; the smaller ratio is the value that
                    // getScaleRatio inverts.
                    double widthRatio = photoWidth/(double)(shapeMediumWidth + product.getWrap() * 2);
                    double heightRatio = photoHeight/(double)(shapeMediumHeight + product.getWrap() * 2);

                    double photoProductRatio = Math.min(widthRatio, heightRatio);

                    // With no faces nothing can be cut off, so false is emitted and is not cached.
                    if(orderItem.getFaces() == null || orderItem.getFaces().isEmpty()) {
                        innerSub.onNext(false);
                        innerSub.onComplete();
                        disposableMap.remove(key);
                        return;
                    }

                    boolean facesCroppedOut = detectIfFacesAreWithinBounds(orderItem.getFaces(), photo, shapeMediumWidth + product.getWrap() * 2,
                            shapeMediumHeight + product.getWrap() * 2, photoProductRatio);

                    Timber.d("Result for Product: " + product.getName() + " on photo: " + orderItem.getOriginalPhoto().getUri().toString() +
                            " facesCroppedOut: " + facesCroppedOut);

                    // Only a computed result is cached; the no-faces and timeout cases are not.
                    boundsResultsMap.put(key, facesCroppedOut);

                    disposableMap.remove(key);
                    innerSub.onNext(facesCroppedOut);
                    innerSub.onComplete();
                } else {
                    disposableMap.remove(key);
                    innerSub.onNext(boundsResultsMap.get(key));
                    innerSub.onComplete();
                }

        }, BackpressureStrategy.BUFFER).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.computation())
                .doOnCancel(() -> {
                    // Cancelling, for example through the dismiss methods, drops the map entry.
                    Timber.d("Cancelling task: " + key);
                    disposableMap.remove(key);
                })
                .timeout(10, TimeUnit.SECONDS, sub -> {
                    // After 10 seconds without a result, this fallback sends false to onNext
                    // instead of the real answer.
                    disposableMap.remove(key);
                    sub.onNext(false);
                }).subscribe(onNext, onError, onComplete);
            // Stored under the product key so dismissDetectingFacesForOrderItemAndProduct can
            // cancel it.
            disposableMap.put(key, disposable);

            compositeDisposable.add(disposable);
        }, onError, context);
    }

    /**
     * Returns true as soon as any face crosses the box edge. Face boxes are divided by
     * photoProductRatio into box units. The photo is treated as centred in the box, so any
     * overflow past the box is split evenly into a negative translate.
     */
    private boolean detectIfFacesAreWithinBounds(List<Face> faces, Photo photo, int widthOfBox, int heightOfBox,
                                                 double photoProductRatio) {
        // Example: box 3200x2200, photo 4000x3000, ratio 1.25. The scaled photo is 3200x2400, so
        // translateX = 0 and translateY = min(2200 - 2400, 0) / 2 = -100.
        float translateX = (float) Math.min(widthOfBox - photo.getWidth()/photoProductRatio, 0)/2;


        float translateY = (float) Math.min(heightOfBox - photo.getHeight()/photoProductRatio, 0)/2;

        boolean facesCropped = false;

        for(int i = 0; i < faces.size(); i++) {
            if(detectBreachInBounds(widthOfBox, heightOfBox, translateX, translateY, (float) photoProductRatio, faces.get(i))) {
                facesCropped = true;
                break;
            }
        }

        return facesCropped;
    }

    private boolean detectBreachInBounds(int widthOfBox,
                                         int heightOfBox,
                                         float translateX,
                                         float translateY,
                                         float photoProductRatio,
                                         Face face) {

        // Converted to box units and later truncated to int. With ratio 1.25, a face top of 100
        // and height of 400 become 80 and 320.
        float faceLeft = face.getBoundingBox().left/photoProductRatio;
        float faceTop = face.getBoundingBox().top/photoProductRatio;
        float faceWidth = face.getBoundingBox().width()/photoProductRatio;
        float faceHeight = face.getBoundingBox().height()/photoProductRatio;

        boolean facesOutOfBoundsHorizontally = checkBound(widthOfBox, (int) faceLeft, (int) faceWidth, translateX);
        boolean facesOutOfBoundsVertically = checkBound(heightOfBox, (int) faceTop, (int) faceHeight, translateY);

        return facesOutOfBoundsHorizontally || facesOutOfBoundsVertically;

    }

    /**
     * With DETECTION_AREA at 1.0 the bound equals the box size, so a face counts as cut off when
     * its shifted start is at or below 0, or its shifted end reaches the box size.
     */
    private boolean checkBound(int width, int faceLeft, int widthOfFace, float translate) {
        int falseBound = (int) (width * DETECTION_AREA);

        // Example: top 80 with translate -100 gives -20, which is at or below 0, so the face is
        // reported as cropped.
        boolean leftSideOutOfBounds = faceLeft + translate <= width - falseBound;

        boolean rightSideOutOfBounds = faceLeft + widthOfFace + translate >= falseBound;



        return leftSideOutOfBounds || rightSideOutOfBounds;
    }

    /**
     * Reports low memory when the system flags it or when heap headroom is below the estimate for
     * the photo; without an ActivityManager it reports false.
     */
    private boolean checkIfMemoryIsLow(Context context, Photo photo) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        boolean lowMemory = false;

        // The estimate is 32 bytes per pixel, so a 4000x3000 photo needs 384,000,000.
        long memoryNeeded = photo.getHeight() * photo.getWidth() * 8L * 4L;

        if (activityManager != null) {
            activityManager.getMemoryInfo(mi);

            // Headroom is the maximum heap minus the heap currently in use, in bytes.
            long availableMegs = Runtime.getRuntime().maxMemory() - (Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());


            if (mi.lowMemory || availableMegs < memoryNeeded) {
                lowMemory = true;

                }
            }
        return lowMemory;
    }


    /**
     * The Face, Crop and Bounds prefixes keep the three task kinds apart in the shared
     * disposableMap.
     */
    private static String getOrderItemKey(OrderItem orderItem) {
        return FACE + orderItem.getOriginalPhoto().getId();
    }

    private static String getLineItemKey(OrderItem orderItem, LineItem lineItem) {
        return CROP + orderItem.getOriginalPhoto().getId() + lineItem.hashCode();
    }

    /**
     * Products with the same width and height share a key, and so share a cached bounds result.
     */
    private String getProductKey(OrderItem orderItem, Product product) {
        return BOUNDS + orderItem.getOriginalPhoto().getId() +  "|" +
                product.getWidth() + "," + product.getHeight();
    }

    /**
     * Only the three pure rotations are handled; any other orientation value, including flips and
     * undefined, leaves the identity matrix.
     */
    private Matrix getTransformMatrix(ExifInterface ei) {
        Matrix matrix = new Matrix();
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch(orientation) {

            case ExifInterface.ORIENTATION_ROTATE_90:
                matrix.postRotate(90F);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                matrix.postRotate(180F);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                matrix.postRotate(270F);
                break;
        }

        return matrix;
    }
}
