package com.meltalin.mms.com.android.mms;

/**
 * Final subtype of ContentRestrictionException. It is unchecked, so it needs no throws clause, and
 * a catch of the base type also catches it.
 */
public final class UnsupportContentTypeException extends ContentRestrictionException {
    private static final long serialVersionUID = 2684128059358484321L;

    /**
     * Constructs a new {@link UnsupportContentTypeException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     */
    public UnsupportContentTypeException() {
        super();
    }

    /**
     * Constructs a new {@link UnsupportContentTypeException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     *
     * @param message error message
     */
    public UnsupportContentTypeException(String message) {
        super(message);
    }
}
