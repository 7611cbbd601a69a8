package com.sonyericsson.cs.ma.domain.product;

/**
 * The form factor of a product.
 */
public enum FormFactor {

    Clamshell,

    Stick,

    Swivel,

    Slider,

    Qwerty,

    Accessories,

    Pda,

    PcCard;

}
