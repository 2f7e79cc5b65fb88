/*
 * Turns touch gestures on an ImageView into changes to a single image matrix: one finger pans, two
 * fingers pinch-zoom around a chosen pivot, and snapRotate turns the image in 90-degree steps.
 * onTouch sends each action to handlers that store finger positions in point1 and point2. Move
 * events compare the new positions with those stored ones to get the pan offset or zoom factor.
 * Unless allowSpace is set, the four distance-to-bound helpers test whether the image would
 * uncover the area inset by sectionWidth and sectionHeight; they then block the pan or move the
 * zoom pivot. The matrix, scale, minimumScale and rotation are shared by every step, and
 * setImageDimensions rebuilds the matrix whenever it is still the identity.
 */
package com.zenvatia.printicularandroid.screen.cropping;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import com.zenvatia.printicularandroid.ui.cropingsupport.OnImageManipulationListener;

import timber.log.Timber;

/**
 * Touch listener to manipulate an ImageView using pan and zoom behaviour.
 */
public final class ImageViewManipulationListener implements View.OnTouchListener {

	/**
	 * Step used by snapRotate; its remainder test at 45 degrees is half of this step.
	 */
	private static final double ROTATION_STEP_DEGREES = 90.0;

	/**
	 * Replaced by setImageDimensions and setFieldValues, and changed in place by translate, zoom
	 * and snapRotate before being pushed to the view.
	 */
	private Matrix matrix = new Matrix();

	/**
	 * Degrees; the distance helpers act only on 0, 90, 180 or 270 after taking rotation % 360, and
	 * return 0 for any other angle.
	 */
	private double rotation = 0.0;
	/**
	 * Current scale read back from the matrix; zoom reports it to the listener divided by
	 * minimumScale, so the fitted state reads as 1.0.
	 */
	private double scale = 1.0d;
	private double minimumScale = 1.0d;
	/**
	 * Insets subtracted from the view edges to form the area the image must keep covered when
	 * allowSpace is false.
	 */
	private int sectionHeight = 0;
	private int sectionWidth = 0;
	/**
	 * When true, every breach flag is false, so panning is never blocked and canScale only needs a
	 * non-null pivot.
	 */
	private final boolean allowSpace;

	/**
	 * Last seen positions of the first and second pointer; they are refreshed after each move so
	 * each move handles only the change since the previous event.
	 */
	private PointF point1 = new PointF();
	private PointF point2 = new PointF();

	/**
	 * May be null; zoom checks it before calling onZoom.
	 */
	private OnImageManipulationListener listener;

	public ImageViewManipulationListener(boolean allowSpace, OnImageManipulationListener listener) {
		this.allowSpace = allowSpace;
		this.listener = listener;
	}

	/**
	 * With a drawable present, the given matrix is adopted as is; an identity matrix (snapRotate
	 * passes a new Matrix) then also refits and recentres the image.
	 */
	public void load(ImageView imageView, Matrix matrix) {
		if (imageView.getDrawable() != null) {
			setFieldValues(imageView, matrix);
		}
		if (matrix != null && matrix.isIdentity() && imageView.getDrawable() != null) {
			setImageDimensions(imageView);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Runs for every event before the type check, so click handling fires on each touch.
		v.performClick();
		if (v instanceof ImageView) {
			ImageView imageView = (ImageView) v;
			// The drawable may arrive after load was called; a still-identity matrix means no fit
			// has happened yet, so the first touch performs it.
			if (imageView.getDrawable() != null && matrix.isIdentity()) {
				setImageDimensions(imageView);
			}

			if (event == null) {
				return false;
			}

			// Masking strips the pointer-index bits so POINTER_DOWN and POINTER_UP match for any
			// finger; returning true consumes the gesture so MOVE events keep arriving.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					Timber.d("Action Down");
					eventActionDown(event);
					break;
				case MotionEvent.ACTION_UP:
					Timber.d("Action Up");
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					Timber.d("Action Pointer Down");
					eventActionPointerDown(event);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					Timber.d("Action Pointer up");
					eventActionPointerUp(event);
					break;
				case MotionEvent.ACTION_MOVE:
					Timber.d("Action Move");
					eventActionMove(event, imageView);
					break;
			}
			return true;
		}
		return false;
	}

	private void eventActionDown(MotionEvent event) {
		point1.set(event.getX(0), event.getY(0));
	}

	private void eventActionPointerDown(MotionEvent event) {
		eventActionDown(event);
		// Only the second pointer is kept as the other end of the pinch span; further fingers are
		// ignored.
		if (event.getPointerCount() == 2) {
			point2.set(event.getX(1), event.getY(1));
		}
	}

	private void eventActionPointerUp(MotionEvent event) {
		// When the first finger lifts, the remaining finger becomes index 0 but its position sits
		// in point2, so the swap lets the next one-finger move pan from that finger without a
		// jump.
		if (event.getActionIndex() == 0) {
			PointF temp = point2;
			point2 = point1;
			point1 = temp;//set point1 to be point2
		}
	}

	private void eventActionMove(MotionEvent event, ImageView imageView) {
		if (imageView.getDrawable() == null) {
			return;
		}
		// After applying the change, the reference points are reset to the current positions, so
		// deltas stay incremental; three or more pointers do nothing.
		if (event.getPointerCount() == 1) {
			translate(imageView, event);
			eventActionDown(event);
		} else if (event.getPointerCount() == 2) {
			zoom(imageView, event);
			eventActionPointerDown(event);
		}
	}

	/**
	 * Fits and centres the drawable. Example: view 1000x800, drawable 2000x1000, rotation 0,
	 * sectionHeight 100 gives scale max(0.5, 600/1000) = 0.6, transX (1000 - 1200) / 2 = -100 and
	 * transY (800 - 600) / 2 = 100. No rotation is applied here; snapRotate adds it afterwards.
	 */
	private void setImageDimensions(ImageView imageView) {
		this.matrix = new Matrix();
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}

		double viewWidth = imageView.getWidth();
		double viewHeight = imageView.getHeight();

		double scale = calculateMinimumScale(imageView);
		matrix.postScale((float) scale, (float) scale);
		this.scale = scale;
		this.minimumScale = scale;

		Rect bounds = imageView.getDrawable().getBounds();

		int imageWidth = getImageWidth(bounds);
		int imageHeight = getImageHeight(bounds);

		//center the image in the view, taking the current orientation into account
		double transX;
		double transY;
		// getImageWidth and getImageHeight already swap at 90 and 270, so this branch swaps back
		// and centres the unrotated drawable; a later rotation about the view centre then keeps it
		// centred.
		if (hasNotShiftedOrientation()) { //normal image orientation
			transX = (viewWidth - (imageWidth * scale)) / 2;
			transY = (viewHeight - (imageHeight * scale)) / 2;
		} else { //shifted image orientation
			transX = (viewWidth - (imageHeight * scale)) / 2;
			transY = (viewHeight - (imageWidth * scale)) / 2;
		}

		matrix.postTranslate((float) transX, (float) transY);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Adopts the caller's matrix object itself as the shared matrix, then derives scale from its
	 * entries and recomputes minimumScale for the current rotation.
	 */
	private void setFieldValues(ImageView imageView, Matrix m) {
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}

		float[] matrixValues = new float[9];
		m.getValues(matrixValues);
		this.matrix = m;
		imageView.setImageMatrix(m);
		resetRotation();

		scale = calculateScale(matrixValues, imageView);
		minimumScale = calculateMinimumScale(imageView);
	}

	/**
	 * On 90 or 270 degree rotation, image height and width are shifted, so this returns false.
	 */
	private boolean hasNotShiftedOrientation() {
		// Exact comparison: resetRotation maps only whole turns to 0, so an angle such as 540
		// counts as shifted.
		return rotation == 0 || rotation == 180;
	}

	private int getImageWidth(Rect bounds) {
		return hasNotShiftedOrientation() ? (bounds.width()) : (bounds.height());
	}

	private int getImageHeight(Rect bounds) {
		return hasNotShiftedOrientation() ? (bounds.height()) : (bounds.width());
	}

	/**
	 * Normalize the rotation.
	 */
	private void resetRotation() {
		// Only multiples of 360 collapse to 0; 450 stays 450, although the distance helpers reduce
		// it with % 360 anyway.
		if (rotation % 360 == 0) {
			rotation = 0;
		}
	}

	/**
	 * Find minScale required for image to fill sections.
	 */
	private double calculateMinimumScale(ImageView imageView) {
		// scaleX uses the full view width while scaleY removes sectionHeight at top and bottom;
		// the larger is chosen so the image covers both. Only NaN, from 0/0 such as an unlaid view
		// with empty bounds, falls back to 1.
		Rect bounds = imageView.getDrawable().getBounds();
		double viewWidth = imageView.getWidth();
		double viewHeight = imageView.getHeight();
		int imageWidth = getImageWidth(bounds);
		int imageHeight = getImageHeight(bounds);
		double scaleX = viewWidth / imageWidth;
		double scaleY = (viewHeight - (sectionHeight * 2)) / imageHeight;
		if (Double.isNaN(scaleX)) {
			scaleX = 1;
		}
		if (Double.isNaN(scaleY)) {
			scaleY = 1;
		}
		Timber.d("MinScale calculation, scaleX: " + scaleX + " scaleY: " + scaleY);
		return Math.max(scaleX, scaleY);
	}

	/**
	 * futureX is the finger movement since the last event plus the drawable's left bound; the
	 * bound helpers get scale 1 and no pivot, so they test the current matrix shifted by that
	 * offset. Example: sectionWidth 50, MTRANS_X 40 and a 20px move give a left distance of 60 -
	 * 50 = 10 > 0, so the x shift becomes 0 while y can still move.
	 */
	private void translate(ImageView imageView, MotionEvent event) {
		resetRotation();

		int futureX = imageView.getDrawable().getBounds().left + (int) (event.getX() - point1.x);
		int futureY = imageView.getDrawable().getBounds().top + (int) (event.getY() - point1.y);

		double distToLeftBound = getDistanceToLeftBound(1.0, null, imageView, futureX);
		double distToTopBound = getDistanceToTopBound(1.0, null, imageView, futureY);
		double distToRightBound = getDistanceToRightBound(1.0, null, imageView, futureX);
		double distToBottomBound = getDistanceToBottomBound(1.0, null, imageView, futureY);
		boolean isOutsideLeftBound = !allowSpace && distToLeftBound > 0;
		boolean isOutsideTopBound = !allowSpace && distToTopBound > 0;
		boolean isOutsideRightBound = !allowSpace && distToRightBound < 0;
		boolean isOutsideBottomBound = !allowSpace && distToBottomBound < 0;
		Timber.d("calculating translate breach: left: " + isOutsideLeftBound
				+ " top: " + isOutsideTopBound
				+ " right: " + isOutsideRightBound
				+ " bottom: " + isOutsideBottomBound
				+ " futureX: " + futureX
				+ " futureY: " + futureY);

		//if we're panning outside of the bounds, pan is not allowed in that direction
		int transX = isOutsideLeftBound || isOutsideRightBound ? 0 : futureX;
		int transY = isOutsideBottomBound || isOutsideTopBound ? 0 : futureY;

		matrix.postTranslate(transX, transY);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * The factor is the ratio of finger spans; for example 200px to 220px gives 1.1. The pivot
	 * starts at the view centre and calculateScalePoint may move it, or return null to block the
	 * zoom. The zero check avoids dividing by a span whose two points coincide.
	 */
	private void zoom(ImageView imageView, MotionEvent event) {
		float lengthBefore = calculateDistance(point1.x, point2.x, point1.y, point2.y);
		float lengthAfter = calculateDistance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));
		if (lengthBefore == 0) {
			return;
		}
		float scale = lengthAfter / lengthBefore;
		PointF scalePoint = new PointF(imageView.getWidth() / 2f, imageView.getHeight() / 2f);
		scalePoint = calculateScalePoint(imageView, scale, scalePoint);

		if (canScale(scalePoint, this.scale, scale, minimumScale)) {
			Timber.d("Scaling by: " + scale + " Current Matrix = " + matrix.toString());

			matrix.postScale(scale, scale, scalePoint.x, scalePoint.y);

			float[] values = new float[9];
			matrix.getValues(values);
			// The scale is read from a copy with the rotation undone about the view centre; at 90
			// or 270 degrees the scale moves off the diagonal entries.
			Matrix m = getTemporaryMatrix(matrix);
			m.postRotate((float) (rotation * -1.0), imageView.getWidth() / 2f, imageView.getHeight() / 2f); //need to remove rotation from scale calc
			m.getValues(values);
			this.scale = calculateScale(values, imageView);
			if (listener != null) {
				listener.onZoom((float) (this.scale / minimumScale));
			}
			imageView.setImageMatrix(matrix);
		}
		Timber.d("----------------------------------------");
	}

	/**
	 * False without a pivot; with allowSpace false the resulting scale must also reach
	 * minimumScale. For example, current 0.6, minimum 0.6 and step 0.9 give 0.54, so the zoom is
	 * refused.
	 */
	private boolean canScale(PointF scalePoint, double currentScale, double scale, double minimumScale) {
		return scalePoint != null && (!(!allowSpace && (currentScale * scale < minimumScale)));
	}

	/**
	 * Simulates scaling about the pivot and mutates and returns the passed PointF. Because the
	 * distances are floored to whole pixels, a breach of exactly one pixel on one side is the only
	 * breach that survives the null check. It moves the pivot to that edge so the image grows away
	 * from it.
	 */
	private PointF calculateScalePoint(ImageView imageView, double scale, PointF scalePoint) {
		double leftBound = getDistanceToLeftBound(scale, scalePoint, imageView, 0);
		double topBound = getDistanceToTopBound(scale, scalePoint, imageView, 0);
		double rightBound = getDistanceToRightBound(scale, scalePoint, imageView, 0);
		double bottomBound = getDistanceToBottomBound(scale, scalePoint, imageView, 0);
		boolean isOutsideLeftBound = !allowSpace && (leftBound > 0);
		boolean isOutsideTopBound = !allowSpace && (topBound > 0);
		boolean isOutsideRightBound = !allowSpace && (rightBound < 0);
		boolean isOutsideBottomBound = !allowSpace && (bottomBound < 0);

		Timber.d("-------------------------\r\n"
				+ "calculating scale point:\n"
				+ " isTranslating: " + (scale == 1)
				+ "\n left: " + isOutsideLeftBound
				+ "\n top: " + isOutsideTopBound
				+ "\n right: " + isOutsideRightBound
				+ "\n bottom: " + isOutsideBottomBound
				+ "\n scalePointX: " + scalePoint.x
				+ "\n scalePointY: " + scalePoint.y
		);

		//if we've breached bounds or we would breach bounds, don't allow zoom
		if (!allowSpace && (isOutsideLeftBound && isOutsideRightBound ||
				isOutsideTopBound && isOutsideBottomBound ||
				(leftBound > 1 || topBound > 1 || rightBound < -1 || bottomBound < -1))) {
			Timber.d("calculating scale point: result null");
			return null;
		}

		//we've breached one bound; choose new scale point on that side to scale from
		if (!isOutsideLeftBound && isOutsideRightBound) {
			//set value so that it can scale an extra px from where we breached
			scalePoint.x = (imageView.getWidth() - sectionWidth) + ((float) rightBound) + 1;
		} else if (isOutsideLeftBound) {
			//set value so that it can scale an extra px from where we breached
			scalePoint.x = ((float) sectionWidth) - ((float) leftBound) - 1;
		}

		// Same rule vertically: the pivot moves to the inset edge on the breached side.
		if (!isOutsideTopBound && isOutsideBottomBound) {
			scalePoint.y = (imageView.getHeight() - sectionHeight) + ((float) bottomBound) + 1;
		} else if (isOutsideTopBound) {
			scalePoint.y = ((float) sectionHeight) - ((float) topBound) - 1;
		}

		Timber.d("calculating scale point: result" +
				"\n"
				+ " scalePointX: " + scalePoint.x
				+ "\n"
				+ " scalePointY: " + scalePoint.y
		);
		return scalePoint;
	}


	/**
	 * Calculates the euclidian distance between 2 points.
	 */
	private float calculateDistance(float x1, float x2, float y1, float y2) {
		return (float) Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
	}

	/**
	 * Update rotation paramaters and rotate image, snapping to the closest multiple of ROTATION_STEP_DEGREES in either direction,
	 * or rotating by ROTATION_STEP_DEGREES when already on a multiple.
	 *
	 * @param imageView Image view to apply rotation to
	 */
	public void snapRotate(ImageView imageView) {
		// Snaps to the nearest multiple of 90, or steps 90 when already on one. Examples: 30
		// becomes 0, 60 becomes 90, 90 becomes 180, and 270 becomes 360, which resetRotation turns
		// into 0. Java % keeps the sign, so -30 gets +30 and becomes 0.
		if (imageView.getDrawable() == null) {
			return;
		}
		double remainderUp = rotation % ROTATION_STEP_DEGREES;
		double offsetDegrees;
		if (remainderUp > 45) {
			offsetDegrees = ROTATION_STEP_DEGREES - remainderUp;
		} else if (remainderUp != 0) {
			offsetDegrees = remainderUp * -1;
		} else {
			offsetDegrees = ROTATION_STEP_DEGREES;
		}
		rotation += offsetDegrees;
		resetRotation();

		// An identity matrix drops the current pan and zoom, and load refits using the already
		// updated rotation.
		load(imageView, new Matrix());//reload old state so it can rotate properly

		double midX = imageView.getWidth() / 2f;
		double midY = imageView.getHeight() / 2f;

		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX || imageView.getDrawable() != null) {
			setImageDimensions(imageView);
		}

		// The rotation is applied after the centring translation and about the view centre, so the
		// fitted image stays centred while it turns.
		matrix.postRotate((float) rotation, (float) midX, (float) midY);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Copies through the value array so hypothetical scales and rotations never touch the shared
	 * matrix.
	 */
	private Matrix getTemporaryMatrix(Matrix currentMatrix) {
		Matrix temp = new Matrix();
		float[] values = new float[9];
		currentMatrix.getValues(values);
		temp.setValues(values);
		return temp;
	}

	/**
	 * A null pivot, as translate passes, leaves the copy unscaled.
	 */
	private Matrix getTemporaryMatrix(Matrix currentMatrix, float scale, PointF scalePoint) {
		Matrix temp = getTemporaryMatrix(currentMatrix);
		if (scalePoint != null) {
			temp.postScale(scale, scale, scalePoint.x, scalePoint.y);
		}
		return temp;
	}

	private float[] getMatrixValues(Matrix currentMatrix, float scale, PointF scalePoint) {
		Matrix temp = getTemporaryMatrix(currentMatrix, scale, scalePoint);
		float[] values = new float[9];
		temp.getValues(values);
		return values;
	}

	/**
	 * Find scale based on matrix values; when both scale values are zero, derive it after removing the rotation.
	 *
	 * @param imageView Image view to calc scale from
	 */
	private double calculateScale(float[] values, ImageView imageView) { //as scale gets smaller, values are also smaller
		// Takes the larger diagonal entry. If a rotation leaves both at zero, for example scale
		// 0.6 turned 90 degrees (0.6 then sits in the skew entries), undoing the rotation puts 0.6
		// back on the diagonal.
		double scale = Math.abs(Math.max(Math.abs(values[Matrix.MSCALE_X]), Math.abs(values[Matrix.MSCALE_Y])));

		if (scale == 0) {
			//remove the rotation around the drawable centre and read the scale from the result
			Matrix m = new Matrix();
			m.setValues(values);

			// The pivot only changes translation entries, which are not read, so rotating about
			// the drawable centre does not alter the recovered scale.
			double midX = imageView.getDrawable().getBounds().width() / 2f;
			double midY = imageView.getDrawable().getBounds().height() / 2f;
			m.postRotate((float) (rotation * -1.0), (float) midX, (float) midY);
			float[] newValues = new float[9];
			m.getValues(newValues);
			scale = Math.abs(newValues[Matrix.MSCALE_X]);
		}

		return scale;
	}

	/**
	 * Calculate distance from translated left bound. Return 0 if bound has not breached translated bound.
	 *
	 * @return double distance to left
	 */
	private double getDistanceToLeftBound(double scale, PointF scalePoint, ImageView imageView, float transX) { //moving right positive, left neg.
		// Builds the matrix the view would have after the trial scale and offset, taking the
		// view's current image matrix as the starting point. Positive means a gap between the
		// image's left edge and the inset left edge. At 0 and 270 degrees the edge is the
		// translation and a negative gap clamps to 0; at 90 and 180 the image extends left of the
		// translation point by its rotated width.
		float[] values = getMatrixValues(imageView.getImageMatrix(), (float) scale, scalePoint);
		scale = calculateScale(values, imageView);

		float transformedTransX = values[Matrix.MTRANS_X] + transX; //negative value means moves left, positive means moves right.

		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * scale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * scale);

		double result;
		switch ((int) (rotation % 360.0)) {
			case 0:
				result = transformedTransX > sectionWidth ? transformedTransX - sectionWidth : 0;
				break;
			case 90:
				result = transformedTransX - imageHeight - sectionWidth;
				break;
			case 180:
				result = transformedTransX - imageWidth - sectionWidth;
				break;
			case 270:
				result = transformedTransX > sectionWidth ? transformedTransX - sectionWidth : 0;
				break;
			default:
				result = 0;
		}
		Timber.d("getDistanceToLeftBound: transX = " + transformedTransX + " imageHeight = " + imageHeight + " imageWidth = " + imageWidth + " sectionHeight = " + sectionHeight + " result = " + result);
		return Math.floor(result);
	}

	/**
	 * Calculate distance from translated top bound. Return 0 if bound has not breached translated bound.
	 *
	 * @return double distance to top bound
	 */
	private double getDistanceToTopBound(double scale, PointF scalePoint, ImageView imageView, float transY) {
		// Positive means a gap above the image. At 0 and 90 degrees the top edge is the
		// translation; at 180 and 270 it lies above it by the rotated height.
		float[] values = getMatrixValues(imageView.getImageMatrix(), (float) scale, scalePoint);
		scale = calculateScale(values, imageView);

		float transformedTransY = values[Matrix.MTRANS_Y] + transY; //negative value means moves up, positive means moves down.

		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * scale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * scale);

		double result;
		switch ((int) (rotation % 360.0)) {
			case 0:
				result = transformedTransY > sectionHeight ? transformedTransY - sectionHeight : 0;
				break;
			case 90:
				result = transformedTransY > sectionHeight ? transformedTransY - sectionHeight : 0;
				break;
			case 180:
				result = transformedTransY - imageHeight - sectionHeight;
				break;
			case 270:
				result = transformedTransY - imageWidth - sectionHeight;
				break;
			default:
				result = 0;
		}

		Timber.d("getDistanceToTopBound: transY = " + transformedTransY + " imageHeight = " + imageHeight + " imageWidth = " + imageWidth + " sectionHeight = " + sectionHeight + " result = " + result);

		return Math.floor(result);
	}

	/**
	 * Calculate distance from translated right bound. Return 0 if bound has not breached translated bound.
	 *
	 * @return double distance to right bound
	 */
	private double getDistanceToRightBound(double scale, PointF scalePoint, ImageView imageView, float transX) {
		// Negative means the image's right edge falls short of the inset right edge. Example at 0
		// degrees: transX -100, width 1200, view 1000 and section 50 give -100 + 1200 - 950 = 150,
		// so the edge is covered.
		int viewWidth = imageView.getWidth();
		float[] values = getMatrixValues(imageView.getImageMatrix(), (float) scale, scalePoint);
		scale = calculateScale(values, imageView);
		float transformedTransX = values[Matrix.MTRANS_X] + transX; //negative value means moves left, positive means moves right.

		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * scale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * scale);

		double result;
		switch ((int) (rotation % 360.0)) {
			case 0:
				result = transformedTransX + imageWidth - (viewWidth - sectionWidth);
				break;
			case 90:
				result = transformedTransX - (viewWidth - sectionWidth);
				break;
			case 180:
				result = transformedTransX - (viewWidth - sectionWidth);
				break;
			case 270:
				result = transformedTransX + imageHeight - (viewWidth - sectionWidth);
				break;
			default:
				result = 0;
		}
		Timber.d("getDistanceToRightBound: transX = " + transformedTransX + " imageHeight = " + imageHeight + " imageWidth = " + imageWidth + " viewWidth = " + viewWidth + " sectionHeight = " + sectionHeight + " result = " + result);

		return Math.floor(result);
	}

	/**
	 * Calculate distance from translated bottom bound. Return 0 if bound has not breached translated bound.
	 *
	 * @return double distance to bottom bound
	 */
	private double getDistanceToBottomBound(double scale, PointF scalePoint, ImageView imageView, float transY) {
		// Negative means a gap below the image. At 0 and 90 degrees the rotated height is added to
		// the translation; at 180 and 270 the translation itself is the bottom edge.
		int viewHeight = imageView.getHeight();
		float[] values = getMatrixValues(imageView.getImageMatrix(), (float) scale, scalePoint);
		scale = calculateScale(values, imageView);
		float transformedTransY = values[Matrix.MTRANS_Y] + transY; //negative value means moves up, positive means moves down.

		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * scale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * scale);

		double result;
		switch ((int) (rotation % 360.0)) {
			case 0:
				result = transformedTransY + imageHeight - (viewHeight - sectionHeight);
				break;
			case 90:
				result = transformedTransY + imageWidth - (viewHeight - sectionHeight);
				break;
			case 180:
				result = transformedTransY - (viewHeight - sectionHeight);
				break;
			case 270:
				result = transformedTransY - (viewHeight - sectionHeight);
				break;
			default:
				result = 0;
		}
		Timber.d("doesBreachBottomBound: transY = " + transformedTransY + " imageHeight = " + imageHeight + " imageWidth = " + imageWidth + " viewHeight = " + viewHeight + " sectionHeight = " + sectionHeight + " result = " + result);

		return Math.floor(result);
	}

	public double getRotation() {
		return rotation;
	}

	/**
	 * Only stores the angle; the matrix is not turned here, but fitting and bound checks use the
	 * new value straight away.
	 */
	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	public int getSectionHeight() {
		return sectionHeight;
	}

	/**
	 * Changes no matrix; a new inset affects minimumScale only at the next fit or load.
	 */
	public void setSectionHeight(int sectionHeight) {
		this.sectionHeight = sectionHeight;
	}

	public int getSectionWidth() {
		return sectionWidth;
	}

	public void setSectionWidth(int sectionWidth) {
		this.sectionWidth = sectionWidth;
	}

	/**
	 * The last scale derived from the matrix, without dividing by minimumScale.
	 */
	public double getScale() {
		return scale;
	}
}
