/*
 * Chooses where content comes from; useAssets is false and nothing here changes it, so create
 * always returns an HttpContentSource.
 */
package olla.mobile.mwananchi.source;

public class ContentSourceFactory {
    private static boolean useAssets = false;

    public static ContentSource create(String location){
        if(useAssets) return new AssetContentSource(location);
        else return new HttpContentSource(location);
    }
}
