package com.meltalin.mms.com.android.mms.model;

/**
 * Base of the message models that an IModelChangedObserver hears of.
 */
public class Model {
}
