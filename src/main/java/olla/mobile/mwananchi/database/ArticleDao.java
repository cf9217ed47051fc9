/*
 * Maps Article objects to rows of the ARTICLE SQLite table for greenDAO. Each Property's position
 * is also the column order in createTable, the bind index minus one in bindValues and the cursor
 * offset in readEntity, so all three must change together. Writes go through bindValues, and the
 * new row id comes back through updateKeyAfterInsert. Reads go through readKey and readEntity, and
 * dates are kept as epoch milliseconds in an INTEGER column.
 */
package olla.mobile.mwananchi.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table ARTICLE.
*/
public class ArticleDao extends AbstractDao<Article, Long> {

    /**
     * The table name: createTable and dropTable write it out in their SQL strings instead of using
     * this constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "ARTICLE";

    /**
     * The true flag marks Id as the primary key. The column names here must match those in
     * createTable, and DevOpenHelper reads Image.columnName when it adds that column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Article = new Property(2, String.class, "article", false, "ARTICLE");
        public final static Property Category = new Property(3, String.class, "category", false, "CATEGORY");
        public final static Property Thumb = new Property(4, String.class, "thumb", false, "THUMB");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property Author = new Property(6, String.class, "author", false, "AUTHOR");
        public final static Property CreatedDate = new Property(7, Date.class, "createdDate", false, "CREATED_DATE");
        public final static Property Image = new Property(8, String.class, "image", false, "IMAGE");
    }

    public ArticleDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS 'ARTICLE' (...), so
        // it does nothing on a database that already has the table; OpenHelper.onCreate relies on
        // this after an upgrade.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'ARTICLE' (" + //
                "'_id' INTEGER PRIMARY KEY ," + // 0: id
                "'TITLE' TEXT NOT NULL ," + // 1: title
                "'ARTICLE' TEXT NOT NULL ," + // 2: article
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
    protected Long updateKeyAfterInsert(Article entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }    

    /** Binds the entity's columns to the statement. */
    @Override
    protected void bindValues(SQLiteStatement stmt, Article entity) {
        // The statement may be reused across entities, and a parameter skipped below must read as
        // NULL rather than the last entity's value, so all bindings are reset first.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound, so SQLite stores NULL in the INTEGER PRIMARY KEY column and
        // assigns a new row id, which updateKeyAfterInsert then writes back to the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Title, article and category are bound without a null check, so they must be set:
        // Android's bindString rejects null, and the columns are NOT NULL.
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
            // Stored as milliseconds since the epoch; for example, a Date one second after the
            // epoch binds 1000.
            stmt.bindLong(8, createdDate.getTime());
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(9, image);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Checked with isNull so that a NULL key comes back as null instead of a number.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected Article readEntity(Cursor cursor, int offset) {
        Article entity = new Article();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /** Reads the columns in the order of Properties. */
    @Override
    protected void readEntity(Cursor cursor, Article entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setArticle(cursor.getString(offset + 2));
        entity.setCategory(cursor.getString(offset + 3));
        entity.setThumb(cursor.getString(offset + 4));
        entity.setContent(cursor.getString(offset + 5));
        entity.setAuthor(cursor.getString(offset + 6));
        // Uses the same isNull guard as readKey, so a NULL column gives a null date rather than a
        // date built from a number.
        entity.setCreatedDate(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setImage(cursor.getString(offset + 8));
    }

    @Override
    protected Long getKey(Article entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
