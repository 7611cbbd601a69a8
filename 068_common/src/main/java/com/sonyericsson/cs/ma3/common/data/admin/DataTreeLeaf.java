package com.sonyericsson.cs.ma3.common.data.admin;

import java.io.Serializable;

/*
 * Leaf of a data tree, holding a name and a user object.
 */
public class DataTreeLeaf implements Serializable, InterfaceDataTreeNodeContainable {

	public String aName;
	public Object aUserObject;
	
	/**
	 * These are not set by the constructor, so both start false until assigned directly.
	 */
	public boolean aAvailable;
	public boolean aVisibleInDomain;
	
	
	public DataTreeLeaf(String aName, Object aUserObject) {
		this.aName = aName;
		this.aUserObject = aUserObject;
	}
	
	
	private static final long serialVersionUID = 1L;
}
