package com.sonyericsson.cs.ma.domain.product;

/**
 * The socket type of a product.
 */
public enum SocketType {

    FastPort,

    Marianne,

    USB_Mini_B,

    CardSlot;

}
