package com.sonyericsson.cs.ma3.common.data.admin;

/**
 * Marks what a node of a data tree can hold.
 */
public interface InterfaceDataTreeNodeContainable {
}
