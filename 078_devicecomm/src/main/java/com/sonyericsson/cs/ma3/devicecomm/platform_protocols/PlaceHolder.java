package com.sonyericsson.cs.ma3.devicecomm.platform_protocols;

import com.sonyericsson.cs.common.annotations.Keep;

@Keep
public class PlaceHolder {
    public static int value = 0;
}
