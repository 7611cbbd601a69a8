package com.sonyericsson.cs.ma.fc.core.exception;

/**
 * Thrown when equipment fails to give what was asked of it.
 */
public class EquipmentException extends Exception {

    private static final long serialVersionUID = 1L;

}
