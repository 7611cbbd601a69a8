package com.sonyericsson.cs.ma3.common.data.client;

import java.io.Serializable;

public class DataUserRegistrationInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public static boolean toggle;
}
