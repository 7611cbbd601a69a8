/*
 * Lists the physical layouts a product can have, from clam shell and slider to touch phones.
 */
package com.sonyericsson.cs.ma.domain.product;

/**
 * The physical layout of a product.
 */
public enum PhysicalLayout {

    PHONE_CLAM_SHELL,

    PHONE_SLIDER,

    PHONE_SLIDER_OPEN,

    PHONE_STICK,

    PHONE_TOUCH,

    PHONE_TOUCH_ONE_BUTTON,

    PHONE_TOUCH_ROUNDED_3_BUTTONS,

    PHONE_TOUCH_ROUNDED_4_BUTTONS,

    PHONE_GENERIC;

}
