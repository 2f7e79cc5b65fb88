/*
 * Builds the content view of a delivery warning dialog: initDialog inflates the layout, gives the
 * positive button the caller's click listener and sets the body text from a string resource.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenvatia.printicularandroid.R

class DeliveryWarningViewHolder {

    private lateinit var view: View
    private lateinit var textViewTitle: TextView
    private lateinit var textViewBody: TextView
    private lateinit var imageViewIcon: ImageView
    private lateinit var buttonOkay: Button

    fun initDialog(context: Context, productCategories: List<String>, onClickListener: View.OnClickListener) {
        val inflater = LayoutInflater.from(context)
        // The null parent leaves the view unattached, so the caller must place it somewhere, such
        // as into a dialog.
        view = inflater.inflate(R.layout.layout_shipping_option_warning, null)

        buttonOkay = view.findViewById(R.id.button_positive)
        buttonOkay.setOnClickListener(onClickListener)

        textViewTitle = view.findViewById(R.id.text_view_title)

        textViewBody = view.findViewById(R.id.text_view_text)

        var categories = ""
        for (category in productCategories) {
            categories += "$category, "
        }
        // Strip the trailing ", "
        categories.dropLast(2)

        textViewBody.text = context.getString(R.string.delivery_info_warning)
    }

    /**
     * Call only after initDialog, because reading the lateinit view before then throws
     * UninitializedPropertyAccessException.
     */
    fun getView() = view

}
