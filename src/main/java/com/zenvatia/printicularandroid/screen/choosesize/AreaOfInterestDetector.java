package com.zenvatia.printicularandroid.screen.choosesize;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.exifinterface.media.ExifInterface;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct;
import com.galvaren.printicularsdk.model.jsonapi.base.IProductMetaData;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.model.AreaOfInterestDetectionResult;
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem;
import com.zenvatia.printicularandroid.model.v2.ProductFirstOrderItem;
import com.zenvatia.printicularandroid.model.v2.V2LineItem;
import com.zenvatia.printicularandroid.model.v2.V2OrderItem;
import com.zenvatia.printicularandroid.ui.cropingsupport.SvgGenerator;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Runs ML Kit face detection on an order item's photo and uses the detected faces to build an
 * auto-crop matrix and SVG, or to report whether a product crop cuts into them. All task
 * bookkeeping lives in static maps shared by every instance, so a dismiss on one instance affects
 * tasks started by any other.
 */
public class AreaOfInterestDetector {


    /**
     * Fraction of the axis length that checkBound treats as the inner edge; at 1 the inner edge
     * equals the full product length along that axis.
     */
    private static final double DETECTION_AREA = 1;

    private static final String BOUNDS = "Bounds";
    private static final String AREA_OF_INTEREST = "Area of Interest";
    private static final String CROP = "Crop";

    private static final String MEMORY_TOO_LOW ="Memory is too low to complete task";

    private static final String TAG = "AreaOfInterestDetector";

    /**
     * Replaced, not reused, in dismissAllDisposables, because a disposed CompositeDisposable
     * immediately disposes anything added to it afterwards.
     */
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();

    // Number of area of interest detection tasks that have been started and not yet finished
    private static int numberOfAreaOfInterestDetectionTasks = 0;


    /**
     * Keys are built by getV2OrderItemKey, getProductKey and getLineItemKey; the prefixes keep the
     * three kinds of key from colliding for the same photo id.
     */
    private static final Map<String ,Disposable> disposableMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Caches bounds results per photo and product size for the life of the process;
     * dismissAllDisposables does not clear it, so a cached result is reused even after detection
     * is cancelled.
     */
    private static final Map<String, Boolean> boundsResultsMap = Collections.synchronizedMap(new HashMap<>());

    /**
     * Passed to setMinFaceSize, which takes a face width as a fraction of the image width, so
     * faces narrower than 30% of the image are not reported.
     */
    private static final float MINIMUM_AREA_OF_INTEREST_DETECTION_SIZE = .3f;

    // Set up face detector
    private static final  FaceDetectorOptions options = new FaceDetectorOptions.Builder()
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_NONE)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_NONE)
            .setMinFaceSize(MINIMUM_AREA_OF_INTEREST_DETECTION_SIZE)
            .build();

    /**
     * One detector client is shared by every call and is never closed here.
     */
    private static final FaceDetector detector = FaceDetection.getClient(options);

    /**
     * Decodes the photo's local file, applies its EXIF rotation, runs face detection on the
     * computation scheduler and stores the faces on the order item. Both callbacks run on the
     * computation thread because no observeOn is applied. Only PhotoFirstOrderItem is supported;
     * any other type errors.
     */
    public void detectAreasOfInterest(final V2OrderItem orderItem, Action onCompleteAction, Consumer<Throwable> onErrorConsumer) {

        Disposable disposable = Flowable.create((FlowableEmitter<Pair<String, Photo>> em) -> {
            // Counted on the worker thread but decremented in the subscriber; a disposed task
            // never reaches either callback, so the count is only put right by the reset in
            // dismissAllDisposables.
            synchronized (AreaOfInterestDetector.class) {
                numberOfAreaOfInterestDetectionTasks++;
            }

            // Ensure that the order item is a photo order item
            if(orderItem instanceof PhotoFirstOrderItem){

                // Cast photo order item
                PhotoFirstOrderItem photoOrderItem = (PhotoFirstOrderItem) orderItem;

                // Detection runs at most once per item; an earlier success or failure
                // short-circuits straight to completion.
                if(photoOrderItem.getHasAttemptedAreaOfInterestDetection()){
                    disposableMap.remove(getV2OrderItemKey(orderItem));
                    em.onComplete();
                    return;
                }

                Timber.d("Starting detecting areas of interest for photo: " + photoOrderItem.getOriginalPhoto().getThumbnailUri().toString());

                if(photoOrderItem.getOriginalPhoto().isLocalFileReady()){

                    Uri imageUrl = Uri.parse(photoOrderItem.getOriginalPhoto().getLocalFileUriString());

                    String filePath = imageUrl.getPath();

                    // Ensure that the image url is valid.
                    if(imageUrl != null && new File(filePath).exists()) {

                        // Check the available Memory before we try and decode the bitmap

                        if(checkIfMemoryIsLow(photoOrderItem.getOriginalPhoto())){
                            // A plain Throwable carrying MEMORY_TOO_LOW, so callers can only tell
                            // this case apart by its message.
                            em.onError(new Throwable(MEMORY_TOO_LOW));
                            return;
                        }
                        // If the image url exists
                        if (filePath != null) {

                            // Check if local file ready
                            if (photoOrderItem.getOriginalPhoto().isLocalFileReady()) {


                                // Decode the bitmap and rotate it according to its exif orientation
                                Matrix transform = getTransformMatrix(new ExifInterface(filePath));
                                Bitmap original = BitmapFactory.decodeFile(filePath);
                                // Rotating before detection makes the face boxes use the upright
                                // orientation, which is why the rotation passed to fromBitmap is
                                // 0.
                                Bitmap rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), transform, true) ;

                                int byteCount = rotatedBitmap.getByteCount();

                                // Convert the bitmap into an InputImage format
                                InputImage inputImage = InputImage.fromBitmap(rotatedBitmap, 0);

                                // Try processing the inputted image.
                                detector.process(inputImage).addOnSuccessListener(
                                        faces -> {

                                            Timber.d("Completed area of interest detecting with: " + faces.size() + " areas of interest");

                                                    // Set the list of faces detected
                                                    photoOrderItem.setAreasOfInterest(faces);
                                                    // getBitmapInternal returns the bitmap passed to
                                                    // fromBitmap, so this and the next line recycle the
                                                    // same bitmap twice.
                                                    inputImage.getBitmapInternal().recycle();
                                                    rotatedBitmap.recycle();

                                                    // Ensure that the task for the original photo is removed from the map
                                                    disposableMap.remove(getV2OrderItemKey(orderItem));

                                                    // Set only after the faces are stored, so a later
                                                    // call that sees the flag also sees the faces.
                                                    photoOrderItem.setHasAttemptedAreaOfInterestDetection(true);
                                                    // Mark task as complete with success
                                                    em.onComplete();

                                        })
                                        .addOnFailureListener(e -> {

                                            // Mark task as failed.
                                            rotatedBitmap.recycle();
                                            // Failure is marked attempted too, so a failed photo
                                            // is not retried by later calls.
                                            photoOrderItem.setHasAttemptedAreaOfInterestDetection(true);
                                            em.onError(e);
                                        } );

                            }
                        } else {

                            // Task not completed with an empty local file path
                            em.onError(new FileNotFoundException());
                        }
                    }else{

                        // Task not completed
                        em.onError(new FileNotFoundException());
                    }
                }else{
                    // Task not completed
                    em.onError(new FileNotFoundException());
                }
            }else{

                // Task not completed
                em.onError(new Throwable("Incorrect OrderItem submitted"));
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe(pair -> {
                }, error -> {
                    // Errors and completion both decrement the counter; onNext is never emitted
                    // here, so the empty first consumer never runs.
                    synchronized (AreaOfInterestDetector.class) {
                        numberOfAreaOfInterestDetectionTasks--;
                    }
                    Timber.e("Error: " + error);
                    if(onErrorConsumer !=null){
                        onErrorConsumer.accept(error);
                    }
                }, () -> {
                    synchronized (AreaOfInterestDetector.class) {
                        numberOfAreaOfInterestDetectionTasks--;
                    }
                    if (onCompleteAction != null) {
                        onCompleteAction.run();
                    }
                });

        // Map the order item key to the task's disposable
        disposableMap.put(getV2OrderItemKey(orderItem),disposable);

        // Add the disposable to the composite disposable
        compositeDisposable.add(disposable);
    }

    /**
     * Centres a crop of the product's wrapped size on the faces' bounding box, clamps it inside
     * the scaled photo and returns the matrix and SVG. Returns a non-displayable result when there
     * are no faces, no product, or the faces do not fit clear of the wrap; returns null for
     * non-photo items.
     */
    public  @Nullable
    AreaOfInterestDetectionResult autoCropAreaOfInterest(V2OrderItem orderItem, @Nullable IProduct product){

        if(orderItem instanceof PhotoFirstOrderItem){

            // Cast the order item
            PhotoFirstOrderItem photoOrderItem = (PhotoFirstOrderItem) orderItem;

            if(photoOrderItem.getAreasOfInterest() == null || photoOrderItem.getAreasOfInterest().isEmpty()){
                // No areas of interest have been found yet
                return new AreaOfInterestDetectionResult(null,false,null,false);
            }

            if(product == null){
                return new AreaOfInterestDetectionResult(null,false, null,false);
            }

            IProductMetaData metaData = product.getProductMetaData();
            // Get the wrap of the product, defaulting to 0

            int wrap = metaData != null && metaData.getWrap() != null ? metaData.getWrap() : 0;
            Integer pixelWidth = product.getPixelWidth(false) ;
            Integer pixelHeight = product.getPixelHeight(false);

            pixelWidth = pixelWidth == null ? 0 : pixelWidth;
            pixelHeight = pixelHeight == null ? 0 : pixelHeight;

            int orientedProductWidth;
            int orientedProductHeight;

            // For a portrait photo orientedProductWidth holds the smaller pixel size so that it
            // lines up with the photo's width.
            if(photoOrderItem.getOriginalPhoto().getWidth() >= photoOrderItem.getOriginalPhoto().getHeight()){
                // The image is horizontal, the larger resolution should be width orientated
                orientedProductWidth= Math.max(pixelWidth,pixelHeight);;
                orientedProductHeight = Math.min(pixelWidth,pixelHeight);
            }else{
                // The image is vertical, the larger resolution should be height orientated
                orientedProductWidth= Math.min(pixelWidth,pixelHeight);;
                orientedProductHeight = Math.max(pixelWidth,pixelHeight);
            }

            final int photoWidth = photoOrderItem.getOriginalPhoto().getWidth();
            final int photoHeight = photoOrderItem.getOriginalPhoto().getHeight();

            Rect bounds = getAreasOfInterestBoundingBox(photoOrderItem.getAreasOfInterest(),orientedProductWidth,orientedProductHeight,photoWidth,photoHeight,wrap);


            // Scales the photo so that its tighter dimension exactly fills the wrapped product
            // size; the wrapped size therefore never exceeds the scaled photo in either axis.
            double croppedScale = getScaleRatio(orderItem,product);

            // Work out each dimension after scale
            double wrappedWidth = photoWidth * croppedScale;
            double wrappedHeight = photoHeight * croppedScale;
            double boundsLeft = bounds.left  * croppedScale;
            double boundsTop = bounds.top * croppedScale;
            double boundsRight = bounds.right * croppedScale;
            double boundsBottom = bounds.bottom * croppedScale;
            // Product size plus wrap on both sides, e.g. 1800 px with a 50 px wrap gives 1900.
            double maxWidth = (double) (orientedProductWidth + (wrap * 2));
            double maxHeight = (double) (orientedProductHeight + (wrap * 2));

            // How far the photo can slide before the crop would leave its edge; this is 0 along
            // the dimension that exactly fills the crop.
            double maxXTranslation = wrappedWidth - maxWidth;
            double maxYTranslation = wrappedHeight - maxHeight;

            // Check if the input areas of interest are wider than the product wrapped width
            if(boundsRight -boundsLeft > maxWidth){
                return new AreaOfInterestDetectionResult(null,false,null,false);
            }


            // Check if the input areas of interest are taller than the product wrapped height
            if(( boundsBottom - boundsTop > maxHeight )){
                return new AreaOfInterestDetectionResult(null,false,null,false);
            }

            // Check the areas of interest are not within the wrap at the left or top edge
            if( boundsLeft < wrap || boundsTop < wrap){
                return new AreaOfInterestDetectionResult(null,false,null,false);
            }

            // Check the areas of interest are not within the wrap at the right or bottom edge
            if(wrappedHeight - boundsBottom < wrap || wrappedWidth - boundsRight < wrap){
                return new AreaOfInterestDetectionResult(null,false,null,false);
            }

            // At this point we know that we will be able to create a mobile displayable line item

            // Calculate the middle of the crop view and the areas of interest using the Android matrix contruct (0,0) is the top left

            double middleXOfCropView = (maxWidth  / 2);
            double middleYOfCropView = (maxHeight  / 2);
            double middleXOfAreasOfInterest =  (boundsRight+boundsLeft)/2 ;
            double middleYOfAreasOfInterest = (boundsBottom+boundsTop)/2 ;


            // Negative when the faces sit right of or below the crop's centre, which means
            // shifting the photo left or up.
            double translationX = middleXOfCropView - middleXOfAreasOfInterest ;
            double translationY = middleYOfCropView - middleYOfAreasOfInterest;

            // Ensure the translation is in the allowed  bounds (we know that we CAN position the crop where it needs to be)
            translationX = maxXTranslation < -translationX ? -maxXTranslation : translationX;
            // The clamp limits the shift to the range from -maxTranslation to 0, so the crop never
            // leaves the photo. For example, a maximum of 400 with a wanted shift of -650 gives
            // -400, and a wanted shift of +120 gives 0.
            translationX = translationX > 0 ? 0 : translationX;
            translationY = maxYTranslation < -translationY ? -maxYTranslation : translationY;
            translationY = translationY > 0 ? 0 : translationY;

            // The last row is all zeros; generateMatrixForViewSize later sets value 8 back to 1.
            float[] fixedTransformation = new float[]{
                    1, 0, (float) translationX,
                    0, 1, (float) translationY,
                    0, 0, 0
            };

            Matrix matrix = new Matrix();
            matrix.setValues(fixedTransformation);

            SvgGenerator svgGenerator = new SvgGenerator();
            SvgGenerator.ViewBox viewBox = new SvgGenerator.ViewBox();
            viewBox.setMinX(0);
            viewBox.setMinY(0);
            viewBox.setWidth(orientedProductWidth + (wrap * 2));
            viewBox.setHeight(orientedProductHeight + (wrap * 2));

            String svg = svgGenerator.generateSvgForImage(viewBox,matrix, (int) wrappedWidth,(int) wrappedHeight );

            return new AreaOfInterestDetectionResult(matrix,true,svg,true);
        }else{
            // Currently only support PhotoOrderItem
            return null;
        }
    }

    /**
     * Returns 1 divided by the smaller of photo/wrapped-product ratios along each axis. For
     * example, a 4000x3000 photo on a 1900x1300 wrapped product gives ratios 2.105 and 2.308, so
     * the scale is 1/2.105, about 0.475. A product with zero pixel size divides by zero here.
     */
    public static double getScaleRatio(V2OrderItem orderItem, IProduct product){

        double scaleRatio = 1;

        // Check is photo first

        if(orderItem instanceof PhotoFirstOrderItem) {
            // Cast the order item
            PhotoFirstOrderItem photoOrderItem = (PhotoFirstOrderItem) orderItem;



            final int photoWidth = photoOrderItem.getOriginalPhoto().getWidth();
            final int photoHeight = photoOrderItem.getOriginalPhoto().getHeight();


            Integer pixelWidth = product.getPixelWidth(false) ;
            Integer pixelHeight = product.getPixelHeight(false);

            pixelWidth = pixelWidth == null ? 0 : pixelWidth;
            pixelHeight = pixelHeight == null ? 0 : pixelHeight;


            int orientedProductWidth;
            int orientedProductHeight;

            if(photoOrderItem.getOriginalPhoto().getWidth() >= photoOrderItem.getOriginalPhoto().getHeight()){
                // The image is horizontal, the larger resolution should be width orientated
                orientedProductWidth= Math.max(pixelWidth,pixelHeight);;
                orientedProductHeight = Math.min(pixelWidth,pixelHeight);
            }else{
                // The image is vertical, the larger resolution should be height orientated
                orientedProductWidth= Math.min(pixelWidth,pixelHeight);;
                orientedProductHeight = Math.max(pixelWidth,pixelHeight);
            }


            IProductMetaData metaData = product.getProductMetaData();
            // Get the wrap of the product, defaulting to 0

            int wrap = metaData != null && metaData.getWrap() != null ? metaData.getWrap() : 0;


            // Constrain the height/width to the product res
            double scaleHeight = (double)photoHeight / (double)(orientedProductHeight + (wrap * 2));
            double scaleWidth = (double)photoWidth / (double)(orientedProductWidth + (wrap * 2));



            double minScale = Math.min(scaleWidth,scaleHeight);

            scaleRatio = 1/minScale;


        }

        return scaleRatio;
    }

    /**
     * Rescales a crop matrix computed in product pixels to a view of the given size and offsets it
     * by the wrap as it appears in that view. As in the Matrix overload, a missing metadata or
     * wrap counts as 0.
     */
    public static float[] generateMatrixForViewSize(float[] matrixValues, V2OrderItem orderItem, IProduct product, int desiredViewWidth, int desiredViewHeight){


        // Check is photo first

        if(orderItem instanceof PhotoFirstOrderItem) {
            ImageSizeCalculator imageSizeCalculator = new ImageSizeCalculator();

            // Cast the order item
            PhotoFirstOrderItem photoOrderItem = (PhotoFirstOrderItem) orderItem;



            boolean isImageLandscape = photoOrderItem.getOriginalPhoto().getWidth() >= photoOrderItem.getOriginalPhoto().getHeight();


            IProductMetaData metaData = product.getProductMetaData();
            int wrap = metaData != null && metaData.getWrap() != null ? metaData.getWrap() : 0;


            double calculatedWidthPx = imageSizeCalculator.calculateProductWidth(isImageLandscape,product,false);
            double calculatedWidthPxWrapped = imageSizeCalculator.calculateProductWidth(isImageLandscape,product,true);
            double calculatedHeightPxWrapped = imageSizeCalculator.calculateProductHeight(isImageLandscape,product,true);

            // The wrap converted to view pixels, using the view-width to unwrapped-width ratio,
            // e.g. a 900 px view over 1800 px with a 50 px wrap gives 25.
            double wrapInPx = (double) desiredViewWidth / calculatedWidthPx * (double) wrap;


            // Calculate scale ratio
            double scaleRatio = getScaleRatio(orderItem,product);

            // Calculate how much we need to scale to match the desired view size
            double yScale = (desiredViewHeight + (2*wrapInPx))  / (calculatedHeightPxWrapped);
            double xScale = (desiredViewWidth + (2*wrapInPx))  / (calculatedWidthPxWrapped);

            // Calculate the proportional scale of the view width to display width
            double fitsScale = Math.max(xScale, yScale);

            double internalScale = fitsScale * scaleRatio;


            float[] finalMatrixArray = matrixValues.clone();
            Matrix updateMatrix = new Matrix();
            updateMatrix.setValues(finalMatrixArray);
            updateMatrix.postScale((float) internalScale, (float) internalScale);
            updateMatrix.getValues(finalMatrixArray);

            // Remove scale ratio
            finalMatrixArray[2] = (float)(finalMatrixArray[2] / scaleRatio) ;
            finalMatrixArray[5] = (float)(finalMatrixArray[5] / scaleRatio) ;

            // Translate by Wrap
            finalMatrixArray[2] = (float) (finalMatrixArray[2] - wrapInPx);
            finalMatrixArray[5] = (float) (finalMatrixArray[5] - wrapInPx);;

            // Reset the perspective scale
            finalMatrixArray[8] = 1;

            return finalMatrixArray;


        }else{
            // Currently only support PhotoOrderItem
            return null;
        }
    }

    /**
     * Same wrap and scale-ratio adjustment as the array overload but without the view-fit scale;
     * the input matrix is not modified.
     */
    public static Matrix generateMatrixForViewSize(Matrix matrixValues, V2OrderItem orderItem, IProduct product, int desiredViewWidth, int desiredViewHeight){


        // Check is photo first

        if(orderItem instanceof PhotoFirstOrderItem) {


            // Cast the order item
            PhotoFirstOrderItem photoOrderItem = (PhotoFirstOrderItem) orderItem;



            boolean isImageLandscape = photoOrderItem.getOriginalPhoto().getWidth() >= photoOrderItem.getOriginalPhoto().getHeight();

            ImageSizeCalculator imageSizeCalculator = new ImageSizeCalculator();

            IProductMetaData metaData = product.getProductMetaData();

            int wrap =  metaData != null && metaData.getWrap() != null ?  metaData.getWrap() : 0 ;

            double calculatedWidthPx = imageSizeCalculator.calculateProductWidth(isImageLandscape,product,false);


            double wrapInPx = ((double) desiredViewWidth / calculatedWidthPx * (double) wrap);


            // Calculate scale ratio
            double scaleRatio = getScaleRatio(orderItem,product);



            float[] modifiedValues = new float[9];

            matrixValues.getValues(modifiedValues);

            Matrix updateMatrix = new Matrix();
            // The set-then-get round trip leaves the values as they were; the matrix object is
            // reused for the result.
            updateMatrix.setValues(modifiedValues);
            updateMatrix.getValues(modifiedValues);

            // Remove scale ratio
            modifiedValues[2] = (float)(modifiedValues[2] / scaleRatio) ;
            modifiedValues[5] = (float)(modifiedValues[5] / scaleRatio) ;

            // Translate by Wrap
            modifiedValues[2] = (float) (modifiedValues[2] - wrapInPx);
            modifiedValues[5] = (float) (modifiedValues[5] - wrapInPx);;


            // Reset the perspective scale
            modifiedValues[8] = 1;

            updateMatrix.setValues(modifiedValues);

            return updateMatrix;


        }else{
            // Currently only support PhotoOrderItem
            return null;
        }
    }

    // Returns the number of active area of interest detection tasks
    public static int dismissAllDisposables(){
        compositeDisposable.dispose();
        compositeDisposable = new CompositeDisposable();
        disposableMap.clear();

        int numberOfTasks;
        synchronized (AreaOfInterestDetector.class) {
            numberOfTasks = numberOfAreaOfInterestDetectionTasks;
            numberOfAreaOfInterestDetectionTasks = 0;
        }
        return numberOfTasks;

    }

    public void dismissDetectingAreasOfInterestForV2OrderItem(V2OrderItem v2OrderItem){


        String key = getV2OrderItemKey(v2OrderItem);

        // Try to get a disposable for the item and delete the item and cancel its action if it exists
        Disposable disposable = disposableMap.get(key);
        if(disposable!= null){
            // remove also disposes the task. In detectAreasOfInterest the map holds the task's own
            // disposable, so the running detection is cancelled for those keys.
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }

    }

    public void dismissDetectingFacesForV2OrderItemAndProduct(V2OrderItem orderItem, IProduct product){


        String key = getProductKey(orderItem,product);

        // Try to get a disposable for the item and delete the item and cancel its action if it exists
        Disposable disposable = disposableMap.get(key);
        if(disposable!= null){
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }

    }

    public void dismissAutoCropDisposable(V2OrderItem orderItem, V2LineItem lineItem){
        String key = getLineItemKey(orderItem,lineItem);

        // Try to get a disposable for the item and delete the item and cancel its action if it exists
        Disposable disposable = disposableMap.get(key);
        if(disposable!= null){
            compositeDisposable.remove(disposable);
            disposableMap.remove(key);
        }
    }

    /**
     * Runs face detection first, then on completion checks whether the faces reach into the
     * product's wrap. The result is delivered to consumer on the main thread and cached per photo
     * and product size. A ProductFirstOrderItem does nothing, and callbacks are never called. Any
     * other non-photo type fails the cast.
     */
    public void detectIfAreasOfInterestAreCroppedOutForProduct(V2OrderItem orderItem, IProduct product, Consumer<Boolean> consumer, Consumer<Throwable> errorConsumer, @Nullable Action action){


        if (orderItem instanceof ProductFirstOrderItem) {
            // Not supported yet
        }else{

            // Cast the order item
            PhotoFirstOrderItem photoOrderItem = (PhotoFirstOrderItem) orderItem;

            Action onComplete = () -> {

                String key = getProductKey(orderItem,product);

                Disposable disposable = Flowable.create((FlowableEmitter<Boolean> em) -> {

                    Timber.d("Starting detecting bounds for product: " + product.getName() + " on photo: " + photoOrderItem.getOriginalPhoto().getUri().toString());

                    // Check if a map contains the key for the bounds
                    if(boundsResultsMap.containsKey(key)){
                        // A null value means no usable cached result, so the bounds are computed
                        // again.
                        if(boundsResultsMap.get(key) != null) {
                            disposableMap.remove(key);
                            em.onNext(boundsResultsMap.get(key));
                            em.onComplete();
                            return;
                        }
                    }

                    // Get the photo
                    Photo photo = photoOrderItem.getOriginalPhoto();

                    final int photoWidth = photo.getWidth();
                    final int photoHeight = photo.getHeight();


                    int orientedProductWidth;
                    int orientedProductHeight;

                    if(photoOrderItem.getOriginalPhoto().getWidth() >= photoOrderItem.getOriginalPhoto().getHeight()){
                        // The image is horizontal, the larger resolution should be width orientated
                        orientedProductWidth= Math.max(product.getPixelWidth(true), product.getPixelHeight(true));;
                        orientedProductHeight = Math.min(product.getPixelWidth(true), product.getPixelHeight(true));
                    }else{
                        // The image is vertical, the larger resolution should be height orientated
                        orientedProductWidth= Math.min(product.getPixelWidth(true), product.getPixelHeight(true));;
                        orientedProductHeight = Math.max(product.getPixelWidth(true), product.getPixelHeight(true));
                    }

                    // Constrain the height/width to the product res
                    double scaleHeight = (double)photoHeight / (double)(orientedProductHeight);
                    double scaleWidth = (double)photoWidth / (double)(orientedProductWidth);

                    // The lowest bounded scale will cause the photo to overflow in at least one dimension
                    double minScale = Math.min(scaleWidth,scaleHeight);

                    if ((photoOrderItem.getAreasOfInterest() == null) || (photoOrderItem.getAreasOfInterest().isEmpty())){
                        em.onNext(false);
                        em.onComplete();
                        disposableMap.remove(key);
                        return;
                    }

                    IProductMetaData metaData = product.getProductMetaData();
                    int wrap = metaData != null && metaData.getWrap() != null ? metaData.getWrap() : 0;

                    // A true result means the faces reach into the wrap or out of the product.
                    boolean areasOfInterestAreCroppedOut = detectIfAreasOfInterestAreCroppedOut(photoOrderItem.getAreasOfInterest(),photo,orientedProductWidth,orientedProductHeight,wrap,minScale);

                    Timber.d("Result for Product: " + product.getName() + " on photo: " + photoOrderItem.getOriginalPhoto().getUri().toString() + " areasCroppedOut: " + areasOfInterestAreCroppedOut);

                    boundsResultsMap.put(key,areasOfInterestAreCroppedOut);

                    disposableMap.remove(key);

                    em.onNext(areasOfInterestAreCroppedOut);
                    em.onComplete();

                }, BackpressureStrategy.BUFFER)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.computation())
                        .doOnCancel(() -> {

                            Timber.d("Cancelling task: " + key);
                            disposableMap.remove(key);
                        })
                        .timeout(10, TimeUnit.SECONDS, subscriber -> {

                            disposableMap.remove(key);
                            subscriber.onNext(false);
                        })
                        .subscribe(consumer, errorConsumer,action);

                disposableMap.put(key,disposable);
                compositeDisposable.add(disposable);
            };

            // Start detection of areas of interest before we call the onComplete action when detecting bounds
            detectAreasOfInterest(orderItem,onComplete,errorConsumer);
        }
    }

    /**
     * The offsets are half the overflow of the scaled photo beyond the product, and are never
     * positive, e.g. a product 1800 px long over a scaled photo 2000 px long gives -100.
     */
    private boolean detectIfAreasOfInterestAreCroppedOut(List<Face> faces, Photo photo, int orientedProductWidth, int orientedProductHeight, int wrap, double scale) {


        // Calculate scaled distances of the mask from the photo
        float outerEdgeOffsetX = (float) Math.min(orientedProductWidth -(photo.getWidth() / scale),0) / 2;
        float outerEdgeOffsetY = (float)  Math.min(orientedProductHeight -(photo.getHeight() / scale),0) / 2;

        Rect bounds = getAreasOfInterestBoundingBox(faces,orientedProductWidth, orientedProductHeight,photo.getWidth(), photo.getHeight(), wrap);

        return detectBreachInBounds(orientedProductWidth, orientedProductHeight, outerEdgeOffsetX, outerEdgeOffsetY, (float) scale, wrap, bounds);
    }

    private boolean detectBreachInBounds(int orientedProductWidth, int orientedProductHeight, float outerEdgeOffsetX, float outerEdgeOffsetY, float scale, int wrap, Rect bounds) {

        float startX = bounds.left / scale ;
        float startY = bounds.top / scale ;

        float boundingWidth = bounds.width() / scale;
        float boundingHeight = bounds.height() / scale;


        // Check if the areas of interest are within the bounds for the xAxis
        boolean isOutcroppedInX = checkBound(orientedProductWidth, (int) startX, (int) boundingWidth, wrap, outerEdgeOffsetX);

        // Check if the areas of interest are within the bounds for the yAxis
        boolean isOutcroppedInY = checkBound(orientedProductHeight, (int) startY, (int) boundingHeight, wrap, outerEdgeOffsetY);

        return isOutcroppedInX || isOutcroppedInY;
    }

    /**
     * Starts from an inverted rectangle so that the first face replaces every edge. With no faces
     * the result stays inverted and has a negative width.
     */
    private Rect getAreasOfInterestBoundingBox(List<Face>faces, int orientedProductWidth, int orientedProductHeight, int photoWidth, int photoHeight, int wrap){
        // Start with a rectangle that is inverted beyond the photo and product size
        int l = Math.max(orientedProductWidth,photoWidth) + wrap;
        int t = Math.max(orientedProductHeight,photoHeight) + wrap;
        int r = -wrap;
        int b = -wrap;

        // Go through each of the bounding boxes to get the rectangle that fits them all
        for(Face f : faces) {
            Rect bbox = f.getBoundingBox();

                if (bbox.left < l) {
                    l = bbox.left;
                }

                if (bbox.top < t) {
                    t = bbox.top;
                }

                if (bbox.right > r) {
                    r = bbox.right;
                }

                if (bbox.bottom > b) {
                    b = bbox.bottom;
                }
        }

        return new Rect(l,t,r,b);
    }

    private boolean checkIfMemoryIsLow(Photo photo){

        // Assumes 32 bytes per pixel, which is eight times the 4 bytes per pixel used by
        // ARGB_8888, so the estimate is deliberately generous.
        long bitmapSize = (long) photo.getHeight() * photo.getWidth() * 32L;

        //Get the app usage
        long startHeapSize = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();

        return (Runtime.getRuntime().maxMemory() - startHeapSize) < (bitmapSize);

    }
    private static String getV2OrderItemKey(V2OrderItem v2OrderItem){

        if(v2OrderItem instanceof PhotoFirstOrderItem){

            PhotoFirstOrderItem photoFirstOrderItem = (PhotoFirstOrderItem) v2OrderItem;

            return AREA_OF_INTEREST + photoFirstOrderItem.getOriginalPhoto().getId();

        }else{
            // Not supported
            return null;
        }
    }

    private static String getLineItemKey(V2OrderItem orderItem, V2LineItem lineItem){
        if(orderItem instanceof PhotoFirstOrderItem){

            PhotoFirstOrderItem photoFirstOrderItem = (PhotoFirstOrderItem) orderItem;

            // Relies on lineItem.hashCode, so two line items with equal hashes share one key.
            return CROP + photoFirstOrderItem.getOriginalPhoto().getId() + lineItem.hashCode();

        }else{
            // Not supported
            return null;
        }
    }


    private String getProductKey(V2OrderItem v2OrderItem, IProduct product) {

        if(v2OrderItem instanceof PhotoFirstOrderItem){

            PhotoFirstOrderItem photoFirstOrderItem = (PhotoFirstOrderItem) v2OrderItem;

            // Keyed by display size rather than product identity, so products of the same size
            // share a cached result.
            return BOUNDS + photoFirstOrderItem.getOriginalPhoto().getId() + "|" + product.getDisplayWidth() + "," + product.getDisplayHeight();

        }else{
            // Not supported
            return null;
        }
    }

    /**
     * Only the pure rotations are handled; flipped and transposed orientations fall through to the
     * identity matrix.
     */
    private Matrix getTransformMatrix(ExifInterface exif) {
        //Define a new matrix to apply to the final bitmap
        Matrix transform = new Matrix();

        // Get the orientation from the exif data
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_UNDEFINED:
                return transform;
            case ExifInterface.ORIENTATION_ROTATE_90:
                transform.postRotate(90);
                return transform;
            case ExifInterface.ORIENTATION_ROTATE_180:
                transform.postRotate(180);
                return transform;
            case ExifInterface.ORIENTATION_ROTATE_270:
                transform.postRotate(270);
                return transform;
            default:
                return transform;
        }
    }

    /**
     * Checks if the bounding box reaches into the wrap at either edge of one axis
     *
     * @param centreToOuterEdgePx Integer: the size in px of the product along the axis
     * @param startX              Integer: start coordinate of the bounding box
     * @param boundingBoxWidth    Integer: the size of the bounding box along the axis
     * @param wrap                Integer: the wrap in px
     * @param translateX          Float: the offset applied to the bounding box
     * @return Boolean: true if the bounding box reaches into either edge area
     */
    private boolean checkBound(int centreToOuterEdgePx, int startX, int boundingBoxWidth, int wrap, float translateX) {

        // Inner edge of the detection area
        int innerEdge = (int) (centreToOuterEdgePx  * DETECTION_AREA) ;

        // With DETECTION_AREA at 1, innerEdge equals the axis length. The first test reduces to
        // the start being at or before the wrap, and the second to the end being at or beyond the
        // length minus the wrap.
        boolean isTopLeftInBounds = startX + translateX <= centreToOuterEdgePx - innerEdge + wrap;
        boolean isBottomRightInBounds = startX + boundingBoxWidth + translateX >= innerEdge  - wrap;



        return isTopLeftInBounds || isBottomRightInBounds;
    }
}
