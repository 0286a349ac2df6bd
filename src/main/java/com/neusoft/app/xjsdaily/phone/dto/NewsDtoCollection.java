/*
 * Groups five lists of NewsEntity, a String-keyed map of NewsEntity lists, a long request time and
 * a display count into one holder. The lists and the map stay null until set, and each setter
 * stores the given reference, so later changes to a passed-in list show through its getter.
 */
package com.neusoft.app.xjsdaily.phone.dto;

import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;

import java.util.List;
import java.util.Map;

public class NewsDtoCollection {
	/**
	 * A long that stays 0 until setLastReuestTime is called, so 0 cannot be told apart from a time
	 * that was never recorded.
	 */
	private long lastReuestTime;
	private Map<String,List<NewsEntity>> transverseSpecialData;
	/**
	 * Unlike the other fields this one has a non-zero default, so an instance whose setter is
	 * never called reports 10000 from getTransverseDispCount.
	 */
	private int transverseDispCount=10000;

    private List<NewsEntity> recommends;
	private List<NewsEntity> sticks;
	private List<NewsEntity> subColumns;
	private List<NewsEntity> liveNotices;
	private List<NewsEntity> list;

	public List<NewsEntity> getRecommends() {
		return recommends;
	}

	public void setRecommends(List<NewsEntity> recommends) {
		this.recommends = recommends;
	}

	public List<NewsEntity> getSticks() {
		return sticks;
	}

	public void setSticks(List<NewsEntity> sticks) {
		this.sticks = sticks;
	}

	public List<NewsEntity> getSubColumns() {
		return subColumns;
	}

	public void setSubColumns(List<NewsEntity> subColumns) {
		this.subColumns = subColumns;
	}

	public List<NewsEntity> getList() {
		return list;
	}

	public void setList(List<NewsEntity> list) {
		this.list = list;
	}

	public long getLastReuestTime() {
		return lastReuestTime;
	}

	public void setLastReuestTime(long lastReuestTime) {
		this.lastReuestTime = lastReuestTime;
	}

	public Map<String, List<NewsEntity>> getTransverseSpecialData() {
		return transverseSpecialData;
	}

	public void setTransverseSpecialData(
			Map<String, List<NewsEntity>> transverseSpecialData) {
		this.transverseSpecialData = transverseSpecialData;
	}

	public int getTransverseDispCount() {
		return transverseDispCount;
	}

	public void setTransverseDispCount(int transverseDispCount) {
		this.transverseDispCount = transverseDispCount;
	}

	public List<NewsEntity> getLiveNotices() {
		return liveNotices;
	}

	public void setLiveNotices(List<NewsEntity> liveNotices) {
		this.liveNotices = liveNotices;
	}
}
