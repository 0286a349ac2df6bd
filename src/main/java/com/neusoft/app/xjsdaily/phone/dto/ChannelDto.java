/*
 * Declares a class with no fields or methods of its own.
 */
package com.neusoft.app.xjsdaily.phone.dto;

public class ChannelDto {
}
