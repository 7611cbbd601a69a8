package com.sonyericsson.cs.ma.domain.product;

/**
 * The kind of connection instructions a product needs.
 */
public enum InstructionType {
}
