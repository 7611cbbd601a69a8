package com.velnenor.cs.ma.domain.asp;

/**
 * The application security platform architecture of a product.
 */
public enum SecurityArchitecture {
}
