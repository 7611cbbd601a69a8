package com.sonyericsson.cs.ma3.serviceclient.core.smartcard;

public class CardException extends Exception {
private static final long serialVersionUID = 1L;

public CardException(final String message) {
super(message);
}
}
