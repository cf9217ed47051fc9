/*
 * Appends the next page of stored articles to an ArticleListFragment when the user scrolls to the
 * bottom. It runs the same eight-column query and section filter as LoadCategoryTask, but skips as
 * many rows as the adapter already holds and takes up to 20 more. onPreExecute raises the
 * fragment's loadingMore flag and shows a spinner. On a non-empty result the rows are added to the
 * adapter, the flag is cleared, and a RestoreScrollRunnable is posted to return the list to the
 * first visible row recorded by the scroll listener.
 */
package olla.mobile.mwananchi.activity;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;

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

class LoadMoreTask extends AsyncTask<Section, Void, ArrayList<Article>> {
        final ArticleListFragment fragment;
        private ProgressDialog progressDialog;
        private Section section;

        LoadMoreTask(ArticleListFragment fragment){
            super();

            this.fragment = fragment;
        }

        protected ArrayList<Article> queryMoreArticles(Section... params) {
            section = params[0];

            // The current row count becomes the SQL offset. For example, 20 rows shown gives LIMIT
            // 20, 20, which returns the 21st to 40th newest rows.
            int total = fragment.adapter.getCount();
            // Needs at least one row in the adapter. The scroll listener starts this task only
            // once the adapter holds 20 or more.
            Article lastArticle = fragment.adapter.getItem(total - 1);
            long id = lastArticle.getId();
            Logger.d("test", "total=" + total);
            Logger.d("test", "id=" + id);

            ArrayList<Article> articles = new ArrayList<>();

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

            // Uses the same filter as LoadCategoryTask, so the offset counts rows of the same
            // result set the list was first filled from.
            if (section != null && section != Section.HOME){
                builder.append(" WHERE ");

                for (Category tabCategory : SectionCategories.forSection(section)){
                    builder.append(ArticleDao.Properties.Category.columnName)
                            .append(" = ")
                            .append("'")
                            .append(tabCategory.getLabel())
                            .append("'")
                            .append(" OR ");
                }

                // Trims the trailing " OR" and keeps one space before ORDER BY.
                builder.delete(builder.length() - " OR ".length(), builder.length() - 1);
            }

            // SQLite reads LIMIT a, b as offset a and count b.
            builder.append(" ORDER BY ")
                    .append(ArticleDao.Properties.Id.columnName)
                    .append(" DESC")
                    .append(" LIMIT ")
                    .append(total)
                    .append(", ")
                    .append(20);

            Logger.d("test", "sb=" + builder.toString());

            Cursor c = SQLHelper.getDatabase(fragment.getActivity(), SQLHelper.DB_ARTICLE).rawQuery(builder.toString(), null);

            // Column indexes 0 to 7 follow the SELECT order above.
            if (c != null && c.moveToFirst()){
                do{
                    Article article = new Article();
                    article.setId(c.getLong(0));
                    article.setArticle(c.getString(1));
                    article.setTitle(c.getString(2));
                    article.setCategory(c.getString(3));
                    article.setThumb(c.getString(4));
                    article.setAuthor(c.getString(5));
                    article.setCreatedDate(new Date(c.getLong(6)));
                    article.setImage(c.getString(7));

                    articles.add(article);
                }while (c.moveToNext());
            }
            if (c != null){
                c.close();
            }

            return articles;
        }

        protected void onProgressPublished(Void... progress) {
            super.onProgressUpdate(progress);
        }

        protected void onMoreArticlesLoaded(ArrayList<Article> articles) {
            progressDialog.dismiss();

            // Rows are appended and the flag is cleared only when the query found some.
            if (articles != null && !articles.isEmpty())
            {
                Logger.d("test", "result=" + articles);
                fragment.adapter.addAll(articles);
                fragment.adapter.notifyDataSetChanged();
                // The post runs after the current main-thread work, so the list has taken in the
                // new rows before RestoreScrollRunnable reselects the saved row.
                fragment.listView.post(new RestoreScrollRunnable(this));
                fragment.loadingMore = false;
            }

            super.onPostExecute(articles);
        }

        @Override
        protected ArrayList<Article> doInBackground(Section... params) {
            return queryMoreArticles(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onProgressPublished(values);
        }

        @Override
        protected void onPostExecute(ArrayList<Article> articles) {
            onMoreArticlesLoaded(articles);
        }

        @Override
        protected void onPreExecute() {
            // Set on the main thread before the query starts, so later scroll events see that a
            // load is in progress.
            fragment.loadingMore = true;
            progressDialog = new ProgressDialog(fragment.getActivity());
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(fragment.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
