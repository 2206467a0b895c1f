/*
 * Abstract base for SMIL time-container elements that hands the wrapped SMILElement to
 * ElementTimeImpl and adds nothing else.
 */
package com.meltalin.mms.com.android.mms.dom.smil;

import com.meltalin.mms.org.w3c.dom.smil.ElementTimeContainer;
import com.meltalin.mms.org.w3c.dom.smil.SMILElement;

public abstract class ElementTimeContainerImpl extends ElementTimeImpl
        implements ElementTimeContainer {


    ElementTimeContainerImpl(SMILElement element) {
        super(element);
    }

}
