package olla.mobile.mwananchi.database;

import a.a.a.f;

import java.util.Date;

/**
 * Column descriptors; each ordinal and column name must match createTable in ArticleDao.
 */
public class ArticleDao$Properties {
    /**
     * Only Id is marked true, matching the '_id' primary key.
     */
    public final static f Id = new f(0, Long.class, "id", true, "_id");
    public final static f Title = new f(1, String.class, "title", false, "TITLE");
    public final static f Article = new f(2, String.class, "article", false, "ARTICLE");
    public final static f Category = new f(3, String.class, "category", false, "CATEGORY");
    public final static f Thumb = new f(4, String.class, "thumb", false, "THUMB");
    public final static f Content = new f(5, String.class, "content", false, "CONTENT");
    public final static f Author = new f(6, String.class, "author", false, "AUTHOR");
    public final static f CreatedDate = new f(7, Date.class, "createdDate", false, "CREATED_DATE");
    public final static f Image = new f(8, String.class, "image", false, "IMAGE");
}
