package com.meltalin.mms.com.android.mms.dom;

import com.meltalin.mms.com.android.mms.dom.smil.SmilDocumentImpl;

/**
 * An element of a document, known by its tag name.
 */
public class ElementImpl {

    protected ElementImpl(SmilDocumentImpl owner, String tagName) {
    }
}
