/*
 * Screen where the user positions one photo of an order line item inside a product-shaped crop
 * window. onStart reads the order-item and line-item positions from the intent, looks them up in
 * the shared sPrinticularOrder, and loads the photo with Glide once the view is laid out.
 * onResourceReady then sizes the masking bands to the product's aspect ratio, restores any saved
 * matrix and rotation into the gesture listener, and shows the canvas wrap overlay. Leaving
 * through back, home, done or pause runs setSvgAndCrop, which stores the matrix, a crop SVG and a
 * JPEG preview on the line item; a low-resolution result can hold finishing behind a dialog.
 */
package com.zenvatia.printicularandroid.screen.cropping;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.galvaren.printicularsdk.model.jsonapi.Product;
import com.zenvatia.photokit.models.Photo;
import com.zenvatia.printicularandroid.GlideApp;
import com.zenvatia.printicularandroid.R;
import com.zenvatia.printicularandroid.databinding.ActivityCropBinding;
import com.zenvatia.printicularandroid.model.LineItem;
import com.zenvatia.printicularandroid.model.OrderItem;
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity;
import com.zenvatia.printicularandroid.util.BitmapUtil;
import com.zenvatia.printicularandroid.util.FileUtil;
import com.zenvatia.printicularandroid.util.configuration.FirebaseSettings;
import com.zenvatia.printicularandroid.util.ImageSizeCalculator;
import com.zenvatia.printicularandroid.util.ProductUtilsKt;

import java.io.File;

import timber.log.Timber;

public class CropActivity extends DynamicLinkActivity {

    /**
     * These view references are assigned in bindViews from the view binding and stay null if
     * onCreate returns early.
     */
    Toolbar mToolbar;
    ImageView mIvCropView;
    ImageButton mDone;
    View mLeftCropSection, mRightCropSection, mBottomCropSection, mTopCropSection;
    View mViewCropSectionTopBorder;
    View mViewCropSectionLeftBorder;
    View mViewCropSectionRightBorder;
    View mViewCropSectionBottomBorder;
    private ImageViewManipulationListener mListener;
    private OrderItem mOrderItem;
    private LineItem mLineItem;
    /**
     * A value of -1 means no valid position. finishActivity and setSvgAndCrop test for >= 0, so
     * before onStart resolves the extras they cancel or do nothing.
     */
    private int mOrderItemPosition = -1;
    Button buttonReset, buttonRotate;
    TextView warningTextView;
    CanvasOverlayView mViewCanvasOverlay;
    ActivityCropBinding binding;
    /**
     * Set only when the result is delivered, so the onPause that follows finish() does not redo
     * the crop.
     */
    private boolean mIsPhotoCheckedAndCropped = false;
    /**
     * Starts true so finishing is not blocked when the warning check is disabled; showHideWarning
     * updates it.
     */
    private boolean isCroppedPhotoLargeEnough = true;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(final Bundle icicle) {
        super.onCreate(icicle);

        // When the base activity reports the app is not ready, the method returns before inflating
        // the layout or installing the toolbar.
        if (!mIsAppReady) {
            return;
        }
        bindViews();
        // bindViews has to run first, because it creates the binding whose root becomes the
        // content view.
        setContentView(binding.getRoot());
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void bindViews() {
        binding = ActivityCropBinding.inflate(getLayoutInflater());
        mToolbar = binding.layoutToolbar.toolbarCrop;
        mIvCropView = binding.ivCropView;
        mLeftCropSection = binding.viewCropSectionLeft;
        mViewCropSectionLeftBorder = binding.viewCropSectionLeftBorder;
        mTopCropSection = binding.viewCropSectionTop;
        mViewCropSectionTopBorder = binding.viewCropSectionTopBorder;
        mRightCropSection = binding.viewCropSectionRight;
        mViewCropSectionRightBorder = binding.viewCropSectionRightBorder;
        mBottomCropSection = binding.viewCropSectionBottom;
        mViewCropSectionBottomBorder = binding.viewCropSectionBottomBorder;
        mDone = binding.layoutToolbar.btnDone;
        mViewCanvasOverlay = binding.viewCanvasOverlay;
        buttonReset = binding.btnReset;
        buttonRotate = binding.btnRotate;
        warningTextView = binding.warningTextView;

        mDone.setOnClickListener(btnDone -> onDone());
        buttonReset.setOnClickListener(view -> resetImage());
        buttonRotate.setOnClickListener(view -> rotateImage());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // A new listener is built on each onStart. Its zoom callback re-runs the resolution check
        // only once a line item is known, because showHideWarning reads the line item's product.
        mListener = new ImageViewManipulationListener(false,
            zoomLevel -> {
                Timber.d("Current zoom level is: " + zoomLevel);
                if (mLineItem == null) {
                    return;
                }
                showHideWarning(zoomLevel);
            });
        mIvCropView.setOnTouchListener(mListener);

        // Missing extras read as -1, which falls into the cancel branch below.
        mOrderItemPosition = getIntent().getIntExtra("com.galvaren.printicular.orderItemPosition", -1);
        int lineItemPosition = getIntent().getIntExtra("com.galvaren.printicular.lineItemPosition", -1);

        if (mOrderItemPosition < 0 || lineItemPosition < 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }

        // Given to this activity are the order and the line item position...
        // so two levels of indirection.
        mOrderItem = sPrinticularOrder.getOrderItems().get(mOrderItemPosition);
        mLineItem = mOrderItem.getLineItems().get(lineItemPosition);

        // Posting defers loading until the crop view is laid out. The section and wrap
        // calculations read getWidth and getHeight, which are 0 before layout.
        mIvCropView.post(() -> setImage());
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishActivity();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setImage() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(mOrderItem.getPhoto().getUri().getPath(), options);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        // MATRIX scale type lets the image matrix, driven by the listener, alone decide where the
        // image sits.
        mIvCropView.setScaleType(ImageView.ScaleType.MATRIX);

        // Glide scales the image to fit within the display size. onResourceReady is only called
        // after the drawable is set, so the crop setup always has an image to work on.
        GlideApp.with(this)
            .load(mOrderItem.getPhoto().getUri())
            .override(width, height)
            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
            .into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    mIvCropView.setImageDrawable(drawable);
                    CropActivity.this.onResourceReady();
                }
            });
    }

    private void onResourceReady() {
        // A portrait crop masks the left and right bands; every other case masks the top and
        // bottom bands.
        if (showPortraitCrop()) {
            setCropSectionWidth();
        } else {
            setCropSectionHeight(mOrderItem.getPhoto());
        }

        // A stored matrix without a cropped thumbnail is replaced with identity, so the next check
        // treats the photo as never cropped.
        if (mLineItem.getMatrix() != null && mLineItem.getCroppedPhotoThumbnail() == null) {
            mLineItem.setMatrix(new Matrix());
        }

        if (mLineItem.getMatrix() != null && !mLineItem.getMatrix().isIdentity()) {
            float[] f = new float[9];
            mLineItem.getMatrix().getValues(f);

            // Extract rotation angle from the 3x3 matrix copied
            // Remember atan2 gives (y/x): add 360, modulo 360 to get a result that increases
            // as rotation goes clockwise:
            // 0 to 180, -179 to -1
            double angle = Math.atan2(f[1], f[0]);
            double radianToDegrees = 180.0 / Math.PI;
            // For example, setRotate(90) gives f[0] = 0 and f[1] = -1, so atan2 is -90°. Then (-90
            // + 360) % 360 = 270, and 360 - 270 = 90. A scaled but unrotated matrix gives 360.
            float currentAngle = 360 - (Math.round(angle * radianToDegrees) + 360.0f) % 360.0f;

            mListener.setRotation(currentAngle);
            // The angle is handed over before the matrix is loaded into the view.
            mListener.load(mIvCropView, mLineItem.getMatrix());
        } else {
            // Create a new matrix if it doesn't exists
            Matrix m = new Matrix();
            mLineItem.setMatrix(m);
            mListener.load(mIvCropView, m);
        }
        // The wrap is converted from product pixels to on-screen pixels before it reaches the
        // overlay; a product without a wrap yields 0, which draws nothing.
        showCanvasOverlayIfNeeded(getProductWrap(mLineItem.getProduct()));
        // The warning is checked as if at zoom level 1 when the image first appears.
        showHideWarning(1);
    }

    /**
     * Renders the semi transparent area layout on top of the image
     *
     * @param wrap - product wrap
     */
    private void showCanvasOverlayIfNeeded(int wrap) {
        // Only canvas products get the overlay; for other products the dashed crop borders stay
        // visible.
        if (ProductUtilsKt.isCanvas(mLineItem.getProduct())) {
            mViewCanvasOverlay.setWrap(wrap);
            //Show this layout
            mViewCanvasOverlay.setVisibility(View.VISIBLE);

            // Don't show cropping section borders because will overlap
            mViewCropSectionTopBorder.setVisibility(View.INVISIBLE);
            mViewCropSectionBottomBorder.setVisibility(View.INVISIBLE);
            mViewCropSectionLeftBorder.setVisibility(View.INVISIBLE);
            mViewCropSectionRightBorder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Checks if we have to crop a portrait format photo
     *
     * @return true if we need to crop a portrait-format photo
     */
    private boolean showPortraitCrop() {
        Product product = mLineItem.getProduct();

        int photoWidth = mOrderItem.getPhoto().getWidth();
        int photoHeight = mOrderItem.getPhoto().getHeight();
        double productWidth = product.getPixelWidthWithWraps();
        double productHeight = product.getPixelHeightWithWraps();

        // calculate aspect ratios
        double screenRatio = Math.max(mIvCropView.getWidth(), mIvCropView.getHeight()) / (double) Math.min(mIvCropView.getWidth(), mIvCropView.getHeight());
        double productRatio = Math.max(productWidth, productHeight) / (double) Math.min(productWidth, productHeight);

        // True only for a portrait photo on a product more elongated than the view, e.g. ratio 3 >
        // 1.78. A 1.5 product would give false and use top/bottom bands instead.
        return photoWidth < photoHeight && productRatio > screenRatio;
    }

    @Override
    public void onPause() {

        // A pause that is not the result of finishing still writes the current crop to the line
        // item.
        if (!mIsPhotoCheckedAndCropped) {
            setSvgAndCrop();
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back follows the same save-and-check path as the done button and the toolbar home
        // button.
        finishActivity();
    }

    private void finishActivity() {
        if (mOrderItemPosition >= 0) {
            // The analytics event is logged only if the low-res warning is on screen at exit.
            if (warningTextView.getVisibility() == View.VISIBLE) {
                mTracker.logEvent("WARNING", "low_res_warning", "the low res warning was displayed in the cropping activity", 1);
            }
            // The crop is saved before the size check, so it is already stored even when the
            // dialog is shown.
            setSvgAndCrop();
            if (isCroppedPhotoLargeEnough) {
                finishWithCroppingResult();
            } else {
                displayResolutionCheckDialog(this);
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void finishWithCroppingResult() {
        // The flag is set before finish() so the following onPause skips a second setSvgAndCrop.
        mIsPhotoCheckedAndCropped = true;
        Intent intent = new Intent();
        // Only the order item position is returned; the crop data itself lives on the shared line
        // item.
        intent.putExtra("com.galvaren.printicular.orderItemPosition", mOrderItemPosition);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Displays the resolution check dialog
     *
     * @param context - our activity context
     */
    public void displayResolutionCheckDialog(Context context) {
        // Only the negative (ignore) button has a handler here, and it finishes with the crop
        // result. The edit button keeps the user on this screen.
        new MaterialDialog.Builder(context)
            .title(R.string.dialog_resolution_check_title)
            .content(R.string.dialog_resolution_check_msg)
            .positiveText(R.string.btn_edit)
            .negativeText(R.string.btn_ignore)
            .onNegative((dialog, which) -> {
                dialog.dismiss();
                finishWithCroppingResult();
            })
            .build()
            .show();
    }

    protected void rotateImage() {
        // The view matrix is replaced with identity before snapRotate; the line item's stored
        // matrix is left untouched until the next save.
        mListener.load(mIvCropView, new Matrix());
        mListener.snapRotate(mIvCropView);
    }


    protected void resetImage() {
        // The stored matrix and rotation are cleared before reloading. onResourceReady then runs
        // at once on the current drawable, and again when the reload delivers its image.
        mLineItem.setMatrix(new Matrix());
        mListener.setRotation(0.0);
        setImage();
        onResourceReady();
    }

    protected void onDone() {
        finishActivity();
    }

    /**
     * Sets the crop and svg of the line item object
     */
    private void setSvgAndCrop() {
        if (mOrderItemPosition >= 0) {
            mIvCropView.performClick();
            // This stores the matrix currently applied to the view, which captures the user's pan,
            // zoom and rotation.
            mLineItem.setMatrix(mIvCropView.getImageMatrix());

            // Generate an SVG describing the crop transform
            String svgForImage = generateTransformSvg();
            // The result is null when no drawable is loaded yet; in that case the previous SVG is
            // kept.
            if (svgForImage != null) {
                mLineItem.setSvg(svgForImage);
            }

            // Create an image for the cropped preview.
            saveCroppedPreview();
        }
    }

    private String generateTransformSvg() {
        if (mIvCropView == null || mIvCropView.getDrawable() == null) {
            return null;
        }

        SvgGenerator generator = new SvgGenerator();
        SvgGenerator.ViewBox viewBox = new SvgGenerator.ViewBox();
        Matrix matrix = mIvCropView.getImageMatrix();

        int sectionWidth = mListener.getSectionWidth();
        int sectionHeight = mListener.getSectionHeight();

        int screenWidth = mIvCropView.getWidth();
        int screenHeight = mIvCropView.getHeight();

        // The viewBox is the unmasked window, e.g. a 1080×1920 view with sectionHeight 420 and
        // sectionWidth 0 gives x 0, y 420, width 1080, height 1080.
        viewBox.setMinX(sectionWidth);
        viewBox.setMinY(sectionHeight);
        viewBox.setWidth(screenWidth - 2 * sectionWidth);
        viewBox.setHeight(screenHeight - 2 * sectionHeight);

        int originalImageWidth = mIvCropView.getDrawable().getBounds().width();
        int originalImageHeight = mIvCropView.getDrawable().getBounds().height();

        // The vertical flag follows the window shape, and a square window counts as not vertical.
        if (viewBox.getHeight() > viewBox.getWidth()) {
            mLineItem.setVertical(true);
        } else {
            mLineItem.setVertical(false);
        }

        return generator.generateSvgForImage(viewBox, matrix, originalImageWidth, originalImageHeight);
    }

    /**
     * The top and bottom bands get equal heights. The same value is passed to the listener, and
     * generateTransformSvg later reads it back as the viewBox offset.
     */
    private void setCropSectionHeight(Photo photo) {
        double croppingSectionHeight = getCropSectionHeight(photo);
        ViewGroup.LayoutParams topLayoutParams = mTopCropSection.getLayoutParams();
        ViewGroup.LayoutParams bottomLayoutParams = mBottomCropSection.getLayoutParams();
        topLayoutParams.height = (int) croppingSectionHeight;
        bottomLayoutParams.height = (int) croppingSectionHeight;
        mTopCropSection.setLayoutParams(topLayoutParams);
        mBottomCropSection.setLayoutParams(bottomLayoutParams);
        mListener.setSectionHeight((int) croppingSectionHeight);
    }

    /**
     * The left and right bands get equal widths, which the listener also receives for
     * generateTransformSvg.
     */
    private void setCropSectionWidth() {
        double croppingSectionWidth = getCropSectionWidth();
        ViewGroup.LayoutParams leftLayoutParams = mLeftCropSection.getLayoutParams();
        ViewGroup.LayoutParams rightLayoutParams = mRightCropSection.getLayoutParams();
        leftLayoutParams.width = (int) croppingSectionWidth;
        rightLayoutParams.width = (int) croppingSectionWidth;
        mLeftCropSection.setLayoutParams(leftLayoutParams);
        mRightCropSection.setLayoutParams(rightLayoutParams);
        mListener.setSectionWidth((int) croppingSectionWidth);
    }

    /**
     * Calculates the width of each side crop section
     *
     * @return width in pixels of one side crop section
     */
    private int getCropSectionWidth() {
        Product product = mLineItem.getProduct();
        int screenWidth = mIvCropView.getWidth();
        int screenHeight = mIvCropView.getHeight();

        double dimensionRatio = getProductDimensionRatio(product);

        // screenHeight / ratio is the window width, and subtracting it leaves the masked total.
        // For example, a 1080×1920 view with ratio 3 gives 1080 - 640 = 440, so 220 per side.
        double visiblePortion = (double) screenWidth - screenHeight / dimensionRatio;
        double sectionWidth = visiblePortion / 2;

        return (int) sectionWidth;
    }

    /**
     * Gets the crop section height in pixels
     *
     * @param photo - crop photo
     * @return the height it takes in pixels in the editing screen
     */
    private int getCropSectionHeight(Photo photo) {
        Product product = mLineItem.getProduct();
        int screenWidth = mIvCropView.getWidth();
        int screenHeight = mIvCropView.getHeight();

        double dimensionRatio = getProductDimensionRatio(product);
        double visiblePortion;
        // getProductDimensionRatio is always at least 1, so for a landscape photo it is inverted.
        // For example, a 1080×1920 view with ratio 1.5 gives a landscape window of 720 and bands
        // of 600, and a portrait window of 1620 and bands of 150.
        if (photo.getWidth() >= photo.getHeight()) {
            if (dimensionRatio > 1) {
                dimensionRatio = 1 / dimensionRatio;
            }
            visiblePortion = (double) screenWidth * dimensionRatio;
        } else {
            visiblePortion = (double) screenWidth * dimensionRatio;
        }

        double sectionHeight = ((double) screenHeight - visiblePortion) / 2.0;

        return (int) sectionHeight;
    }

    /**
     * Calculates the ratio of the current product in pixels
     *
     * @param product - product used for cropping
     * @return aspect ratio
     */
    private double getProductDimensionRatio(Product product) {
        double maxSize = Math.max(product.getPixelWidthWithWraps(), product.getPixelHeightWithWraps());
        double minSize = Math.min(product.getPixelWidthWithWraps(), product.getPixelHeightWithWraps());
        // The ratio ignores the product's orientation, so a 3000×2000 and a 2000×3000 product both
        // give 1.5.
        return maxSize / minSize;
    }

    private void saveCroppedPreview() {
        // The drawing cache snapshots the view as rendered, with the image already placed by its
        // matrix.
        mIvCropView.setDrawingCacheEnabled(true);
        mIvCropView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
        // The old cache is destroyed before rebuilding so the snapshot reflects the current matrix
        // rather than an earlier frame.
        mIvCropView.destroyDrawingCache();
        mIvCropView.buildDrawingCache();
        Bitmap bitmap = mIvCropView.getDrawingCache();

        if (bitmap != null) {
            Bitmap croppingCacheBitmap = mIvCropView.getDrawingCache();

            Bitmap croppedBitmap;
            if (showPortraitCrop()) {
                int sectionWidth = getCropSectionWidth();
                // The masked bands are cut off using the same formulas as the layout, so the
                // preview matches the visible window.
                croppedBitmap = Bitmap.createBitmap(croppingCacheBitmap, sectionWidth, 0, croppingCacheBitmap.getWidth() - 2 * sectionWidth, croppingCacheBitmap.getHeight());
            } else {
                int sectionHeight = getCropSectionHeight(mOrderItem.getPhoto());
                croppedBitmap = Bitmap.createBitmap(croppingCacheBitmap, 0, sectionHeight, croppingCacheBitmap.getWidth(), croppingCacheBitmap.getHeight() - 2 * sectionHeight);
            }

            File destinationFile = FileUtil.getInternalJpegFile(this, null);
            if (destinationFile != null) {
                // A 1×1 white pixel is scaled up to the crop size to make a white canvas, so parts
                // the image does not cover end up white in the JPEG.
                Bitmap whiteBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                whiteBitmap.setPixel(0, 0, Color.WHITE);
                Bitmap filledCroppedBitmap = Bitmap.createScaledBitmap(whiteBitmap, croppedBitmap.getWidth(), croppedBitmap.getHeight(), true);
                Canvas canvas = new Canvas(filledCroppedBitmap);
                canvas.drawBitmap(croppedBitmap, 0, 0, null);
                BitmapUtil.saveBitmap(filledCroppedBitmap, destinationFile, 30);
                // The cropped photo's metadata comes from the order item's original photo.
                Photo uriPhoto = generateCroppedPhoto(mOrderItem.getOriginalPhoto(), filledCroppedBitmap, destinationFile);
                mLineItem.setCroppedPhotoThumbnail(uriPhoto);
                whiteBitmap.recycle();
                filledCroppedBitmap.recycle();
            }

            croppedBitmap.recycle();
            croppingCacheBitmap.recycle();
        }
        // The cache is torn down and disabled so the snapshot is not kept beyond this save.
        mIvCropView.destroyDrawingCache();
        mIvCropView.setDrawingCacheEnabled(false);
    }

    private Photo generateCroppedPhoto(Photo photo, Bitmap bitmap, File destinationFile) {
        Uri uni = Uri.fromFile(destinationFile);
        Photo croppedPhoto = new Photo(destinationFile.getPath(), uni, uni, photo.getSourceTypeEnum());

        float[] f = new float[9];
        mLineItem.getMatrix().getValues(f);

        // sqrt(scaleX² + skewY²) is the zoom regardless of rotation. For example, a 90° rotation
        // at scale 0.5 has MSCALE_X 0 and MSKEW_Y 0.5, which gives 0.5.
        float photoScale = (float) Math.sqrt(f[Matrix.MSCALE_X] * f[Matrix.MSCALE_X] + f[Matrix.MSKEW_Y] * f[Matrix.MSKEW_Y]);

        // The photo's dimensions are divided by that scale, e.g. 4000×3000 at scale 0.5 becomes
        // 8000×6000.
        int currentWidth = (int) (photo.getWidth() / photoScale);
        int currentHeight = (int) (photo.getHeight() / photoScale);

        // The long and short sides are assigned to match the preview bitmap's orientation.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            croppedPhoto.setWidth(Math.max(currentWidth, currentHeight));
            croppedPhoto.setHeight(Math.min(currentWidth, currentHeight));
        } else {
            croppedPhoto.setWidth(Math.min(currentWidth, currentHeight));
            croppedPhoto.setHeight(Math.max(currentWidth, currentHeight));
        }
        return croppedPhoto;
    }

    private int getProductWrap(Product product) {
        Integer wrap = product.getWrap();
        if (wrap == null) {
            return 0;
        }

        // we need to know the scale of the product in the crop view in relation to the product size in pixels
        double scale;
        // The scale is the on-screen window size over the product's pixel size with wraps. For
        // example, a window 720 px tall and a product 3600 px tall give 0.2, so a 150 px wrap
        // becomes 30 px.
        if (showPortraitCrop()) {
            int sectionWidth = getCropSectionWidth();
            double screenProductWidth = mIvCropView.getWidth() - 2 * sectionWidth;
            double productWidth = product.getPixelWidthWithWraps();
            scale = screenProductWidth / productWidth;
        } else {
            int sectionHeight = getCropSectionHeight(mOrderItem.getPhoto());
            double screenProductHeight = mIvCropView.getHeight() - 2 * sectionHeight;
            double productHeight = product.getPixelHeightWithWraps();
            scale = screenProductHeight / productHeight;
        }

        double resultWrap = wrap * scale;
        return (int) Math.round(resultWrap);
    }

    private void showHideWarning(float zoomLevel) {
        // When the remote setting is off, isCroppedPhotoLargeEnough keeps its last value, which is
        // true unless a previous check set it false.
        if (!FirebaseSettings.isLowResWarningEnabled(this)) {
            return;
        }
        isCroppedPhotoLargeEnough = new ImageSizeCalculator().isPhotoLargeEnoughForProduct(mOrderItem.getPhoto(), mLineItem.getProduct(), zoomLevel);
        if (isCroppedPhotoLargeEnough) {
            warningTextView.setVisibility(View.GONE);
        } else {
            warningTextView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getAnalyticsName() {
        // This name is what the base activity reports this screen as to analytics.
        return "CroppingScreen";
    }
}
