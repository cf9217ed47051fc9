/*
 * Shows one section's articles as a scrolling list. onCreateView reads a section index and a
 * parcelled Article list from the fragment arguments, then builds an ArticleAdapter that draws
 * thumbnails through an ImageLoader and attaches the click and scroll listeners. The
 * package-visible fields listView, adapter, sectionNumber, loadingMore and firstVisiblePosition
 * are shared with ArticleScrollListener, LoadMoreTask and RestoreScrollRunnable, which append
 * further pages and restore the scroll position. The lifecycle hooks pause, flush and close the
 * image loader's cache in step with the fragment.
 */
package olla.mobile.mwananchi.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.image.ImageCacheParams;
import olla.mobile.mwananchi.image.ImageLoader;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.model.ArticleAdapter;

public class ArticleListFragment extends Fragment {
    ListView listView;
    ArticleAdapter adapter;
    int sectionNumber;
    /**
     * Raised while a LoadMoreTask runs, so the scroll listener does not start a second one.
     */
    boolean loadingMore = false;
    /**
     * Written by the scroll listener on every scroll and read by RestoreScrollRunnable after more
     * rows are appended.
     */
    int firstVisiblePosition = 0;
    private int thumbnailSize;
    private ImageLoader imageLoader;

    public ArticleListFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_main, container, false);

        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);

        ImageCacheParams cacheParams = new ImageCacheParams(getActivity(), "images");
        // Gives the in-memory image cache a size fraction of 0.25.
        cacheParams.setMemCacheSizePercent(0.25F);
        imageLoader = new ImageLoader(getActivity(), thumbnailSize);
        imageLoader.setLoadingImage(R.drawable.ic_stub);
        imageLoader.init(getActivity().getSupportFragmentManager(), cacheParams);
        imageLoader.setFadeInImage(false);

        listView = (ListView)rootView.findViewById(R.id.listView);

        // The arguments must hold an int under section_number and the article list under the
        // Article class name, as MessageHandler's case 2 supplies them.
        Bundle arg = getArguments();
        sectionNumber = arg.getInt("section_number");
        ArrayList<Article> articles = arg.getParcelableArrayList(Article.class.getName());

        adapter = new ArticleAdapter(getActivity(), R.layout.item_layout, articles);
        adapter.setImageLoader(imageLoader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        return rootView;
    }

    /**
     * Field initializers run at construction, before onCreateView, so both listeners exist when
     * they are attached. Each keeps this fragment to reach its shared fields.
     */
    AdapterView.OnItemClickListener itemClickListener = new ArticleClickListener(this);
    AbsListView.OnScrollListener scrollListener = new ArticleScrollListener(this);

    @Override
    public void onResume() {
        super.onResume();

        imageLoader.setPauseWork(false);
        // Redraws the rows so that image work paused in onPause can resume for the visible
        // thumbnails.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();

        imageLoader.setExitTasksEarly(false);
        // Pausing stops background image work while the fragment is hidden. The flush is
        // asynchronous so onPause does not block the main thread.
        imageLoader.setPauseWork(true);
        imageLoader.flushCacheAsync();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the image cache asynchronously once the fragment is destroyed.
        imageLoader.closeCacheAsync();
    }
}
