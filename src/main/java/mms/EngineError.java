/*
 * Immutable pair of an error code and a message; NO_ENGINE is the only code defined here, and
 * toString prints both fields.
 */
package mms;

/** An error of the speech engine: a code and what it means. */
public class EngineError {
    /** The engine cannot run here. */
    public static final int NO_ENGINE = 1;

    public final int code;
    public final String message;

    public EngineError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "EngineError{" + code + ", " + message + "}";
    }
}
