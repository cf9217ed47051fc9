// Stand-in for the Google Mobile Ads AdSize (not served; ads are not rebuilt).
package com.google.android.gms.ads;

public class AdSize {
    /**
     * This BANNER has no size, while the library's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();
}
