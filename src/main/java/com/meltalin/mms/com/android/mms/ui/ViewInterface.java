package com.meltalin.mms.com.android.mms.ui;

/**
 * An interface for the operations available in classes that render
 * slides.
 */
public interface ViewInterface {
    public int getWidth();
    public int getHeight();
    public void reset();
    public void setVisibility(boolean visible);
}
