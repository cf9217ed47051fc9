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
import olla.mobile.mwananchi.util.image.ImageCacheParams;
import olla.mobile.mwananchi.util.image.ImageLoader;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.model.ArticleAdapter;

/**
 * Shows one section's articles and pages in more rows as the user reaches the end.
 */
public class ArticleListFragment extends Fragment {
    ListView listView;
    ArticleAdapter adapter;
    int sectionNumber;
    /**
     * Set by LoadMoreTask so only one page load runs at a time.
     */
    boolean loadingMore = false;
    /**
     * Stored on every scroll so the position can be restored after rows are appended.
     */
    int firstVisiblePosition = 0;
    private int thumbnailSize;
    private ImageLoader imageLoader;

    public ArticleListFragment() {
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_main, container, false);

        thumbnailSize = d().getDimensionPixelSize(R.dimen.image_thumbnail_size);

        ImageCacheParams cacheParams = new ImageCacheParams(c(), "images");
        // The image memory cache may use a quarter of the available memory.
        cacheParams.setMemoryCachePercent(0.25F);
        imageLoader = new ImageLoader(c(), thumbnailSize);
        imageLoader.setStubImage(R.drawable.ic_stub);
        imageLoader.setImageCache(c().e(), cacheParams);
        imageLoader.setFadeIn(false);

        listView = (ListView)rootView.findViewById(R.id.listView);

        // Arguments must hold section_number and the article list under Article.class.getName().
        Bundle arg = b();
        sectionNumber = arg.getInt("section_number");
        ArrayList<Article> articles = arg.getParcelableArrayList(Article.class.getName());

        adapter = new ArticleAdapter(c(), R.layout.item_layout, articles);
        adapter.setImageLoader(imageLoader);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnScrollListener(scrollListener);

        return rootView;
    }

    /**
     * Both listeners are made at construction and attached once the view is inflated.
     */
    AdapterView.OnItemClickListener itemClickListener = new ArticleClickListener(this);
    AbsListView.OnScrollListener scrollListener = new ArticleScrollListener(this);

    @Override
    public void g() {
        super.g();

        imageLoader.setPauseWork(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void h() {
        super.h();

        // Pausing work and flushing the cache here keeps pending images from loading while the
        // fragment is hidden.
        imageLoader.setExitTasksEarly(false);
        imageLoader.setPauseWork(true);
        imageLoader.flushCache();
    }

    @Override
    public void k() {
        super.k();

        imageLoader.closeCache();
    }
}
