package com.sonyericsson.cs.ma.domain.product;

/**
 * The socket type of a product.
 */
public enum SocketType {
}
