/*
 * Shows the given photos as a horizontal, page-snapping list inside a dialog with one toggle
 * button. A scroll listener keeps currentPosition on the fully visible page and tints the button
 * to show whether that photo matches any PhotoFirstOrderItem in orderItems. A click flips the tint
 * and passes the current photo and index to the listener. The dialog never changes orderItems
 * itself, so once scrolling settles the tint again reflects only what that list holds at that
 * moment.
 */
package com.zenvatia.printicularandroid.ui.imagepreview

import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.PorterDuff
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.util.GeneralUtils

class PreviewDialog(
    context: Context,
    private val orderItems: List<V2OrderItem>,
    private val photos: List<Photo>,
    private val position: Int,
    private var backgroundColorInt: Int = 0,
    private val listener: PreviewOnClickListener
) : AlertDialog(context) {
    private var recyclerView: RecyclerView? = null
    private var button: ImageButton? = null
    /**
     * Starts at the requested page and is used as an index into photos, so position must lie
     * within photos or the call in onCreate throws.
     */
    private var currentPosition: Int = position

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_image_preview)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        recyclerView = findViewById(R.id.preview_recycler_view)
        button = findViewById(R.id.toggle_add_to_cart)
        recyclerView?.setBackgroundColor(backgroundColorInt)
        recyclerView?.adapter = PreviewAdapter(photos)
        val pagerSnapHelper = PagerSnapHelper()
        pagerSnapHelper.attachToRecyclerView(recyclerView)
        // The jump to the page is not animated. The one-pixel smooth scroll then starts a real
        // scroll, so that when it stops, the snap helper and the listener below run against the
        // page that is visible.
        recyclerView?.scrollToPosition(position)
        recyclerView?.smoothScrollBy(1, 0)
        recyclerView?.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)

                    // During a swipe no page is completely visible; that gives NO_POSITION, which
                    // is skipped, so currentPosition keeps its last value. A layout manager that
                    // is not linear ends the callback early.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        val visibleItemPosition =
                            (recyclerView.layoutManager as? LinearLayoutManager)
                                ?.findFirstCompletelyVisibleItemPosition() ?: return
                        if (visibleItemPosition != RecyclerView.NO_POSITION) {
                            currentPosition = visibleItemPosition

                            val isPhotoSelected = isPhotoSelected(photos[currentPosition])
                            highlightButtonIcon(isPhotoSelected)
                        }
                    }
                }
            }
        )
        button?.setOnClickListener {
            if (currentPosition == RecyclerView.NO_POSITION) return@setOnClickListener

            // The tint is flipped from the current match state before the listener runs, because
            // the dialog itself never updates orderItems.
            val isPhotoSelected = isPhotoSelected(photos[currentPosition])
            highlightButtonIcon(!isPhotoSelected)
            listener.onAddToCart(photos[currentPosition], currentPosition)
        }
        // Sets the first tint in onCreate, before any scroll event has fired.
        highlightButtonIcon(isPhotoSelected(photos[currentPosition]))
    }

    /**
     * Tints the drawable colorAccent when highlighted and material_light_black otherwise. SRC_ATOP
     * keeps the icon's shape and replaces its color. BlendModeColorFilter is used from Android Q
     * on, and the PorterDuff call before that.
     */
    private fun highlightButtonIcon(highlight: Boolean) {
        val drawable = button?.drawable
        val color = if (highlight) ContextCompat.getColor(context, R.color.colorAccent)
        else ContextCompat.getColor(context, R.color.material_light_black)
        drawable?.apply {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            } else {
                @Suppress("DEPRECATION")
                setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            }
        }
        button?.setImageDrawable(drawable)
    }

    /**
     * Scans orderItems in order and compares only the PhotoFirstOrderItem entries, ignoring all
     * other item types; an empty list gives false.
     */
    private fun isPhotoSelected(photo: Photo): Boolean {
        for (item in orderItems) {
            val photoItem = item as? PhotoFirstOrderItem?
            if (photoItem != null) {
                if (GeneralUtils.isTheSamePhoto(photo, photoItem)) return true
            }
        }
        return false
    }
}
