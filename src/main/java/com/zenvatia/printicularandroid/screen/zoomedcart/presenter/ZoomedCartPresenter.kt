/*
 * Keeps a flat list of photos in step with the cart's order items for a zoomed cart screen, and
 * tells an attached view when that list is built, shrinks or empties. calculatePhotoList fills the
 * list, and both deleteImage overloads remove entries from the order items and from the list. With
 * CategoryFlow.DEFAULT, photo positions run across each order item's preview photos in order.
 * Other flows work only on the first line item of the first order item. Calls made while no view
 * is subscribed still change the lists but notify no one.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart.presenter

import com.galvaren.printicularsdk.model.jsonapi.base.IProduct
import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.extensions.safeRemoveAt
import com.zenvatia.printicularandroid.extensions.isFilteredImageProduct
import com.zenvatia.printicularandroid.model.CategoryFlow
import com.zenvatia.printicularandroid.model.v2.PhotoFirstOrderItem
import com.zenvatia.printicularandroid.model.v2.V2LineItem
import com.zenvatia.printicularandroid.model.v2.V2OrderItem
import com.zenvatia.printicularandroid.screen.zoomedcart.ZoomedCartContract
import com.zenvatia.printicularandroid.ui.thumbnailfragment.model.ImageRegionConfiguration

class ZoomedCartPresenter(override val photos: ArrayList<Photo> = arrayListOf(),
                          override val orderItems: ArrayList<V2OrderItem>,
                          val categoryFlow: CategoryFlow = CategoryFlow.DEFAULT)
    : ZoomedCartContract.Presenter {

    /**
     * Set by subscribe and cleared by unsubscribe; every callback goes through a safe call.
     */
    private var view: ZoomedCartContract.View? = null

    override fun subscribe(view: ZoomedCartContract.View) {
        this.view = view
    }

    override fun unsubscribe() {
        view = null
    }

    /**
     * Walks the order items and adds up their preview photo counts to find which item owns a flat
     * position. Example: with items holding 2 and 3 previews, positions 0–1 give the first item,
     * 2–4 the second, and 5 gives null. An item with null previews counts as zero and never
     * matches.
     */
    override fun getOrderItemByPosition(position: Int): V2OrderItem? {
        var currentPhotoIndex = 0

        this.orderItems.forEach {
            val range = currentPhotoIndex until currentPhotoIndex + (it.previewPhotos?.size ?: 0)

            if (position in range) {
                return it
            }

            currentPhotoIndex += it.previewPhotos?.size ?: 0
        }

        return null
    }

    override fun getPhotoByPosition(position: Int): Photo? {
        return orderItems.firstOrNull()?.lineItems?.firstOrNull()?.photos?.get(position)
    }

    override fun deleteImage(position: Int) {
        if (this.categoryFlow == CategoryFlow.DEFAULT) {
            val orderItem = getOrderItemByPosition(position)

            // When nothing matches, the item is null and neither the remove nor the loop below has
            // any effect.
            orderItems.remove(orderItem)
            orderItem?.previewPhotos?.forEach {
                // The view is notified only when safeRemoveAt reports a removal, and it gets the
                // new list size and the old index.
                val index = photos.indexOf(it)

                if (photos.safeRemoveAt(index)) {
                    view?.notifyItemRemoved(photos.size, index)
                }
            }

            if (orderItems.isEmpty() || photos.isEmpty()) {
                view?.closeActivity()
            }
        } else {
            // In non-default flows one photo is removed from the first line item and from the flat
            // list.
            val photo = getPhotoByPosition(position)
            val firstOrderItem = orderItems.firstOrNull()
            val firstLineItem = firstOrderItem?.lineItems?.firstOrNull()

            firstLineItem?.removePhoto(photo)

            val index = photos.indexOf(photo)

            if (photos.safeRemoveAt(index)) {
                view?.notifyItemRemoved(photos.size, index)
            }

            // isNullOrEmpty is also true when there is no first line item, so the screen closes
            // then too.
            if (firstLineItem?.photos.isNullOrEmpty()) {
                view?.closeActivity()
            }
        }
    }

    override fun deleteImage(position: Int, productId: Int) {

        // Here the position is the order item's index in the cart, not a photo position.
        val orderItem = orderItems.getOrNull(position)

        orderItem?.run {
            // Product ids are strings, so the numeric id is converted before comparing.
            val lineItem = orderItem.lineItems.find { it.product?.id == productId.toString() }

            lineItem?.let {
                orderItem.removeLineItem(it)

                val photo = orderItem.getPhoto(it.product)

                val index = photos.indexOf(photo)

                if (photos.safeRemoveAt(index)) {
                    view?.notifyItemRemoved(photos.size, index)
                }
            }

            // Once its last line item is gone, the order item leaves the cart.
            if (orderItem.lineItems.isEmpty()) {
                orderItems.remove(orderItem)
            }

            if (orderItems.isEmpty() || photos.isEmpty()) {
                view?.closeActivity()
            }
        }
    }

    /**
     * Appends to photos without clearing them first, so each call adds to what is already there.
     */
    override fun calculatePhotoList(productId: Int, orderItem: V2OrderItem?) {
        if (this.categoryFlow == CategoryFlow.DEFAULT) {
            // A productId of -1, or an item that is not photo-first, makes the list out of every
            // order item's preview photos.
            if (productId != -1 && orderItem is PhotoFirstOrderItem) {
                val lineItem = orderItem.lineItems.find { it.product?.id == productId.toString() }

                lineItem?.run {
                    if (product?.isFilteredImageProduct() == true) {
                        val photo = pageConfigurations?.first()?.photo

                        if (photo != null) {
                            photos.add(photo)
                        }
                    } else {
                        val photo: Photo = orderItem.getPhoto(product)

                        photos.add(photo)
                    }
                }
            } else {
                orderItems.forEach {
                    it.previewPhotos?.forEach { photo ->
                        photos.add(photo)

                    }
                }
            }
        } else {

            // Takes the line item whose numeric product id matches, or else falls back to the
            // first line item.
            val lineItem: V2LineItem? = orderItem?.lineItems?.firstOrNull { lineItem ->
                lineItem.product?.id?.toInt() == productId
            } ?: orderItem?.lineItems?.firstOrNull()

            val product: IProduct? = lineItem?.product

            if (lineItem != null && product != null && product.isFilteredImageProduct()) {
                var photo = lineItem.pageConfigurations?.first()?.photo

                // When the page itself has no photo, the first image region's photo is used
                // instead.
                if (photo == null) {
                    photo = lineItem.pageConfigurations?.first()?.regionConfigurations?.filterIsInstance<ImageRegionConfiguration>()
                        ?.firstOrNull()?.photo
                }

                photo?.apply {
                    photos.add(this)
                }
            } else {
                lineItem?.photos?.forEach {
                    photos.add(it)
                }
            }

        }

        // The view gets the list even when nothing was added.
        view?.setUpRecycleViewAdaptor(photos)
    }
}
