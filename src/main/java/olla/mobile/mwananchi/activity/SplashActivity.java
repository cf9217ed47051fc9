package olla.mobile.mwananchi.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.google.b.a.a.p;

import olla.mobile.mwananchi.util.Constants;

/**
 * Each onCreate, including a recreation, starts a new fetch of the base URL.
 */
public class SplashActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SplashFetchTask(this).execute(new String[] { Constants.BASE_URL });
	}

	@Override
	public void onStart() {
		super.onStart();
		p.a((Context) this).a(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		p.a((Context) this).b(this);
	}
}
