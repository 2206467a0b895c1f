/*
 * Declares an empty public class with no fields or methods.
 */
package com.meltalin.mms.qr;

public class QRKey {
}
