/*
 * Performs the splash screen's download. Off the main thread it loads a JSON page of articles from
 * the source chosen by ContentSourceFactory and parses it with Gson. It then saves the reported
 * total to preferences and writes the results into the local article database. Whatever the
 * outcome, including no network or a failed parse, onPostExecute starts MainActivity and finishes
 * the splash screen. No dialog is shown and no progress is published.
 */
package olla.mobile.mwananchi.activity;

import android.content.Intent;
import android.os.AsyncTask;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import olla.mobile.mwananchi.SevenDaysApp;
import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.util.NetworkUtils;
import olla.mobile.mwananchi.util.Preferences;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.database.SQLHelper;
import olla.mobile.mwananchi.errors.AppException;
import olla.mobile.mwananchi.model.JsonResult;
import olla.mobile.mwananchi.model.ResultCode;
import olla.mobile.mwananchi.source.ContentSource;
import olla.mobile.mwananchi.source.ContentSourceFactory;

class SplashFetchTask extends AsyncTask<String, Void, ArrayList<Article>> {
        final SplashActivity activity;

        SplashFetchTask(SplashActivity activity){
            super();

            this.activity = activity;
        }

        /**
         * Returns null when there is no network, the load fails, the body cannot be parsed or the
         * status is not OK, and otherwise the parsed list. openMainActivity does not read this
         * list, so the database write is what carries the data forward.
         */
        protected ArrayList<Article> fetchArticles(String... params) {
            ArrayList<Article> articles = null;

            if (NetworkUtils.isNetworkAvailable(activity)) {
                ContentSource contentProxy = ContentSourceFactory.create(params[0]);

                String result = null;

                try
                {
                    // An AppException is logged and leaves result null, which skips parsing.
                    result = contentProxy.load();
                    Logger.d("test", "http result=" + result);
                }
                catch (AppException e)
                {
                    Logger.e("test", e.getMessage(), e);
                }

                if (result != null){
                    GsonBuilder builder = new GsonBuilder();
                    // Same date pattern as FetchArticlesTask. Timestamps in another form fail the
                    // parse, and the failure is logged.
                    builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    Gson gson = builder.create();

                    Logger.d("test", "http result=" + result);
                    JsonResult obj = null;

                    try{
                        obj = gson.fromJson(result, JsonResult.class);
                    }catch(JsonSyntaxException e){
                        Logger.e("test", e.getMessage(), e);
                    }

                    // An empty body or a caught JsonSyntaxException leaves obj null.
                    if (obj == null){
                        return articles;
                    }

                    Logger.d("test", "obj.status=" + obj.status);

                    // Only an OK status stores anything. Other statuses fall through with articles
                    // still null.
                    switch (ResultCode.fromCode(obj.status)){
                        case OK:
                            // Stores the server's total under the key total.
                            Preferences.put(activity, "total", obj.total);
                            articles = obj.results;

                            // store the fetched articles in the local database
                            SQLHelper.getDaoMaster(SevenDaysApp.getContext(), SQLHelper.DB_ARTICLE).newSession().getArticleDao().insertOrReplaceInTx(obj.results, true);
                            break;
                        default:
                            break;
                    }
                }
            }

            return articles;
        }

        protected void onProgressPublished(Void... progress) {
            super.onProgressUpdate(progress);
        }

        /**
         * Runs on the main thread after the background step. Calling finish removes the splash
         * screen from the back stack, so Back from MainActivity does not return to it.
         */
        protected void openMainActivity(ArrayList<Article> articles) {
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();

            super.onPostExecute(articles);
        }

        @Override
        protected ArrayList<Article> doInBackground(String... params) {
            return fetchArticles(params);
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            onProgressPublished(values);
        }

        @Override
        protected void onPostExecute(ArrayList<Article> articles) {
            openMainActivity(articles);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }
