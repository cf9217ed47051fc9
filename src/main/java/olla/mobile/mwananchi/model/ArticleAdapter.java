/*
 * Feeds Article rows into a list view, where each row shows the title in the app typeface, the
 * creation date and an image fetched through the ImageLoader. Row views are inflated once and then
 * reused through a ViewHolder that keeps their child views, so getView only rebinds the data.
 */
package olla.mobile.mwananchi.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.SevenDaysApp;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.image.ImageLoader;

public class ArticleAdapter extends ArrayAdapter<Article> {

    private Context context;
    private int layoutResId;
    private ArrayList<Article> articles;
    private ImageLoader imageLoader;

    public ArticleAdapter(Context context, int layoutResourceId, List<Article> objects){
        super(context, R.id.title, objects);

        this.context = context;
        layoutResId = layoutResourceId;
        // The cast requires the caller to pass an ArrayList, or it throws ClassCastException. The
        // superclass holds the same list object, so items added through addAll show up in
        // getCount.
        articles = (ArrayList<Article>) objects;
    }

    /**
     * Must be called before any row with a thumb is shown, because getView calls imageLoader
     * without a null check.
     */
    public void setImageLoader(ImageLoader imageLoader){
        this.imageLoader = imageLoader;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void addAll(Collection<? extends Article> collection) {
        // Below API level 11 the superclass has no addAll, so items are added one at a time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.addAll(collection);
        } else {
            for (Article item: collection) {
                super.add(item);
            }
        }
    }

    @Override
    public int getCount() {
        return articles.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if(convertView == null){
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null parent, so the layout parameters of the row layout's root are
            // not applied.
            convertView = inflater.inflate(layoutResId, null);
            viewHolder = new ViewHolder(this);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.date);
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Article article = getItem(position);

        if(article != null){
            // A thumb holding the text "null" in any letter case hides the image just as a real
            // null does; "NULL" hides it as well.
            if(article.getThumb() == null || article.getThumb().equalsIgnoreCase("null")){
                viewHolder.imageView.setVisibility(View.GONE);
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
                imageLoader.loadImage("http://www.dailynews.example/"+article.getImage(), viewHolder.imageView);
            }

            viewHolder.titleView.setText(article.getTitle());
            viewHolder.titleView.setTypeface(SevenDaysApp.getTypeface());

            // Rows are recycled, so with no date the previous row's date text must be cleared.
            if(article.getCreatedDate() != null){
                viewHolder.dateView.setText(android.text.format.DateFormat.format("EEEE, MMM dd, yyyy", article.getCreatedDate()));
            } else {
                viewHolder.dateView.setText("");
            }
        }

        return convertView;
    }
}
