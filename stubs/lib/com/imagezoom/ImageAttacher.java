/*
 * Stand-in for com.imagezoom.ImageAttacher, an outside pinch-zoom library that no registry
 * reached here serves. Written from its one caller (single_prd.usingSimpleImage): it zooms the
 * ImageView it is attached to through the view's image matrix, between MIN_ZOOM and MAX_ZOOM,
 * reports the displayed rectangle when the matrix changes, and reports taps on the picture.
 */
package com.imagezoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class ImageAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

	/** Zoom limits, relative to the picture fitted into the view (1 = fitted). */
	public static float MIN_ZOOM = 1.0f;
	public static float MAX_ZOOM = 3.0f;

	public interface OnMatrixChangedListener {
		void onMatrixChanged(RectF rect);
	}

	public interface OnPhotoTapListener {
		/** x and y are the tap position within the displayed picture, from 0 to 1. */
		void onPhotoTap(View view, float x, float y);
	}

	private final ImageView imageView;
	private final Matrix fitMatrix = new Matrix();  // fits the picture into the view
	private final Matrix zoomMatrix = new Matrix(); // the user's zoom and pan on top of it
	private final Matrix shownMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnMatrixChangedListener matrixListener;
	private OnPhotoTapListener photoTapListener;

	public ImageAttacher(ImageView view) {
		imageView = view;
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		scaleDetector = new ScaleGestureDetector(view.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float current = getScale();
						float target = Math.max(MIN_ZOOM,
								Math.min(MAX_ZOOM, current * detector.getScaleFactor()));
						zoomMatrix.postScale(target / current, target / current,
								detector.getFocusX(), detector.getFocusY());
						update();
						return true;
					}
				});
		gestureDetector = new GestureDetector(view.getContext(),
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
						zoomMatrix.postTranslate(-dx, -dy);
						update();
						return true;
					}

					@Override
					public boolean onSingleTapConfirmed(MotionEvent e) {
						RectF rect = getDisplayRect();
						if (photoTapListener != null && rect != null
								&& rect.contains(e.getX(), e.getY())) {
							photoTapListener.onPhotoTap(imageView,
									(e.getX() - rect.left) / rect.width(),
									(e.getY() - rect.top) / rect.height());
						}
						return true;
					}
				});
		update();
	}

	public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
		matrixListener = listener;
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		photoTapListener = listener;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom,
			int oldLeft, int oldTop, int oldRight, int oldBottom) {
		update();
	}

	/** Current zoom relative to the fitted picture. */
	private float getScale() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** The picture's bounds as drawn in the view, or null when there is no picture. */
	private RectF getDisplayRect() {
		Drawable d = imageView.getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return null;
		}
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		shownMatrix.mapRect(rect);
		return rect;
	}

	/** Refits the picture, keeps it inside the view, applies the matrix and reports it. */
	private void update() {
		Drawable d = imageView.getDrawable();
		float vw = imageView.getWidth(), vh = imageView.getHeight();
		if (d == null || vw <= 0 || vh <= 0
				|| d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
			return;
		}
		fitMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
		shownMatrix.set(fitMatrix);
		shownMatrix.postConcat(zoomMatrix);
		RectF rect = getDisplayRect();
		float dx = rect.width() <= vw ? (vw - rect.width()) / 2 - rect.left
				: rect.left > 0 ? -rect.left : rect.right < vw ? vw - rect.right : 0;
		float dy = rect.height() <= vh ? (vh - rect.height()) / 2 - rect.top
				: rect.top > 0 ? -rect.top : rect.bottom < vh ? vh - rect.bottom : 0;
		zoomMatrix.postTranslate(dx, dy);
		shownMatrix.postTranslate(dx, dy);
		imageView.setImageMatrix(shownMatrix);
		if (matrixListener != null) {
			matrixListener.onMatrixChanged(getDisplayRect());
		}
	}
}
