package com.sonyericsson.cs.ma3.serviceclient.core.script.storage;

import java.util.Hashtable;

/**
 * The named blocks of data a running script keeps (what its methods store and load by key).
 */
public class DataStore extends Hashtable<String, byte[]> {

    private static final long serialVersionUID = 1L;
}
