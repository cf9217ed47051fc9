package olla.mobile.mwananchi.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

/**
 * DAO for table ARTICLE.
*/
public class ArticleDao extends a.a.a.a_2<Article, Long> {

    public static final String TABLENAME = "ARTICLE";

    public ArticleDao(a.a.a.b.a_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ARTICLE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT NOT NULL ," + // 1: title
                "'ARTICLE' INTEGER NOT NULL ," + // 2: article
                "'CATEGORY' TEXT NOT NULL ," + // 3: category
                "'THUMB' TEXT," + // 4: thumb
                "'CONTENT' TEXT," + // 5: content
                "'AUTHOR' TEXT," + // 6: author
                "'CREATED_DATE' INTEGER," + // 7: createdDate
                "'IMAGE' TEXT);"); // 8: image
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'ARTICLE'";
        db.execSQL(sql);
    }

    /** Stores the row id of an inserted entity as its key. */
    @Override
    protected Long a(Article entity, long rowId) {
        // The row id SQLite returns becomes the entity's key, so a new Article gets its id here.
        entity.setId(rowId);
        return rowId;
    }    

    /** Binds the entity's columns to the statement. */
    @Override
    protected void a(SQLiteStatement stmt, Article entity) {
        // Statements are reused, so old values must be cleared; a skipped nullable column then
        // binds as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id binds NULL, and SQLite then assigns the INTEGER PRIMARY KEY.
            stmt.bindLong(1, id);
        }
        // Title, article and category are NOT NULL columns and are bound without a null check.
        stmt.bindString(2, entity.getTitle());
        stmt.bindString(3, entity.getArticle());
        stmt.bindString(4, entity.getCategory());
 
        String thumb = entity.getThumb();
        if (thumb != null) {
            stmt.bindString(5, thumb);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String author = entity.getAuthor();
        if (author != null) {
            stmt.bindString(7, author);
        }
 
        Date createdDate = entity.getCreatedDate();
        if (createdDate != null) {
            // Dates are stored as epoch milliseconds in CREATED_DATE.
            stmt.bindLong(8, createdDate.getTime());
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
    }

}
