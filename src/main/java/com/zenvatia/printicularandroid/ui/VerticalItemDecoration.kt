package com.zenvatia.printicularandroid.ui

import android.content.Context
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of 8dp between the items of a vertical list (none above the first item).
 */
class VerticalItemDecoration(context: Context) : RecyclerView.ItemDecoration() {

    /**
     * 8dp converted to pixels once and rounded. For example, density 2.75 gives 22 px.
     */
    private val spacing = Math.round(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, SPACING_DP, context.resources.displayMetrics)
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The first item gets no gap, and neither does one with NO_POSITION (-1).
        if (position > 0) outRect.top = spacing
    }

    private companion object {
        const val SPACING_DP = 8f
    }
}
