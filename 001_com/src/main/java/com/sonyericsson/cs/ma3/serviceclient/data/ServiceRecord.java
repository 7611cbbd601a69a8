package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * The user's registration record as the registration form and the server exchange it.
 * The field names are the ones the mapper and the form read and write.
 */
public class ServiceRecord {
	/** First name */
	public String title;
	/** Last name */
	public String subtitle;
	/** User name */
	public String author;
	/** Password (account id), null when unchanged */
	public String category;
	/** E-mail address */
	public String language;
	/** Office phone */
	public String version;
	/** Mobile phone */
	public String iconUrl;
	/** Title of the person */
	public String thumbnailUrl;
	/** User type id */
	public long size;
	/** Company */
	public String checksum;
	/** Street */
	public String path;
	/** Zip code */
	public String label;
	/** City */
	public String owner;
	/** State id */
	public long createdTime;
	/** Country id */
	public long modifiedTime;
	/** Building */
	public String extra;
	/** User description */
	public String source;
	/** Last update of the record */
	public long expiryTime;
	/** Result of the form: 1 accepted, 2 cancelled */
	public int status;
}
