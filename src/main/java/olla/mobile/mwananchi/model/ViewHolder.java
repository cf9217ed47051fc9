/*
 * Holds the three child views of one list row, so ArticleAdapter.getView can skip findViewById
 * when it reuses a row view.
 */
package olla.mobile.mwananchi.model;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    final ArticleAdapter adapter;
    ImageView imageView;
    TextView titleView;
    TextView dateView;

    ViewHolder(ArticleAdapter adapter){
        this.adapter = adapter;
    }
}
