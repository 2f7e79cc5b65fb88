/*
 * Shows the current order's photos as a four-column thumbnail grid. The view is inflated and the
 * grid filled during onCreateView, taking a photo from each order item and skipping items that
 * have none. Calling showThumbnails again rebuilds the adapter from the order as it then stands.
 * The fragment also holds an order-change listener handed in through
 * setOrderChangingEventListener.
 */
package com.zenvatia.printicularandroid.screen.placeordernew.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.PrinticularApplication
import com.zenvatia.printicularandroid.databinding.FragmentThumbnailListBinding
import com.zenvatia.printicularandroid.screen.BaseFragment
import com.zenvatia.printicularandroid.screen.addphotos.ThumbnailRvAdapter
import com.zenvatia.printicularandroid.screen.placeordernew.PlaceOrderNewContract

class ThumbnailFragment: BaseFragment(), PlaceOrderNewContract.ThumbnailView {

    private lateinit var binding: FragmentThumbnailListBinding

    override var orderChangingEventOccurredListener: ((Boolean, Boolean) -> Unit)? = null

    /**
     * Assigned in initView, so showThumbnails must not run before onCreateView or the lateinit
     * access throws.
     */
    private lateinit var recyclerView: RecyclerView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentThumbnailListBinding.inflate(layoutInflater, container, false)
        initView()

        return binding.root
    }

    private fun initView() {
        recyclerView = binding.recyclerViewThumbnails

        showThumbnails()
    }

    override fun showThumbnails() {
        recyclerView.layoutManager = GridLayoutManager(context, 4)

        val photos = ArrayList<Photo>()
        for (orderItem in PrinticularApplication.getPrinticularOrder().v2OrderItems) {
            // When getPhoto(null) returns null the item is dropped, so the grid can have fewer
            // cells than the order has items.
            val photo = orderItem.getPhoto(null) ?: continue
            photos.add(photo)
        }

        recyclerView.adapter = ThumbnailRvAdapter(photos, emptyList(), true, false)
    }

    override fun setOrderChangingEventListener(listener: (Boolean, Boolean) -> Unit) {
        orderChangingEventOccurredListener = listener
    }

    override fun updateViews(showErrors: Boolean, viewToRequestFocus: Int) {
    }
}
