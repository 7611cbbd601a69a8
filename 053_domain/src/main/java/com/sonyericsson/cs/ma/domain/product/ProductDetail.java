package com.sonyericsson.cs.ma.domain.product;

/**
 * The level of detail known about a product.
 */
public enum ProductDetail {
}
