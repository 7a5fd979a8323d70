package com.up.uparking.bll.general.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * All fields are plain strings and may each be null. Comparing versionNum or versionMinNum with a
 * local version is left to the caller, and no numeric ordering is applied here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionInfoContext {
	
	private String versionNum = null;
	
	private String versionMinNum = null;
	
	private String versionDescription = null;
	
	private String versionDownloadUrl = null;
	
	/**
	 * Kept exactly as received. Nothing here checks it against the osType the request was made
	 * for.
	 */
	private String versionOsType = null;

	/**
	 * @return the versionNum
	 */
	public String getVersionNum() {
		return versionNum;
	}

	/**
	 * @param versionNum
	 *            the versionNum to set
	 */
	public void setVersionNum(String versionNum) {
		this.versionNum = versionNum;
	}

	/**
	 * @return the versionMinNum
	 */
	public String getVersionMinNum() {
		return versionMinNum;
	}

	/**
	 * @param versionMinNum
	 *            the versionMinNum to set
	 */
	public void setVersionMinNum(String versionMinNum) {
		this.versionMinNum = versionMinNum;
	}

	/**
	 * @return the versionDescription
	 */
	public String getVersionDescription() {
		return versionDescription;
	}

	/**
	 * @param versionDescription
	 *            the versionDescription to set
	 */
	public void setVersionDescription(String versionDescription) {
		this.versionDescription = versionDescription;
	}

	/**
	 * @return the versionDownloadUrl
	 */
	public String getVersionDownloadUrl() {
		return versionDownloadUrl;
	}

	/**
	 * @param versionDownloadUrl
	 *            the versionDownloadUrl to set
	 */
	public void setVersionDownloadUrl(String versionDownloadUrl) {
		this.versionDownloadUrl = versionDownloadUrl;
	}

	/**
	 * @return the versionOsType
	 */
	public String getVersionOsType() {
		return versionOsType;
	}

	/**
	 * @param versionOsType
	 *            the versionOsType to set
	 */
	public void setVersionOsType(String versionOsType) {
		this.versionOsType = versionOsType;
	}
	
}
