/*
 * Draws a canvas-wrap guide over its own area. setWrap stores a wrap width in pixels and triggers
 * a redraw. onDraw combines that width with the current view size to darken the four wrap-sized
 * corner squares. It then outlines the cross-shaped front-plus-sides region in the accent colour
 * and marks the inner front rectangle with a dashed line. Paints are built once in the
 * constructor, and the paths and rectangles are reused on every draw rather than allocated per
 * frame.
 */
package com.zenvatia.printicularandroid.screen.cropping;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvatia.printicularandroid.R;

public class CanvasOverlayView extends View {
    private Paint redPaint;
    private Paint accentPaint;
    private Paint overlayPaint;
    /**
     * Both paths are held as fields and reset at the start of each draw, so no Path objects are
     * created while drawing.
     */
    private Path frontEdgePath = new Path();
    private Path edgePath = new Path();
    /**
     * The four corner rectangles are recomputed from the view size on every draw, so a resize
     * needs no extra handling.
     */
    private Rect rectTopLeft = new Rect();
    private Rect rectTopRight = new Rect();
    private Rect rectBottomLeft = new Rect();
    private Rect rectBottomRight = new Rect();
    /**
     * Kept only so initPaints can resolve colour resources.
     */
    private Context context;
    // Canvas wrap of the product in edit, in pixels
    private int wrap;

    /**
     * Creates the overlay view
     *
     * @param context - view context
     * @param attrs - layout attributes
     */
    public CanvasOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context must be stored before initPaints runs, because the paints read their colours
        // through it.
        this.context = context;
        initPaints();
    }

    /**
     * Initializes painters
     */
    private void initPaints() {
        redPaint = new Paint();
        redPaint.setColor(ContextCompat.getColor(context, R.color.colorDeliveryPink));
        redPaint.setStrokeWidth(4);
        redPaint.setStyle(Paint.Style.STROKE);
        // The dash pattern is 20 px drawn, then 12 px skipped, starting with no phase offset.
        float[] intervals = new float[]{20f, 12f};
        DashPathEffect dashPathEffect = new DashPathEffect(intervals, 0.0f);
        redPaint.setPathEffect(dashPathEffect);
        accentPaint = new Paint();
        accentPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        accentPaint.setStrokeWidth(4.0f);
        accentPaint.setStyle(Paint.Style.STROKE);
        overlayPaint = new Paint();
        overlayPaint.setColor(ContextCompat.getColor(context, R.color.colorDarkTransparentBlack));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A wrap of 0, which is the default until setWrap is called, leaves only what the base
        // View draws.
        if (wrap == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // These are the far-side offsets where the wrap bands begin, e.g. width 1000 and wrap 50
        // give a right band starting at x = 950.
        int wrapWidthEdge = width - wrap;
        int wrapHeightEdge = height - wrap;
        // Each corner square is wrap by wrap pixels, e.g. with wrap 50 on a 1000 wide view the
        // top-right square spans x 950 to 1000.
        rectTopLeft.set(0, 0, wrap, wrap);
        rectTopRight.set(wrapWidthEdge, 0, width, wrap);
        rectBottomLeft.set(0, wrapHeightEdge, wrap, height);
        rectBottomRight.set(wrapWidthEdge, wrapHeightEdge, width, height);
        canvas.drawRect(rectTopLeft, overlayPaint);
        canvas.drawRect(rectTopRight, overlayPaint);
        canvas.drawRect(rectBottomLeft, overlayPaint);
        canvas.drawRect(rectBottomRight, overlayPaint);
        // Traces the cross-shaped outline of the front face plus the four side flaps, leaving out
        // the corner squares that fold away. The paths are reset first, so each draw starts from
        // empty contours.
        edgePath.reset();
        edgePath.moveTo(wrap, wrap);
        edgePath.lineTo(wrap, 0);
        edgePath.lineTo(wrapWidthEdge, 0);
        edgePath.lineTo(wrapWidthEdge, wrap);
        edgePath.lineTo(width, wrap);
        edgePath.lineTo(width, wrapHeightEdge);
        edgePath.lineTo(wrapWidthEdge, wrapHeightEdge);
        edgePath.lineTo(wrapWidthEdge, height);
        edgePath.lineTo(wrap, height);
        edgePath.lineTo(wrap, wrapHeightEdge);
        edgePath.lineTo(0, wrapHeightEdge);
        edgePath.lineTo(0, wrap);
        edgePath.close();
        canvas.drawPath(edgePath, accentPaint);
        // The inner rectangle is the front face, e.g. (50,50) to (950, height-50) for width 1000
        // and wrap 50.
        frontEdgePath.reset();
        frontEdgePath.moveTo(wrap, wrap);
        frontEdgePath.lineTo(wrapWidthEdge, wrap);
        frontEdgePath.lineTo(wrapWidthEdge, wrapHeightEdge);
        frontEdgePath.lineTo(wrap, wrapHeightEdge);
        frontEdgePath.close();
        canvas.drawPath(frontEdgePath, redPaint);
    }

    /**
     * Sets the wrap, in pixels
     *
     * @param wrap - wrap in pixels
     */
    public void setWrap(int wrap) {
        this.wrap = wrap;
        // invalidate schedules onDraw, so a new wrap shows on the next frame without the caller
        // redrawing.
        invalidate();
    }
}
