/*
 * Shows the photos of the shared order's v2OrderItems as one swipeable page each, with an image
 * counter and, for gift items, a long HTML description under it. onCreate builds a
 * ZoomedCartPresenter over that order list, wires the views, reads the position and product
 * extras, checks the position against the list and asks the presenter to calculate the photo list.
 * The adapter is installed only through setUpRecycleViewAdaptor, a ZoomedCartContract.View method.
 * The presenter is subscribed in onCreate and onResume and unsubscribed in onPause. Deletion takes
 * one of two presenter paths, chosen by whether a product id arrived.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart.view

import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.analytics.AnalyticsInterface
import com.zenvatia.printicularandroid.databinding.ActivityZoomedCartBinding
import com.zenvatia.printicularandroid.model.CategoryFlow
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.dynamicLink.view.DynamicLinkActivityKotlin
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartContract
import com.zenvatia.printicularandroid.screen.zoomedcart.presenter.ListPresenter
import com.zenvatia.printicularandroid.screen.zoomedcart.presenter.ZoomedCartPresenter
import com.zenvatia.printicularandroid.util.GeneralUtils
import java.util.ArrayList
import java.util.Locale

class ZoomedCartActivityKotlin : DynamicLinkActivityKotlin(), ZoomedCartContract.View {
    private lateinit var deleteImageButton: ImageButton
    private lateinit var textViewImageCount: TextView
    private lateinit var recyclerViewZoomedImage: RecyclerView
    private lateinit var toolbarZoomedImage: Toolbar
    private lateinit var presenter: ZoomedCartContract.Presenter

    /**
     * Index into sPrinticularOrder.v2OrderItems taken from the IMAGE_POSITION extra (default 0);
     * onCreate checks it against the list bounds before it is used.
     */
    private var orderItemPosition: Int = 0
    private lateinit var binding: ActivityZoomedCartBinding

    // -1 when no product was passed in the intent
    private var productId: Int = 0
    /**
     * Handed to every ListPresenter built in setUpRecycleViewAdaptor.
     */
    private var shouldShowDesignerPrintPreview: Boolean = false
    private lateinit var textViewLongDescription: TextView
    private lateinit var scrollView: ScrollView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returns before the layout is inflated when isAppReady reports false.
        if (!isAppReady()) return
        binding = ActivityZoomedCartBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val selectedCategoryFlow = GeneralUtils.getSelectedCategoryFlow(this)
        // The as-cast throws ClassCastException unless v2OrderItems is an ArrayList.
        presenter = ZoomedCartPresenter(
            orderItems = sPrinticularOrder.v2OrderItems as ArrayList<V2OrderItem>,
            categoryFlow = selectedCategoryFlow
        )
        // Views must be bound before the calculatePhotoList calls below, because
        // recyclerViewZoomedImage is scrolled right after them.
        initView()
        presenter.subscribe(this)

        orderItemPosition = intent.getIntExtra(ZoomedCartActivityKotlin.IMAGE_POSITION, 0)
        productId = intent.getIntExtra(ZoomedCartActivityKotlin.PRODUCT_ID, -1)

        // With 3 items, positions 0 to 2 pass; -1 or 3 log the error and close the screen.
        if (orderItemPosition < 0
            || orderItemPosition >= sPrinticularOrder.v2OrderItems.size
            || sPrinticularOrder.v2OrderItems.isEmpty()
        ) {
            tracker.logError("minimum_info_not_found",
                "the minimum information required to show zoomed cart screen is missing",
                null, null, null
            )
            finish()
            onBackPressed()
            return
        }

        shouldShowDesignerPrintPreview = intent.getBooleanExtra(
            ZoomedCartActivityKotlin.SHOW_DESIGNER_PRINT_PREVIEW, false
        )

        // DEFAULT flow with a product id lists only that item's photos and does not scroll;
        // DEFAULT without one lists all photos and scrolls to the tapped item; every other flow
        // passes productId, even -1, together with the item and also scrolls.
        when (selectedCategoryFlow) {
            CategoryFlow.DEFAULT -> {
                if (productId != -1) {
                    presenter.calculatePhotoList(productId, sPrinticularOrder.v2OrderItems[orderItemPosition])
                } else {
                    presenter.calculatePhotoList()
                    recyclerViewZoomedImage.smoothScrollToPosition(orderItemPosition)
                }
            }
            else -> {
                val orderItem = sPrinticularOrder.v2OrderItems[orderItemPosition]
                presenter.calculatePhotoList(productId, orderItem)
                recyclerViewZoomedImage.smoothScrollToPosition(orderItemPosition)
            }
        }
    }

    private fun initView() {
        recyclerViewZoomedImage = binding.rvCartZoomedImage

        toolbarZoomedImage = binding.layoutToolbar.cartToolbar
        deleteImageButton = binding.layoutToolbar.btnDelete
        deleteImageButton.setOnClickListener {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.CART,
                "tap_delete_button", null, null)
            onClickDeleteButton()
        }
        textViewImageCount = binding.tvCartZoomedImageCounter
        textViewLongDescription = binding.textViewLongDescription
        scrollView = binding.scrollView

        setSupportActionBar(toolbarZoomedImage)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // PagerSnapHelper settles one item per swipe, so the first visible item is the page on
        // screen, which recyclerViewPosition relies on.
        val snapHelper: SnapHelper = PagerSnapHelper()
        snapHelper.attachToRecyclerView(recyclerViewZoomedImage)

        // Refreshes the counter and gift description on every scroll step, not only when a swipe
        // settles.
        recyclerViewZoomedImage.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                setImageCounterText()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        presenter.subscribe(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.unsubscribe()
    }

    override fun setUpRecycleViewAdaptor(photos: List<Photo>) {
        val photoAdapter = ZoomedCartRecycleViewAdapter(
            ListPresenter(photos, shouldShowDesignerPrintPreview)
        )
        recyclerViewZoomedImage.adapter = photoAdapter
        recyclerViewZoomedImage.setHasFixedSize(true)
        // Posted so the counter runs after layout; before layout findFirstVisibleItemPosition
        // gives -1 and the counter would show 0.
        recyclerViewZoomedImage.post { setImageCounterText() }
    }

    override fun getAnalyticsName(): String
        = "ZoomedCartScreen"

    /**
     * Without a product id the visible page is deleted and the counter refreshed at once; with one
     * the presenter deletes by order item position and product id.
     */
    override fun onClickDeleteButton() {
        if (productId == -1) {
            val curPosition = recyclerViewPosition
            presenter.deleteImage(curPosition)
            setImageCounterText()
        } else {
            presenter.deleteImage(orderItemPosition, productId)
        }
    }

    /**
     * Rebinds the items that shifted; with itemCount 5 and position 2, 3 items starting at
     * position 2 are refreshed.
     */
    override fun notifyItemRemoved(itemCount: Int, position: Int) {
        recyclerViewZoomedImage.adapter?.notifyItemRemoved(position)
        recyclerViewZoomedImage.adapter?.notifyItemRangeChanged(position, itemCount - position)
    }

    override fun closeActivity() {
        onBackPressed()
        finish()
    }

    /**
     * -1 when the layout manager is not a LinearLayoutManager or no item is visible.
     */
    override val recyclerViewPosition: Int
        get() {
            val layoutManager = recyclerViewZoomedImage.layoutManager
            var position = -1
            if (layoutManager is LinearLayoutManager) {
                position = layoutManager.findFirstVisibleItemPosition()
            }
            return position
        }

    /**
     * The position is shown 1-based: page 0 of 4 passes 1 and 4 to the image_count format;
     * totalItemCount is null while no adapter is set.
     */
    override fun setImageCounterText() {
        val totalItemCount = recyclerViewZoomedImage.adapter?.itemCount
        val counterText = java.lang.String.format(
            Locale.getDefault(),
            resources.getString(R.string.image_count), recyclerViewPosition + 1, totalItemCount
        )
        textViewImageCount.text = counterText

        var longDescription:String? = null
        val item = presenter.getOrderItemByPosition(recyclerViewPosition)
        val visibility: Int
        // Gift items show their first line item's product description inside the scroll view;
        // every other item, or no item at all, hides the scroll view.
        if (item?.isGiftOrderItem == true) {
            longDescription = item.lineItems.firstOrNull()?.product?.longDescription
            // Html.fromHtml with one argument; a gift item with no line items or no product passes
            // an empty string here.
            textViewLongDescription.text = Html.fromHtml(longDescription ?: "")
            visibility = View.VISIBLE
        } else {
            visibility = View.GONE
        }
        scrollView.visibility = visibility
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            tracker.logEvent(
                AnalyticsInterface.Category.USER_INTERACTION,
                AnalyticsInterface.SubCategory.NAVIGATION,
                "tap_back_button", null, null)
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Intent extra keys read in onCreate.
     */
    companion object {
        const val IMAGE_POSITION = "com.galvaren.printicular.imagelocation"
        const val PRODUCT_ID = "com.galvaren.printicular.productId"
        const val SHOW_DESIGNER_PRINT_PREVIEW = "com.galvaren.printicular.showdesignerprintpreview"
    }
}
