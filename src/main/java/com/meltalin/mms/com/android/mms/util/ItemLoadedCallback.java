package com.meltalin.mms.com.android.mms.util;

/**
 * Success and failure arrive through this one call.
 */
public interface ItemLoadedCallback<T> {
    public void onItemLoaded(T item, Throwable exception);            // Called when an item request is completed.

}
