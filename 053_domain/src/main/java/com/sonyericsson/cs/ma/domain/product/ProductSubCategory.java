package com.sonyericsson.cs.ma.domain.product;

/**
 * The sub-category of a product.
 */
public enum ProductSubCategory {
}
