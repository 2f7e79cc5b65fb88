/*
 * Lets the user pan, pinch-zoom, rotate in 90-degree steps, mirror and re-centre a picture inside
 * an ImageView by editing one image matrix, with allowSpace choosing between a mode where the
 * whole picture must fit and may leave gaps and a mode where it must cover the view. Touch events
 * go through onTouch to the move, pointer and up handlers, which post translations or scales to
 * the working matrix and push it to the view. Before each change, the edge-distance helpers read
 * the view's current image matrix to check where the picture's edges would land. Rotation does not
 * build on the pan and zoom state: it rebuilds a fitted, centred matrix, replays any flips and
 * then turns it about the view centre. The shared fields (matrix, rotation, scale, minimumScale,
 * flip flags and the last finger points) must stay in step, so each matrix change ends with
 * setImageMatrix.
 */
package com.zenvatia.printicularandroid.ui.cropingsupport;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.List;

import timber.log.Timber;

public final class ImageViewManipulationListener implements View.OnTouchListener {

	/**
	 * Working matrix that every gesture posts to. It is replaced by setImageDimensions,
	 * setFieldValues and the end of the centring animation.
	 */
	private Matrix matrix = new Matrix();
	/**
	 * When true the picture may be smaller than the view: the minimum scale fits the whole image
	 * and gaps are allowed. When false the picture must cover the view and no edge may move inside
	 * it.
	 */
	private final boolean allowSpace;
	private static final double ROTATION_STEP_DEGREES = 90;
	/**
	 * Total turn in degrees, built from 90-degree steps. It can be negative, such as -90 or -180,
	 * and only multiples of 360 are folded back to 0.
	 */
	private double rotation = 0;
	/**
	 * Current absolute scale of the drawable, as read back from the matrix by calculateScale.
	 */
	private double scale = 1;
	/**
	 * Lowest allowed scale. zoom refuses to go below it and reports zoom levels relative to it.
	 */
	private double minimumScale = 1;
	/**
	 * Record whether a mirror is in effect, so rotate can replay it after rebuilding the matrix.
	 */
	private boolean hasFlippedXAxis = false;
	private boolean hasFlippedYAxis = false;

	/**
	 * Last seen positions of the first and second finger. They are updated after every move, so
	 * each move applies only the change since the previous event.
	 */
	private PointF point1 = new PointF();
	private PointF point2 = new PointF();
	private OnImageManipulationListener listener;

	/**
	 * May be null or empty, and then nothing is forwarded.
	 */
	private final List<View> viewsToSendTouchEventsTo;

	public ImageViewManipulationListener(final boolean allowSpace, OnImageManipulationListener listener, final List<View> viewsToSendTouchEventsTo) {
		this.allowSpace = allowSpace;
		this.listener = listener;
		this.viewsToSendTouchEventsTo = viewsToSendTouchEventsTo;
	}

	/**
	 * Adopts the given matrix when a drawable is present. An identity matrix is then replaced by a
	 * freshly fitted, centred one, while any other matrix has its rotation read back. For a matrix
	 * turned by 90 degrees with scale s, MSCALE_X is 0 and MSKEW_X is -s, so atan2 gives -90,
	 * which is stored as 90.
	 */
	public void load(final ImageView imageView, Matrix matrix) {
		if (imageView.getDrawable() != null) {
			setFieldValues(imageView, matrix);
		}
		if (matrix != null && matrix.isIdentity()) {
			if (imageView.getDrawable() != null) {
				setImageDimensions(imageView);
			}
		} else if (matrix != null) {
			float[] matrixValues = new float[9];
			matrix.getValues(matrixValues);
			// atan2 of the skew and scale entries gives the negated turn angle in whole degrees,
			// whatever the scale factor.
			float angle = (float) (Math.round(Math.atan2(matrixValues[Matrix.MSKEW_X], matrixValues[Matrix.MSCALE_X]) * (180 / Math.PI)));
			// Maps the two quarter-turn results to the positive angles that rotateClockwise
			// produces. Other angles, such as 0 or 180, are kept as computed.
			if (angle == -90) {
				rotation = 90;
			} else if (angle == 90) {
				rotation = 270;
			} else {
				rotation = angle;
			}
		}
	}

	@Override
	public boolean onTouch(final View view, final MotionEvent motionEvent) {
		view.performClick();

		// Other views get every event before this listener handles it, and this happens whether or
		// not the touched view is an ImageView.
		if (viewsToSendTouchEventsTo != null && !viewsToSendTouchEventsTo.isEmpty()) {
			for (View v : viewsToSendTouchEventsTo) {
				v.dispatchTouchEvent(motionEvent);
			}
		}

		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;

			if (motionEvent == null) {
				return false;
			}
			// Masking strips the pointer index, so secondary finger events match the POINTER
			// cases.
			switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:
					Timber.d("Action Down");
					eventActionDown(motionEvent);
					break;

				case MotionEvent.ACTION_POINTER_DOWN:
					Timber.d("Action Pointer Down");
					eventActionPointerDown(motionEvent);
					break;

				case MotionEvent.ACTION_POINTER_UP:
					Timber.d("Action Pointer up");
					eventActionPointerUp(motionEvent);
					break;

				case MotionEvent.ACTION_UP:
					Timber.d("Action Up");
					// Only the fit mode snaps back. The cover mode never lets a gap open, so there
					// is nothing to centre.
					if (allowSpace && shouldCenterPhoto(imageView)) {
						centerImage(imageView);
					}
					break;

				case MotionEvent.ACTION_MOVE:
					Timber.d("Action Move");
					eventActionMove(motionEvent, imageView);
			}
			// Returning true consumes the event, which keeps the later move and up events of the
			// gesture coming to this listener.
			return true;
		}
		return false;
	}

	/**
	 * Records pointer 0 as the reference for the next one-finger move.
	 */
	private void eventActionDown(final MotionEvent motionEvent) {
		point1.set(motionEvent.getX(0), motionEvent.getY(0));
	}

	/**
	 * The second point is stored only when exactly two fingers are down. A third finger leaves
	 * point2 as it was.
	 */
	private void eventActionPointerDown(final MotionEvent motionEvent) {
		eventActionDown(motionEvent);
		if (motionEvent.getPointerCount() == 2) {
			point2.set(motionEvent.getX(1), motionEvent.getY(1));
		}
	}

	/**
	 * When the first finger lifts, the remaining finger becomes pointer index 0. Swapping the
	 * stored points keeps point1 on that finger, so the next one-finger move does not jump.
	 */
	private void eventActionPointerUp(final MotionEvent motionEvent) {
		if (motionEvent.getActionIndex() == 0) {
			PointF temporaryPoint2 = point2;
			point2 = point1;
			point1 = temporaryPoint2;
		}
	}

	/**
	 * The gesture is applied first and the points are recorded after, so the next move measures
	 * from where this one ended.
	 */
	private void eventActionMove(final MotionEvent motionEvent, final ImageView imageView) {
		if (imageView.getDrawable() != null) {
			if (motionEvent.getPointerCount() == 1) {
				translate(imageView, motionEvent);
				eventActionDown(motionEvent);
			} else if (motionEvent.getPointerCount() == 2) {
				zoom(imageView, motionEvent);
				eventActionPointerDown(motionEvent);
			}
		}
	}

	/**
	 * Builds a new matrix from scratch that scales the drawable to the minimum scale and centres
	 * it. For a 1000x800 view and a 2000x1000 drawable at rotation 0, the fit mode uses min(0.5,
	 * 0.8) = 0.5 with offsets (0, 150). The cover mode uses 0.8 with offsets (-300, 0).
	 */
	private void setImageDimensions(final ImageView imageView) {
		matrix = new Matrix();
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}

		double viewWidth = imageView.getWidth();
		double viewHeight = imageView.getHeight();

		double scale = calculateMinimumScale(imageView);

		matrix.postScale((float) scale, (float) scale);
		this.scale = scale;
		this.minimumScale = scale;

		Rect imageBounds = imageView.getDrawable().getBounds();
		int imageWidth = getImageWidth(imageBounds);
		int imageHeight = getImageHeight(imageBounds);

		double offsetX;
		double width = (double) imageWidth;
		double height = (double) imageHeight;
		// When quarter-turned, imageWidth and imageHeight are already swapped and are swapped back
		// here. The offsets therefore centre the unturned drawable, and rotate then turns it about
		// the view centre, where it stays centred. The height variable is reused to hold the
		// vertical offset.
		if (hasNotShiftedOrientation()) {
			offsetX = ((viewWidth - (width * this.scale)) / 2);
		} else {
			offsetX = ((viewWidth - (height * this.scale)) / 2);
		}
		if (hasNotShiftedOrientation()) {
			height = (viewHeight - (height * this.scale)) / 2;
		} else {
			height = (viewHeight - (width * this.scale)) / 2;
		}
		matrix.postTranslate((float) offsetX, (float) height);

		imageView.setImageMatrix(matrix);
	}

	/**
	 * Makes the given matrix the working matrix and shows it, then derives scale from it and
	 * minimumScale from the view, drawable and current rotation. matrix must not be null here.
	 */
	private void setFieldValues(final ImageView imageView, final Matrix matrix) {
		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
			imageView.setScaleType(ImageView.ScaleType.MATRIX);
		}
		float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);
		this.matrix = matrix;
		imageView.setImageMatrix(matrix);
		resetRotation();
		this.scale = calculateScale(matrixValues, imageView);
		minimumScale = calculateMinimumScale(imageView);
	}

	/**
	 * Only 0, 180 and -180 count as upright. Any other value, including 90, -90, 270 or a partial
	 * angle, is treated as a quarter turn with width and height swapped.
	 */
	private boolean hasNotShiftedOrientation() {
		return rotation == 0.0 || rotation == 180 || rotation == -180;
	}

	private int getImageWidth(Rect imageRect) {
		return hasNotShiftedOrientation() ? imageRect.width() : imageRect.height();
	}

	private int getImageHeight(Rect imageRect) {
		return hasNotShiftedOrientation() ? imageRect.height() : imageRect.width();
	}

	/**
	 * Folds 360, -360, 720 and the like to 0. Other angles are left alone.
	 */
	private void resetRotation() {
		if (rotation % 360 == 0) {
			rotation = 0;
		}
	}

	/**
	 * Divides each view side by the matching drawable side, using the swapped sides when
	 * quarter-turned.
	 */
	private double calculateMinimumScale(final ImageView imageView) {
		Rect imageBounds = imageView.getDrawable().getBounds();
		double viewWidth = imageView.getWidth();
		double viewHeight = imageView.getHeight();
		int imageWidth = getImageWidth(imageBounds);
		int imageHeight = getImageHeight(imageBounds);
		double minScaleX = viewWidth / imageWidth;
		double minScaleY = viewHeight / imageHeight;
		// A NaN ratio, which comes from 0/0, falls back to 1. A zero image side with a non-zero
		// view side gives infinity instead.
		if (Double.isNaN(minScaleX)) {
			minScaleX = 1;
		}
		if (Double.isNaN(minScaleY)) {
			minScaleY = 1;
		}
		Timber.d("MinScale calculation, scaleX: " + minScaleX + " scaleY: " + minScaleY);
		// The smaller ratio lets the whole image fit, which is the fit mode. The larger ratio
		// makes it cover both view sides, which is the cover mode.
		return allowSpace ? Math.min(minScaleX, minScaleY) : Math.max(minScaleX, minScaleY);
	}

	private void translate(final ImageView imageView, final MotionEvent motionEvent) {
		resetRotation();
		// The move is the finger's change since the last event, offset by the drawable bounds'
		// left and top values.
		int transX = (imageView.getDrawable().getBounds().left + (int) (motionEvent.getX() - point1.x));
		int transY = (imageView.getDrawable().getBounds().top + (int) (motionEvent.getY() - point1.y));

		double leftBound = getDistanceToLeftBound(1, null, imageView, 0);
		double topBound = getDistanceToTopBound(1, null, imageView, 0);
		double rightBound = getDistanceToRightBound(1, null, imageView, 0);
		double bottomBound = getDistanceToBottomBound(1, null, imageView, 0);

		double leftBoundF = getDistanceToLeftBound(1, null, imageView, transX);
		double topBoundF = getDistanceToTopBound(1, null, imageView, transY);
		double rightBoundF = getDistanceToRightBound(1, null, imageView, transX);
		double bottomBoundF = getDistanceToBottomBound(1, null, imageView, transY);

		// A left or top distance above 0, or a right or bottom distance below 0, means a gap is
		// showing on that side. The F values are the same checks after the proposed move.
		boolean doesBreachLeftBound = leftBound > 0;
		boolean doesBreachTopBound = topBound > 0;
		boolean doesBreachRightBound = rightBound < 0;
		boolean doesBreachBottomBound = bottomBound < 0;

		boolean doesBreachLeftBoundF = leftBoundF > 0;
		boolean doesBreachTopBoundF = topBoundF > 0;
		boolean doesBreachRightBoundF = rightBoundF < 0;
		boolean doesBreachBottomBoundF = bottomBoundF < 0;

		Timber.d("calculating translate " +
				"breach: left: " + doesBreachLeftBoundF
				+ " top: " + doesBreachTopBoundF
				+ " right: " + doesBreachRightBoundF
				+ " bottom: " + doesBreachBottomBoundF
				+ " futureX: " + transX
				+ " futureY: " + transY);

		// In fit mode an axis is frozen only when the other axis already shows a gap and this move
		// would open a gap on this axis.
		if (allowSpace) {
			//Don't allow X translate when scaled after center bound
			if (((doesBreachTopBound || doesBreachBottomBound) && (doesBreachLeftBoundF || doesBreachRightBoundF))) {
				transX = 0;
			}

			//Don't allow Y translate when scaled after center bound
			if ((doesBreachLeftBound || doesBreachRightBound) && (doesBreachTopBoundF || doesBreachBottomBoundF)) {
				transY = 0;
			}
		} else {
			// In cover mode each axis is checked on its own, so a diagonal drag that would open a
			// gap on one side still slides along the other axis.
			if (doesBreachLeftBoundF || doesBreachRightBoundF) {
				transX = 0;
			}

			if (doesBreachTopBoundF || doesBreachBottomBoundF) {
				transY = 0;
			}
		}

		matrix.postTranslate(transX, transY);

		imageView.setImageMatrix(matrix);
	}

	/**
	 * The pinch factor is the new finger spacing divided by the old one. Fingers 100 px apart that
	 * spread to 150 px give a factor of 1.5, applied about the point chosen by
	 * calculateScalePoint.
	 */
	private void zoom(final ImageView imageView, final MotionEvent motionEvent) {
		float distance = calculateDistance(point1.x, point2.x, point1.y, point2.y);
		float newDistance = calculateDistance(motionEvent.getX(0), motionEvent.getX(1), motionEvent.getY(0), motionEvent.getY(1));

		// This avoids dividing by zero when both stored points coincide, for example right after a
		// pointer down with a single recorded finger.
		if (distance == 0) {
			return;
		}

		float scaleFactor = newDistance / distance;

		PointF scalePoint = new PointF(imageView.getWidth() / 2f, imageView.getHeight() / 2f);

		scalePoint = calculateScalePoint(imageView, (double) scaleFactor, scalePoint);

		if (canScale(imageView, scalePoint, this.scale, (double) scaleFactor, minimumScale)) {
			Timber.d("Scaling by: " + scaleFactor + " Current Matrix = " + matrix.toString());
			matrix.postScale(scaleFactor, scaleFactor, scalePoint.x, scalePoint.y);

			float[] matrixValues = new float[9];

			matrix.getValues(matrixValues);

			// The scale is read from a copy turned back by the current rotation. On a quarter turn
			// the diagonal entries of the real matrix are 0, and the copy restores them.
			Matrix temp = getTemporaryMatrix(matrix);
			temp.postRotate((float) (-1 * this.rotation),
					imageView.getWidth() / 2f,
					imageView.getHeight() / 2f);
			temp.getValues(matrixValues);

			this.scale = calculateScale(matrixValues, imageView);

			if (listener != null) {
				// The zoom is reported relative to the minimum, so 1.0 means fully zoomed out and
				// 2.0 means twice that.
				listener.onZoom((float) (scale / minimumScale));
			}
			imageView.setImageMatrix(matrix);
		}
		Timber.d("----------------------------------------");
	}

	/**
	 * Compares the edge distances now with those after scaling by newScale about scalePoint, and
	 * refuses if the result would drop below the minimum scale. A null scalePoint always gives
	 * false.
	 */
	private boolean canScale(final ImageView imageView,
	                         final PointF scalePoint,
	                         final double currentScale,
	                         final double newScale,
	                         final double minimumScale) {

		double leftBound = getDistanceToLeftBound(1, scalePoint, imageView, 0);
		double topBound = getDistanceToTopBound(1, scalePoint, imageView, 0);
		double rightBound = getDistanceToRightBound(1, scalePoint, imageView, 0);
		double bottomBound = getDistanceToBottomBound(1, scalePoint, imageView, 0);

		double leftBoundF = getDistanceToLeftBound(newScale, scalePoint, imageView, 0);
		double topBoundF = getDistanceToTopBound(newScale, scalePoint, imageView, 0);
		double rightBoundF = getDistanceToRightBound(newScale, scalePoint, imageView, 0);
		double bottomBoundF = getDistanceToBottomBound(newScale, scalePoint, imageView, 0);

		boolean doesBreachLeftBound = leftBound > 0;
		boolean doesBreachTopBound = topBound > 0;
		boolean doesBreachRightBound = rightBound < 0;
		boolean doesBreachBottomBound = bottomBound < 0;

		boolean doesBreachLeftBoundF = leftBoundF > 0;
		boolean doesBreachTopBoundF = topBoundF > 0;
		boolean doesBreachRightBoundF = rightBoundF < 0;
		boolean doesBreachBottomBoundF = bottomBoundF < 0;
		// With currentScale 0.5, minimumScale 0.5 and a factor of 0.9, the product 0.45 is below
		// the minimum and the scale is refused.
		boolean doesBreachMinimumScale = currentScale * newScale < minimumScale;

		boolean breaches;

		// Fit mode refuses only when one axis already shows a gap and the other would gain one.
		// Cover mode refuses if any side would show a gap.
		if (allowSpace) {
			breaches = ((doesBreachTopBound || doesBreachBottomBound)
					&& (doesBreachLeftBoundF || doesBreachRightBoundF))
					|| ((doesBreachLeftBound || doesBreachRightBound)
					&& (doesBreachTopBoundF || doesBreachBottomBoundF));
		} else {
			breaches = doesBreachLeftBoundF || doesBreachRightBoundF
					|| doesBreachTopBoundF || doesBreachBottomBoundF;
		}

		return (scalePoint != null && !breaches && !doesBreachMinimumScale);
	}

	/**
	 * Calculates the new Scale point.
	 *
	 * @param imageView     the image view being scaled
	 * @param scaleFactor   the new scaling factor
	 * @param scaleFocusPoint starting scale point
	 * @return returns the resultant scale point
	 * returns null if it shouldn't scale in that direction
	 */
	private PointF calculateScalePoint(final ImageView imageView,
	                                   final double scaleFactor,
	                                   final PointF scaleFocusPoint) {

		double leftBound = getDistanceToLeftBound(scaleFactor, scaleFocusPoint, imageView, 0);
		double topBound = getDistanceToTopBound(scaleFactor, scaleFocusPoint, imageView, 0);
		double rightBound = getDistanceToRightBound(scaleFactor, scaleFocusPoint, imageView, 0);
		double bottomBound = getDistanceToBottomBound(scaleFactor, scaleFocusPoint, imageView, 0);

		// In fit mode every flag is false and the null branch is skipped, so the focus point comes
		// back unchanged.
		boolean doesExceedLeft = !allowSpace && leftBound > 0;
		boolean doesExceedTop = !allowSpace && topBound > 0;
		boolean doesExceedRight = !allowSpace && rightBound < 0;
		boolean doesExceedBottom = !allowSpace && bottomBound < 0;

		Timber.d("-------------------------\r\n" +
				"calculating scale point:\n"
				+ " isTranslating: " + (scaleFactor == 1)
				+ "\n left: " + doesExceedLeft
				+ "\n top: " + doesExceedTop
				+ "\n right: " + doesExceedRight
				+ "\n bottom: " + doesExceedBottom
				+ "\n scalePointX: " + scaleFocusPoint.x
				+ "\n scalePointY: " + scaleFocusPoint.y);

		// A gap on both opposite sides, or any gap wider than 1 px after flooring, cancels the
		// scale by returning null.
		if (!allowSpace &&
				((doesExceedLeft && doesExceedRight)
						|| (doesExceedTop && doesExceedBottom)
						|| leftBound > 1
						|| topBound > 1
						|| rightBound < -1
						|| bottomBound < -1)) {
			Timber.d("calculating scale point: result null");
			return null;
		} else {
			//scale point is over right bound
			if (!doesExceedLeft && doesExceedRight) {
				// Because wider gaps already returned null, these shifts run only for a gap of
				// exactly 1 px. A left distance of 1 moves the focus x to -2, just past that edge.
				// The passed point is changed in place.
				scaleFocusPoint.x = imageView.getWidth() + ((float) rightBound) + 1;
			} else if (doesExceedLeft) { //scale point is over left bound
				scaleFocusPoint.x = -((float) leftBound) - 1;
			}
			//scale point is over bottom bound
			if (!doesExceedTop && doesExceedBottom) {
				scaleFocusPoint.y = imageView.getHeight() + ((float) bottomBound) + 1;
			} else if (doesExceedTop) { //scale point is over top bound
				scaleFocusPoint.y = -((float) topBound) - 1;
			}
		}

		Timber.d("calculating scale point: result" + "\n scalePointX: " + scaleFocusPoint.x + "\n scalePointY: " + scaleFocusPoint.y);
		return scaleFocusPoint;
	}

	/**
	 * Euclidean distance. The argument order is both x values first, then both y values.
	 */
	private float calculateDistance(final float x1, final float x2, final float y1, final float y2) {
		return (float) Math.sqrt(Math.pow(x1 - x2, 2d) + Math.pow(y1 - y2, 2d));
	}

	/**
	 * Snaps rotation to the next multiple of 90 and rebuilds the view with that total angle. From
	 * 0 or 90 it adds a full step, giving 90 or 180. From 60 it adds 30, giving 90. From 30 it
	 * subtracts 30, giving 0.
	 */
	public void rotateClockwise(final ImageView imageView) {
		if (imageView.getDrawable() == null) {
			return;
		}
		// The remainder keeps the sign of rotation, and for -90 it is -0.0, which compares equal
		// to 0 and so takes a full step.
		double rotation = this.rotation % ROTATION_STEP_DEGREES;
		if (rotation > (ROTATION_STEP_DEGREES / 2)) {
			rotation = ROTATION_STEP_DEGREES - rotation;
		} else if (rotation == 0) {
			rotation = ROTATION_STEP_DEGREES;
		} else {
			rotation *= -1;
		}
		this.rotation += rotation;
		rotate(imageView, (float) this.rotation);
	}

	/**
	 * Uses the same step calculation with the sign flipped. 0 becomes -90, 90 becomes 0, and -90
	 * becomes -180.
	 */
	public void rotateCounterClockwise(final ImageView imageView) {
		if (imageView.getDrawable() == null) {
			return;
		}
		double rotation = this.rotation % ROTATION_STEP_DEGREES;
		if (rotation > (ROTATION_STEP_DEGREES / 2)) {
			rotation = ROTATION_STEP_DEGREES - rotation;
		} else if (rotation == 0) {
			rotation = ROTATION_STEP_DEGREES;
		} else {
			rotation *= -1;
		}
		rotation *= -1;
		this.rotation += rotation;
		rotate(imageView, (float) this.rotation);
	}

	/**
	 * True when an axis shows a gap and the picture is not centred on it. Centred means the left
	 * and right distances have equal size and opposite sign: left 100 with right -100 gives false,
	 * while left 50 with right -150 gives true.
	 */
	private boolean shouldCenterPhoto(ImageView imageView) {
		PointF imageCenter = new PointF(imageView.getWidth() / 2f, imageView.getHeight() / 2f);
		double leftBound = getDistanceToLeftBound(1, imageCenter, imageView, 0);
		double topBound = getDistanceToTopBound(1, imageCenter, imageView, 0);
		double rightBound = getDistanceToRightBound(1, imageCenter, imageView, 0);
		double bottomBound = getDistanceToBottomBound(1, imageCenter, imageView, 0);

		if ((leftBound > 0 || rightBound < 0) && (Math.abs(leftBound) > Math.abs(rightBound)
				|| Math.abs(rightBound) > Math.abs(leftBound)
				|| (leftBound > 0 && rightBound > 0)
				|| leftBound < 0 && rightBound < 0)) {
			return true;
		}

		if ((topBound > 0 || bottomBound < 0) && (Math.abs(topBound) > Math.abs(bottomBound)
				|| Math.abs(bottomBound) > Math.abs(topBound)
				|| topBound > 0 && bottomBound > 0
				|| topBound < 0 && bottomBound < 0)) {
			return true;
		}

		return false;
	}

	/**
	 * Animates the picture so that, on each axis that shows a gap, its edges sit equally far from
	 * the view sides. Zoom is kept as it is.
	 */
	private void centerImage(final ImageView imageView) {
		PointF imageCenter = new PointF(imageView.getWidth() / 2f, imageView.getHeight() / 2f);
		double leftBound = getDistanceToLeftBound(1, imageCenter, imageView, 0);
		double topBound = getDistanceToTopBound(1, imageCenter, imageView, 0);
		double rightBound = getDistanceToRightBound(1, imageCenter, imageView, 0);
		double bottomBound = getDistanceToBottomBound(1, imageCenter, imageView, 0);

		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * this.scale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * this.scale);

		// These values overwrite those just computed, swapping sides when rotation is not a
		// multiple of 180.
		if (this.rotation % 180 == 0) {
			imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * scale);
			imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * scale);
		} else {
			imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().height() * scale);
			imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().width() * scale);
		}

		int viewWidth = imageView.getWidth();
		int viewHeight = imageView.getHeight();

		float deltaX = 0;
		float deltaY = 0;

		if ((leftBound > 0 || rightBound < 0)) {
			// This is the target left edge minus the current left edge. In a 1000 px wide view
			// with a 600 px image whose left edge is at 50, deltaX is 200 - 50 = 150.
			deltaX = (viewWidth - imageWidth) / 2f - (float) leftBound;
		}

		if (topBound > 0 || bottomBound < 0) {
			deltaY = (viewHeight - imageHeight) / 2f - (float) topBound;
		}

		float[] matrixValues = new float[9];
		matrix.getValues(matrixValues);

		final Matrix toMatrix = new Matrix();

		toMatrix.setValues(matrixValues);
		toMatrix.postTranslate(deltaX, deltaY);

		// The animation runs from 0 to 1 over 300 ms and only scales the delta. It does not
		// interpolate matrices in general.
		ValueAnimator animator = ValueAnimator.ofFloat(0, 1);

		animator.setDuration(300);

		final float finalDeltaX = deltaX;
		final float finalDeltaY = deltaY;
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {

				float[] currentValues = new float[9];
				matrix.getValues(currentValues);
				float animationFraction = animation.getAnimatedFraction();
				float[] newMatrixValues = Arrays.copyOf(currentValues, 9);
				// The field matrix stays at its start value during the animation, so each frame
				// shows the start translation plus the same fraction of the delta.
				newMatrixValues[Matrix.MTRANS_X] = currentValues[Matrix.MTRANS_X] + (finalDeltaX * animationFraction);
				newMatrixValues[Matrix.MTRANS_Y] = currentValues[Matrix.MTRANS_Y] + (finalDeltaY * animationFraction);
				Matrix newMatrix = new Matrix();
				newMatrix.setValues(newMatrixValues);
				imageView.setImageMatrix(newMatrix);
			}
		});
		animator.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The working matrix becomes the target only at the end. Until then, gestures that
				// read the view's matrix see an intermediate position.
				matrix = toMatrix;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		animator.start();
	}

	/**
	 * Throws away pan and zoom, refits and centres the drawable, replays any flips, and then turns
	 * the whole result by the total angle about the view centre.
	 */
	private void rotate(final ImageView imageView, final float degree) {
		resetRotation();
		// Loading an identity matrix resets scale and minimumScale and builds the centred base
		// matrix for the current rotation.
		this.load(imageView, new Matrix());
		double centerX = imageView.getWidth() / 2f;
		double centerY = imageView.getHeight() / 2f;

		if (imageView.getScaleType() != ImageView.ScaleType.MATRIX || imageView.getDrawable() != null) {
			setImageDimensions(imageView);
		}

		// The trigger methods are used so the flip flags stay as they are. Flipping before turning
		// mirrors the picture about the view centre lines, which the turn then carries along.
		if (hasFlippedXAxis) {
			triggerHorizontalFlip(imageView);

		}
		if (hasFlippedYAxis) {
			triggerVerticalFlip(imageView);
		}

		// Here degree is the full accumulated angle, not a single step, because the matrix was
		// just rebuilt unturned.
		matrix.postRotate(degree, (float) centerX, (float) centerY);

		imageView.setImageMatrix(matrix);

	}

	/**
	 * Mirrors the picture and toggles the flag, so a later rotate replays the mirror.
	 */
	public void flipHorizontal(final ImageView imageView) {
		triggerHorizontalFlip(imageView);
		hasFlippedXAxis = !hasFlippedXAxis;
	}

	/**
	 * Applies a left-right mirror without touching the flag.
	 */
	public void triggerHorizontalFlip(final ImageView imageView) {
		int imageWidth = imageView.getWidth();
		matrix.postScale(-1, 1);
		float[] currentMatrixValues = new float[9];
		matrix.getValues(currentMatrixValues);
		// Scaling by -1 about the origin sends x to -x, and adding the view width makes that W -
		// x. This mirrors about the view's vertical centre line: a point at 0 lands at W and a
		// point at W lands at 0.
		currentMatrixValues[Matrix.MTRANS_X] += imageWidth;
		matrix.setValues(currentMatrixValues);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Mirrors top to bottom and toggles the flag, so a later rotate replays the mirror.
	 */
	public void flipVertical(final ImageView imageView) {
		triggerVerticalFlip(imageView);
		hasFlippedYAxis = !hasFlippedYAxis;
	}

	/**
	 * Maps y to H - y, mirroring about the view's horizontal centre line without touching the
	 * flag.
	 */
	public void triggerVerticalFlip(final ImageView imageView) {
		int imageHeight = imageView.getHeight();
		matrix.postScale(1, -1);
		float[] currentMatrixValues = new float[9];
		matrix.getValues(currentMatrixValues);
		currentMatrixValues[Matrix.MTRANS_Y] += imageHeight;
		matrix.setValues(currentMatrixValues);
		imageView.setImageMatrix(matrix);
	}

	/**
	 * Copies the matrix through its nine values, so later changes to the copy leave the original
	 * alone.
	 */
	private Matrix getTemporaryMatrix(Matrix matrix) {
		Matrix adjustedMatrix = new Matrix();
		float[] matrixValues1 = new float[9];
		matrix.getValues(matrixValues1);
		adjustedMatrix.setValues(matrixValues1);
		return adjustedMatrix;
	}

	/**
	 * With a null scalePoint the scale factor is ignored and a plain copy is returned.
	 */
	private Matrix getTemporaryMatrix(Matrix matrix,
	                                  float scaleFactor,
	                                  PointF scalePoint) {
		Matrix adjustedMatrix = getTemporaryMatrix(matrix);
		if (scalePoint != null) {
			adjustedMatrix.postScale(scaleFactor, scaleFactor, scalePoint.x, scalePoint.y);
		}
		return adjustedMatrix;
	}

	private float[] getMatrixValues(Matrix matrix,
	                                float scaleFactor,
	                                PointF scalePoint) {
		Matrix adjustedMatrix = getTemporaryMatrix(matrix, scaleFactor, scalePoint);
		float[] matrixValues = new float[9];
		adjustedMatrix.getValues(matrixValues);
		return matrixValues;
	}

	/**
	 * Uses the larger absolute diagonal entry as the scale. A 2x scale with a flip gives 2.
	 */
	private double calculateScale(final float[] matrixValues,
	                              final ImageView imageView) {
		double scale = Math.abs(Math.max(Math.abs(matrixValues[Matrix.MSCALE_X]),
				Math.abs(matrixValues[Matrix.MSCALE_Y])));
		// Both diagonal entries are 0 on a quarter turn. At scale 2 turned 90 degrees, MSKEW_Y is
		// 2, so the length is 2. This fallback reads the working matrix field, not matrixValues.
		if (scale == 0) {
			// Fall back to the length of the rotated x axis of the current matrix
			float[] currentValues = new float[9];
			matrix.getValues(currentValues);
			float x = currentValues[Matrix.MSCALE_X];
			float y = currentValues[Matrix.MSKEW_Y];
			scale = (float) Math.sqrt(x * x + y * y);
		}

		return scale;
	}

	/**
	 * Gives the floored x of the picture's left edge in view pixels, from the view's image matrix
	 * optionally scaled about scalePoint and shifted by translationX. Above 0 means a gap on the
	 * left.
	 */
	private double getDistanceToLeftBound(final double scaleFactor,
	                                      final PointF scalePoint,
	                                      final ImageView imageView,
	                                      float translationX) {
		double result = 0;
		float[] currentMatrixValues = getMatrixValues(imageView.getImageMatrix(), (float) scaleFactor, scalePoint);
		double currentScale = calculateScale(currentMatrixValues, imageView);

		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * currentScale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * currentScale);
		float scaleX = currentMatrixValues[Matrix.MSCALE_X];
		float skewX = currentMatrixValues[Matrix.MSKEW_X];
		float scaleY = currentMatrixValues[Matrix.MSCALE_Y];
		float skewY = currentMatrixValues[Matrix.MSKEW_Y];
		float transX = currentMatrixValues[Matrix.MTRANS_X] + translationX;

		// When scaleX is 0 the matrix is quarter-turned, so the skew signs show whether the
		// translation sits at the left edge or the right edge. The result stays 0 if no sign case
		// matches, for example when a checked entry is 0.
		if (scaleX == 0) {
			if ((skewX > 0 && skewY > 0) || (skewX > 0 && skewY < 0)) {
				result = transX;
			} else if ((skewX < 0 && skewY < 0) || (skewX < 0 && skewY > 0)) {
				result = transX - (scaleFactor * imageHeight);
			}
		} else {
			if ((scaleX > 0 && scaleY > 0) || (scaleX > 0 && scaleY < 0)) {
				result = transX;
			} else if ((scaleX < 0 && scaleY < 0) || (scaleX < 0 && scaleY > 0)) {
				result = transX - (scaleFactor * imageWidth);
			}
		}
		Timber.d("getDistanceToLeftBound: " +
				"transX = " + transX
				+ " imageHeight = " + imageHeight
				+ " imageWidth = " + imageWidth
				+ " result = " + result);
		// Flooring makes sub-pixel slivers count as no gap on this side, since 0.6 becomes 0.
		return Math.floor(result);
	}

	/**
	 * Gives the floored y of the picture's top edge. Above 0 means a gap at the top. The sign of
	 * the scale or skew entries chooses whether the translation is the top edge or the bottom
	 * edge.
	 */
	private double getDistanceToTopBound(final double scaleFactor,
	                                     final PointF scalePoint,
	                                     final ImageView imageView,
	                                     float translationY) {
		double result = 0;

		float[] currentMatrixValues = getMatrixValues(imageView.getImageMatrix(), (float) scaleFactor, scalePoint);
		double currentScale = calculateScale(currentMatrixValues, imageView);
		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * currentScale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * currentScale);
		float scaleX = currentMatrixValues[Matrix.MSCALE_X];
		float skewX = currentMatrixValues[Matrix.MSKEW_X];
		float scaleY = currentMatrixValues[Matrix.MSCALE_Y];
		float skewY = currentMatrixValues[Matrix.MSKEW_Y];
		float translateY = currentMatrixValues[Matrix.MTRANS_Y] + translationY;

		if (scaleX == 0) {
			if (skewX > 0 && skewY > 0) {
				result = translateY;
			} else if ((skewX > 0 && skewY < 0) || (skewX < 0 && skewY < 0)) {
				result = translateY - (scaleFactor * imageWidth);
			} else if (skewX < 0 && skewY > 0) {
				result = translateY;
			}
		} else {
			if (scaleX > 0 && scaleY > 0) {
				result = translateY;
			} else if ((scaleX > 0 && scaleY < 0) || (scaleX < 0 && scaleY < 0)) {
				result = translateY - (scaleFactor * imageHeight);
			} else if (scaleX < 0 && scaleY > 0) {
				result = translateY;
			}
		}

		Timber.d("getDistanceToTopBound: " +
				"transY = " + translateY
				+ " imageHeight = " + imageHeight
				+ " imageWidth = " + imageWidth
				+ " result = " + result);

		return Math.floor(result);
	}

	/**
	 * Gives the floored x of the picture's right edge minus the view width. Below 0 means a gap on
	 * the right.
	 */
	private double getDistanceToRightBound(final double scaleFactor,
	                                       final PointF scalePoint,
	                                       final ImageView imageView,
	                                       float translationX) {

		double result = 0;
		int viewWidth = imageView.getWidth();
		float[] currentMatrixValues = getMatrixValues(imageView.getImageMatrix(), (float) scaleFactor, scalePoint);
		double currentScale = calculateScale(currentMatrixValues, imageView);
		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * currentScale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * currentScale);
		float scaleX = currentMatrixValues[Matrix.MSCALE_X];
		float skewX = currentMatrixValues[Matrix.MSKEW_X];
		float scaleY = currentMatrixValues[Matrix.MSCALE_Y];
		float skewY = currentMatrixValues[Matrix.MSKEW_Y];
		float transX = currentMatrixValues[Matrix.MTRANS_X] + translationX;

		if (scaleX == 0) {
			if ((skewX > 0 && skewY > 0) || (skewX > 0 && skewY < 0)) {
				result = transX + (scaleFactor * imageHeight) - viewWidth;
			} else if ((skewX < 0 && skewY < 0) || (skewX < 0 && skewY > 0)) {
				result = transX - viewWidth;
			}
		} else {
			if ((scaleX > 0 && scaleY > 0) || (scaleX > 0 && scaleY < 0)) {
				result = transX + (scaleFactor * imageWidth) - viewWidth;
			} else if ((scaleX < 0 && scaleY < 0) || (scaleX < 0 && scaleY > 0)) {
				result = transX - viewWidth;
			}
		}
		Timber.d("getDistanceToRightBound: " +
				"transX = " + transX
				+ " imageHeight = " + imageHeight
				+ " imageWidth = " + imageWidth
				+ " viewWidth = " + viewWidth
				+ " result = " + result);
		return Math.floor(result);
	}

	/**
	 * Gives the floored y of the picture's bottom edge minus the view height. Below 0 means a gap
	 * at the bottom.
	 */
	private double getDistanceToBottomBound(final double scaleFactor,
	                                        final PointF scalePoint,
	                                        final ImageView imageView,
	                                        float translationY) {

		double result = 0;
		int viewHeight = imageView.getHeight();
		float[] currentMatrixValues = getMatrixValues(imageView.getImageMatrix(), (float) scaleFactor, scalePoint);
		double currentScale = calculateScale(currentMatrixValues, imageView);
		int imageWidth = (int) Math.ceil(imageView.getDrawable().getBounds().width() * currentScale);
		int imageHeight = (int) Math.ceil(imageView.getDrawable().getBounds().height() * currentScale);
		float scaleX = currentMatrixValues[Matrix.MSCALE_X];
		float skewX = currentMatrixValues[Matrix.MSKEW_X];
		float scaleY = currentMatrixValues[Matrix.MSCALE_Y];
		float skewY = currentMatrixValues[Matrix.MSKEW_Y];
		float transY = currentMatrixValues[Matrix.MTRANS_Y] + translationY;

		if (scaleX == 0) {
			if (skewX > 0 && skewY > 0) {
				result = transY + (scaleFactor * imageWidth) - viewHeight;
			} else if ((skewX > 0 && skewY < 0) || (skewX < 0 && skewY < 0)) {
				result = transY - viewHeight;
			} else if (skewX < 0 && skewY > 0) {
				result = transY + (scaleFactor * imageWidth) - viewHeight;
			}
		} else {
			if (scaleX > 0 && scaleY > 0) {
				result = transY + (scaleFactor * imageHeight) - viewHeight;
			} else if ((scaleX > 0 && scaleY < 0) || (scaleX < 0 && scaleY < 0)) {
				result = transY - viewHeight;
			} else if (scaleX < 0 && scaleY > 0) {
				result = transY + (scaleFactor * imageHeight) - viewHeight;
			}
		}
		Timber.d("doesBreachBottomBound: " +
				"transY = " + transY
				+ " imageHeight = " + imageHeight
				+ " imageWidth = " + imageWidth
				+ " viewHeight = " + viewHeight
				+ " result = " + result);
		return Math.floor(result);
	}

	public double getRotation() {
		return rotation;
	}

	/**
	 * Stores the angle only. The matrix does not change until the next rotate or load.
	 */
	public void setRotation(double rotation) {
		this.rotation = rotation;
	}

	/**
	 * Returns the absolute scale, not the value relative to minimumScale that onZoom reports.
	 */
	public double getScale() {
		return scale;
	}

	/**
	 * Clears only the flags. The matrix keeps any mirror until the next rotate rebuilds it without
	 * replaying one.
	 */
	public void resetFlip() {
		hasFlippedXAxis = false;
		hasFlippedYAxis = false;
	}
}
