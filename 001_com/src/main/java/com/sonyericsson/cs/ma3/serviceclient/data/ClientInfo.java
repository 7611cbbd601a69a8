package com.sonyericsson.cs.ma3.serviceclient.data;

import com.sonyericsson.cs.common.config.Log;

public class ClientInfo {
	private String userName;
	private byte[] certificate;
	private String language;
	private String sessionId;
	private String appVersion;
	private String countryCode;
	private String userId;
	private String product;
	private String imei;
	
	public ClientInfo(String userName, String userId, String sessionId, String countryCode, String language, String appVersion, byte[] certificate, String imei, String product){
		this.userName = userName;
		this.userId = userId;
		this.sessionId = sessionId;
		this.countryCode = countryCode;
		this.language = language;
		this.appVersion = appVersion;
		this.certificate = certificate;
		this.imei = imei;
		this.product = product;
		if (Log.debugMode){
			FormattedMessage.flag++;
		}
   	}

	public String getImei() {
		return imei;
	}

	public String getProduct() {
		return product;
	}
	
	/**
	 * @return Returns the countryCode.
	 */
	public String getCountryCode() {
		return this.countryCode;
	}
	/**
	 * @param countryCode The countryCode to set.
	 */
	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
	/**
	 * @return Returns the userName.
	 */
	public String getUserName() {
		return userName;
	}
	/**
	 * @param userName The userName to set.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	/**
	 * @return Returns the certificate.
	 */
	public byte[] getCertificate() {
		return certificate;
	}
	/**
	 * @param certificate The certificate to set.
	 */
	public void setCertificate(byte[] certificate) {
		this.certificate = certificate;
	}
	/**
	 * @return Returns the language.
	 */
	public String getLanguage() {
		return language;
	}
	/**
	 * @param language The language to set.
	 */
	public void setLanguage(String language) {
		this.language = language;
	}
	/**
	 * @return Returns the sessionId.
	 */
	public String getSessionId() {
		return sessionId;
	}
	/**
	 * @param sessionId The sessionId to set.
	 */
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	/**
	 * @return Returns the appVersion.
	 */
	public String getAppVersion() {
		return appVersion;
	}
	/**
	 * @param appVersion
	 *            The appVersion to set.
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
    
	/**
	 * @return Returns the userId.
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * @param userId The userId to set.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
