package com.sonyericsson.cs.ma3.devicecomm.platform_protocols.defaults;

public class Defaults {

    public static int value;

}
