/*
 * Holds an error's code and message, both starting as empty strings.
 */
package com.torsazo.wenwen.core.entity.be;

public class ErrorMsg {
    public String code = "";
    public String msg = "";
}
