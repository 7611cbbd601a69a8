package com.sonyericsson.cs.ma.domain.product;

/**
 * The button that puts a product in flash mode.
 */
public enum FlashModeButton {

    Button_VolDown,

    Button_2,

    Button_5,

    Button_C,

    Button_QwertyC,

    Button_Call,

    Button_Home,

    Button_Back;

}
