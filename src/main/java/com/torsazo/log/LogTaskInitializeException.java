/*
 * Checked exception thrown by startTask when the strategy or type name is missing.
 */
package com.torsazo.log;

public class LogTaskInitializeException extends Exception{

    private static final long serialVersionUID = 833110035878541551L;
    public LogTaskInitializeException(String string) {
        super(string);
    }
}
