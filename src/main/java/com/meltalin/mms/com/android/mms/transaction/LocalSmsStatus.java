/*
 * Declares an empty class with no fields or methods.
 */
package com.meltalin.mms.com.android.mms.transaction;

public class LocalSmsStatus {
}
