/*
 * Makes a smaller, upright JPEG copy of a local photo, sized to the print product it is for. A
 * network URL passes through unchanged. For a local file, the image bounds are read first, then a
 * power-of-two sample size is picked against the product's pixel size. After decoding, a scale and
 * EXIF rotation are applied. The result is written as JPEG to a new file in the app's files
 * directory and emitted as a new Photo. Both stages run on the RxJava io scheduler.
 */
package com.galvaren.printicularsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Pair;
import android.webkit.URLUtil;

import androidx.exifinterface.media.ExifInterface;

import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import timber.log.Timber;

public class ImageManipulationUtils {

    /**
     * Appended to the source photo id, so the copy is told apart from the original, for example
     * "abc" becomes "abc:manipulated".
     */
    static final String MANIPULATED = ":manipulated";
    private static final int DPI = 300;

    public Flowable<Photo> minimizeSingleImageSize(Pair<Photo, Product> photoAndProduct, Context context) {
        // Remote photos have no local path to decode, so they are emitted as they are.
        if (URLUtil.isNetworkUrl(photoAndProduct.first.getUri().toString())) {
            return Flowable.just(photoAndProduct.first);
        }

        // concatMap waits for the single decoded bitmap before compressing it, so the emitted
        // Photo always follows the decode.
        return bitmapCreationFlowable(photoAndProduct)
                .concatMap(bitmap -> bitmapCompressFlowable(bitmap, photoAndProduct.first, context));
    }

    private Flowable<Bitmap> bitmapCreationFlowable(final Pair<Photo, Product> photoAndProduct) {
        return Flowable.create((FlowableOnSubscribe<Bitmap>) bitmapFlowableEmitter -> {
            final long beginning = System.currentTimeMillis();
            final Product product = photoAndProduct.second;
            final Photo photo = photoAndProduct.first;

            // Get current photo dims
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // decoding to get dimensions without decoding entire image into memory
            options.inJustDecodeBounds = true;
            Timber.d("CompressedImage: " + photo.getUri().getPath());
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in. If the file
            // cannot be read, both stay at -1.
            BitmapFactory.decodeFile(photo.getUri().getPath(), options);
            Timber.d("CompressedImage: " + photo.getUri().getPath() + " width: " + options.outWidth + " height: " + options.outHeight);

            // Get product size
            final Pair<Double, Double> productSize = getProductSize(product);
            final double productWidth = productSize.first;
            final double productHeight = productSize.second;

            // Do a check if it needs to be sampled
            options.inJustDecodeBounds = false;
            int inSampleSize = calculateInSampleSize(options, productWidth, productHeight);
            // calculateInSampleSize returns -1 when the bounds are unknown, so this falls back to
            // 1, meaning no subsampling.
            options.inSampleSize = inSampleSize > 0 ? inSampleSize : 1;
            // After this full decode, options.outWidth and outHeight hold the sampled bitmap's
            // size, and the later steps use those values rather than the file's size.
            final Bitmap bitmap = BitmapFactory.decodeFile(photo.getUri().getPath(), options);

            // Get photo size normalized
            final Pair<Double, Double> photoSize = getPhotoSize(options, productWidth, productHeight);
            final double photoWidth = photoSize.first;
            final double photoHeight = photoSize.second;

            // Get scale
            final double scale = getScale(photoWidth, photoHeight, options);

            // Get rotation
            final int rotation = getRotation(photo);

            Timber.d("Values: " + photoWidth + " " + photoHeight + " scale: " + scale);
            Timber.d("Bitmap, time taken: " + (System.currentTimeMillis() - beginning));
            bitmapFlowableEmitter.onNext(getManipulatedBitmap(bitmap, scale, rotation, options));
            bitmapFlowableEmitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io());
    }


    /**
     * Example: 4000x3000 against 1800x1200. Halving gives 2000 > 1800 and 1500 > 1200, so the size
     * becomes 2. The next halving gives 1000, which is not above 1800, so 2 is returned. The
     * decoded image never falls below the target on either side.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, double reqWidth, double reqHeight) {
        // Raw height and width of image
        Timber.d("optionsWidth: " + options.outWidth + " optionsHeight: " + options.outHeight);
        int inSampleSize = -1;
        if (options.outWidth > 0 && options.outHeight > 0) {
            inSampleSize = 1;

            // Doubles the sample size while both halved dimensions exceed the required size
            while (options.outWidth / (inSampleSize * 2.0) > reqWidth
                    && options.outHeight / (inSampleSize * 2.0) > reqHeight) {
                inSampleSize *= 2;
            }
        }
        Timber.d("downsampled by: " + inSampleSize);
        return inSampleSize;
    }

    private Pair<Double, Double> getProductSize(Product product) {
        final Integer pixelWidthWithWraps = product.getPixelWidthWithWraps();
        final Integer pixelHeightWithWraps = product.getPixelHeightWithWraps();
        double productWidth;
        double productHeight;

        // Wrap pixel sizes are used only when both are present and positive; otherwise the
        // product's width and height are multiplied by 300 DPI, so 6x4 becomes 1800x1200.
        if (pixelWidthWithWraps != null && pixelWidthWithWraps > 0 && pixelHeightWithWraps != null && pixelHeightWithWraps > 0) {
            productWidth = pixelWidthWithWraps;
            productHeight = pixelHeightWithWraps;
        } else {
            productWidth = product.getWidth() * DPI;
            productHeight = product.getHeight() * DPI;
        }
        return new Pair<>(productWidth, productHeight);
    }

    private Pair<Double, Double> getPhotoSize(BitmapFactory.Options options, double productWidth, double productHeight) {
        double photoWidth;
        double photoHeight;
        // Turns the product target to match the photo's orientation. A square photo takes the else
        // branch and is treated as portrait.
        if (options.outWidth > options.outHeight) {
            photoWidth = Math.max(productWidth, productHeight);
            photoHeight = Math.min(productWidth, productHeight);
        } else {
            photoWidth = Math.min(productWidth, productHeight);
            photoHeight = Math.max(productWidth, productHeight);
        }
        return new Pair<>(photoWidth, photoHeight);
    }

    private double getScale(double photoWidth, double photoHeight, BitmapFactory.Options options) {
        return Math.max(photoWidth / (double) options.outWidth, photoHeight / (double) options.outHeight);
    }

    /**
     * Only the three pure rotations are mapped. Mirrored or transposed orientations, a missing
     * tag, and a failed EXIF read all give 0.
     */
    private int getRotation(Photo photo) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(photo.getUri().getPath());
            int rotationAngle = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (rotationAngle) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            Timber.e("Failed to get the photo exif " + e);
        }
        return rotation;
    }

    private Bitmap getManipulatedBitmap(Bitmap unscaledBitmap, double scale, int rotation, BitmapFactory.Options options) {
        final Matrix matrix = new Matrix();
        // The scale is applied only when it shrinks the image, so a photo smaller than the product
        // is never enlarged.
        if (scale < 1) {
            matrix.setScale((float) scale, (float) scale);
        }
        if (rotation != 0) {
            // postRotate runs after the scale, so the rotation acts on the already scaled image.
            matrix.postRotate(rotation);
        }

        Bitmap scaledBitmap;
        // When there is no scale and no rotation, the decoded bitmap itself is returned, and the
        // compress step later recycles that same object.
        if (matrix.isIdentity()) {
            Timber.d("Returning original bitmap");
            scaledBitmap = unscaledBitmap;
        } else {
            Timber.d("Creating manipulated bitmap");
            // The source rectangle is the whole decoded bitmap, taken from the sampled sizes in
            // options; the filter flag smooths the scaled pixels.
            scaledBitmap = Bitmap.createBitmap(unscaledBitmap, 0, 0, options.outWidth, options.outHeight, matrix, true);
        }
        return scaledBitmap;
    }

    private Flowable<Photo> bitmapCompressFlowable(final Bitmap bitmap, final Photo photo,
                                                   final Context context) {
        // Each retry, up to five, re-runs this whole block, so a new random file name is chosen on
        // every attempt.
        return Flowable.create((FlowableOnSubscribe<Photo>) emitter -> {
            final long beginning = System.currentTimeMillis();
            final String fileName = UUID.randomUUID().toString() + ".jpg";
            final File compressedFile = new File(context.getFilesDir(), fileName);
            Timber.d("Created new file: " + compressedFile.getAbsolutePath());
            if (!compressedFile.exists()) {
                compressedFile.getParentFile().mkdirs();
                Timber.d("Create parent dirs: " + compressedFile.getAbsolutePath());
                Timber.d("File created: " + compressedFile.createNewFile());
            }
            ByteArrayOutputStream stream = null;
            //where to store the compressed image
            try {
                Timber.d("Creating Stream: " + compressedFile.getAbsolutePath());
                stream = new ByteArrayOutputStream();
                Timber.d("Compressing Bitmap: " + compressedFile.getAbsolutePath());
                // JPEG at quality 85 is encoded into memory first, then written to the file in one
                // step.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
                stream.writeTo(new FileOutputStream(compressedFile));
            } catch (IOException e) {
                emitter.onError(e);
            } finally {
                if (stream != null) {
                    stream.flush();
                    stream.close();
                }
            }

            final Uri fileUri = Uri.fromFile(compressedFile);
            final Photo compressedPhoto = new Photo(photo.getId() + MANIPULATED, fileUri, fileUri, photo.getSourceTypeEnum(), "image/jpeg");
            // The size is read from the final bitmap before recycle(). After recycling, the
            // bitmap's pixels can no longer be used.
            compressedPhoto.setWidth(bitmap.getWidth());
            compressedPhoto.setHeight(bitmap.getHeight());
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
            Timber.d("Compressed, time taken: " + (System.currentTimeMillis() - beginning));
            emitter.onNext(compressedPhoto);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .retry(5)
                .subscribeOn(Schedulers.io());
    }

}
