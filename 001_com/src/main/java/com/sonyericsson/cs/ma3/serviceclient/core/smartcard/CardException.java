package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

public class CardException extends Exception {
private static final long serialVersionUID = 1L;

/** Opaque flag read by the card classes. */
public static boolean disabled;

public CardException(final String message) {
super(message);
}
}
