/*
 * Base SMIL element whose tag name is lower-cased on construction, e.g. "Par" becomes "par"; getId
 * returns null whatever setId receives, since setId stores nothing.
 */
package com.meltalin.mms.com.android.mms.dom.smil;

import com.meltalin.mms.com.android.mms.dom.ElementImpl;
import com.meltalin.mms.org.w3c.dom.smil.SMILElement;

import org.w3c.dom.DOMException;

public class SmilElementImpl extends ElementImpl
        implements SMILElement {

    SmilElementImpl(SmilDocumentImpl owner, String tagName) {
        super(owner, tagName.toLowerCase());
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void setId(String id) throws DOMException {

    }

}
