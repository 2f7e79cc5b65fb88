/*
 * Draws a crop guide over an image. When wrap, an inset in pixels, is non-zero, the view shades
 * the four corner squares, outlines the outer shape with notched corners in the accent colour, and
 * draws a dashed inner rectangle inset by wrap on every side. setWrap and reset change the state
 * and invalidate, and onDraw rebuilds all paths from the current size each time.
 */
package com.zenvatia.printicularandroid.ui.cropingsupport;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenvatia.printicularandroid.R;

public class CanvasOverlayView extends View {
    /**
     * Inset from every edge; 0 turns off all drawing.
     */
    private int wrap;
    private Paint redPaint;
    private Paint accentPaint;
    private Paint overlayPaint;
    private Path overlayPath;
    private Path edgePath;
    private Path frontEdgePath;

    private Context context;


    public CanvasOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wrap = 0;
        frontEdgePath = new Path();
        edgePath = new Path();
        overlayPath = new Path();
        this.context = context;
        initPaints();
    }

    private void initPaints() {
        redPaint = new Paint();
        redPaint.setColor(ContextCompat.getColor(context, R.color.colorDeliveryNZ));
        redPaint.setStrokeWidth(4f);
        redPaint.setStyle(Paint.Style.STROKE);
        // Dash pattern of 20 units drawn and then a 12-unit gap, starting at phase 0.
        float[] array = new float[]{20f, 12f};
        DashPathEffect pathEffect = new DashPathEffect(array, 0f);
        redPaint.setPathEffect(pathEffect);

        accentPaint = new Paint();
        accentPaint.setColor(ContextCompat.getColor(context, R.color.colorAccent));
        accentPaint.setStrokeWidth(4f);
        accentPaint.setStyle(Paint.Style.STROKE);

        overlayPaint = new Paint();
        // Fill-style paint used for the shaded corner squares.
        overlayPaint.setColor(ContextCompat.getColor(context, R.color.colorDarkTransparentBlack));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (wrap != 0) {
            int width = getWidth();
            int height = getHeight();

            overlayPath.reset();
            edgePath.reset();
            frontEdgePath.reset();

            // Example: a 400×300 view with wrap 20 shades (0,0)-(20,20), (380,0)-(400,20),
            // (0,280)-(20,300) and (380,280)-(400,300).
            overlayPath.addRect(0, 0, wrap, wrap, Path.Direction.CW);
            overlayPath.addRect(width - wrap, 0, width, wrap, Path.Direction.CW);
            overlayPath.addRect(0, height - wrap, wrap, height, Path.Direction.CW);
            overlayPath.addRect(width - wrap, height - wrap, width, height, Path.Direction.CW);
            overlayPath.close();

            canvas.drawPath(overlayPath, overlayPaint);

            // Traces a cross-shaped outline, the full outer rectangle with each wrap-sized corner
            // square cut out, starting at the top-left notch.
            edgePath.moveTo(wrap, wrap);
            edgePath.lineTo(wrap, 0);
            edgePath.lineTo(width - wrap, 0);
            edgePath.lineTo(width - wrap, wrap);
            edgePath.lineTo(width, wrap);
            edgePath.lineTo(width, height - wrap);
            edgePath.lineTo(width - wrap, height - wrap);
            edgePath.lineTo(width - wrap, height);
            edgePath.lineTo(wrap, height);
            edgePath.lineTo(wrap, height - wrap);
            edgePath.lineTo(0, height - wrap);
            edgePath.lineTo(0, wrap);
            edgePath.close();

            canvas.drawPath(edgePath, accentPaint);

            // The dashed rectangle is the area inside the inset, (20,20)-(380,280) in the same
            // example.
            frontEdgePath.moveTo(wrap, wrap);
            frontEdgePath.lineTo(width - wrap, wrap);
            frontEdgePath.lineTo(width - wrap, height - wrap);
            frontEdgePath.lineTo(wrap, height - wrap);
            frontEdgePath.close();

            canvas.drawPath(frontEdgePath, redPaint);
        }
    }

    /**
     * The paths are cleared and rebuilt on every onDraw, and also cleared here or in reset().
     * Drawing again rebuilds them from the current size.
     */
    public void setWrap(int wrap) {
        // A non-zero wrap also rebuilds the paints from the colour resources before the next draw.
        if (wrap != 0) {
            edgePath.reset();
            overlayPath.reset();
            frontEdgePath.reset();
            initPaints();
        }
        this.wrap = wrap;
        invalidate();
    }

    /**
     * Leaves wrap unchanged, so the next draw shows the same overlay as before.
     */
    public void reset() {
        edgePath.reset();
        overlayPath.reset();
        frontEdgePath.reset();
        invalidate();
    }
}
