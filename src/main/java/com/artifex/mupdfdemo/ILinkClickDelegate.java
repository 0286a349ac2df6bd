package com.artifex.mupdfdemo;

/**
 *  点击链接跳转时使用的回调
 */
public interface ILinkClickDelegate {
    /**
     *  处理点击链接的回调
     * @param link link 内容
     */
    void onLinkClick(String link);
}
