/*
 * Hosts the main screen, with a drop-down in the action bar listing the groups resource array.
 * Selecting an entry records its position and posts a message with what 1 and the position under
 * "section_number" to a Handler backed by MessageHandler. loadCategory and loadGroup build a fetch
 * URL from Constants.BASE_URL and start a FetchArticlesTask. The back key first returns to
 * position 0 and asks to exit only from there. A banner ad is added under the content and follows
 * the lifecycle.
 */
package olla.mobile.mwananchi.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.model.Category;
import olla.mobile.mwananchi.model.NameValue;
import olla.mobile.mwananchi.model.Section;
import olla.mobile.mwananchi.model.SectionCategories;
import olla.mobile.mwananchi.util.Constants;
import olla.mobile.mwananchi.util.Logger;

public class MainActivity extends com.actionbarsherlock.app.SherlockFragmentActivity implements com.actionbarsherlock.app.ActionBar.OnNavigationListener {
	/**
	 * Static and filled from resources in onCreate, so they keep the last loaded arrays for the
	 * process; showNoItemDialog indexes groups by selectedPosition.
	 */
	static String[] categories = null;
	static String[] groups = null;

	/**
	 * Index of the current drop-down entry; 0 is the home position for onBackPressed and the
	 * reload menu item.
	 */
	int selectedPosition = 0;
	Handler handler = new Handler(new MessageHandler(this));

	private com.google.android.gms.ads.AdView adView = null;
	private LinearLayout adContainer;

	/**
	 * Builds a URL with one c parameter holding the category label, giving BASE_URL?c=label;
	 * taking the substring one character short drops the trailing "&" the loop appends.
	 */
	void loadCategory(Category category) {
		String url = Constants.BASE_URL;
		ArrayList<NameValue> params = new ArrayList<NameValue>();
		params.add(new NameValue("c", category.getLabel()));

		StringBuilder builder = new StringBuilder(url);
		for (NameValue nameValue : params) {
			builder.append("?").append(nameValue.getName()).append("=").append(nameValue.getValue()).append("&");
			url = builder.substring(0, builder.length() - 1);
		}

		FetchArticlesTask task = new FetchArticlesTask(this);
		task.execute(new String[] { url });
	}

	/**
	 * Adds one c[] parameter per category of the section, so two categories give
	 * BASE_URL?c[]=a&c[]=b. url is recomputed each pass without the last "&"; with no categories
	 * the loop never runs and the bare BASE_URL is fetched.
	 */
	void loadGroup(Section section) {
		String url = Constants.BASE_URL;
		ArrayList<NameValue> params = new ArrayList<NameValue>();
		for (Category category : SectionCategories.forSection(section)) {
			params.add(new NameValue("c[]", category.getLabel()));
		}

		StringBuilder builder = new StringBuilder(url);
		// Only the first parameter starts the query string; the rest follow the trailing "&"
		String separator = "?";
		for (NameValue nameValue : params) {
			builder.append(separator).append(nameValue.getName()).append("=").append(nameValue.getValue()).append("&");
			url = builder.substring(0, builder.length() - 1);
			separator = "";
		}

		FetchArticlesTask task = new FetchArticlesTask(this);
		task.execute(new String[] { url });
	}

	private Context getActionBarContext() {
		return getSupportActionBar().getThemedContext();
	}

	private void showExitDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.msg_exit_confirm))
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, new ExitDialogListener(this))
				.setNegativeButton(android.R.string.no, new CancelDialogListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	final void showNoItemDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The group name shown is groups at selectedPosition, so the arrays must be loaded and the
		// position in range; the yes button runs ResetSectionListener.
		builder.setMessage(String.format(getString(R.string.msg_does_not_item_to_show), groups[selectedPosition]))
				.setCancelable(false)
				.setPositiveButton(android.R.string.yes, new ResetSectionListener(this));
		AlertDialog alert = builder.create();
		alert.show();
	}

	@Override
	public boolean onNavigationItemSelected(int position, long id) {
		// When the given dropdown item is selected, show its contents in the
		// container view.
		Logger.log("test", "id=" + id);
		selectedPosition = position;
		Bundle bundle = new Bundle();
		bundle.putInt("section_number", position);
		// The selection is passed through the handler's message queue, so it is processed after
		// this callback returns rather than inside it.
		final Message message = new Message();
		message.setData(bundle);
		message.what = 1;
		handler.sendMessage(message);
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.actionbar_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_load:
			// Reload fetches the bare BASE_URL with no category parameter and then moves the
			// drop-down back to the first entry.
			new FetchArticlesTask(this).execute(new String[] { Constants.BASE_URL });
			selectedPosition = 0;
			getSupportActionBar().setSelectedNavigationItem(selectedPosition);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		if (selectedPosition != 0) {
			selectedPosition = 0;
			getSupportActionBar().setSelectedNavigationItem(selectedPosition);
		} else {
			showExitDialog();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setNavigationMode(com.actionbarsherlock.app.ActionBar.NAVIGATION_MODE_LIST);

		categories = getResources().getStringArray(R.array.categories);
		groups = getResources().getStringArray(R.array.groups);

		// The action bar's themed context styles the drop-down rows to match the action bar rather
		// than the activity.
		actionBar.setListNavigationCallbacks(new ArrayAdapter<String>(getActionBarContext(),
				android.R.layout.simple_list_item_1,
				android.R.id.text1,
				groups), this);

		adContainer = (LinearLayout) findViewById(R.id.linearLayoutAds);

		// CREATE ADs
		adView = new com.google.android.gms.ads.AdView(this);
		adView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);

		adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

		// ADD THE AD TO THE CONTAINER
		adContainer.addView(adView);

		// START LOADING THE AD IN THE BACKGROUND.
		adView.loadAd(new AdRequest.Builder().build());
	}

	@Override
	public void onDestroy() {
		if (adView != null) {
			adContainer.removeView(adView);
			adView.removeAllViews();
			adView.destroy(); // Calling destroy on ad
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restore the previously serialized current dropdown position.
		if (savedInstanceState.containsKey("selected_navigation_item")) {
			getSupportActionBar().setSelectedNavigationItem(
					savedInstanceState
							.getInt("selected_navigation_item"));
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Serialize the current dropdown position.
		outState.putInt("selected_navigation_item",
				getSupportActionBar().getSelectedNavigationIndex());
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
