/*
 * Turns a tracking link into a line of text that names its parcel number. LinkMovementMethod makes
 * the link spans in that text respond to taps.
 */
package com.zenvatia.printicularandroid.screen.orderdetails.view

import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemTrackingCodeBinding
import com.zenvatia.printicularandroid.util.HtmlUtils
import kotlin.text.substringAfterLast

class OrderDetailsTrackingCodeViewHolder(binding: ItemTrackingCodeBinding) : RecyclerView.ViewHolder(binding.root) {
    fun setLink(link: String, position: Int) {
        // The format receives the parcel number, the whole link and the text after its last "=".
        // For a=b=XYZ that text is XYZ, and with no "=" it is empty.
        val value = itemView.context.getString(R.string.parcel, position, link, link.substringAfterLast("=", ""))
        textView.text = HtmlUtils.compatFromString(value)
        textView.movementMethod = LinkMovementMethod.getInstance()
    }

    private val textView: TextView = binding.textViewTrackingCodesLink
}
