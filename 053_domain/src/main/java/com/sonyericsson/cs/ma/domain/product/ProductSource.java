package com.sonyericsson.cs.ma.domain.product;

/**
 * Where a product's data comes from.
 */
public enum ProductSource {
}
