/*
 * Declares an empty class with no fields or methods.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Adapter;

public class BjhHeaderViewpager {
}
