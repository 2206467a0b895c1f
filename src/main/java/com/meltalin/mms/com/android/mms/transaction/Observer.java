package com.meltalin.mms.com.android.mms.transaction;

/**
 * Observer of this package's own Observable subject.
 */
public interface Observer {
    /**
     * Receives the subject that fired, so one observer can watch several subjects.
     */
    void update(Observable sender);
}
