/*
 * Serializable record for one column, with an id, title, several String flags for status, top,
 * hiding, moving, deletion and ad insertion, two order values, two separate type fields and a
 * region code. Accessors read and write fields without checks, so flag values keep whatever String
 * form they were given.
 */
package com.neusoft.app.xjsdaily.phone.entity;

import java.io.Serializable;

public class ColumnXjsNetEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id ;
	/**
	 * order is a String while apporder is an int, so sorting on order compares text: "10" sorts
	 * before "9".
	 */
	private String order ; //排序使用 该排序不准确
	private int apporder;
	/**
	 * Flag fields such as status, top, hide and canBeHide are Strings, so checks must compare
	 * text, for example "1".equals(getStatus()), which stays false rather than throwing when the
	 * value is null.
	 */
	private String status;//1是可见
	private String title;
	private String top ;
	private String canBeHide;
	private String canBeMove;
	private String hide;
	private String option;
	private String extField;
	/**
	 * type and columntype are two distinct fields with near-identical accessor names, getType and
	 * getColumntype; reading one never reflects the other.
	 */
	private String type; //栏目类型 1（首页精彩视频），2（魅力视角），3（频道），4（专题）
	private String canaddads;
	/**
	 * columntype, orderId, recommend and staticColumn are public, so they can be assigned without
	 * their setters.
	 */
	public String columntype;//栏目类型 1 :剥夺订阅权利，2 :允许订阅
	private String sysDeleteFlag; //0 可被删除
	/**
	 * These Integer fields may be null, and unboxing a null one into an int throws
	 * NullPointerException.
	 */
	public Integer orderId;
	public Integer recommend;
	public Integer staticColumn;
	private String region_code; //地区
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getOrder() {
        return order;
    }
    public void setOrder(String order) {
        this.order = order;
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
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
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
    

}
