package com.meltalin.mms.com.android.mms.util;

/**
 * Handle to a pending item load, for cancelling it or checking completion.
 */
public interface ItemLoadedFuture {
    // Cancel the current operation.
    void cancel();


    // Return true iff the loader finished loading.
    boolean isDone();
}
