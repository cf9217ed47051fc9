/*
 * Reads the newest stored articles for one section from the local SQLite database off the main
 * thread, behind a spinner, and posts the result to MainActivity's handler. queryCategoryArticles
 * builds a raw SELECT of eight article columns. It filters by the section's category labels unless
 * the section is HOME or null, orders by id with the newest first and caps the result at 20 rows.
 * onArticlesLoaded then sends message 2 with the list so a new list fragment shows it, or message
 * 4 with the section when a non-HOME section has no rows. The section field carries the parameter
 * from the background step to the result step.
 */
package olla.mobile.mwananchi.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;
import java.util.Date;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.database.ArticleDao;
import olla.mobile.mwananchi.database.SQLHelper;
import olla.mobile.mwananchi.model.Category;
import olla.mobile.mwananchi.model.Section;
import olla.mobile.mwananchi.model.SectionCategories;

class LoadCategoryTask extends AsyncTask<Section, Void, ArrayList<Article>> {
        final MainActivity activity;
        private ProgressDialog progressDialog;
        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask runs these in that order,
         * so the result step sees the value.
         */
        private Section section;

        LoadCategoryTask(MainActivity activity){
            super();

            this.activity = activity;
        }

        /**
         * Only params[0] is used, so execute must be given at least one Section. A null Section
         * reads every category.
         */
        protected ArrayList<Article> queryCategoryArticles(Section... params) {
            section = params[0];

            ArrayList<Article> articles = new ArrayList<>();

            // The column order here fixes the cursor indexes read below, from 0 for id to 7 for
            // image, so both must change together.
            StringBuilder builder = new StringBuilder();
            builder.append("SELECT ");
            builder.append(ArticleDao.Properties.Id.columnName);
            builder.append(",");
            builder.append(ArticleDao.Properties.Article.columnName);
            builder.append(",");
            builder.append(ArticleDao.Properties.Title.columnName);
            builder.append(",");
            builder.append(ArticleDao.Properties.Category.columnName);
            builder.append(",");
            builder.append(ArticleDao.Properties.Thumb.columnName);
            builder.append(",");
            builder.append(ArticleDao.Properties.Author.columnName);
            builder.append(",");
            builder.append(ArticleDao.Properties.CreatedDate.columnName);
            builder.append(",");
            builder.append(ArticleDao.Properties.Image.columnName);
            builder.append(" FROM ");
            builder.append("ARTICLE");

            // HOME and null read every category. Any other section gets an OR of equality tests,
            // one for each of its category labels.
            if (section != null && section != Section.HOME){
                builder.append(" WHERE ");

                for (Category tabCategory : SectionCategories.forSection(section)){
                    // For labels A and B this appends col = 'A' OR col = 'B' OR, and the trailing
                    // OR is trimmed after the loop.
                    builder.append(ArticleDao.Properties.Category.columnName)
                            .append(" = ")
                            .append("'")
                            .append(tabCategory.getLabel())
                            .append("'")
                            .append(" OR ");
                }

                // Deletes the characters " OR" but keeps the last space. For example, "= 'B' OR "
                // becomes "= 'B' ", which the ORDER BY clause then follows.
                builder.delete(builder.length() - " OR ".length(), builder.length() - 1);
            }

            // Newest ids come first. The limit of 20 matches the step LoadMoreTask pages by and
            // the threshold in ArticleScrollListener.
            builder.append(" ORDER BY ")
                    .append(ArticleDao.Properties.Id.columnName)
                    .append(" DESC")
                    .append(" LIMIT ")
                    .append(20);

            Logger.d("test", "sb=" + builder.toString());

            // The selection arguments are null because the values are already written into the SQL
            // text.
            Cursor c = SQLHelper.getDatabase(activity, SQLHelper.DB_ARTICLE).rawQuery(builder.toString(), null);

            if (c != null && c.moveToFirst()){
                do{
                    Article article = new Article();
                    article.setId(c.getLong(0));
                    article.setArticle(c.getString(1));
                    article.setTitle(c.getString(2));
                    article.setCategory(c.getString(3));
                    article.setThumb(c.getString(4));
                    article.setAuthor(c.getString(5));
                    // The created-date column is read as epoch milliseconds.
                    article.setCreatedDate(new Date(c.getLong(6)));
                    article.setImage(c.getString(7));

                    articles.add(article);
                }while (c.moveToNext());
            }
            // The cursor is closed even when it returned no rows.
            if (c != null){
                c.close();
            }

            return articles;
        }

        protected void onProgressPublished(Void... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onArticlesLoaded(ArrayList<Article> articles) {
            progressDialog.dismiss();

            if (articles != null)
            {
              Logger.d("test", "result=" + articles);

              // An empty non-HOME section sends message 4 and returns, so no empty list is shown.
              // An empty HOME result still goes out as message 2.
              if (articles.isEmpty()){
                  Logger.d("test", "not items in this category");

                  if (section != Section.HOME){
                      Bundle data = new Bundle();
                      // The Section enum value travels as a Serializable under its class name,
                      // which is the key MessageHandler's case 4 reads.
                      data.putSerializable(Section.class.getName(), section);

                      Message msg = new Message();
                      msg.what = 4;
                      msg.setData(data);
                      activity.handler.sendMessage(msg);

                      return;
                  }
              }

              Bundle data = new Bundle();
              data.putParcelableArrayList(Article.class.getName(), articles);

              Message msg = new Message();
              msg.setData(data);
              // Message 2 makes MessageHandler place a new ArticleListFragment holding these
              // articles.
              msg.what = 2;
              activity.handler.sendMessage(msg);
            }

            super.onPostExecute(articles);
        }

        @Override
        protected ArrayList<Article> doInBackground(Section... params) {
            return queryCategoryArticles(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onProgressPublished(values);
        }

        @Override
        protected void onPostExecute(ArrayList<Article> articles) {
            onArticlesLoaded(articles);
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
        protected void onCancelled() {
            super.onCancelled();
        }
    }
