package com.sonyericsson.cs.ma.domain.product;

/**
 * The button that puts a product in flash mode.
 */
public enum FlashModeButton {
}
