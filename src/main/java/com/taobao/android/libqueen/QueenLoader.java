/*
 * Tries once, in the static block, to load the native queen library; initialize returns the
 * result, and on failure the error is logged and kept in sThrowable.
 */
package com.taobao.android.libqueen;

import android.util.Log;

public class QueenLoader {
    public static final String TAG = "QueenLoader";

    public static Throwable sThrowable;

    private static boolean sLibraryLoaded = false;
    static {
        try {
            System.loadLibrary("queen");
            sLibraryLoaded = true;
        } catch (Throwable e) {
            Log.e(TAG, "Load Queen library error ", e);
            sThrowable = e;
            sLibraryLoaded = false;
        }
    }

    public static boolean initialize() {
        return sLibraryLoaded;
    }
}
