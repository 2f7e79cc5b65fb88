/*
 * All views are built once in init. The inflated layout's views are detached and re-added in a
 * fixed vertical order, with the two buttons wrapped in one horizontal row. The setters change
 * each view's content and visibility together. setShowButtons acts on the row, so it hides or
 * shows both buttons at once.
 */
package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import com.zenvatia.printicularandroid.databinding.LayoutNoContentPlaceholderBinding

/**
 * A "nothing here" placeholder: an image, a title, a message and two buttons, stacked and
 * centred (views of layout_no_content_placeholder). An empty title or message is hidden.
 */
class PlaceholderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: LayoutNoContentPlaceholderBinding
    private val buttonRow: LinearLayout

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // Passing this as the parent attaches the layout's views to this LinearLayout.
        binding = LayoutNoContentPlaceholderBinding.inflate(LayoutInflater.from(context), this)

        // The layout's views come in any order; stack them as image, title, message, buttons.
        removeAllViews()
        buttonRow = LinearLayout(context).apply {
            orientation = HORIZONTAL
            gravity = Gravity.CENTER
        }
        // The order of these addView calls sets the top-to-bottom order on screen.
        addView(binding.ivNoContent, centred())
        addView(binding.tvNoContentTitle, centred())
        addView(binding.tvNoContentMessage, centred())
        // The buttons get the row's default wrap-content params, since none are given.
        buttonRow.addView(binding.btnLeftNoContent)
        buttonRow.addView(binding.btnRightNoContent)
        addView(buttonRow, centred())
        binding.tvNoContentTitle.gravity = Gravity.CENTER
        binding.tvNoContentMessage.gravity = Gravity.CENTER
    }

    /**
     * A new LayoutParams is built on each call, because every view needs its own instance.
     */
    private fun centred() = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        .apply { gravity = Gravity.CENTER_HORIZONTAL }

    fun setTitle(title: CharSequence?) {
        binding.tvNoContentTitle.text = title
        // Only null or "" hides the title; whitespace-only text stays visible.
        binding.tvNoContentTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setText(text: CharSequence?) {
        binding.tvNoContentMessage.text = text
        binding.tvNoContentMessage.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setImageResource(@DrawableRes resId: Int) {
        // The image's visibility is never changed here.
        binding.ivNoContent.setImageResource(resId)
    }

    fun setShowButtons(showButtons: Boolean) {
        // Each button's own visibility is left as it was.
        buttonRow.visibility = if (showButtons) View.VISIBLE else View.GONE
    }
}
