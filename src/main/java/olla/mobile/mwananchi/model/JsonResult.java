/*
 * Plain holder for a status code, a total count and a list of articles.
 */
package olla.mobile.mwananchi.model;

import java.util.ArrayList;

import olla.mobile.mwananchi.database.Article;

public class JsonResult {
    public int status;
    public long total;
    public ArrayList<Article> results;
}
