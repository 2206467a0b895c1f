package com.meltalin.mms.com.android.mms.transaction;

import com.meltalin.mms.com.google.android.mms.MmsException;

/**
 * MessageSender implement a common interface of the way of sending message.
 */
public interface MessageSender {
    /**
     * Separates recipient addresses when several are held in one string.
     */
    String RECIPIENTS_SEPARATOR = ";";
    boolean sendMessage(long token) throws MmsException;
}
