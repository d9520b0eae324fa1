/*
 * Keeps three same-sized bitmaps: the decoded source, an effect copy, and the shown copy that
 * strokes draw into. setSrcPath must come first, because setEffect and clear do nothing without a
 * source. Touches paint only after setEffect has run and the mode is PATH. Each stroke segment is
 * drawn with a shader over the effect, or over the source when erasing, so erasing restores exact
 * original pixels under the stroke.
 */
package com.brivitor.cutpastepics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/** Shows a picture; in Mode.PATH strokes paint the effect on it, or the original back when erasing. */
public class MosaicView extends View {
	public enum Effect { BLUR }

	public enum Mode { PATH }

	private Bitmap src, effect, shown;
	private Canvas marks;
	private Mode mode;
	private boolean erase;
	private float lastX, lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MosaicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	public void setSrcPath(String path) {
		src = BitmapFactory.decodeFile(path);
		clear();
	}

	public void setEffect(Effect effect) {
		if (src == null)
			return;
		// Shrinking to width/16+1 by height/16+1 and scaling back with filtering blurs the
		// picture; the +1 keeps each side at least one pixel, e.g. a 10x100 source goes to 1x7 and
		// back to 10x100.
		Bitmap small = Bitmap.createScaledBitmap(src, src.getWidth() / 16 + 1, src.getHeight() / 16 + 1, true);
		this.effect = Bitmap.createScaledBitmap(small, src.getWidth(), src.getHeight(), true);
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	public void setErase(boolean erase) {
		this.erase = erase;
	}

	public void clear() {
		if (src == null)
			return;
		// A mutable ARGB_8888 copy, so strokes never touch src, which erasing paints back from; a
		// new Canvas is needed because the old one drew into the previous copy.
		shown = src.copy(Bitmap.Config.ARGB_8888, true);
		marks = new Canvas(shown);
		// An eighth of the bitmap width, so a 100-pixel-wide picture gets 12.5-pixel strokes
		// whatever the view size.
		paint.setStrokeWidth(shown.getWidth() / 8f);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shown != null)
			canvas.drawBitmap(shown, null, new Rect(0, 0, getWidth(), getHeight()), null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (effect == null || mode != Mode.PATH)
			return false;
		// onDraw stretches shown over the whole view, so touches are scaled into bitmap
		// coordinates, e.g. x 300 in a 600-wide view over a 100-wide bitmap becomes 50.
		float x = event.getX() * shown.getWidth() / getWidth();
		float y = event.getY() * shown.getHeight() / getHeight();
		// Starting at the touch point itself makes a new stroke begin with a dot instead of a line
		// from the previous stroke's end.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastX = x;
			lastY = y;
		}
		// CLAMP shaders align with shown because src and effect have its size, so each stroke
		// copies the pixels lying at the same place.
		paint.setShader(new BitmapShader(erase ? src : effect, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		marks.drawLine(lastX, lastY, x, y, paint);
		lastX = x;
		lastY = y;
		invalidate();
		return true;
	}
}
