/*
 * A checked exception carrying only a message, so callers must catch or declare it.
 */
package com.torsazo.wenwen.ui.thirdmap;

/**
 * A third-party map app could not be opened.
 */
public class ThirdPartyMapException extends Exception {
    public ThirdPartyMapException(String message) {
        super(message);
    }
}
