/*
 * Holds a named template string with DataObject id and audit fields. One constructor rebuilds a
 * stored record with its audit values, and the other builds a new one from the name and template
 * alone.
 */
package com.sonyericsson.cs.ma3.common.data.admin;

public class DataAvailScriptListTemplate extends DataObject {
	private static final long serialVersionUID = 1L;


	private String aName;
	private String aTemplate;
	
	public DataAvailScriptListTemplate(long aId, long aCreatedById,
			long aCreated, long aUpdatedById, String aUpdatedByString,
			String aName, String aTemplate) {
        super(aId, aCreatedById, aCreated, aUpdatedById, aUpdatedByString);
        this.aName = aName;
        this.aTemplate = aTemplate;
	}
	
	public DataAvailScriptListTemplate(String aName, String aTemplate) {
	    // Only 1L reaches DataObject here, as in the other short constructors of this package.
	    super(1L);
        this.aName = aName;
        this.aTemplate = aTemplate;
	}

	public String getName() {
	    return this.aName;
	}

	public String getTemplate() {
	    return this.aTemplate;
	}

	public void setName(String aName) {
	    this.aName = aName;
	}

	public void setTemplate(String aTemplate) {
	    this.aTemplate = aTemplate;
	}
}
