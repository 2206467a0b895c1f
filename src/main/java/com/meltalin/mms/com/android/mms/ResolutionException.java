package com.meltalin.mms.com.android.mms;

/**
 * Final subtype of ContentRestrictionException. It is unchecked, so methods need not declare it,
 * and a catch of the base type also catches it.
 */
public final class ResolutionException extends ContentRestrictionException {
    private static final long serialVersionUID = 5509925632215500520L;

    /**
     * Constructs a new {@link ResolutionException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     */
    public ResolutionException() {
        super();
    }

    /**
     * Constructs a new {@link ResolutionException}.
     * <p/>
     * Caller should check a message is available via {@See #getLocalizedMessage} and
     * obtain an error message to show a user when this exception is thrown.
     *
     * @param message error message
     */
    public ResolutionException(String message) {
        super(message);
    }
}
