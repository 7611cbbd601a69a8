package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Marks the data that a leaf of a data tree can hold.
 */
public interface InterfaceDataTreeLeafContainable {
}
