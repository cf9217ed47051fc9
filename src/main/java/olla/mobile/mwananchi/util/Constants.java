package olla.mobile.mwananchi.util;

/**
 * Tests expect shared article links on this same host, under its root.
 */
public class Constants {
    /**
     * The news service; with no query it answers the latest articles of every category.
     */
    public static final String BASE_URL = "http://www.news.example/api/articles";
}
