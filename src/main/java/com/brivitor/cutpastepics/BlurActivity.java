/*
 * Lets the user paint a blur over the image stored as save.png in the DCIM folder, erase parts of
 * it, then flatten the result and move on. MosaicView holds the image and does the painting, while
 * the two tool buttons only toggle its erase flag and swap their own backgrounds. Pressing next
 * captures the layout rel as a bitmap on the UI thread and writes it as a PNG on a worker thread.
 * The dialog's dismissal then opens SaveShareActivity and finishes this screen.
 */
package com.brivitor.cutpastepics;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.File;
import java.io.FileOutputStream;

public class BlurActivity extends Activity {
	private MosaicView mvImage;
	RelativeLayout rel;
	Button blureffect, erase, next;
	private StartAppAd startAppAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		setContentView(R.layout.activity_blur);
		StartAppAd.showSlider(this);
		startAppAd = new StartAppAd(this);
		mvImage = (MosaicView) findViewById(R.id.iv_content);
		rel=(RelativeLayout)findViewById(R.id.rel);
		blureffect = (Button) findViewById(R.id.blureffect);
		erase = (Button) findViewById(R.id.erase);
		next = (Button) findViewById(R.id.next);
		Uri imageUri = Uri
				.parse("file:///sdcard/DCIM/save.png");
		mvImage.setSrcPath(imageUri.getPath());
		// Blur applied along touch paths is the starting tool, which is why the blur button starts
		// with the same background its own click handler sets.
		mvImage.setEffect(MosaicView.Effect.BLUR);
		mvImage.setMode(MosaicView.Mode.PATH);
		blureffect.setBackgroundResource(R.drawable.blur1);
		Toast.makeText(getApplicationContext(), getResources().getString(R.string.applyblur), Toast.LENGTH_SHORT).show();
		blureffect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returning to blur first clears the view and then turns erase off. The
				// backgrounds of both buttons are swapped in the mirror image of the erase
				// handler.
				mvImage.clear();
				mvImage.setErase(false);
				blureffect.setBackgroundResource(R.drawable.blur1);
				erase.setBackgroundResource(R.drawable.eraser);
			}
		});

		erase.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mvImage.setErase(true);

				blureffect.setBackgroundResource(R.drawable.blur);
				erase.setBackgroundResource(R.drawable.eraser1);

			}
		});
		
		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final ProgressDialog ringProgressDialog = ProgressDialog.show(BlurActivity.this, "",getString(R.string.please_wait_), true);
				ringProgressDialog.setCancelable(false);
				rel.setDrawingCacheEnabled(true);
				// The capture must happen here on the UI thread while the cache is enabled. The
				// worker thread only touches this bitmap, never the view.
				final Bitmap bitmap = Bitmap.createBitmap(rel.getDrawingCache());
				rel.setDrawingCacheEnabled(false);
				ringProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						startActivity(new Intent(BlurActivity.this,SaveShareActivity.class));
						finish();
					}
				});
				// The PNG write runs off the UI thread while the non-cancelable dialog
				// blocks input.
				new Thread(new Runnable() {
					@Override
					public void run() 	{
						try
						{
							File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
							// Builds save.png under the public DCIM directory, the same file name
							// the view loaded from at start.
							File dest= new File(folder+"/"+"save");
							dest=new File(dest+".png");
							try
							{
								
								if(!dest.exists())
									dest.createNewFile();
								FileOutputStream ostream = new FileOutputStream(dest);
								try {
									// PNG is lossless, so the quality argument of 10 is ignored.
									bitmap.compress(Bitmap.CompressFormat.PNG, 10, ostream);
									ostream.flush();
								} finally {
									ostream.close();
								}
							}
							catch (Exception e)	{
								e.printStackTrace();
								// Clearing the listener on a write failure means the coming
								// dismiss leaves the user on this screen.
								ringProgressDialog.setOnDismissListener(null);
							}
						}
						catch (Exception e)	{
						}
						// Dismissal happens even when saving fails; it triggers navigation to
						// the next screen only after a save.
						ringProgressDialog.dismiss();
					}
					
				}).start();
			}
		});
	}
	
}
