/*
 * Triggers paging of the article list. On each scroll it records the first visible row in the
 * fragment, and once the last row is on screen it starts a LoadMoreTask for the fragment's
 * section.
 */
package olla.mobile.mwananchi.activity;

import android.widget.AbsListView;

import java.util.Locale;

import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.model.Section;

class ArticleScrollListener implements AbsListView.OnScrollListener {
        final ArticleListFragment fragment;

        ArticleScrollListener(ArticleListFragment fragment){
            this.fragment = fragment;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // True when the visible window reaches the end of the list. For example, a first
            // visible item of 15 plus 5 visible items equals a total of 20.
            boolean loadMore =
                    firstVisibleItem + visibleItemCount == totalItemCount;

            Logger.d("test", "firstVisibleItem=" + firstVisibleItem);
            Logger.d("test", "loadMore=" + loadMore);

            // Recorded on every scroll so the position can be restored after new rows are
            // appended.
            fragment.firstVisiblePosition = firstVisibleItem;
            // Starts no new task while one is running, and none while the list holds fewer than 20
            // rows, which is the page size used by LoadCategoryTask and LoadMoreTask.
            if(loadMore && !fragment.loadingMore && fragment.adapter.getCount() >= 20)
            {
                // The section is looked up by the group name at this fragment's index, lowercased
                // with the default locale.
                new LoadMoreTask(fragment).execute(Section.fromKey(MainActivity.groups[fragment.sectionNumber].toLowerCase(Locale.getDefault())));
            }
        }
    }
