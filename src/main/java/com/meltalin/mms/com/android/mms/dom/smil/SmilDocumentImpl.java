package com.meltalin.mms.com.android.mms.dom.smil;

/**
 * The document that owns SMIL elements.
 */
public class SmilDocumentImpl {
}
