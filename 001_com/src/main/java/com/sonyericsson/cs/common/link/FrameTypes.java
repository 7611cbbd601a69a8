package com.sonyericsson.cs.common.link;

public interface FrameTypes
{
    public static final byte TYPE_ZERO               = 0;
    public static final byte TYPE_FIRST              = 1;
    public static final byte TYPE_FIRST_ALT          = 1;
    public static final byte TYPE_TWO                = 2;
    public static final byte TYPE_SECOND             = 6;
    public static final byte TYPE_THIRD              = 7;
    public static final byte TYPE_RESPONSE           = (byte)0xFB;
    public static final byte TYPE_RESPONSE_ALT       = (byte)0xEE;
}
