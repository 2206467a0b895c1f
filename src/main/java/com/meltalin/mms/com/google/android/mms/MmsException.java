package com.meltalin.mms.com.google.android.mms;

/**
 * Thrown when a multimedia message cannot be handled.
 */
public class MmsException extends Exception {
    private static final long serialVersionUID = 1L;
}
