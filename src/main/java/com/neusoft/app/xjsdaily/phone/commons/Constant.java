/*
 * Shared constants for the app: request and response key names, story type names, a broadcast
 * action and a preference key, plus a few mutable static flags. The non-final fields isOld, isTest
 * and CURRENT_NEWS_COLUMN_ID are global state that any class can read or overwrite, so their
 * values depend on what ran before.
 */
package com.neusoft.app.xjsdaily.phone.commons;

/**
 * 功能描述：常量定义（接口参数名、新闻类型、广播Action等）
 */
public class Constant {

	/** 是否使用旧版悦听页面 */
	public static boolean isOld = false;
	/** 是否显示测试栏目 */
	public static boolean isTest = false;

	/** 登录成功广播 */
	public static final String ACTION_LOGIN_SUCCESS = "com.neusoft.app.xjsdaily.phone.ACTION_LOGIN_SUCCESS";

	/** 夜间模式(SettingsState) */
	public static final String SHARE_NIGHT_MODE = "NightMode";

	/** 北京号搜索栏目名 */
	public static final String BJH_NAME = "北京号";

	/** 当前新闻栏目ID */
	public static String CURRENT_NEWS_COLUMN_ID = "";

	/** 热门评论条数 */
	public static final int HOT_COMMENT_NUM = 3;

	// ------------------- 接口返回 -------------------
	public static final String KEY_CODE = "code";
	/**
	 * Key names read from responses, alongside KEY_CODE above. Each value is the literal key
	 * string.
	 */
	public static final String KEY_MSG = "msg";
	public static final String KEY_FLAG = "flag";
	public static final String KEY_FLASH_PIC_URL = "flashPicUrl";

	// ------------------- 接口参数 -------------------
	public static final String KEY_UDID = "udid";
	public static final String KEY_APP = "app";
	/**
	 * Both the pageNumber/pageSize and the startRecord/len keys are defined; which pair a request
	 * uses is up to the caller.
	 */
	public static final String KEY_PAGE_NUMBER = "pageNumber";
	public static final String KEY_PAGE_SIZE = "pageSize";
	public static final String KEY_STARTRECORD = "startRecord";
	public static final String KEY_LEN = "len";
	public static final String KEY_USER_ID = "userId";
	public static final String KEY_COOKIE = "cookie";
	/**
	 * The constant name is spelled KEY_TYEP while its value is type, so references must use the
	 * name as spelled.
	 */
	public static final String KEY_TYEP = "type";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_ACCOUNT = "account";

	// ------------------- 专题 -------------------
	public static final String KEY_TOPIC_PIC_URL = "topicPicUrl";
	public static final String KEY_TOPIC_DESC = "topicDesc";
	public static final String KEY_TOPIC_TITLE = "topicTitle";
	public static final String KEY_TOPIC_URL = "topicUrl";

	// ------------------- 新闻/栏目类型 -------------------
	public static final String TYPE_NEWS = "news";
	/**
	 * Story type names are held as strings, so matching them needs equals.
	 */
	public static final String TYPE_PUBLISHNEWS = "publishNews";
	public static final String TYPE_HOTNEWS = "hotNews";
	public static final String TYPE_TOPNEWS = "topNews";
	public static final String TYPE_SUBNEWS = "subNews";
	public static final String TYPE_LIVENOTICE = "liveNotice";
	public static final String TYPE_TRANSVERSENEWS = "transverseNews";
	public static final String TYPE_TOPICNEWS = "topicNews";

	/** 可以评论 */
	public static final String TYPE_CAN_COMMENT = "1";
}
