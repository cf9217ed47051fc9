/*
 * Sets no content view. On creation it starts a SplashFetchTask on Constants.BASE_URL and reports
 * start and stop to EasyTracker.
 */
package olla.mobile.mwananchi.activity;

import android.app.Activity;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

import olla.mobile.mwananchi.util.Constants;

public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SplashFetchTask(this).execute(new String[] { Constants.BASE_URL });
	}

	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
