/*
 * Builds its layout in code, with a Share button above an ImageView that shows the working picture
 * decoded from DCIM. Share sends an image/png SEND intent whose stream extra is a file URI of that
 * picture, wrapped in a chooser so the user picks the receiving app.
 */
package com.brivitor.cutpastepics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

public class SaveShareActivity extends Activity {
	ImageView image;
	Button share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Final so the click listener can capture it; the picture shown and the picture shared are
		// the same file.
		final File file = CropActivity.workingPicture();
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		share = new Button(this);
		share.setText("Share");
		layout.addView(share);
		image = new ImageView(this);
		image.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
		layout.addView(image);
		setContentView(layout);

		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent send = new Intent(Intent.ACTION_SEND);
				send.setType("image/png");
				send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
				startActivity(Intent.createChooser(send, "Share"));
			}
		});
	}
}
