/*
 * Wraps one payment method row and offers setters for its label, its logo and its click target.
 * The init block tints the row background with colorAccent once per holder. The adapter calls the
 * setters on each bind, and the icon setters load images into the logo view through Glide.
 */
package com.zenvatia.printicularandroid.ui.paymentmethod

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvatia.printicularandroid.GlideApp
import com.zenvatia.printicularandroid.R
import com.zenvatia.printicularandroid.databinding.ItemPaymentMethodBinding

class PaymentMethodViewHolder (binding: ItemPaymentMethodBinding) : RecyclerView.ViewHolder(binding.root) {

    private val constraintLayout: ConstraintLayout = binding.constraintLayoutPaymentMethod
    private val textView: TextView = binding.textViewPaymentMethod
    private val imageView: ImageView = binding.imageViewLogo

    init {
        val background = constraintLayout.background
        val buttonColor = ContextCompat.getColor(itemView.context, R.color.colorAccent)

        // mutate() is called so the recolor changes only this row's drawable and not others built
        // from the same resource. GradientDrawable and ShapeDrawable are recolored in place; any
        // other background is replaced with a flat color.
        background.mutate()
        when (background) {
            is GradientDrawable -> background.setColor(buttonColor)
            is ShapeDrawable -> background.paint?.color = buttonColor
            else -> constraintLayout.setBackgroundColor(buttonColor)
        }
    }

    fun setButtonText (stringRes: Int) {
        textView.setText(stringRes)
    }

    fun setButtonText (text: String) {
        textView.text = text
    }

    /**
     * Null clears the logo; a resource id is loaded through Glide, as the URL overload below is.
     */
    fun setButtonIcon (drawableRes: Int?) {
        if (drawableRes == null) {
            this.imageView.setImageDrawable(null)
        } else {
            GlideApp.with(imageView).load(drawableRes).into(this.imageView)
        }
    }

    fun setButtonIcon (url: String) {
        GlideApp.with(imageView).load(url).into(this.imageView)
    }

    /**
     * The whole row takes the click, not just the label or the logo.
     */
    fun setButtonOnClickListener (listener: View.OnClickListener) {
        constraintLayout.setOnClickListener(listener)
    }
}
