package olla.mobile.mwananchi.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class NetworkUtils {
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * False when no network is active, and also when one exists but is not connected yet.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Opens the page body and font for the text, its line breaks as <br/>; the caller closes both.
     */
    public static String formatContent(String text) {
        // Only \n is replaced, so text with \r\n keeps a \r before each <br/>; null text throws.
        return "<body><font>" + text.replace("\n", "<br/>");
    }
}
