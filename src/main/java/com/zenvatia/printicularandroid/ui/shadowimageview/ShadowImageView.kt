package com.zenvatia.printicularandroid.ui.shadowimageview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image view that draws a soft drop shadow under its image, following the bounds the image
 * is drawn in (so a fit-centered photo gets a shadow of its own size, not of the view's).
 */
class ShadowImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * The dp constants are turned into pixels once, when the view is built.
     */
    private val density = resources.displayMetrics.density
    private val shadowRadius = SHADOW_RADIUS_DP * density
    private val shadowOffset = SHADOW_OFFSET_DP * density
    private val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        setShadowLayer(shadowRadius, 0f, shadowOffset, SHADOW_COLOR)
    }
    private val imageBounds = RectF()

    init {
        // Shadow layers on shapes are drawn only in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    override fun onDraw(canvas: Canvas) {
        val image = drawable
        // A drawable with no intrinsic size has no rectangle to map, so it gets no shadow, only
        // the image.
        if (image != null && image.intrinsicWidth > 0 && image.intrinsicHeight > 0) {
            imageBounds.set(0f, 0f, image.intrinsicWidth.toFloat(), image.intrinsicHeight.toFloat())
            // The image matrix holds the scaling and placing of the image, so mapping the
            // intrinsic rect through it gives the rectangle the image is really drawn in.
            imageMatrix.mapRect(imageBounds)
            // The image matrix works in content coordinates, and the image is drawn inside the
            // padding, so the rectangle is shifted by the left and top padding.
            imageBounds.offset(paddingLeft.toFloat(), paddingTop.toFloat())
            // Drawn before super.onDraw so the image covers the white rectangle and only its
            // shadow shows around the edges.
            canvas.drawRect(imageBounds, shadowPaint)
        }
        super.onDraw(canvas)
    }

    private companion object {
        const val SHADOW_RADIUS_DP = 4f
        const val SHADOW_OFFSET_DP = 2f
        val SHADOW_COLOR = Color.argb(96, 0, 0, 0)
    }
}
