/*
 * Holds one article's fields, filled through setters or by Gson, and carries them through a
 * Parcel. writeToParcel writes the nine fields in a fixed order, and CREATOR.createFromParcel
 * reads them back in that same order, so the two must change together. A field added to one side
 * only would shift every read after it.
 */
package olla.mobile.mwananchi.database;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * Entity of table ARTICLE. Parcelable, so it travels in Bundles and Intents; Gson fills it through
 * the no-argument constructor.
 */
public class Article implements Parcelable {

    /**
     * Boxed, so it may be null; writeValue and readValue keep a null id across a parcel, which
     * writeLong could not.
     */
    private Long id;
    private String title;
    private String article;
    private String category;
    private String thumb;
    private String content;
    private String author;
    /**
     * Written with writeValue, which stores a Date as a Serializable, so a null date also survives
     * the parcel.
     */
    private Date createdDate;
    private String image;

    public Article() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getArticle() {
        return article;
    }

    public void setArticle(String article) {
        this.article = article;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the read order in createFromParcel: id, title, article, category,
        // thumb, content, author, createdDate, image.
        dest.writeValue(id);
        dest.writeString(title);
        dest.writeString(article);
        dest.writeString(category);
        dest.writeString(thumb);
        dest.writeString(content);
        dest.writeString(author);
        dest.writeValue(createdDate);
        dest.writeString(image);
    }

    public static final Parcelable.Creator<Article> CREATOR = new Parcelable.Creator<Article>() {
        @Override
        public Article createFromParcel(Parcel source) {
            Article article = new Article();
            // readValue returns Object, so the cast restores the Long; a null written by
            // writeValue comes back as null.
            article.id = (Long) source.readValue(Long.class.getClassLoader());
            article.title = source.readString();
            article.article = source.readString();
            article.category = source.readString();
            article.thumb = source.readString();
            article.content = source.readString();
            article.author = source.readString();
            // The Date comes back deserialized, so it is a separate object from the one that was
            // written.
            article.createdDate = (Date) source.readValue(Date.class.getClassLoader());
            article.image = source.readString();
            return article;
        }

        @Override
        public Article[] newArray(int size) {
            // Lets the platform unparcel arrays of articles.
            return new Article[size];
        }
    };
}
