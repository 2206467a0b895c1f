/*
 * Declares the checks that content must pass before it goes into a message. There are type checks
 * for image, audio and video, a resolution check and a size check, and each one rejects by
 * throwing ContentRestrictionException.
 */
package com.meltalin.mms.com.android.mms.model;

import android.content.ContentResolver;

import com.meltalin.mms.com.android.mms.ContentRestrictionException;

/**
 * This interface defines if the restriction for the content we can presented to user.
 */
public interface ContentRestriction {
    void checkImageContentType(final String contentType) throws ContentRestrictionException;
    void checkAudioContentType(final String contentType) throws ContentRestrictionException;
    void checkVideoContentType(final String contentType) throws ContentRestrictionException;
    void checkResolution(final int width, final int height) throws ContentRestrictionException;
    void checkMessageSize(final int bytesOfCurrentMessage, final int increaseSize, final ContentResolver resolver)
            throws ContentRestrictionException;
}
