/*
 * Maps numeric result codes to constants through a SparseArray built on the first fromCode call.
 */
package olla.mobile.mwananchi.model;

import android.util.SparseArray;

public enum ResultCode {
    OK(200),
    ERROR(-1);

    private int code;
    private static SparseArray<ResultCode> lookup;

    private ResultCode(int code) {
        this.code = code;
    }

    public static ResultCode fromCode(int code) {
        if (lookup == null) {
            buildLookup();
        }

        // Any code missing from the table falls back to ERROR, so 404 gives ERROR and 200 gives
        // OK.
        return lookup.get(code, ERROR);
    }

    private static void buildLookup()
    {
        lookup = new SparseArray<ResultCode>();

        lookup.put(OK.code, OK);
        lookup.put(ERROR.code, ERROR);
    }
}
