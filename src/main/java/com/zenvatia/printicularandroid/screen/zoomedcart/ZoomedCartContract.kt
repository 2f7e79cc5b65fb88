/*
 * Defines the zoomed cart roles: a screen view that shows photos in a recycler list and handles
 * deletes and closing, a list presenter that binds photos into view holders by position, and a
 * main presenter that builds the photo and order item lists and deletes entries by position.
 */
package com.zenvatia.printicularandroid.screen.zoomedcart

import com.zenvatia.photokit.models.Photo
import com.zenvatia.printicularandroid.core.BaseView
import com.zenvatia.printicularandroid.model.v2.V2OrderItem

interface ZoomedCartContract {
    interface View: BaseView {
        fun setUpRecycleViewAdaptor(photoList: List<Photo>)
        val recyclerViewPosition: Int
        fun setImageCounterText()
        fun onClickDeleteButton()
        fun notifyItemRemoved(photoListSize: Int, position: Int)
        fun closeActivity()
    }

    interface ListPresenter {
        fun getPhotos(): List<Photo>
        fun bindView(holder: ZoomedCartViewHolder, position: Int)
        fun getItemCount(): Int
    }

    interface ZoomedCartViewHolder {
        fun loadImage(imageUrl: String?)
    }

    interface Presenter {
        /**
         * Both arguments have defaults, so callers may pass a cart product id, an order item, or
         * neither.
         */
        fun calculatePhotoList(cartProductId: Int = -1, orderItem: V2OrderItem? = null)
        val photos: List<Photo>
        fun getPhotoByPosition(position: Int):Photo?
        val orderItems: List<V2OrderItem>
        fun getOrderItemByPosition(position: Int): V2OrderItem?
        fun deleteImage(position: Int)
        fun deleteImage(position: Int, cartProductId : Int)
        fun subscribe(view: View)
        fun unsubscribe()
    }
}
