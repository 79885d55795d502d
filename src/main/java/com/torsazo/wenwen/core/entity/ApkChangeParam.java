/*
 * Carries a package name and its new install status as one value; both fields are public and can
 * be changed.
 */
package com.torsazo.wenwen.core.entity;

/**
 * A package whose install status changed, and the status.
 */
public class ApkChangeParam {
    public String pkgName;
    public String status;

    public ApkChangeParam(String pkgName, String status) {
        this.pkgName = pkgName;
        this.status = status;
    }
}
