package com.meltalin.mms.com.android.mms;

/**
 * Unchecked base type for content limit failures. The size, resolution and content type exceptions
 * extend it, so one catch of this type handles all three.
 */
public class ContentRestrictionException extends RuntimeException {
    private static final long serialVersionUID = 516136015813043499L;

    /**
     * Constructs a new {@link ContentRestrictionException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     */
    public ContentRestrictionException() {
        super();
    }

    /**
     * Constructs a new {@link ContentRestrictionException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     *
     * @param message error message
     */
    public ContentRestrictionException(String message) {
        super(message);
    }

    /**
     * Constructs a new {@link ContentRestrictionException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     *
     * @param e a cause exception of this exception.
     */
    public ContentRestrictionException(Exception e) {
        // Keeps e as the cause, so getCause returns it, and the message becomes e.toString() when
        // e is not null.
        super(e);
    }
}
