package com.meltalin.mms.org.w3c.dom.smil;

/**
 * A timed element that holds other timed elements.
 */
public interface ElementTimeContainer {
}
