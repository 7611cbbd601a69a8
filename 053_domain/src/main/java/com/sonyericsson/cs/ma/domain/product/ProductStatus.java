package com.sonyericsson.cs.ma.domain.product;

/**
 * The status of a product.
 */
public enum ProductStatus {
}
