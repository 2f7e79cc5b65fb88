/*
 * A custom view that outlines rectangles with dashed strokes: every stored rect in the unselected
 * color, and the selected rect in the outline color drawn on top. Callers record rects through
 * addRect, which updates the list and the selection and then invalidates. onDraw rebuilds both
 * paths from that state on every pass. resetView empties everything.
 */
package com.zenvatia.printicularandroid.ui.thumbnailfragment.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.zenvatia.printicularandroid.R

class SelectionListenerView(context: Context, attributeSet: AttributeSet?) : View(context, attributeSet) {

    companion object {
        const val STROKE_WIDTH = 4f
    }

    private lateinit var selectedPaint: Paint
    private lateinit var unselectedPaint: Paint
    private val selectedPath = Path()
    private val unSelectedPath = Path()
    private var selectedRect: RectF? = null
    private var rects: ArrayList<RectF>? = null

    init {
        initPaints()
    }

    private fun initPaints() {
        selectedPaint = Paint()
        selectedPaint.color = ContextCompat.getColor(context, R.color.colorProductOutline)
        selectedPaint.strokeWidth = STROKE_WIDTH
        selectedPaint.style = Paint.Style.STROKE

        unselectedPaint = Paint()
        unselectedPaint.color = ContextCompat.getColor(context, R.color.colorUnselected)
        unselectedPaint.strokeWidth = STROKE_WIDTH
        unselectedPaint.style = Paint.Style.STROKE

        // Both paints share one effect: 20px dashes with 12px gaps, starting at phase 0.
        val dashPathEffect = DashPathEffect(floatArrayOf(20f, 12f), 0f)
        selectedPaint.pathEffect = dashPathEffect
        unselectedPaint.pathEffect = dashPathEffect
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Paths are reset first, so each draw rebuilds them from the current rects.
        selectedPath.reset()
        unSelectedPath.reset()
        rects?.let { rectList ->
            rectList.forEach { rect ->
                unSelectedPath.addRect(rect, Path.Direction.CW)
            }
            unSelectedPath.close()
            canvas.drawPath(unSelectedPath, unselectedPaint)
        }

        // Drawn after the unselected outlines, so the selected outline covers any rect it shares
        // with the list.
        selectedRect?.let {
            selectedPath.addRect(it, Path.Direction.CW)
            selectedPath.close()
            canvas.drawPath(selectedPath, selectedPaint)
        }
    }

    /**
     * A rect is added only if an equal one is not already in the list; RectF equality compares
     * coordinates.
     */
    fun addRect(rect: RectF, selected: Boolean) {
        if (rects == null) {
            rects = ArrayList()
        }

        // When a selection already exists and a new one arrives, the list gains the previous
        // selected rect rather than the new one. This happens only while the new rect is not yet
        // in the list.
        if(selectedRect != null && selected) {
            if (rects?.contains(rect) == false) {
                rects?.add(selectedRect!!)
            }
        } else {
            if (rects?.contains(rect) == false) {
                rects?.add(rect)
            }
        }

        // An unselected call keeps the current selection.
        if (selected) {
            selectedRect = rect
        }

        selectedPath.reset()
        unSelectedPath.reset()
        invalidate()
    }

    fun resetView() {
        rects?.clear()
        selectedRect = null
        selectedPath.reset()
        unSelectedPath.reset()
        invalidate()
    }

}
