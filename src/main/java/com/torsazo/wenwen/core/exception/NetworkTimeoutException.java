/*
 * Checked exception that wraps a cause; its message becomes the cause's toString when the cause is
 * non-null.
 */
package com.torsazo.wenwen.core.exception;

public class NetworkTimeoutException extends Exception {
    public NetworkTimeoutException(Throwable cause) {
        super(cause);
    }
}
