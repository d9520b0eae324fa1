/*
 * Decodes the working picture once, at construction, and stretches it over the view. Each touch
 * extends one Path, drawn as a 5-pixel outline. On ACTION_UP the path is closed, the picture is
 * drawn into a view-sized bitmap clipped to that path, and CropActivity is started to show the
 * result.
 */
package com.brivitor.cutpastepics;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/** Shows the working picture; what the finger's path encloses becomes CropActivity.bit. */
public class SomeView extends View {
	private Bitmap picture;
	private Path path = new Path();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SomeView(Context context) {
		super(context);
		picture = BitmapFactory.decodeFile(CropActivity.workingPicture().getPath());
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(5);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		drawPicture(canvas);
		canvas.drawPath(path, paint);
	}

	private void drawPicture(Canvas canvas) {
		if (picture != null)
			canvas.drawBitmap(picture, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every other action extends the path, UP included, so the lifted point is part of the
		// outline.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
			path.moveTo(event.getX(), event.getY());
		else
			path.lineTo(event.getX(), event.getY());
		if (event.getAction() == MotionEvent.ACTION_UP) {
			path.close();
			// Sized to the view, not to the picture, so the path's view coordinates line up;
			// pixels outside the path stay transparent.
			CropActivity.bit = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(CropActivity.bit);
			canvas.clipPath(path);
			drawPicture(canvas);
			getContext().startActivity(new Intent(getContext(), CropActivity.class));
		}
		invalidate();
		return true;
	}
}
