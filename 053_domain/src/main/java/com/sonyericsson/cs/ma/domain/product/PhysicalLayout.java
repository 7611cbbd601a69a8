package com.sonyericsson.cs.ma.domain.product;

/**
 * The physical layout of a product.
 */
public enum PhysicalLayout {
}
