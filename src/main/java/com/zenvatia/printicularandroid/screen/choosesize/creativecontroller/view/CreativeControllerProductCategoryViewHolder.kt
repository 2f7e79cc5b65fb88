/*
 * Shared base for the category rows: it implements the category view contract by writing text into
 * whichever view the subclass returns and by making the whole row clickable, so subclasses only
 * supply that view and the image loading.
 */
package com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.view

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zenvatia.printicularandroid.extensions.getCategoryName
import com.zenvatia.printicularandroid.screen.choosesize.creativecontroller.CreativeControllerContract

abstract class CreativeControllerProductCategoryViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView),
    CreativeControllerContract.ProductCategoryView {

    override fun setCategoryName(name: String) {
        val context = itemView.context
        // What is shown is the result of getCategoryName for the raw name, not the raw name
        // itself.
        val categoryName = context.getCategoryName(name)
        getCategoryNameTextView().text = categoryName
    }

    override fun setOnItemClickListener(action: () -> Unit) {
        itemView.setOnClickListener {
            action.invoke()
        }
    }

    abstract fun getCategoryNameTextView(): TextView

}
