// Small working replacement for a gesture library that no registry here serves.
package com.almeros.android.multitouch.gesturedetectors;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;

public class MoveGestureDetector {

	/**
	 * Here onMove is abstract and there are no begin or end callbacks, unlike the library's
	 * listener, whose onMove returns false by default.
	 */
	public abstract static class SimpleOnMoveGestureListener {
		public abstract boolean onMove(MoveGestureDetector detector);
	}

	private final SimpleOnMoveGestureListener listener;
	private final PointF focus = new PointF();
	private final PointF focusDelta = new PointF();

	public MoveGestureDetector(Context context, SimpleOnMoveGestureListener listener) {
		this.listener = listener;
	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// A pointer going up no longer counts.
		int up = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
		int count = event.getPointerCount() - (up < 0 ? 0 : 1);
		float x = 0, y = 0;
		for (int i = 0; i < event.getPointerCount(); i++) {
			if (i != up) {
				x += event.getX(i) / count;
				y += event.getY(i) / count;
			}
		}
		if (action == MotionEvent.ACTION_MOVE) {
			focusDelta.set(x - focus.x, y - focus.y);
			listener.onMove(this);
		}
		focus.set(x, y);
		return true;
	}

	public PointF getFocusDelta() {
		return focusDelta;
	}
}
