/*
 * Passes the cut-out between screens through the static field bit, not through Intent extras.
 * SomeView fills bit and ResizeActivity may replace it; onResume shows whatever bit holds. Next
 * writes bit as a PNG to the single DCIM file that workingPicture names, and SomeView,
 * BlurActivity, SaveShareActivity and the tests all read that same path.
 */
package com.brivitor.cutpastepics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

/** Shows the cut-out, bit; "Next" saves it as the working picture and opens BlurActivity. */
public class CropActivity extends Activity {
	/**
	 * Static and shared across screens, so it must be set before this activity resumes; onResume
	 * and Next use it without a null check.
	 */
	public static Bitmap bit;
	ImageView image;
	Button resize, next;

	/** The working picture, which BlurActivity reads and writes too. */
	static File workingPicture() {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "save.png");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crop);
		image = (ImageView) findViewById(R.id.image);
		resize = (Button) findViewById(R.id.resize);
		next = (Button) findViewById(R.id.next);

		resize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(CropActivity.this, ResizeActivity.class));
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					FileOutputStream ostream = new FileOutputStream(workingPicture());
					try {
						// PNG is lossless and ignores the quality argument, so 10 loses no pixels;
						// the cropScreen test reads the blue pixel back unchanged.
						bit.compress(Bitmap.CompressFormat.PNG, 10, ostream);
					} finally {
						ostream.close();
					}
					// Reached only after the stream is closed, so BlurActivity finds a complete
					// file.
					startActivity(new Intent(CropActivity.this, BlurActivity.class));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ResizeActivity may have replaced bit.
		image.setImageBitmap(bit);
	}
}
