package com.sonyericsson.cs.ma.domain.product;

/**
 * The kind of connection instructions a product needs.
 */
public enum InstructionType {

    X1,

    X2,

    X10,

    X10MINI,

    MICRO_USB_VOLUME_DOWN,

    MICRO_USB_C,

    MCIRO_USB_CALL,

    MICRO_USB_HOME,

    FAST_PORT_2,

    FAST_PORT_5,

    FAST_PORT_C,

    FAST_PORT_C_FIXED_BATTERY,

    FAST_PORT_CALL,

    MIS_NO_BUTTON,

    LIVEVIEW,

    CARD_SLOT;

}
