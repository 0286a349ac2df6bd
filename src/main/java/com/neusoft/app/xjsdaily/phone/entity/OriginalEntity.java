/*
 * Holds one offline-cached record of publish paths and identifiers as an afinal-mapped bean stored
 * in the table named below. Each field has a plain accessor pair, and no method links, validates
 * or converts values.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @class:离线缓存--原版
 * @note：[originalInfo]
*/

@Table(name ="original")
public class OriginalEntity implements Serializable{

	/**
	 * Changing this value breaks deserialization of instances written with the current one.
	 */
	private static final long serialVersionUID = -5045903277965082092L;
	private int id;
	private String imageNavigationPublishPath;
	private String imagePublishPath;
	/**
	 * Held separately from pdfPublishPath; the two are stored and returned independently, and
	 * nothing here derives one from the other.
	 */
	private String localPdfPublishPath;
	private String pdfPublishPath;
	private String htmlPublishPath;
	/**
	 * The upper-case fields keep their names in their accessors, such as getORIGINAL_PLATE_ORDER;
	 * under afinal's default mapping these names are also the column names.
	 */
	private String ORIGINAL_PLATE_ORDER;
	private String ODATE;
	private String PID;
	private String OID;
	private String PNAME;
	private String NAVIGATION_IMAGE_NAME;
	private String TIP;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImageNavigationPublishPath() {
		return imageNavigationPublishPath;
	}
	public void setImageNavigationPublishPath(String imageNavigationPublishPath) {
		this.imageNavigationPublishPath = imageNavigationPublishPath;
	}
	public String getImagePublishPath() {
		return imagePublishPath;
	}
	public void setImagePublishPath(String imagePublishPath) {
		this.imagePublishPath = imagePublishPath;
	}
	public String getLocalPdfPublishPath() {
		return localPdfPublishPath;
	}
	public void setLocalPdfPublishPath(String localPdfPublishPath) {
		this.localPdfPublishPath = localPdfPublishPath;
	}
	public String getPdfPublishPath() {
		return pdfPublishPath;
	}
	public void setPdfPublishPath(String pdfPublishPath) {
		this.pdfPublishPath = pdfPublishPath;
	}
	public String getHtmlPublishPath() {
		return htmlPublishPath;
	}
	public void setHtmlPublishPath(String htmlPublishPath) {
		this.htmlPublishPath = htmlPublishPath;
	}
	public String getORIGINAL_PLATE_ORDER() {
		return ORIGINAL_PLATE_ORDER;
	}
	/**
	 * The parameter differs from the field only in case, so the bare field name refers to the
	 * field; if the parameter were renamed to match the field, this line would need this. to keep
	 * working.
	 */
	public void setORIGINAL_PLATE_ORDER(String oRIGINAL_PLATE_ORDER) {
		ORIGINAL_PLATE_ORDER = oRIGINAL_PLATE_ORDER;
	}
	public String getODATE() {
		return ODATE;
	}
	public void setODATE(String oDATE) {
		ODATE = oDATE;
	}
	public String getPID() {
		return PID;
	}
	public void setPID(String pID) {
		PID = pID;
	}
	public String getOID() {
		return OID;
	}
	public void setOID(String oID) {
		OID = oID;
	}
	public String getPNAME() {
		return PNAME;
	}
	public void setPNAME(String pNAME) {
		PNAME = pNAME;
	}
	public String getNAVIGATION_IMAGE_NAME() {
		return NAVIGATION_IMAGE_NAME;
	}
	public void setNAVIGATION_IMAGE_NAME(String nAVIGATION_IMAGE_NAME) {
		NAVIGATION_IMAGE_NAME = nAVIGATION_IMAGE_NAME;
	}
	public String getTIP() {
		return TIP;
	}
	public void setTIP(String tIP) {
		TIP = tIP;
	}
	
	
}
