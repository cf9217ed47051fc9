/*
 * Reads a file from the application's assets, named by the path given at construction, and load
 * returns its UTF-8 text.
 */
package olla.mobile.mwananchi.source;

import java.io.IOException;
import java.io.InputStream;

import olla.mobile.mwananchi.R;
import olla.mobile.mwananchi.SevenDaysApp;
import olla.mobile.mwananchi.errors.AppException;
import olla.mobile.mwananchi.util.Logger;
import olla.mobile.mwananchi.util.StreamUtils;

/**
 * Loads content from the assets folder
 */
public class AssetContentSource implements ContentSource {

    private static final String TAG = AssetContentSource.class.getSimpleName();
    private String path = null;

    public AssetContentSource(String path){
        this.path = path;
    }

    private String readAsset(String filename) throws AppException {
        InputStream inputStream = null;
        String returnContent;
        try {
            inputStream = SevenDaysApp.getInstance().getAssets().open(filename);
            returnContent = StreamUtils.readString(inputStream, "utf-8");

            Logger.debug(TAG, "returnContent="+ returnContent);
            return returnContent;
        } catch (IOException e) {
            // Any I/O failure, a missing file included, is reported as an AppException with the
            // file-not-found message.
            throw new AppException(R.string.msg_file_not_found, e);
        } finally{
            // Runs on success and on failure alike, so the stream is closed even when reading
            // throws.
            StreamUtils.close(inputStream);
        }
    }

    @Override
    public String load() throws AppException {
        return this.readAsset(path);
    }
}
