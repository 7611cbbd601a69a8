package com.sonyericsson.cs.ma3.serviceclient.data;

public class PasswordParams {
	/** Password name */
	public String name;
	/** Password */
	public char[] password;
	
	public PasswordParams(String name, char[] password) {
		this.name = name;
		this.password = password;
		retries = 2;
	}
	
	/**
	 * True if password is enabled
	 */
	public boolean enabled;
	
	/**
	 * true if password is locked
	 */
	public boolean locked;
	
	/**
	 * Number of tries left
	 */
	public int retries; 
}
