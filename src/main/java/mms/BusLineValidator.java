/*
 * The thrown exception carries no message, so only the stack trace shows which value was null.
 */
package mms;

/**
 * Argument checks: {@link #validate} returns its argument, or throws when it is null.
 */
public final class BusLineValidator {

    private BusLineValidator() {
    }

    public static <T> T validate(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }
}
