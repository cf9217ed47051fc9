/*
 * Downloads a JSON page of articles off the main thread while a non-cancellable spinner is shown.
 * The page is parsed with Gson, its results are saved into the local article database, and the
 * reported total is kept in preferences. The AsyncTask callbacks forward to plain methods that
 * hold the work. The outcome reaches MainActivity's handler as message 1 with the selected section
 * index when articles arrived, or as message 3 when none did and a section other than the first is
 * selected. The string passed to execute is handed to ContentSourceFactory to choose the source.
 */
package olla.mobile.mwananchi.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;

import com.google.gson.JsonSyntaxException;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import olla.mobile.mwananchi.R;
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

class FetchArticlesTask extends AsyncTask<String, Void, ArrayList<Article>> {
        final MainActivity activity;
        /**
         * Created in onPreExecute and dismissed in onPostExecute or onCancelled, all on the main
         * thread.
         */
        private ProgressDialog progressDialog;

        FetchArticlesTask(MainActivity activity){
            super();

            this.activity = activity;
        }

        /**
         * Returns null when there is no network, the load fails, the body does not parse or the
         * status is not OK. Otherwise it returns the parsed result list.
         */
        protected ArrayList<Article> fetchArticles(String... params) {
            ArrayList<Article> articles = null;

            if (NetworkUtils.isNetworkAvailable(activity)) {
                ContentSource contentProxy = ContentSourceFactory.create(params[0]);

                String result = null;

                try
                {
                    // An AppException is logged and leaves result null, so parsing is skipped and
                    // the method returns null instead of throwing.
                    result = contentProxy.load();
                    Logger.d("test", "http result=" + result);
                }
                catch (AppException e)
                {
                    Logger.e("test", e.getMessage(), e);
                }

                if (result != null)
                {
                    GsonBuilder builder = new GsonBuilder();
                    // Dates in the JSON must match this pattern, a timestamp with a numeric zone
                    // offset. A mismatch surfaces as a JsonSyntaxException, which is caught below.
                    builder.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
                    Gson gson = builder.create();

                    JsonResult obj = null;
                    try{
                        obj = gson.fromJson(result, JsonResult.class);
                    }catch(JsonSyntaxException e){
                        Logger.e("test", e.getMessage(), e);
                    }

                    // An empty body or a caught parse error leaves obj null, and the task then
                    // returns null.
                    if (obj == null){
                        return articles;
                    }

                    Logger.d("test", "obj.status=" + obj.status);

                    // Any status other than OK leaves articles null, so handleResult treats it
                    // like an empty fetch.
                    switch (ResultCode.fromCode(obj.status)){
                        case OK:
                            // Stores the server's total count under the key total before the
                            // articles are written.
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

        protected void handleResult(ArrayList<Article> articles) {
            // The spinner is dismissed first so it closes on every outcome.
            progressDialog.dismiss();

            Bundle data = new Bundle();
            // An empty or failed fetch sends message 3, the no-items dialog, only when a section
            // other than index 0 is selected. On section 0 nothing is sent.
            if (articles == null || articles.size() < 1)
            {
                if (activity.selectedPosition != 0){
                    activity.handler.sendEmptyMessage(3);
                }
            }
            else
            {
                // Message 1 makes MessageHandler run LoadCategoryTask for this index, so the list
                // is filled from the database the fetch just wrote to, not from the list returned
                // here.
                data.putInt("section_number", activity.selectedPosition);
                Message msg = new Message();
                msg.setData(data);
                msg.what = 1;
                // Delivered to the activity's handler and processed after this callback returns.
                activity.handler.sendMessage(msg);

                super.onPostExecute(articles);
            }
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
            handleResult(articles);
        }

        @Override
        protected void onPreExecute() {
            // Built here on the main thread because the spinner needs the activity as its context.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage(activity.getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();

            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            progressDialog.dismiss();

            super.onCancelled();
        }
    }
