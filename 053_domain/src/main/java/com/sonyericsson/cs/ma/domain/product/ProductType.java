package com.sonyericsson.cs.ma.domain.product;

/**
 * The kind of product, as its connection view needs it.
 */
public enum ProductType {

    FAST_PORT_C,

    MIS_NO_BUTTON,

    X1;

}
