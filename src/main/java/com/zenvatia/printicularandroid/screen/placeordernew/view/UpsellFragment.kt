/*
 * Shows an upsell screen in the order flow: a title, a confirm button and a preview of the user's
 * photo rendered for an upsell product, optionally inside a frame image. The fragment builds its
 * presenter from the application's current order and the upsell data from UpsellRepository, then
 * acts as a passive view whose text, colours, size ratios, frame and thumbnail the presenter sets
 * through the UpsellView callbacks. The presenter is subscribed in onCreateView and onResume and
 * unsubscribed in onPause. A repeating RxJava timer bounces the confirm button, and its
 * subscription lives in compositeDisposable until onDestroy. Thumbnails load through Glide along
 * one of three paths: plain centre-crop with optional wrap trimming, an image-view matrix, or a
 * matrix drawn onto a white canvas for wrapped products.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImage
import com.galvaren.printicularsdk.model.jsonapi.base.IProductImageFrame
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.databinding.FragmentUpsellBinding
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract
import com.zenvatia.printicularandroid.screen.placeordernew.model.UpsellRepository
import com.zenvatia.printicularandroid.screen.placeordernew.presenter.UpsellPresenter
import com.zenvatia.printicularandroid.ui.MyBounceInterpolator
import com.zenvatia.printicularandroid.util.ImageSizeCalculator
import com.zenvatia.printicularandroid.util.ProductUtils
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.min

class UpsellFragment : BaseFragment(), PlaceOrderNewContract.UpsellView {

    private lateinit var binding: FragmentUpsellBinding
    private lateinit var titleTextView: TextView
    private lateinit var frameImageView: ImageView
    private lateinit var mainImageView: ImageView
    private lateinit var confirmButton: Button
    private lateinit var constraintLayout: ConstraintLayout

    /**
     * Holds only the button-bounce timer subscription; it is disposed in onDestroy rather than
     * onPause, so the timer keeps firing while the fragment is paused.
     */
    private val compositeDisposable = CompositeDisposable()

    private lateinit var presenter: PlaceOrderNewContract.UpsellPresenter

    /**
     * Called only from invokeUpdate, with both flags false; replaced by
     * setOrderChangingEventListener.
     */
    override var orderChangingEventOccurredListener: ((Boolean, Boolean) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentUpsellBinding.inflate(layoutInflater, container, false)
        // Views must be bound and the presenter built before subscribe, because subscribing can
        // call back into the view and presenter is lateinit.
        initViews()
        initPresenter()
        presenter.subscribe(this)
        return binding.root
    }

    private fun initViews() {
        titleTextView = binding.textViewTitle
        frameImageView = binding.imageViewFrame
        mainImageView = binding.imageViewUpsell
        confirmButton = binding.buttonConfirm
        constraintLayout = binding.constraintLayout

        confirmButton.setOnClickListener {
            (activity?.application as? PrinticularApplication)?.analyticsTracker?.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.CART,
                "tap_upsell_ui_confirm_button",
                "1831",
                null
            )
            // The analytics event is logged first, then the presenter performs the upsell.
            presenter.upsell()
        }
        val myAnim = AnimationUtils.loadAnimation(requireContext(), R.anim.button_bounce)
        val interpolator = MyBounceInterpolator(0.2, 20.0)
        myAnim.interpolator = interpolator
        // First bounce fires 5 seconds after creation, then every 10 seconds; Flowable.interval
        // emits off the main thread by default, so the animation is posted onto the button's UI
        // thread.
        val disposable = Flowable.interval(5L, 10L, TimeUnit.SECONDS).subscribe {
            confirmButton.post { confirmButton.startAnimation(myAnim) }
        }
        compositeDisposable.add(disposable)
    }

    override fun onResume() {
        super.onResume()
        // Paired with unsubscribe in onPause, so the presenter is attached while the fragment is
        // resumed and refreshes the views each time it returns.
        presenter.subscribe(this)
        presenter.updateViews()
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable.dispose()
    }

    fun initPresenter() {
        // The order is application-wide state, read once here when the presenter is built.
        val printicularOrder = PrinticularApplication.getPrinticularOrder()

        val printService = printicularOrder.printService
        val products = printicularOrder.printService.products
        // Products of the order's current line items, skipping items without a product; duplicates
        // are removed before they reach the repository.
        val activeProducts = printicularOrder.allV2LineItems.mapNotNull { it.product }

        val upsellData = UpsellRepository().getUpsellData(
            requireContext(),
            printicularOrder.selectedRegion,
            activeProducts.distinct(),
            products,
            printService!!
        )
        presenter = UpsellPresenter(
            printicularOrder.printServiceSettings,
            printicularOrder,
            upsellData,
        )
    }

    override fun setThumbnailViewSize(
        photo: Photo?,
        product: IProduct,
        isProductOrderItem: Boolean
    ) {
        // Builds a ConstraintLayout ratio where "W," makes the width follow the height. For a
        // 1800x1200 px product, a portrait photo gives "W, 1200:1800" and a landscape one "W,
        // 1800:1200"; a missing pixel size counts as 0.
        val isPortrait = ImageSizeCalculator().isPortrait(photo)
        val (ratioWidth, ratioHeight) = if (isPortrait) {
            min(product.getPixelWidth(false) ?: 0, product.getPixelHeight(false) ?: 0) to max(
                product.getPixelWidth(false) ?: 0, product.getPixelHeight(false) ?: 0
            )
        } else {
            max(product.getPixelWidth(false) ?: 0, product.getPixelHeight(false) ?: 0) to min(
                product.getPixelWidth(false) ?: 0, product.getPixelHeight(false) ?: 0
            )
        }
        val ratio = "W, $ratioWidth:$ratioHeight"

        // Clones the current constraints so only the two ratios change, giving the photo and frame
        // views the same shape.
        ConstraintSet().run {
            clone(constraintLayout)
            setDimensionRatio(mainImageView.id, ratio)
            setDimensionRatio(frameImageView.id, ratio)
            applyTo(constraintLayout)
        }
    }

    override fun setThumbnailViewSize(frame: IProductImageFrame) {
        val constraintSet = ConstraintSet()
        constraintSet.clone(constraintLayout)
        val height = frame.height
        val width = frame.width

        // In the framed case the frame view takes the frame's full proportions while the photo
        // view takes only the window's proportions.
        val frameRatio = "W, $width:$height"
        val mainImageRatio = "W, ${frame.window?.width}:${frame.window?.height}"
        constraintSet.setDimensionRatio(frameImageView.id, frameRatio)
        constraintSet.setDimensionRatio(mainImageView.id, mainImageRatio)
        constraintSet.applyTo(constraintLayout)
    }

    override fun setFrameImage(productImage: IProductImage) {
        GlideApp.with(frameImageView).load(productImage.url).into(frameImageView)

        // Posted so the frame view has been laid out and its width and height are real pixel
        // sizes.
        mainImageView.post {
            // fit the photo into the frame's window, scaled to the displayed frame size
            val window = productImage.productImageFrame?.window
            val productImageFrame = productImage.productImageFrame
            // Displayed pixels per frame pixel. Example: frame 1000x1000 shown at 500x500 gives
            // 0.5; a window at x=100, y=150 sized 800x700 yields margins left 50, top 75, right
            // (1000-100-800)*0.5 = 50, bottom (1000-150-700)*0.5 = 75.
            val heightMultiplier = frameImageView.height / (productImageFrame?.height ?: 0).toDouble()
            val widthMultiplier = frameImageView.width / (productImageFrame?.width ?: 0).toDouble()
            val startLeft: Double = widthMultiplier * (window?.x ?: 0.0)
            val startTop: Double = heightMultiplier * (window?.y ?: 0.0)
            // Right and bottom margins are the gap between the window's far edge and the frame's
            // edge, scaled like the left and top offsets.
            val startRight: Double = ((productImageFrame?.width ?: 0) - (window?.x
                ?.toInt()
                ?: 0) - (window?.width ?: 0.0)) * widthMultiplier
            val startBottom: Double = ((productImageFrame?.height ?: 0) - (window?.y
                ?.toInt()
                ?: 0) - (window?.height ?: 0.0)) * heightMultiplier
            val layoutParams =
                mainImageView.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.apply {
                leftMargin = startLeft.toInt()
                topMargin = startTop.toInt()
                rightMargin = startRight.toInt()
                bottomMargin = startBottom.toInt()
            }
            // Reassigning the layout params makes the new margins take effect on the next layout
            // pass.
            mainImageView.layoutParams = layoutParams
            mainImageView.invalidate()
        }
    }

    override fun setThumbnailImage(
        orderItem: V2OrderItem,
        oldProduct: IProduct,
        upsellProduct: IProduct,
        autoCropMatrix: FloatArray?
    ) {
        // Posted so the measured size of the image view is available to the loading paths below.
        mainImageView.post {
            // Framed products fit whole inside the window; without a crop matrix the photo is
            // centre-cropped; otherwise the supplied matrix positions it.
            mainImageView.scaleType = when {
                upsellProduct.hasFrame() == true -> ImageView.ScaleType.FIT_CENTER
                autoCropMatrix == null -> ImageView.ScaleType.CENTER_CROP
                else -> ImageView.ScaleType.MATRIX
            }

            val lineItem = orderItem.getLineItem(oldProduct)

            // When old and upsell products share an aspect ratio, the old line item's cropped
            // thumbnail is reused if present; otherwise the photo chosen for the upsell product is
            // shown.
            val imageUrl = if (ProductUtils.hasSameAspectRatio(oldProduct, upsellProduct)) {
                lineItem?.croppedPhotoThumbnail?.uri?.toString()
                    ?: orderItem.getPhoto(upsellProduct)?.uri.toString()
            } else {
                orderItem.getPhoto(upsellProduct)?.uri.toString()
            }

            if (autoCropMatrix == null) {
                showDefaultThumbnail(imageUrl, upsellProduct)
                // Returns from the posted lambda only, skipping the matrix paths.
                return@post
            }

            // Wrap comes from product metadata and defaults to 0; any positive wrap selects the
            // canvas-composition path.
            val productWrap = upsellProduct.productMetaData?.wrap ?: 0

            when {
                productWrap > 0 -> showThumbnailAutoCropWithWrap(imageUrl, autoCropMatrix)
                else -> showThumbnailAutoCrop(imageUrl, autoCropMatrix)
            }
        }
    }

    private fun showDefaultThumbnail(imageUrl: String, newProduct: IProduct) {
        // Takes the shorter side of the view and, below, the shorter side of the product's pixel
        // size to get view pixels per product pixel.
        val targetSize = if (mainImageView.measuredHeight < mainImageView.measuredWidth) {
            mainImageView.measuredHeight
        } else {
            mainImageView.measuredWidth
        }

        val originalSize = if (newProduct.getPixelHeight(false) ?: 0 < newProduct.getPixelWidth(false) ?: 0) {
            newProduct.getPixelHeight(false)
        } else {
            newProduct.getPixelWidth(false)
        }

        // Example: view 600x900, product 1200x1800 with wrap 60 gives 600/1200 = 0.5, so wrap
        // becomes 30 view pixels and Glide is asked for a 660x960 centre-cropped bitmap. A missing
        // product size divides by 1.0.
        val pxMultiplier = targetSize / (originalSize?.toDouble() ?: 1.0)
        val wrap = ((newProduct.productMetaData?.wrap
            ?: 0) * pxMultiplier).toInt()
        val overrideWidth = (mainImageView.measuredWidth) + (wrap * 2)
        val overrideHeight = (mainImageView.measuredHeight) + (wrap * 2)

        val requestBuilder = GlideApp.with(mainImageView)
            .asBitmap()
            .load(imageUrl)
            .override(overrideWidth, overrideHeight)
            .centerCrop()

        requestBuilder.into(object : BitmapImageViewTarget(mainImageView) {
            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?,
            ) {
                // Cuts the wrap band from all four sides, so the 660x960 example ends up 600x900,
                // matching the view.
                val bitmap = if (wrap > 0) {
                    Bitmap.createBitmap(
                        resource, wrap, wrap, resource.width - (wrap * 2), resource.height -
                                (wrap * 2)
                    )
                } else {
                    resource
                }
                mainImageView.setImageBitmap(bitmap)
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                // Placeholder and error drawables are set explicitly on the view as well as
                // through the base target.
                mainImageView.setImageDrawable(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                mainImageView.setImageDrawable(errorDrawable)
            }
        })
    }

    /**
     * dontTransform keeps Glide from resizing or cropping, so the matrix values apply to the
     * decoded bitmap's own pixels.
     */
    private fun showThumbnailAutoCropWithWrap(imageUrl: String, autoCropMatrix: FloatArray) {
        GlideApp.with(mainImageView)
            .asBitmap()
            .load(imageUrl)
            .dontTransform()
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?,
                ) {
                    // A single white pixel scaled to the view's measured size gives a white
                    // canvas; any area the matrix leaves uncovered stays white.
                    val codeBitmap: Bitmap =
                        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).apply {
                            setPixel(0, 0, Color.WHITE)
                        }

                    val bitmapResult = Bitmap.createScaledBitmap(
                        codeBitmap,
                        mainImageView.measuredWidth,
                        mainImageView.measuredHeight,
                        true
                    )

                    val canvas = Canvas(bitmapResult).apply {
                        // Draws the decoded photo onto the white canvas through the crop matrix,
                        // baking the crop into bitmapResult.
                        drawBitmap(resource, Matrix().apply { setValues(autoCropMatrix) }, null)
                    }

                    // The composed bitmap is handed back to Glide, again without transformation,
                    // to put it into the image view.
                    GlideApp.with(mainImageView.context)
                        .asBitmap()
                        .load(bitmapResult)
                        .dontTransform()
                        .into(object : BitmapImageViewTarget(mainImageView) {
                            override fun onResourceReady(
                                resource: Bitmap,
                                transition: Transition<in Bitmap>?,
                            ) {
                                mainImageView.setImageBitmap(resource)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                                super.onLoadCleared(placeholder)
                                mainImageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadStarted(placeholder: Drawable?) {
                                super.onLoadStarted(placeholder)
                                mainImageView.setImageDrawable(placeholder)
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                mainImageView.setImageDrawable(errorDrawable)
                            }
                        })
                }

                // When the outer load is cleared the view shows the placeholder instead of a
                // recycled bitmap.
                override fun onLoadCleared(placeholder: Drawable?) {
                    mainImageView.setImageDrawable(placeholder)
                }
            })
    }

    private fun showThumbnailAutoCrop(imageUrl: String, autoCropMatrix: FloatArray) {
        // The matrix is applied by the view at draw time; setThumbnailImage has already set scale
        // type MATRIX before calling here, otherwise it would be ignored.
        val matrix = Matrix()
        matrix.setValues(autoCropMatrix)
        mainImageView.imageMatrix = matrix

        val requestBuilder = GlideApp.with(mainImageView)
            .asBitmap()
            .load(Uri.parse(imageUrl))
            .dontTransform()
        requestBuilder.into(object : BitmapImageViewTarget(mainImageView) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                mainImageView.setImageBitmap(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                super.onLoadCleared(placeholder)
                mainImageView.setImageDrawable(placeholder)
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                mainImageView.setImageDrawable(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                mainImageView.setImageDrawable(errorDrawable)
            }
        })
    }

    override fun setHeaderText(text: String) {
        titleTextView.text = text
    }

    /**
     * Resource overloads resolve the string and delegate to the String versions.
     */
    override fun setHeaderText(@StringRes stringRes: Int) {
        val text = getString(stringRes)
        setHeaderText(text)
    }

    override fun setButtonText(buttonText: String) {
        confirmButton.text = buttonText
    }

    override fun setButtonText(@StringRes stringRes: Int) {
        val text = getString(stringRes)
        setButtonText(text)
    }

    /**
     * Tints the button background through ViewCompat using a colour resolved from the resource id.
     */
    override fun setButtonColor(@ColorRes colorRes: Int) {
        ViewCompat.setBackgroundTintList(
            confirmButton,
            ColorStateList.valueOf(ContextCompat.getColor(requireContext(), colorRes)),
        )
    }

    override fun setButtonTextColor(@ColorRes colorRes: Int) {
        confirmButton.setTextColor(ContextCompat.getColor(requireContext(), colorRes))

    }

    override fun setOrderChangingEventListener(listener: (Boolean, Boolean) -> Unit) {
        orderChangingEventOccurredListener = listener
    }

    /**
     * Intentionally empty; both parameters are ignored by this view.
     */
    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
    }

    override fun invokeUpdate() {
        // Reports an order change with both flags false; nothing happens when no listener has been
        // set.
        orderChangingEventOccurredListener?.invoke(false, false)
    }
}
