/*
 * Checked exception whose message is the app string resource found by the given id.
 */
package olla.mobile.mwananchi.errors;

import olla.mobile.mwananchi.SevenDaysApp;

public class AppException extends Exception {

    public AppException(int resId, Throwable inner) {
        super(SevenDaysApp.getStringResource(resId), inner);
    }
}
