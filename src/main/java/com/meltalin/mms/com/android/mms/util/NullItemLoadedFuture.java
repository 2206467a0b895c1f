package com.meltalin.mms.com.android.mms.util;

/**
 * An implementation of ItemLoadedFuture which always returns 'done'.
 */
public class NullItemLoadedFuture implements ItemLoadedFuture {
    /**
     * There is no pending work, so there is nothing to cancel.
     */
    @Override
    public void cancel() {
    }

    @Override
    public boolean isDone() {
        return true;
    }
}
