/*
 * Shows a product frame with a photo placed inside its window and lets the user move, rotate and
 * reset the photo before confirming. The order item and line item come from the shared order,
 * chosen by two positions in the launching intent, and are handed to a presenter that drives the
 * screen through the View callbacks. Setup is a fixed chain. The container is measured, then the
 * frame view is sized and the frame image is loaded. Next the frame view is measured, the photo
 * view is placed over the window, the photo is loaded, and only then is the presenter told the
 * photo is ready. Done, back and up each send the current photo matrix to the presenter, which
 * ends the screen with a result.
 */
package com.zenvatia.printicularandroid.screen.croppingframe

import android.app.Activity
import android.content.Intent
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.galvaren.printicularsdk.model.json.templates.Window
import com.galvaren.printicularsdk.model.jsonapi.ProductImageFrame
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ActivityCropFrameBinding
import com.zenvatia.printicularandroid.model.OrderItem
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import com.zenvatia.printicularandroid.screen.templates.toBitmap
import com.zenvatia.printicularandroid.screen.templates.toUri
import com.zenvatia.printicularandroid.util.BitmapUtil
import com.zenvatia.printicularandroid.util.FileUtil

class CroppingFrameActivity : DynamicLinkActivity(), CroppingFrameContract.View {

    private lateinit var toolbar: Toolbar
    private lateinit var buttonRotate: Button
    private lateinit var buttonReset: Button
    private lateinit var constraintLayoutImages: ConstraintLayout
    private lateinit var imageViewFrame: ImageView
    private lateinit var imageViewPhoto: ImageView

    private lateinit var presenter: CroppingFrameContract.Presenter

    /**
     * One touch listener holds the photo's manipulation state, and it is shared by touch handling,
     * loadPhotoMatrix, setListenerRotationDegree and rotatePhoto.
     */
    private var imageViewListener = ImageViewManipulationListener(true, null)

    private lateinit var binding: ActivityCropFrameBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView and setSupportActionBar, because it creates the
        // binding and the toolbar they use.
        bindViews()
        setContentView(binding.root)
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)


        initViews()
        createPresenters()
        initLayoutListeners()
    }

    private fun bindViews() {
        binding = ActivityCropFrameBinding.inflate(layoutInflater)
        toolbar = binding.layoutToolbar.toolbar
        buttonRotate = binding.btnRotate
        buttonReset = binding.btnReset
        imageViewPhoto = binding.ivPhoto

        imageViewFrame = binding.ivFrame
        constraintLayoutImages = binding.clImages
    }

    private fun initViews() {
        buttonRotate.setOnClickListener {
            this.onRotateClicked()
        }

        buttonReset.setOnClickListener {
            this.onResetClicked()
        }
    }

    private fun createPresenters() {
        // The caller must supply both positions. The -1 default is not a valid list index, so
        // indexing with it throws.
        val orderItemPosition =
            intent.getIntExtra("com.galvaren.printicular.orderItemPosition", -1)
        val lineItemPosition = intent.getIntExtra("com.galvaren.printicular.lineItemPosition", -1)

        val orderItem = sPrinticularOrder.orderItems[orderItemPosition]
        val lineItem = orderItem.lineItems[lineItemPosition]
        val productImage = lineItem.productImage
        val productImageFrame = lineItem.productImage.productImageFrame
        presenter =
            CroppingFramePresenter(orderItem, lineItem, productImage, productImageFrame)
    }

    private fun initLayoutListeners() {
        imageViewPhoto.setOnTouchListener(imageViewListener)
    }

    /**
     * The presenter is attached only while the screen is resumed. onViewReady is sent on every
     * resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
        presenter.onViewReady()
    }

    override fun onPause() {
        presenter.unsubscribe()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.templates, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Done commits the current crop and consumes the menu event.
            R.id.action_done -> {
                onDoneClicked()
                return true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back commits the current crop instead of discarding it, then closes the screen.
     */
    override fun onBackPressed() {
        onDoneClicked()
        finish()
    }

    /**
     * Up navigation commits the crop before leaving, just as back does.
     */
    override fun onSupportNavigateUp(): Boolean {
        onDoneClicked()
        return super.onSupportNavigateUp()
    }

    /**
     * Each global-layout listener ignores passes where its view is still 0 wide or high, and
     * removes itself on the first measured pass, so every stage runs once. The photo view can only
     * be placed after the frame view has its final size, which is why its listener is registered
     * inside the frame image callback.
     */
    override fun setFrameAndPhoto(
        frameUrl: String,
        frameInfo: ProductImageFrame,
        photoUri: Uri
    ) {
        constraintLayoutImages.let { v ->
            v.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if ((v.measuredWidth > 0) && (v.measuredHeight > 0)) {
                        v.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setFrameSize(frameInfo)
                        GlideApp.with(v)
                            .load(frameUrl.toUri())
                            .into(object : DrawableImageViewTarget(imageViewFrame) {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    transition: Transition<in Drawable>?
                                ) {
                                    super.onResourceReady(resource, transition)
                                    imageViewFrame.let { v2 ->
                                        v2.viewTreeObserver.addOnGlobalLayoutListener(object :
                                            ViewTreeObserver.OnGlobalLayoutListener {
                                            override fun onGlobalLayout() {
                                                if ((v2.measuredWidth > 0) && (v2.measuredHeight > 0)) {
                                                    v2.viewTreeObserver.removeOnGlobalLayoutListener(
                                                        this
                                                    )
                                                    setPhotoImageViewSize(
                                                        frameInfo.window,
                                                        frameInfo.width,
                                                        frameInfo.height,
                                                        photoUri
                                                    )
                                                }
                                            }
                                        })
                                    }
                                }
                            })
                    }
                }
            })
        }
    }

    /**
     * Picks which side the ratio constraint derives from the other, so the frame fits inside the
     * container. Example: container 1000x1500 (0.67) and frame 800x600 (1.33). Since 1.33 >= 0.67
     * the ratio is "H, 800:600", so the height follows the width and the frame spans the full
     * width. A frame narrower than the container's shape gets "W" and spans the full height.
     */
    internal fun setFrameSize(frame: ProductImageFrame) {

        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayoutImages)

        val cw = constraintLayoutImages.measuredWidth.toDouble()
        val ch = constraintLayoutImages.measuredHeight.toDouble()

        val frameWidth = frame.width
        val frameHeight = frame.height
        val iw = frameWidth.toDouble()
        val ih = frameHeight.toDouble()
        val imageRatio = "$frameWidth:$frameHeight"

        val ratio =
            if (iw / ih >= cw / ch) {
                "H, $imageRatio"
            } else {
                "W, $imageRatio"
            }
        // Needs the container's measured size, so it only runs from the container's layout
        // listener.
        constraintSet.setDimensionRatio(imageViewFrame.id, ratio)

        constraintSet.applyTo(constraintLayoutImages)
    }

    /**
     * Converts the window rectangle from frame pixel units into on-screen frame view pixels, and
     * turns it into margins that place the photo view over the window. Example: frame 1000 wide
     * shown 500 wide gives ratioW 0.5. A window at x=100 with width 600 gives left 50 and right
     * (1000-100-600)*0.5 = 150. It reads the laid-out frame view size, so it must run after that
     * view is measured.
     */
    fun setPhotoImageViewSize(
        window: Window,
        frameWidth: Int,
        frameHeight: Int,
        photoUri: Uri
    ) {
        val ratioW: Double = imageViewFrame.width.toDouble() / frameWidth
        val ratioH: Double = imageViewFrame.height.toDouble() / frameHeight

        val left = ratioW * window.x
        val top = ratioH * window.y
        val reset = frameWidth - window.x - window.width
        val right = ratioW * reset
        val bottom = ratioH * (frameHeight - window.y - window.height)

        // Margins are cut to whole pixels by toInt. Assigning the layout params asks for a new
        // layout, so the photo view's new size is only known on a later pass.
        imageViewPhoto.layoutParams = (imageViewPhoto.layoutParams as ConstraintLayout.LayoutParams).apply {
            leftMargin = left.toInt()
            topMargin = top.toInt()
            rightMargin = right.toInt()
            bottomMargin = bottom.toInt()
        }

        // Load the photo once the resized view has been measured
        imageViewPhoto.let { v ->
            v.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if ((v.measuredWidth > 0) && (v.measuredHeight > 0)) {
                        v.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        setPhoto(photoUri)
                    }
                }
            })
        }

    }

    /**
     * The presenter is notified only after the drawable is on the photo view, so whatever it does
     * next sees the loaded image.
     */
    internal fun setPhoto(
        photoUri: Uri
    ) {
        GlideApp.with(this)
            .load(photoUri)
            .into(object : DrawableImageViewTarget(imageViewPhoto) {
                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    super.onResourceReady(resource, transition)
                    presenter.onPhotoReady()
                }
            }
            )
    }

    /**
     * Passes the photo view and the matrix to the shared touch listener, so the listener and the
     * screen start from the same transform.
     */
    override fun loadPhotoMatrix(matrix: Matrix) {
        imageViewListener.load(imageViewPhoto, matrix)
    }

    override fun onResetClicked() {
        presenter.onResetPhoto()
    }

    override fun setListenerRotationDegree(degree: Double) {
        imageViewListener.setRotation(degree)
    }

    override fun onRotateClicked() {
        presenter.onRotatePhoto()
    }

    /**
     * Rotation is applied through the shared listener so its stored state stays in step with the
     * view.
     */
    override fun rotatePhoto() {
        imageViewListener.snapRotate(imageViewPhoto)
    }

    /**
     * With no drawable, meaning the photo has not loaded, the failure path is taken. Otherwise the
     * presenter gets the current transform, the view size and the drawable's bounds, which relate
     * view coordinates to image coordinates.
     */
    override fun onDoneClicked() {
        if (imageViewPhoto.drawable != null) {
            presenter.onFinishSucceed(
                imageViewPhoto.imageMatrix,
                imageViewPhoto.width,
                imageViewPhoto.height,
                imageViewPhoto.drawable.bounds.width(),
                imageViewPhoto.drawable.bounds.height()
            )
        } else {
            presenter.onFinishFailure()
        }
    }

    override fun generatePreviewBitmap() {
        // Renders the photo view exactly as shown into a new internal JPEG at quality 100. A null
        // file from FileUtil makes the non-null assertion throw.
        val imageFile = FileUtil.getInternalJpegFile(this@CroppingFrameActivity, null)

        BitmapUtil.saveBitmap(
            imageViewPhoto.toBitmap(), imageFile!!, 100
        )

        presenter.generateCroppedPhoto(imageFile)
    }

    /**
     * The result holds the edited item's index in the shared order. indexOf gives -1 if the item
     * is no longer in the list.
     */
    override fun finishSucceed(orderItem: OrderItem) {
        val intent = Intent()

        intent.putExtra(
            "com.galvaren.printicular.orderItemPosition",
            sPrinticularOrder.orderItems.indexOf(orderItem)
        )

        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    /**
     * The same index extra is returned with RESULT_CANCELED, so the caller can tell which item
     * failed.
     */
    override fun finishFailure(orderItem: OrderItem) {
        val intent = Intent()

        intent.putExtra(
            "com.galvaren.printicular.orderItemPosition",
            sPrinticularOrder.orderItems.indexOf(orderItem)
        )

        setResult(Activity.RESULT_CANCELED, intent)

        finish()
    }

    override fun showSnackbar(message: String) {
        // The snackbar is anchored to the photo view, which places it on this screen's layout.
        Snackbar.make(imageViewPhoto, message, Snackbar.LENGTH_LONG).show()
    }

    override fun getAnalyticsName(): String {
        // The runtime class name is used, so a subclass reports its own name.
        return this::class.java.name
    }

}
