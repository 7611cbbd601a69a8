package com.sonyericsson.cs.ma.domain.product;

/**
 * The specification level of a product.
 */
public enum ProductSpec {
}
