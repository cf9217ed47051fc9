/*
 * Single-method interface for loading content as a string, with failures reported as AppException.
 */
package olla.mobile.mwananchi.source;

import olla.mobile.mwananchi.errors.AppException;

public interface ContentSource {
    public String load() throws AppException;
}
