package com.sonyericsson.cs.ma.domain.product;

/**
 * How the client talks to a product.
 */
public enum CommunicationMode {

    USB,

    UART;

}
