/*
 * Declares what a slide view must support on top of ViewInterface's size, reset and visibility:
 * setting image, text, video and audio content with their visibility, and controlling video and
 * audio playback.
 */
package com.meltalin.mms.com.android.mms.ui;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.Map;

/**
 * An interface for the operations available in classes that render Slide Views.
 */
public interface SlideViewInterface extends ViewInterface {
    public void setImage(String text, Bitmap bitmap);
    public void setImageRegionFit(String fit);
    public void setImageVisibility(boolean visible);
    public void setText(String name, String text);
    public void setTextVisibility(boolean visible);
    public void setVideo(String text, Uri uri);
    public void setVideoThumbnail(String name, Bitmap thumb);
    public void setVideoVisibility(boolean visible);
    public void setAudio(Uri audio, String name, Map<String, ?> extras);
    
    void startVideo();
    /**
     * Seek positions are given in milliseconds.
     */
    void seekVideo(int milliseconds);
    void stopVideo();
    void pauseVideo();
    void startAudio();
    void seekAudio(int milliseconds);
    void stopAudio();
    void pauseAudio();
}
