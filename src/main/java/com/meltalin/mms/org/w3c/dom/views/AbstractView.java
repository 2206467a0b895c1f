package com.meltalin.mms.org.w3c.dom.views;

/**
 * A base interface that all views shall derive from.
 */

public interface AbstractView {
	/**
	 * Returns the DocumentView this view belongs to.
	 */
	DocumentView getDocument();
}
