package com.meltalin.mms.com.android.mms.dom.smil;

import com.meltalin.mms.org.w3c.dom.smil.SMILElement;

/**
 * Timing of one SMIL element.
 */
public abstract class ElementTimeImpl {

    ElementTimeImpl(SMILElement element) {
    }
}
