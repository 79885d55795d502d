/*
 * Checked exception built from a message alone; getCause stays null.
 */
package com.torsazo.wenwen.core.exception;

public class ServerGeneralException extends Exception {
    public ServerGeneralException(String message) {
        super(message);
    }
}
