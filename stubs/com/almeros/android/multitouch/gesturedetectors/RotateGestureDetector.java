// Small working replacement for a gesture library that no registry here serves.
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector {

	public abstract static class SimpleOnRotateGestureListener {
		public abstract boolean onRotate(RotateGestureDetector detector);
	}

	private final SimpleOnRotateGestureListener listener;
	private float degrees;
	private float degreesDelta;

	public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		if (event.getPointerCount() < 2)
			return false;
		// the angle of the line from the first pointer to the second
		float now = (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			degreesDelta = degrees - now;
			listener.onRotate(this);
		}
		degrees = now;
		return true;
	}

	public float getRotationDegreesDelta() {
		return degreesDelta;
	}
}
