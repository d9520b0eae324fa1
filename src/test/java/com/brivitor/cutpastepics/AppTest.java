/*
 * Runs the app's activities under Robolectric and passes pictures through the same DCIM file and
 * static CropActivity.bit that the app uses. Helpers write a two-colour picture, dispatch touches
 * with one or two pointers, and pop the activity started next. Each test checks one screen:
 * cutting on the launcher screen, the crop screen's buttons, dragging and pinching in
 * ResizeActivity, blurring and erasing in BlurActivity, and sharing.
 */
package com.brivitor.cutpastepics;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.*;
import android.widget.ImageView;
import java.io.*;
import java.nio.file.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * The app's own file, so tests write it before an activity reads it and inspect it afterwards.
	 */
	File saved = CropActivity.workingPicture();

	void save(int left, int right) throws Exception {
		// Scaling the 2x1 picture to 100x100 without filtering keeps a sharp split, with the left
		// half in the first colour and the right half in the second.
		Bitmap two = Bitmap.createBitmap(new int[] { left, right }, 2, 1, ARGB_8888);
		Bitmap.createScaledBitmap(two, 100, 100, false).compress(Bitmap.CompressFormat.PNG, 0, new FileOutputStream(saved));
	}

	static void touch(View view, int action, float... xy) {
		PointerCoords[] coords = new PointerCoords[xy.length / 2];
		for (int i = 0; i < coords.length; i++) {
			coords[i] = new PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		// Pointer ids 0 and 1 allow at most two x,y pairs; coords.length tells obtain how many to
		// use.
		view.dispatchTouchEvent(obtain(0, 0, action, coords.length, new int[] { 0, 1 }, coords, 0, 1, 1, 0, 0, 0, 0));
	}

	static String next(Activity activity) {
		// Removes the intent it returns, so consecutive calls see successive starts.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void cut() throws Exception {
		save(Color.GREEN, Color.GREEN);
		Intent launch = Robolectric.setupActivity(Activity.class).getPackageManager()
				.getLaunchIntentForPackage("com.brivitor.cutpastepics");
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		// The path traces a square from (50,50) to (150,150); the green picture fills the view, so
		// (100,100) inside comes out green and (200,200) outside stays transparent.
		touch(view, ACTION_DOWN, 50, 50);
		touch(view, ACTION_MOVE, 150, 50);
		touch(view, ACTION_MOVE, 150, 150);
		touch(view, ACTION_UP, 50, 150);
		assertEquals(CropActivity.class.getName(), next(activity));
		assertEquals(Color.GREEN, CropActivity.bit.getPixel(100, 100));
		assertEquals(Color.TRANSPARENT, CropActivity.bit.getPixel(200, 200));
	}

	@Test
	public void cropScreen() {
		CropActivity.bit = Bitmap.createBitmap(new int[] { Color.RED, Color.BLUE }, 2, 1, ARGB_8888);
		CropActivity activity = Robolectric.setupActivity(CropActivity.class);
		// onResume must hand the very same bitmap object to the ImageView.
		assertSame(CropActivity.bit, ((BitmapDrawable) activity.image.getDrawable()).getBitmap());
		activity.resize.performClick();
		assertEquals(ResizeActivity.class.getName(), next(activity));
		activity.next.performClick();
		assertEquals(BlurActivity.class.getName(), next(activity));
		assertEquals(Color.BLUE, BitmapFactory.decodeFile(saved.getPath()).getPixel(1, 0));
	}

	@Test
	public void resize() {
		CropActivity.bit = Bitmap.createBitmap(100, 50, ARGB_8888);
		ResizeActivity activity = Robolectric.setupActivity(ResizeActivity.class);
		ImageView image = activity.image;
		touch(image, ACTION_DOWN, 10, 10);
		touch(image, ACTION_MOVE, 40, 30);
		// two fingers turn a quarter clockwise, then spread
		touch(image, ACTION_DOWN, 40, 200);
		// The pointer index goes in the action's index bits, making this a POINTER_DOWN for the
		// second finger.
		touch(image, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, 40, 200, 280, 200);
		// The fingers' midpoint stays at (160,200) from here on, so no drag is reported. The line
		// between them turns from 0 to 90 degrees on this event only, and their distance grows
		// from 240 to 320 and then to 400.
		touch(image, ACTION_MOVE, 160, 80, 160, 320);
		touch(image, ACTION_MOVE, 160, 40, 160, 360);
		touch(image, ACTION_MOVE, 160, 0, 160, 400);
		// The centre and the point one pixel to its right; after mapping, the offset (1,0) must
		// become (0,0.5), a quarter turn clockwise at half scale.
		float[] centreAndNext = { 50, 25, 51, 25 };
		image.getImageMatrix().mapPoints(centreAndNext);
		Display display = activity.getWindowManager().getDefaultDisplay();
		// The drag from (10,10) to (40,30) adds (30,20) to a fifth of the display size.
		float x = display.getWidth() / 5f + 30, y = display.getHeight() / 5f + 20;
		assertArrayEquals(new float[] { x, y, x, y + 0.5f }, centreAndNext, 0.01f);
		activity.done.performClick();
		assertEquals(activity.rr.getWidth(), CropActivity.bit.getWidth());
		assertTrue(activity.isFinishing());
	}

	/**
	 * Renders the view offscreen and reads its centre pixel, so tests check what is actually
	 * drawn.
	 */
	static int middle(View view) {
		Bitmap shown = Bitmap.createBitmap(view.getWidth(), view.getHeight(), ARGB_8888);
		view.draw(new Canvas(shown));
		return shown.getPixel(view.getWidth() / 2, view.getHeight() / 2);
	}

	static void stroke(View view) {
		touch(view, ACTION_DOWN, view.getWidth() * 0.3f, view.getHeight() / 2f);
		touch(view, ACTION_UP, view.getWidth() * 0.7f, view.getHeight() / 2f);
	}

	@Test
	public void blur() throws Exception {
		save(Color.RED, Color.BLUE);
		// a device's /sdcard holds DCIM
		Files.deleteIfExists(Paths.get("/sdcard"));
		// Points /sdcard at the folder holding DCIM, so /sdcard paths reach the same save.png.
		Files.createSymbolicLink(Paths.get("/sdcard"), saved.getParentFile().getParentFile().toPath());
		BlurActivity activity = Robolectric.setupActivity(BlurActivity.class);
		View view = activity.rel;
		int original = middle(view);
		stroke(view);
		activity.next.performClick();
		// Polls up to 100 times, 50 ms apart (5 s in all), running pending main-looper tasks,
		// until some activity start is recorded.
		for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(SaveShareActivity.class.getName(), next(activity));
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		// Where the stroke crossed the red/blue boundary, the saved picture must hold both
		// colours, while the untouched corner stays pure red.
		int blurred = picture.getPixel(view.getWidth() / 2, view.getHeight() / 2);
		assertTrue(Color.red(blurred) > 0 && Color.blue(blurred) > 0);
		assertEquals(Color.RED, picture.getPixel(0, 0));
		activity.blureffect.performClick();
		assertEquals(original, middle(view));
		// A blur stroke followed by an erase stroke over the same spot must bring back the
		// original centre pixel.
		stroke(view);
		activity.erase.performClick();
		stroke(view);
		assertEquals(original, middle(view));
	}

	@Test
	public void saveShare() throws Exception {
		save(Color.RED, Color.BLUE);
		SaveShareActivity activity = Robolectric.setupActivity(SaveShareActivity.class);
		// Column 99 lies in the right, blue half.
		assertEquals(Color.BLUE, ((BitmapDrawable) activity.image.getDrawable()).getBitmap().getPixel(99, 0));
		activity.share.performClick();
		// The started intent is the chooser, and the SEND intent sits inside it as EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
