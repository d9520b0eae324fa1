/*
 * Lets the user scale, rotate and drag the bitmap held in CropActivity.bit with multi-touch, then
 * replaces that bitmap with a snapshot of the layout rr. Three gesture detectors only update
 * shared fields: scale factor, rotation and focus point. The touch listener feeds each event to
 * all three detectors and then rebuilds the image matrix from those fields. Pressing done stores
 * rr's drawing cache into CropActivity.bit and finishes.
 */
package com.brivitor.cutpastepics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.almeros.android.multitouch.gesturedetectors.MoveGestureDetector;
import com.almeros.android.multitouch.gesturedetectors.RotateGestureDetector;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class ResizeActivity extends Activity {

	Button done;
	ImageView image;
	private ScaleGestureDetector mScaleDetector;
	private RotateGestureDetector mRotateDetector;
	private MoveGestureDetector mMoveDetector;
	private Matrix mMatrix = new Matrix();
	/**
	 * Cumulative zoom applied to the bitmap, starting at 0.4 and kept within 0.1 to 10 by
	 * ScaleListener.
	 */
	private float mScaleFactor = 0.4f;
	private float mRotationDegrees = 0.f;
	/**
	 * Screen point where the scaled image's center is placed; MoveListener shifts it by each drag
	 * delta.
	 */
	private float mFocusX = 0.f;
	private float mFocusY = 0.f;
	private int mImageWidth;
	private int mImageHeight;
	private int mAlpha = 255;
	RelativeLayout rr;

	private StartAppAd startAppAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		setContentView(R.layout.activity_resize);
		StartAppAd.showSlider(this);
		startAppAd = new StartAppAd(this);
		
		rr = (RelativeLayout) findViewById(R.id.rr);
		image = (ImageView) findViewById(R.id.image);
		done = (Button) findViewById(R.id.done);

		// CropActivity.bit must already be set before this screen opens, because its size drives
		// every centering calculation below.
		image.setImageBitmap(CropActivity.bit);
		mImageWidth = CropActivity.bit.getWidth();
		mImageHeight = CropActivity.bit.getHeight();

		Display display = getWindowManager().getDefaultDisplay();
		mFocusX = display.getWidth() / 5f;

		mFocusY = display.getHeight() / 5f;

		// Places the scaled image's center at one fifth of the display size. A 1000x500 bitmap at
		// 0.4 is 400x200 with center (200,100), so on a 1080x1920 display it is shifted by
		// (216-200, 384-100) = (16, 284).
		float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
		float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
		mMatrix.postScale(mScaleFactor, mScaleFactor);
		mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY
				- scaledImageCenterY);
		image.setImageMatrix(mMatrix);

		mScaleDetector = new ScaleGestureDetector(getApplicationContext(),
				new ScaleListener());
		mRotateDetector = new RotateGestureDetector(getApplicationContext(),
				new RotateListener());
		mMoveDetector = new MoveGestureDetector(getApplicationContext(),
				new MoveListener());

		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rr.setDrawingCacheEnabled(true);
				CropActivity.bit = Bitmap.createBitmap(rr.getDrawingCache());
				rr.setDrawingCacheEnabled(false);
				ResizeActivity.this.finish();
			}
		});

		image.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mScaleDetector.onTouchEvent(event);
				mRotateDetector.onTouchEvent(event);
				mMoveDetector.onTouchEvent(event);

				float scaledImageCenterX = (mImageWidth * mScaleFactor) / 2;
				float scaledImageCenterY = (mImageHeight * mScaleFactor) / 2;
				// The matrix is rebuilt from scratch on every event in a fixed order. It scales
				// from the origin, rotates about the scaled image's center, then translates that
				// center onto the focus point.
				mMatrix.reset();
				mMatrix.postScale(mScaleFactor, mScaleFactor);

				mMatrix.postRotate(mRotationDegrees, scaledImageCenterX,
						scaledImageCenterY);

				mMatrix.postTranslate(mFocusX - scaledImageCenterX, mFocusY
						- scaledImageCenterY);

				ImageView view = (ImageView) v;
				view.setImageMatrix(mMatrix);
				final int eid = event.getAction();
				switch (eid) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					break;
				case MotionEvent.ACTION_MOVE: {
				}

				}

				// Consuming every event keeps the later move and up events of the gesture flowing
				// to this listener.
				return true;
			}

		});

	}

	private class ScaleListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(ScaleGestureDetector detector) {
			// Each pinch step multiplies the running factor, so 2.0 followed by a 1.5 step gives
			// 3.0, while 8.0 times 1.5 would be 12 and is clamped to 10.
			mScaleFactor *= detector.getScaleFactor();

			// Don't let the object get too small or too large.
			mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

			return true;
		}
	}

	private class RotateListener extends
			RotateGestureDetector.SimpleOnRotateGestureListener {
		@Override
		public boolean onRotate(RotateGestureDetector detector) {
			// Subtracting the delta reverses the detector's reported rotation direction before it
			// reaches postRotate.
			mRotationDegrees -= detector.getRotationDegreesDelta();
			return true;
		}
	}

	private class MoveListener extends
			MoveGestureDetector.SimpleOnMoveGestureListener {
		@Override
		public boolean onMove(MoveGestureDetector detector) {
			PointF d = detector.getFocusDelta();
			mFocusX += d.x;
			mFocusY += d.y;

			return true;
		}
	}
}
