/*
 * Row type for the afinal SQLite table originalmulu, holding an image URL, a link, a title, a date
 * and naming fields for one entry. Every field has a setter, but NID and TIP have no getter, so
 * outside code can only write them.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Changing this name points afinal at a different table, and rows saved under the old name are no
 * longer read.
 */
@Table(name = "originalmulu")
public class OriginalMuluEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private int id;
	private String imageUrl;
	private String newURL;
	private int NID;
	private String PNAME;
	private String PNAMEID;
	private String title;
	/**
	 * Stored as text, so ordering by this column compares strings, not dates.
	 */
	private String ODATE;
	private String TIP;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getNewURL() {
		return newURL;
	}

	public void setNewURL(String newURL) {
		this.newURL = newURL;
	}

	public void setNID(int NID) {
		this.NID = NID;
	}

	public String getPNAME() {
		return PNAME;
	}

	public void setPNAME(String PNAME) {
		this.PNAME = PNAME;
	}

	public String getPNAMEID() {
		return PNAMEID;
	}

	public void setPNAMEID(String PNAMEID) {
		this.PNAMEID = PNAMEID;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getODATE() {
		return ODATE;
	}

	public void setODATE(String ODATE) {
		this.ODATE = ODATE;
	}

	public void setTIP(String TIP) {
		this.TIP = TIP;
	}
}
