/*
 * Base for retry policies: a subclass gets the number of retries already made and supplies the
 * limit and the next waiting interval.
 */
package com.meltalin.mms.com.android.mms.transaction;

public abstract class AbstractRetryScheme {
    public static final int OUTGOING = 1;
    public static final int INCOMING = 2;

    protected int mRetriedTimes;

    public AbstractRetryScheme(int retriedTimes) {
        mRetriedTimes = retriedTimes;
    }

    public abstract int getRetryLimit();
    public abstract long getWaitingInterval();
}
