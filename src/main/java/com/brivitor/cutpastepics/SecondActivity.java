/*
 * Shows a full-screen SomeView after starting the ad SDK and its slider.
 */
package com.brivitor.cutpastepics;

import android.app.Activity;
import android.os.Bundle;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class SecondActivity extends Activity{
	private StartAppAd startAppAd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", false);
		StartAppAd.showSlider(this);
		startAppAd = new StartAppAd(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new SomeView is created and set on every resume, so its state starts over each time
		// the screen returns.
		setContentView(new SomeView(SecondActivity.this));
	}

}
