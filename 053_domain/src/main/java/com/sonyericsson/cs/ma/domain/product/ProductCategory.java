package com.sonyericsson.cs.ma.domain.product;

/**
 * The category of a product.
 */
public enum ProductCategory {
}
