/*
 * Posted to the list by LoadMoreTask after rows are appended; it scrolls back to the first visible
 * row saved by ArticleScrollListener.
 */
package olla.mobile.mwananchi.activity;

class RestoreScrollRunnable implements Runnable {
        final LoadMoreTask task;

        RestoreScrollRunnable(LoadMoreTask task){
            this.task = task;
        }

        @Override
        public void run() {
            task.fragment.listView.setSelection(task.fragment.firstVisiblePosition);
        }
    }
