package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text view that is shown only while it has text: empty text hides it (GONE).
 */
class AutohideTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        // Applies the rule to the text given at construction, such as from the layout.
        updateVisibility()
    }

    override fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter)
        updateVisibility()
    }

    private fun updateVisibility() {
        // Called from the super constructor (setText) too, before this class is set up.
        @Suppress("SENSELESS_COMPARISON")
        if (text == null || text.isEmpty()) {
            visibility = View.GONE
        } else if (visibility == View.GONE) {
            visibility = View.VISIBLE
        }
    }
}
