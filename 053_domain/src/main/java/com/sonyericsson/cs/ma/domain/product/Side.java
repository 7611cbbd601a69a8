package com.sonyericsson.cs.ma.domain.product;

/**
 * The side of a product that a button or a socket sits on.
 */
public enum Side {

    LEFT,

    RIGHT,

    TOP,

    BOTTOM;

}
