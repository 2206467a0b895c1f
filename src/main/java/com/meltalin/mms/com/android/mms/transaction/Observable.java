package com.meltalin.mms.com.android.mms.transaction;

/**
 * The subject that an Observer watches.
 */
public abstract class Observable {
}
