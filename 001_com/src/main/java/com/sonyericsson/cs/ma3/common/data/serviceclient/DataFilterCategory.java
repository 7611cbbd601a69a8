package com.sonyericsson.cs.ma3.common.data.serviceclient;

import java.io.Serializable;

/**
 * One filter category of the server's filter data. The client stores the categories as they come (the start task's
 * filter data fetch keeps them in the file cache) and reads no member of one: what a category holds is named
 * nowhere, so it has none.
 */
public class DataFilterCategory implements Serializable
{
    private static final long serialVersionUID = 1L;
}
