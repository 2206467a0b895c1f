/*
 * Extends a slide view with setters that place the image, text and video regions by width, height,
 * top and left, and with a listener for size changes.
 */
package com.meltalin.mms.com.android.mms.ui;

public interface AdaptableSlideViewInterface extends SlideViewInterface {
    public interface OnSizeChangedListener {
        public void onSizeChanged(int w, int h);
    }

    // FIXME: find better name
    public void setImageRegion(int width, int height, int top, int left);
    public void setTextRegion(int width, int height, int top, int left);
    public void setVideoRegion(int width, int height, int top, int left);
    public void setOnSizeChangedListener(OnSizeChangedListener l);
}
