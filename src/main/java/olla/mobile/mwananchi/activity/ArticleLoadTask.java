/*
 * Loads one article's body text from the local article database on a background thread, then
 * renders it into the detail screen. DetailActivity creates the task and passes the selected
 * Article. onPreExecute shows a spinner that cannot be cancelled, doInBackground runs
 * queryArticle, and onPostExecute passes the result to showArticle, which fills the views and
 * dismisses the spinner. The loaded article is written back into the activity's article field,
 * which the share action reads.
 */
package olla.mobile.mwananchi.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.database.ArticleDao;
import olla.mobile.mwananchi.database.SQLHelper;
import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.util.NetworkUtils;

class ArticleLoadTask extends AsyncTask {
	final DetailActivity activity;
	/**
	 * Created in onPreExecute and dismissed at the end of showArticle, so both must run on the
	 * same task instance for the dialog to close.
	 */
	private ProgressDialog progressDialog;

	ArticleLoadTask(DetailActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Only the first varargs element is used. The query selects the content column for that
	 * article's id, and the first row's text replaces the article's content; with no matching row
	 * the article comes back unchanged.
	 */
	protected Article queryArticle(Article... articles) {
		Article article = articles[0];
		StringBuilder query = new StringBuilder();
		query.append("SELECT ")
				.append(ArticleDao.Properties.Content.columnName)
				.append(" ")
				.append("FROM ")
				.append("ARTICLE");

		if (article != null) {
			query.append(" WHERE ")
					.append(ArticleDao.Properties.Id.columnName)
					.append(" = ")
					.append(article.getId());
		}

		Cursor cursor = SQLHelper.getDatabase(activity, SQLHelper.DB_ARTICLE).rawQuery(query.toString(), null);

		if (cursor != null && cursor.moveToFirst()) {
			article.setContent(cursor.getString(0));
		}
		// The cursor is closed whether or not a row was found.
		if (cursor != null) {
			cursor.close();
		}

		return article;
	}

	protected void showArticle(Article article) {
		if (article != null) {

			// Storing the article on the activity lets the share menu build its subject and link
			// from it.
			activity.article = article;
			Logger.log("test", "result=" + article.getContent());

			WebView title = (WebView) activity.findViewById(R.id.title);
			TextView createdDate = (TextView) activity.findViewById(R.id.createdDate);
			WebView content = (WebView) activity.findViewById(R.id.content);
			content.setBackgroundColor(Color.TRANSPARENT);
			content.getSettings().setDefaultTextEncodingName("utf-8");

			if (article.getCreatedDate() != null) {
				createdDate.setText(DateFormat.format("EEEE, MMM dd, yyyy", article.getCreatedDate()));
			}

			ImageView bigImage = (ImageView) activity.findViewById(R.id.bigImage);
			// The literal string "null" counts as a missing image, so the banner image is hidden
			// instead of requested.
			if (article.getImage() != null && !article.getImage().equalsIgnoreCase("null")) {
				bigImage.setVisibility(View.VISIBLE);
				activity.imageFetcher.loadImage("http://www.news.example/" + article.getImage(), bigImage);
			} else {
				bigImage.setVisibility(View.GONE);
			}

			String htmlOpen = "<html>";
			String htmlClose = "</html>";
			String headOpen = "<head>";
			String headClose = "</head>";
			String bodyClose = "</body>";
			String fontClose = "</font>";
			String meta = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />";

			String fontStyle = "<style>"
					+ "@font-face {"
					+ "font-family: 'myfont';"
					+ "src: url('file:///android_asset/fonts/font.ttf') format('truetype');"
					+ "}"
					+ "body {"
					+ "font-family: 'myfont';"
					+ "font-family: 'myfont';"
					+ "color: #000000;"
					+ "text-align: left;"
					+ "font-size: 100%;"
					+ "line-height: 150%;"
					+ "}"
					+ "</style>";

			// The body is wrapped in a small HTML page with a UTF-8 meta tag and the bundled font,
			// after passing through NetworkUtils.formatContent.
			StringBuilder htmlContent = new StringBuilder();
			htmlContent.append(htmlOpen)
					.append(headOpen)
					.append(meta)
					.append(fontStyle)
					.append(headClose)
					.append(NetworkUtils.formatContent(article.getContent()))
					.append(fontClose)
					.append(bodyClose)
					.append(htmlClose);

			content.loadDataWithBaseURL(null,
					htmlContent.toString(),
					"text/html",
					"utf-8",
					null);

			// The title page reuses the same wrapper with a 120% font size instead of 100%, so the
			// headline renders larger than the body.
			fontStyle = "<style>"
					+ "@font-face {"
					+ "font-family: 'myfont';"
					+ "src: url('file:///android_asset/fonts/font.ttf') format('truetype');"
					+ "}"
					+ "body {"
					+ "font-family: 'myfont';"
					+ "font-family: 'myfont';"
					+ "color: #000000;"
					+ "text-align: left;"
					+ "font-size: 120%;"
					+ "line-height: 150%;"
					+ "}"
					+ "</style>";

			htmlContent = new StringBuilder();
			htmlContent.append(htmlOpen)
					.append(headOpen)
					.append(meta)
					.append(fontStyle)
					.append(headClose)
					.append(NetworkUtils.formatContent(article.getTitle().trim()))
					.append(fontClose)
					.append(bodyClose)
					.append(htmlClose);

			title.loadDataWithBaseURL(null,
					htmlContent.toString(),
					"text/html",
					"utf-8",
					null);

			Logger.log("test", "article=http://www.news.example/" + article.getArticle());
		}

		// Dismissal sits outside the null check, so the spinner closes even when no article was
		// loaded.
		progressDialog.dismiss();
		super.onPostExecute(article);
	}

	protected void updateProgress(Void... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected Object doInBackground(Object... args) {
		return queryArticle((Article[]) args);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object result) {
		showArticle((Article) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(activity.getString(R.string.loading));
		progressDialog.setCancelable(false);
		progressDialog.show();
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Object... progress) {
		updateProgress((Void[]) progress);
	}
}
