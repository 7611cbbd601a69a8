package com.sonyericsson.cs.ma.domain.product;

/**
 * The details a device unit reports about its product.
 */
public interface ProductDetails {
}
