/*
 * Opens the detail screen for a tapped list row. The row's Article is read from the adapter and
 * put into an Intent extra, and that Intent is started from the owning fragment.
 */
package olla.mobile.mwananchi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.database.Article;

class ArticleClickListener implements AdapterView.OnItemClickListener{
        final ArticleListFragment fragment;

        ArticleClickListener(ArticleListFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Logger.d("test", "position=" + position);
            // The cast holds only while the list's adapter yields Article items, as the
            // ArticleAdapter set up by ArticleListFragment does.
            Article article = (Article) parent.getItemAtPosition(position);
            Logger.d("test", "article=" + article.getTitle());
            Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The extra key is the Article class name, so whoever reads the article back must use
            // that same key.
            intent.putExtra(Article.class.getName(), article);
            fragment.startActivity(intent);
        }
    }
