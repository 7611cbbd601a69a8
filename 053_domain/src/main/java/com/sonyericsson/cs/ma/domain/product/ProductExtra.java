package com.sonyericsson.cs.ma.domain.product;

/**
 * An extra trait of a product.
 */
public enum ProductExtra {
}
