/*
 * Shows one article in full. onCreate sets up an image loader with a memory cache size percent of
 * 0.25, reads the selected Article from the intent extras, starts an ArticleLoadTask and adds a
 * banner ad. The loader and ad view follow the lifecycle: they pause in onPause, resume in
 * onResume and are released in onDestroy.
 */
package olla.mobile.mwananchi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.analytics.tracking.android.EasyTracker;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.image.ImageCacheParams;
import olla.mobile.mwananchi.image.ImageLoader;

public class DetailActivity extends com.actionbarsherlock.app.SherlockFragmentActivity {
	/**
	 * Package-visible so ArticleLoadTask can load the article's banner image through it.
	 */
	ImageLoader imageFetcher;
	private int thumbnailSize;

	/**
	 * Null until an ArticleLoadTask finishes and showArticle stores the loaded article here.
	 */
	Article article;

	private com.google.android.gms.ads.AdView adView = null;
	private LinearLayout adContainer;

	private void loadArticle(Bundle bundle) {
		// The article is stored under its class name as the key, so the sender must use the same
		// key; if the entry is missing, nothing is loaded.
		Article selected = bundle.getParcelable(Article.class.getName());

		if (selected != null) {
			Logger.log("test", selected.getTitle());
			ArticleLoadTask task = new ArticleLoadTask(this);
			task.execute(new Article[] { selected });
		}
	}

	@Override
	public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
		getSupportMenuInflater().inflate(R.menu.actionbar_detail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_share:
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
			// The shared link is the site address followed by the article's path, the same link
			// the load task logs.
			intent.putExtra(Intent.EXTRA_TEXT, "http://www.news.example/" + article.getArticle());
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
			break;
		case android.R.id.home:
			finish();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail);

		thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
		ImageCacheParams cacheParams = new ImageCacheParams(this, "images");
		cacheParams.setMemCacheSizePercent(0.25f);
		imageFetcher = new ImageLoader(this, thumbnailSize);
		// init starts a background command that initializes the cache off the main thread.
		imageFetcher.init(getSupportFragmentManager(), cacheParams);
		imageFetcher.setFadeInImage(false);

		com.actionbarsherlock.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowTitleEnabled(true);

		Bundle b = getIntent().getExtras();
		if (b != null) {
			loadArticle(b);
		}

		adContainer = (LinearLayout) findViewById(R.id.linearLayoutAds);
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
		super.onDestroy();
		imageFetcher.closeCacheAsync();

		if (adView != null) {
			adContainer.removeView(adView);
			adView.removeAllViews();
			adView.destroy(); // Calling destroy on ad
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Exit-early makes pending image tasks skip loading and drop their results, and it also
		// lifts any pause so waiting tasks can finish; onResume turns it off again.
		imageFetcher.setExitTasksEarly(true);
		imageFetcher.flushCacheAsync();

		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		imageFetcher.setExitTasksEarly(false);

		if (adView != null) {
			adView.resume();
		}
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
