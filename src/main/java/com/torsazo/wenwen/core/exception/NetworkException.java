/*
 * Checked exception built from a message alone; getCause stays null.
 */
package com.torsazo.wenwen.core.exception;

public class NetworkException extends Exception {
    public NetworkException(String message) {
        super(message);
    }
}
