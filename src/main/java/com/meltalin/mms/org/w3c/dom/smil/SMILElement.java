package com.meltalin.mms.org.w3c.dom.smil;

import org.w3c.dom.DOMException;

/**
 * A SMIL element, identified by its id.
 */
public interface SMILElement {
    String getId();

    void setId(String id) throws DOMException;
}
