package com.sonyericsson.cs.ma.domain.product;

/**
 * Where the socket sits on a product.
 */
public enum SocketPlacement {

    BOTTOM_MIDDLE;

}
