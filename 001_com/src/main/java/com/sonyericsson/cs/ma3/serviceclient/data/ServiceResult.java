package com.sonyericsson.cs.ma3.serviceclient.data;

/**
 * The outcome of a login or of the service information form: the user name and password given and a status
 * (1 accepted, 2 nothing given).
 */
public class ServiceResult {
	public String userName;
	public char[] password;
	public int status;
	public boolean authenticated;
	public boolean fallbackEnabled;

	public ServiceResult(String userName, char[] password) {
		this.userName = userName;
		this.password = password;
	}

	public ServiceResult(String userName, String password, int status) {
		this(userName, password.toCharArray());
		this.status = status;
	}
}
