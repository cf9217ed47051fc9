package olla.mobile.mwananchi.database;

import a.a.a.a.d;
import a.a.a.c;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

public class DaoSession extends c {

    private final a.a.a.b.a_2 articleDaoConfig;

    private final ArticleDao articleDao;

    public DaoSession(SQLiteDatabase db, d type, Map<Class<? extends a.a.a.a_2<?, ?>>, a.a.a.b.a_2>
            daoConfigMap) {
        super(db);

        // The config is taken through a() before the session type is set on it, so each session
        // has its own ArticleDao.
        articleDaoConfig = daoConfigMap.get(ArticleDao.class).a();
        articleDaoConfig.a(type);

        articleDao = new ArticleDao(articleDaoConfig, this);

        a(Article.class, articleDao);
    }
    
    public ArticleDao getArticleDao() {
        return articleDao;
    }

}
