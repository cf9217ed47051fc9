/*
 * Seeds the article database with 25 rows and checks which rows and in what order the section
 * queries of LoadCategoryTask and the follow-up page of LoadMoreTask return. AppTestCase hosts the
 * app under Robolectric, and every query reads the same seeded rows.
 */
package olla.mobile.mwananchi.activity;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.SevenDaysApp;
import olla.mobile.mwananchi.database.Article;
import olla.mobile.mwananchi.database.SQLHelper;
import olla.mobile.mwananchi.model.ArticleAdapter;
import olla.mobile.mwananchi.model.Section;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SectionQueryTest extends AppTestCase {
    private static List<Long> ids(List<Article> articles) {
        List<Long> ids = new ArrayList<>();
        for (Article article : articles) {
            ids.add(article.getId());
        }
        return ids;
    }

    @Test
    public void homeTakesEveryRowOthersTheirCategoriesTwentyAPage() {
        String[] categories = { "Biashara", "Siasa", "Michezo", "nje-ya-sehemu" };
        List<Article> articles = new ArrayList<>();
        for (long id = 1; id <= 25; id++) {
            Article article = new Article();
            article.setId(id);
            article.setTitle("t" + id);
            article.setArticle("a/" + id);
            // The category cycles with id % 4, so id 24 (remainder 0) is "Biashara", 25 (1) is
            // "Siasa", 26 would be "Michezo" and 23 (3) is "nje-ya-sehemu".
            article.setCategory(categories[(int) id % 4]);
            articles.add(article);
        }
        // All rows are written in one transaction before any query runs, so each query below sees
        // all 25.
        SQLHelper.getDaoMaster(SevenDaysApp.getContext(), SQLHelper.DB_ARTICLE).newSession().getArticleDao().insertOrReplaceInTx(articles);
        // get() without create() returns the activity instance without running its lifecycle, so
        // it serves only as the context for the tasks.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();

        ArrayList<Article> home = new LoadCategoryTask(main).queryCategoryArticles(Section.HOME);
        // Home lists newest id first and stops at 20 rows, so it holds ids 25 down to 6.
        assertEquals(25L, (long) home.get(0).getId());
        assertEquals(20, home.size());
        // News keeps only "Biashara" (id % 4 == 0) and "Siasa" (id % 4 == 1) rows, 13 of them,
        // fewer than one page.
        assertEquals(List.of(25L, 24L, 21L, 20L, 17L, 16L, 13L, 12L, 9L, 8L, 5L, 4L, 1L),
                ids(new LoadCategoryTask(main).queryCategoryArticles(Section.NEWS)));
        assertEquals(List.of(24L, 20L, 16L, 12L, 8L, 4L), ids(new LoadCategoryTask(main).queryCategoryArticles(Section.BUSINESS)));

        ArticleListFragment fragment = new ArticleListFragment();
        // The adapter already shows the 20 home rows, so the next page has to start after id 6.
        fragment.adapter = new ArticleAdapter(main, R.layout.item_layout, home);
        // Only ids 5 to 1 remain after the first page, so the next page has 5 rows.
        assertEquals(List.of(5L, 4L, 3L, 2L, 1L), ids(new LoadMoreTask(fragment).queryMoreArticles(Section.HOME)));
    }
}
