/*
 * Declares one argument-free boolean permission query that implementing classes answer.
 */
package com.sonyericsson.cs.ma3.common.security;

public interface SimplePermissionCheckerInterface {
    public boolean hasPermission();
}
