package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that is as wide as it is high: its width follows its measured height.
 */
class SquareHeightImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The width is taken from the height even when the parent fixed the width. For example, a
        // measured 120×80 becomes 80×80.
        setMeasuredDimension(measuredHeight, measuredHeight)
    }
}
