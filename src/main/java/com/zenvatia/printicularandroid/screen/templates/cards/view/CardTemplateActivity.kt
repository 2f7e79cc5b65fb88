/*
 * Lets the user place an order item's photo inside a card template: pick a template from a
 * horizontal list, pan, zoom or rotate the photo under the template overlay, and optionally add a
 * message. onCreate binds the views, builds both presenters from the order item and line item
 * named in the launching intent, attaches the adapter and touch listener, and then loads the
 * template covers. Once covers arrive, one is selected and the list scrolls to it. setOverlay
 * loads the overlay, clipImageBounds fits the photo view to the template's image region, and
 * setImage then loads the photo, each step waiting for a layout pass. The screen finishes with
 * result code 33 and the original positions when no templates can be shown, or with RESULT_OK and
 * a rendered preview after generatePreviewBitmap.
 */
package com.zenvatia.printicularandroid.screen.templates.cards.view

import android.content.Intent
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputLayout
import com.galvaren.printicularsdk.model.jsonapi.producttemplates.ProductTemplateImageRegion
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ActivitySetTemplateBinding
import com.zenvatia.printicularandroid.screen.DynamicLinkActivity
import com.zenvatia.printicularandroid.screen.cropping.ImageViewManipulationListener
import com.zenvatia.printicularandroid.screen.templates.getTemplateUrl
import com.zenvatia.printicularandroid.screen.templates.generic.TemplateContract
import com.zenvatia.printicularandroid.screen.templates.generic.model.TemplateRepository
import com.zenvatia.printicularandroid.screen.templates.generic.presenter.TemplateCoverListPresenter
import com.zenvatia.printicularandroid.screen.templates.generic.presenter.TemplatePresenter
import com.zenvatia.printicularandroid.screen.templates.generic.view.TemplateAdapter
import com.zenvatia.printicularandroid.screen.templates.toBitmap
import com.zenvatia.printicularandroid.screen.templates.toUri
import com.zenvatia.printicularandroid.ui.EditTextBackEvent
import com.zenvatia.printicularandroid.util.BitmapUtil
import com.zenvatia.printicularandroid.util.FileUtil
import com.zenvatia.printicularandroid.util.GeneralUtils

class CardTemplateActivity : DynamicLinkActivity(), TemplateContract.View {

    private lateinit var binding: ActivitySetTemplateBinding

    /**
     * Handles the placed photo (matrix, rotation, selected template); assigned in createPresenters
     * before any other setup step reads it.
     */
    private lateinit var presenter: TemplateContract.Presenter
    /**
     * Supplies the template cover list, and reports which cover is chosen through
     * itemSelectedListener.
     */
    private lateinit var coverListPresenter: TemplateContract.CoverListPresenter

    // UI
    private lateinit var img: ImageView
    private lateinit var overlayImg: ImageView
    private lateinit var messageLayout: TextInputLayout
    private lateinit var messageTxt: EditTextBackEvent
    private lateinit var recyclerViewTemplates: RecyclerView
    private lateinit var constraintLayoutFrameImages: ConstraintLayout
    private lateinit var buttonAddMessage: Button
    private lateinit var cardView: CardView

    /**
     * Built from coverListPresenter; the selection callback refreshes it, so it must exist before
     * the first cover is selected, which only happens after templates finish loading.
     */
    private lateinit var adapter: TemplateAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySetTemplateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The order matters: the adapter needs coverListPresenter, the touch listener needs
        // presenter.imageViewListener, and loading templates comes last so that its callbacks find
        // everything initialised.
        initViews()
        createPresenters()
        initTemplateRecycler()
        initLayoutListeners()
        loadTemplates()
    }

    private fun initViews() {
        setSupportActionBar(binding.layoutToolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // UI
        img = binding.imgTemplate
        overlayImg = binding.imgOverlay
        messageLayout = binding.layoutMessage
        messageTxt = binding.txtMessage
        recyclerViewTemplates = binding.rvTemplates
        constraintLayoutFrameImages = binding.frameImages
        buttonAddMessage = binding.btnAddMessage
        cardView = binding.cardWrapper

        // Init click listeners
        binding.btnRotate.setOnClickListener { onRotateClicked() }
        binding.btnReset.setOnClickListener { onResetClicked() }
        buttonAddMessage.setOnClickListener { onAddMessageClicked() }
    }

    private fun createPresenters() {
        presenter = TemplatePresenter()
        val order = sPrinticularOrder
        // Throws if the order's print service yields no template URL.
        val templatesUrl: String = order.printService.getTemplateUrl()!!
        val model = TemplateRepository(
            order,
            sdk,
            templatesUrl
        )
        coverListPresenter = TemplateCoverListPresenter(model)

        // Called with the cover, an unused argument and its list index. The index is stored on the
        // presenter, and every row is redrawn so the selection highlight moves.
        coverListPresenter.itemSelectedListener = { cover, _, index ->
            presenter.onCoverSelected(cover)
            presenter.lineItemTemplateIndex = index
            adapter.notifyDataSetChanged()
        }

        // Both extras default to -1, so the launching intent must carry valid positions or the
        // list lookups below throw.
        val orderItemPosition = intent.getIntExtra("com.galvaren.printicular.orderItemPosition", -1)
        val lineItemPosition = intent.getIntExtra("com.galvaren.printicular.lineItemPosition", -1)

        val orderItem = sPrinticularOrder.orderItems[orderItemPosition]
        val lineItem = orderItem.lineItems[lineItemPosition]

        // One listener instance is shared: it handles touches on img and is also used by
        // loadImage, reset and rotate.
        presenter.imageViewListener = ImageViewManipulationListener(true, null)
        presenter.orderItem = orderItem
        presenter.lineItem = lineItem

        coverListPresenter.lineItem = lineItem
        coverListPresenter.orderItemImageUrl = orderItem.photo.uri.toString()
    }

    private fun initTemplateRecycler() {
        adapter = TemplateAdapter(coverListPresenter)
        recyclerViewTemplates.adapter = adapter
    }

    private fun initLayoutListeners() {
        img.setOnTouchListener(presenter.imageViewListener)
    }

    /**
     * The progress dialog stays up until one of the two callbacks runs. On failure the error is
     * logged and the caller is sent to cropping instead.
     */
    private fun loadTemplates() {
        showProgressDialog()
        coverListPresenter.loadTemplateCovers(
            { size -> onTemplatesLoaded(size) },
            {
                mTracker.logError("failed_loading_templates", "failed to load templates, redirect to cropping")
                finishAndRedirectToCrop()
                dismissDialog()
            }
        )
    }

    /**
     * Subscribing here and unsubscribing in onPause keeps the presenter attached only while the
     * screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
    }

    /**
     * Posting to the frame delays selection until after layout. A selectedTemplateIndex of -1
     * means no earlier choice, so cover 0 is used. For example, a stored index of 3 selects cover
     * 3 and scrolls to it.
     */
    override fun onTemplatesLoaded(count: Int) {
        dismissDialog()
        if (count == 0) {
            mTracker.logError("no_templates_available", "no templates available, redirect to cropping")
            finishAndRedirectToCrop()
        } else {
            constraintLayoutFrameImages.post {
                val initIndex = if (presenter.lineItem.selectedTemplateIndex != -1) presenter.lineItem.selectedTemplateIndex else 0
                coverListPresenter.onCoverSelected(initIndex)
                recyclerViewTemplates.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Waits for the list to have a real size; the listener removes itself, so
                        // the scroll runs once.
                        if (recyclerViewTemplates.measuredWidth > 0 && recyclerViewTemplates.measuredHeight > 0) {
                            recyclerViewTemplates.viewTreeObserver.removeOnGlobalLayoutListener(this)
                            scrollToSelectedTemplate(initIndex)
                        }
                    }
                })
            }
        }
    }

    private fun finishAndRedirectToCrop() {
        // The positions are read from the launching intent before the local `intent` below shadows
        // it, and they are returned unchanged so the caller can reopen cropping for the same item.
        val orderItemPosition = intent.getIntExtra("com.galvaren.printicular.orderItemPosition", -1)
        val lineItemPosition = intent.getIntExtra("com.galvaren.printicular.lineItemPosition", -1)
        val intent = Intent()
        intent.putExtra("com.galvaren.printicular.orderItemPosition", orderItemPosition)
        intent.putExtra("com.galvaren.printicular.lineItemPosition", lineItemPosition)
        // Result code that sends the caller to the cropping screen
        setResult(33, intent)
        finish()
    }

    override fun onPause() {
        presenter.unsubscribe()
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.templates, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                onDoneClicked()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onBackPressed() {
        // Placement is saved first, even when Back only closes the message input and the screen
        // stays open.
        onDoneClicked()
        if (messageLayout.visibility == View.VISIBLE) {
            onHideMessageInput()
        } else {
            finish()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Saves the placement before the default up navigation runs.
        onDoneClicked()
        return super.onSupportNavigateUp()
    }

    /**
     * Aligns the item so its centre matches the list's centre. For a list 1080 px wide and a child
     * 300 px wide, the offset is 540 - 150 = 390 px from the left edge. The first attached child
     * stands in for every item's width, so at least one child must be attached.
     */
    override fun scrollToSelectedTemplate(index: Int) {
        val width = recyclerViewTemplates.width / 2

        val v = recyclerViewTemplates.getChildAt(0)

        v.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (v.measuredWidth > 0 && v.measuredHeight > 0) {
                    v.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val layoutManager = recyclerViewTemplates.layoutManager as LinearLayoutManager
                    layoutManager.scrollToPositionWithOffset(index, width - (v.width / 2))
                }
            }
        })
    }

    override fun loadImage(matrix: Matrix) {
        presenter.imageViewListener?.load(img, matrix)
    }

    override fun setImage(url: String) {
        GlideApp.with(this)
            .load(url.toUri())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : DrawableImageViewTarget(img) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    // The presenter is told only after Glide has put the drawable into img.
                    presenter.onResourceReady()
                }
            })
    }

    override fun setOverlay(url: String, imageRegion: ProductTemplateImageRegion, templateWidth: Double, templateHeight: Double) {
        var params = cardView.layoutParams as ConstraintLayout.LayoutParams
        // For a portrait template (for example 1000 × 1500), the card wraps its width and gets
        // height 0, so constraints decide the height. For any other template, constraints decide
        // the width and the height wraps.
        if (templateHeight > templateWidth) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            params.height = 0
        } else {
            params.width = 0
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        cardView.layoutParams = params
        GlideApp.with(this)
            .load(url.toUri())
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : DrawableImageViewTarget(overlayImg) {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    super.onResourceReady(resource, transition)
                    // Clipping needs the overlay's measured size, so it waits for a layout pass
                    // after the drawable is set and runs once.
                    overlayImg.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            if (overlayImg.measuredWidth > 0 && overlayImg.measuredHeight > 0) {
                                overlayImg.viewTreeObserver.removeOnGlobalLayoutListener(this)
                                clipImageBounds(imageRegion, templateWidth, templateHeight)
                            }
                        }
                    })
                }
            })
    }

    /**
     * Converts template units into overlay pixels and insets img by margins so it covers only the
     * image region. With an overlay 600 px wide and a template 1200 units wide, wPerc is 0.5. A
     * region at x = 100 with width 800 then gives left = 50 and right = (1200 - 100 - 800) × 0.5 =
     * 150. img stays hidden until the new margins have been laid out, then the photo loads and img
     * is shown again.
     */
    override fun clipImageBounds(imageRegion: ProductTemplateImageRegion, templateWidth: Double, templateHeight: Double) {
        img.visibility = View.INVISIBLE

        val wPerc = overlayImg.width / templateWidth
        val hPerc = overlayImg.height / templateHeight

        val left = imageRegion.x * wPerc
        val top = imageRegion.y * hPerc
        val right = (templateWidth - imageRegion.x - imageRegion.width) * wPerc
        val bottom = (templateHeight - imageRegion.y - imageRegion.height) * hPerc

        val params = img.layoutParams as ConstraintLayout.LayoutParams

        // toInt truncates, so each margin can be up to one pixel short.
        params.leftMargin = left.toInt()
        params.topMargin = top.toInt()
        params.rightMargin = right.toInt()
        params.bottomMargin = bottom.toInt()

        img.layoutParams = params

        img.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (img.measuredWidth > 0 && img.measuredHeight > 0) {
                    img.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setImage(presenter.orderItem.photo.uri.toString())
                    img.visibility = View.VISIBLE
                }
            }
        })
    }

    override fun onResetClicked() {
        // Resets the line item to an identity matrix and zero rotation, reloads the photo, and
        // then applies the fresh matrix.
        presenter.lineItem.matrix = Matrix()
        presenter.imageViewListener?.setRotation(0.0)
        setImage(presenter.orderItem.photo.uri.toString())
        presenter.imageViewListener?.load(img, presenter.lineItem.matrix)
    }

    override fun onRotateClicked() {
        // Loads an identity matrix before snapRotate, so any pan or zoom is dropped on each
        // rotation.
        presenter.imageViewListener?.load(img, Matrix())
        presenter.imageViewListener?.snapRotate(img)
    }

    override fun onAddMessageClicked() {
        messageLayout.visibility = View.VISIBLE
        buttonAddMessage.visibility = View.GONE
        messageTxt.requestFocus()
        GeneralUtils.showKeyboard(this)
    }

    override fun onDoneClicked() {
        // Does nothing until a photo drawable is set.
        if (img.drawable != null) {
            val imageSize = img.imageMatrix

            val trueImageWidth = img.drawable.intrinsicWidth.toDouble()
            val trueImageHeight = img.drawable.intrinsicHeight.toDouble()

            // Needs a selected template with at least one image region; the first region is the
            // one used.
            val productTemplateImageRegion = presenter.selectedTemplateImage!!.productTemplateImageRegions[0]

            // Ratio of template units to view pixels. A region 800 units wide in an img 400 px
            // wide gives 2.0.
            val imageViewWidth = productTemplateImageRegion.width / img.width.toDouble()
            val imageViewHeight = productTemplateImageRegion.height / img.height.toDouble()

            presenter.setLineItemSvg(imageSize, trueImageWidth, trueImageHeight, imageViewWidth, imageViewHeight)
        }
    }

    override fun onHideMessageInput() {
        messageLayout.visibility = View.GONE
        buttonAddMessage.visibility = View.VISIBLE
        hideKeyboard()
    }

    override fun generatePreviewBitmap() {
        // Renders the frame (overlay and photo together) to a JPEG at quality 100. The !! throws
        // if no file could be created.
        val dest = FileUtil.getInternalJpegFile(this, null)

        val bitmap = constraintLayoutFrameImages.toBitmap()
        BitmapUtil.saveBitmap(bitmap, dest!!, 100)

        presenter.generateCroppedPhoto(dest)

        val intent = Intent()

        val orderItems = sPrinticularOrder.orderItems

        // The index is looked up by identity; it becomes -1 if the order item is no longer in the
        // list.
        intent.putExtra("com.galvaren.printicular.orderItemPosition", orderItems.indexOf(presenter.orderItem))

        setResult(RESULT_OK, intent)
        finish()
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(img, message, Snackbar.LENGTH_LONG).show()
    }

    override fun getAnalyticsName(): String {
        // The screen is reported to analytics under its fully qualified class name.
        return this::class.java.name
    }
}
