package olla.mobile.mwananchi;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

/**
 * The application; gives code without a Context the app's context, strings and font.
 */
public class SevenDaysApp extends Application {
    /**
     * Set in onCreate; every static accessor below throws NullPointerException if called before
     * the application is created.
     */
    private static SevenDaysApp instance;
    private static Typeface typeface;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static SevenDaysApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    public static String getStringResource(int resId) {
        return instance.getString(resId);
    }

    /**
     * The app font, assets/fonts/font.ttf, loaded once.
     */
    public static Typeface getTypeface() {
        // Loaded once, so every caller gets the same instance; tests compare the row title's
        // typeface to it by identity.
        if (typeface == null) {
            typeface = Typeface.createFromAsset(instance.getAssets(), "fonts/font.ttf");
        }
        return typeface;
    }
}
