/*
 * Holds one offline-cached column row as a bean mapped by afinal to the table named below, with
 * the same field set as the city column entity in this package. Data enters only through the
 * setters or the public fields and leaves through the getters; no method combines fields or checks
 * them. Keeping the field lists of these entities aligned matters if code moves rows between their
 * tables.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * @class:离线缓存--XJSCOLUMN表
 * @note：[用于离线缓存]
*/


/**已经拥有了一个Id，所以不需要另外加@ID*/
@Table(name ="offlinecolumnxjscolumn")
public class OfflineColumnXjsColumnEntity implements Serializable{

	/**
	 * Changing this value breaks deserialization of instances written with the current one.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Primitive key, so a new object reports 0 here until the mapper or a caller assigns a value.
	 */
	private int id;
	private String columnid;
	private String columnorder;
	/**
	 * Primitive int: absence cannot be told apart from a real 0, unlike the boxed orderId.
	 */
	private int  apporder;
	private String status;
	private String title;
	private String top;
	private String canBeHide;
	private String canBeMove;
	private String hide;
	private String option;
	private String extField;
	private String type;
	private String canaddads;
	private String sysDeleteFlag;
	/**
	 * Public boxed field; code may assign it directly, so the setter is not the only write path,
	 * and null means never set.
	 */
	public Integer recommend;
	public Integer staticColumn;
	/**
	 * General string slots bz1 to bz10, continued as bz11 to bz20 below; this class attaches no
	 * meaning to them.
	 */
	public String  bz1;
	public String  bz2;
	public String  bz3;
	public String  bz4;
	public String  bz5;
	public String  bz6;
	public String  bz7;
	public String  bz8;
	public String  bz9;    
	public String  bz10;   
	/**
	 * Integer rather than int, so a missing order stays null instead of defaulting to 0.
	 */
	public Integer orderId;
	public String columntype;
	/**
	 * Underscored name carried into its accessor names; renaming the field also renames the column
	 * under afinal's default field-to-column mapping.
	 */
	private String region_code;
	public String bz11;
	public String bz12;
	public String bz13;
	public String bz14;
	public String bz15;
	public String bz16;
	public String bz17;
	public String bz18;
	public String bz19;
	public String bz20;
	/**
	 * Stored as plain text with no format check, so code that parses it must agree with whatever
	 * wrote it.
	 */
	private String storeDateTime;
	
	/**
	 * Every accessor below returns or overwrites one field as is, with no validation or
	 * conversion.
	 */
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getColumnid() {
		return columnid;
	}
	public void setColumnid(String columnid) {
		this.columnid = columnid;
	}
	public String getColumnorder() {
		return columnorder;
	}
	public void setColumnorder(String columnorder) {
		this.columnorder = columnorder;
	}
	public int getApporder() {
		return apporder;
	}
	public void setApporder(int apporder) {
		this.apporder = apporder;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTop() {
		return top;
	}
	public void setTop(String top) {
		this.top = top;
	}
	public String getCanBeHide() {
		return canBeHide;
	}
	public void setCanBeHide(String canBeHide) {
		this.canBeHide = canBeHide;
	}
	public String getCanBeMove() {
		return canBeMove;
	}
	public void setCanBeMove(String canBeMove) {
		this.canBeMove = canBeMove;
	}
	public String getHide() {
		return hide;
	}
	public void setHide(String hide) {
		this.hide = hide;
	}
	public String getOption() {
		return option;
	}
	public void setOption(String option) {
		this.option = option;
	}
	public String getExtField() {
		return extField;
	}
	public void setExtField(String extField) {
		this.extField = extField;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getCanaddads() {
		return canaddads;
	}
	public void setCanaddads(String canaddads) {
		this.canaddads = canaddads;
	}
	public String getSysDeleteFlag() {
		return sysDeleteFlag;
	}
	public void setSysDeleteFlag(String sysDeleteFlag) {
		this.sysDeleteFlag = sysDeleteFlag;
	}
	/**
	 * Returns the boxed value, possibly null; auto-unboxing a null result throws a
	 * NullPointerException.
	 */
	public Integer getRecommend() {
		return recommend;
	}
	public void setRecommend(Integer recommend) {
		this.recommend = recommend;
	}
	public Integer getStaticColumn() {
		return staticColumn;
	}
	public void setStaticColumn(Integer staticColumn) {
		this.staticColumn = staticColumn;
	}
	public String getBz1() {
		return bz1;
	}
	public void setBz1(String bz1) {
		this.bz1 = bz1;
	}
	public String getBz2() {
		return bz2;
	}
	public void setBz2(String bz2) {
		this.bz2 = bz2;
	}
	public String getBz3() {
		return bz3;
	}
	public void setBz3(String bz3) {
		this.bz3 = bz3;
	}
	public String getBz4() {
		return bz4;
	}
	public void setBz4(String bz4) {
		this.bz4 = bz4;
	}
	public String getBz5() {
		return bz5;
	}
	public void setBz5(String bz5) {
		this.bz5 = bz5;
	}
	public String getBz6() {
		return bz6;
	}
	public void setBz6(String bz6) {
		this.bz6 = bz6;
	}
	public String getBz7() {
		return bz7;
	}
	public void setBz7(String bz7) {
		this.bz7 = bz7;
	}
	public String getBz8() {
		return bz8;
	}
	public void setBz8(String bz8) {
		this.bz8 = bz8;
	}
	public String getBz9() {
		return bz9;
	}
	public void setBz9(String bz9) {
		this.bz9 = bz9;
	}
	public String getBz10() {
		return bz10;
	}
	public void setBz10(String bz10) {
		this.bz10 = bz10;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	/**
	 * Independent of the type field above; the two are stored and returned separately, and no code
	 * here keeps them consistent.
	 */
	public String getColumntype() {
		return columntype;
	}
	public void setColumntype(String columntype) {
		this.columntype = columntype;
	}
	public String getRegion_code() {
		return region_code;
	}
	public void setRegion_code(String region_code) {
		this.region_code = region_code;
	}
	public String getBz11() {
		return bz11;
	}
	public void setBz11(String bz11) {
		this.bz11 = bz11;
	}
	public String getBz12() {
		return bz12;
	}
	public void setBz12(String bz12) {
		this.bz12 = bz12;
	}
	public String getBz13() {
		return bz13;
	}
	public void setBz13(String bz13) {
		this.bz13 = bz13;
	}
	public String getBz14() {
		return bz14;
	}
	public void setBz14(String bz14) {
		this.bz14 = bz14;
	}
	public String getBz15() {
		return bz15;
	}
	public void setBz15(String bz15) {
		this.bz15 = bz15;
	}
	public String getBz16() {
		return bz16;
	}
	public void setBz16(String bz16) {
		this.bz16 = bz16;
	}
	public String getBz17() {
		return bz17;
	}
	public void setBz17(String bz17) {
		this.bz17 = bz17;
	}
	public String getBz18() {
		return bz18;
	}
	public void setBz18(String bz18) {
		this.bz18 = bz18;
	}
	public String getBz19() {
		return bz19;
	}
	public void setBz19(String bz19) {
		this.bz19 = bz19;
	}
	public String getBz20() {
		return bz20;
	}
	public void setBz20(String bz20) {
		this.bz20 = bz20;
	}
	/**
	 * Returns the raw stored string, or null when it was never set.
	 */
	public String getStoreDateTime() {
		return storeDateTime;
	}
	public void setStoreDateTime(String storeDateTime) {
		this.storeDateTime = storeDateTime;
	}
	
	

}
