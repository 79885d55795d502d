/*
 * Checked exception that carries only a cause; Exception builds the message from the cause's
 * toString.
 */
package com.torsazo.wenwen.core.exception;

public class LocalGeneralException extends Exception {
    public LocalGeneralException(Throwable cause) {
        super(cause);
    }
}
