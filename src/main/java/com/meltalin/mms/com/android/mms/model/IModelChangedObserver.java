package com.meltalin.mms.com.android.mms.model;

/*
 * Simple interface for the Observer pattern.
 */
public interface IModelChangedObserver {
    /**
     * Called after a Model changes, with that Model and the dataChanged flag.
     */
    void onModelChanged(Model model, boolean dataChanged);
}
