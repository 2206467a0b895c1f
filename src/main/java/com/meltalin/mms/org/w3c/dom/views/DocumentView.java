package com.meltalin.mms.org.w3c.dom.views;

/**
 * The DocumentView interface is implemented by Document objects in DOM implementations
 * supporting DOM Views. It provides an attribute to retrieve the default view of a document.
 */
public interface DocumentView {
	// get the default AbstractView for this Document, if any
	AbstractView getDefaultView();
}
