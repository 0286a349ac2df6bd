/*
 * Pairs a BasicDataEntity with an ImpressionEntity so both can be passed around as one object;
 * each stays null until its setter runs.
 */
package com.veldavan.sdk.entity;

public class ADFullInfoEntity {

	private BasicDataEntity basicDataEntity;

	private ImpressionEntity impressionEntity;

	public ImpressionEntity getImpressionEntity() {
		return impressionEntity;
	}

	public void setImpressionEntity(ImpressionEntity impressionEntity) {
		this.impressionEntity = impressionEntity;
	}

	public BasicDataEntity getBasicDataEntity() {
		return basicDataEntity;
	}

	public void setBasicDataEntity(BasicDataEntity basicDataEntity) {
		this.basicDataEntity = basicDataEntity;
	}
	
}
