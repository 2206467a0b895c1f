package com.meltalin.mms.com.android.mms;

/**
 * Final subtype of ContentRestrictionException. Callers can tell this case apart by type alone,
 * and a catch of the base type still catches it.
 */
public final class ExceedMessageSizeException extends ContentRestrictionException {
    private static final long serialVersionUID = 6647713416796190850L;

    /**
     * Constructs a new {@link ExceedMessageSizeException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     */
    public ExceedMessageSizeException() {
        super();
    }

    /**
     * Constructs a new {@link ExceedMessageSizeException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     *
     * @param message error message
     */
    public ExceedMessageSizeException(String message) {
        super(message);
    }
}
