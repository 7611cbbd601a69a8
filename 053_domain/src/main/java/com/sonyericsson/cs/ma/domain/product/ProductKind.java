package com.sonyericsson.cs.ma.domain.product;

/**
 * The kind of a product that a device layout is drawn for.
 */
public enum ProductKind {
}
