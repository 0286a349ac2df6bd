/*
 * Has no fields or methods, so an instance carries no data.
 */
package com.veldavan.sdk.entity;

public class GPSDataEntity {
}
