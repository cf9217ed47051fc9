/*
 * AppException subtype that marks network failures, so callers can catch them apart.
 */
package olla.mobile.mwananchi.errors;

public class NetworkException extends AppException {

    public NetworkException(int resId, Throwable inner) {
        super(resId, inner);
    }
}
