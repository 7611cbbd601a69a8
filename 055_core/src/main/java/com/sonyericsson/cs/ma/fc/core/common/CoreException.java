/*
 * Checked exception with only a default constructor, so it carries no message or cause.
 */
package com.sonyericsson.cs.ma.fc.core.common;

/**
 * Core exception.
 */
public class CoreException extends Exception {

    private static final long serialVersionUID = 1L;

}
