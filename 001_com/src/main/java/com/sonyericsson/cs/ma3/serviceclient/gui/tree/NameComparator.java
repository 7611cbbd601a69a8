package com.sonyericsson.cs.ma3.serviceclient.gui.tree;

import java.util.Comparator;

import com.sonyericsson.cs.ma3.serviceclient.data.ScriptDescriptor;

final class NameComparator implements Comparator {

	
	/**
	 * Create a new name comparator for sorting record table.
	 * 
	 * @param browser
	 *            the browser instance.
	 */
	NameComparator(BrowserPanel browser) {
		super();
		this.owner = browser;
	}


	/**
	 * Compares two script descriptors by their script names.
	 * 
	 * @param o1
	 *            first script descriptor
	 * @param o2
	 *            second script descriptor
	 */
	@Override
	public int compare(Object o1, Object o2) {
	    int outcome = ((ScriptDescriptor) o1).getScriptName().compareTo( ((ScriptDescriptor) o2).getScriptName());
	    return outcome;
	}
	
	
	final BrowserPanel owner;
}
