/*
 * Defines the short keys written into event maps, grouped as page-event, event, account, common,
 * device and location fields. It also holds a table that turns long page-event field names into
 * those short keys. Implementing classes such as DeviceInfoMap use the constants without a prefix,
 * while SdkContext and UserContextParams reach them through ParamKeys.
 */
package com.calbedor.ta.core;

import java.util.HashMap;
import java.util.Map;

public interface ParamKeys {
    // pageevent
    String SE_ACTION = "se_ac";
    String SE_EXTRA = "se_ex";
    String SE_NAME = "se_name";
    String SE_NUMBER = "se_no";
    String SE_PAGE_PERCENT = "se_pp";
    String SE_PAGE_TYPE = "se_pt";
    String SE_SUCCESS = "se_su";
    String SE_SEARCH_WORD = "se_sw";
    String SE_CLASS_SHORT_NAME = "se_csn";
    String SE_OBJECT_TYPE = "se_ot";
    String SE_OBJECT_ID = "se_oid";
    String SE_OBJECT_SHORT_NAME = "se_osn";
    String SE_OBJECT_IDS = "se_oids";
    String SE_CLASS_ID = "se_cid";
    String SE_OBJECT_AMOUNT = "se_oam";
    String SE_OBJECT_NO = "se_ono";
    String SE_SELF_OBJECT_ID = "se_soid";
    String SE_ATTACH_OBJECT_ID = "se_aoid";
    String SE_OPEN_STYLE = "se_ost";
    // 额外
    String SE_DURATION = "se_dur";
    String SE_ILLUSTRATION_URL = "se_ilurl";

    // eventparams
    String EVENT_TYPE = "e_type";
    String EVENT_KEY = "e_key";
    String EVENT_DURATION = "e_dur";

    String VERSION_CODE = "vc";

    // useraccount
    String UID = "uid";
    String SE_USER_NAME = "se_un";
    String SE_CODE = "se_code";

    // common
    String UUID = "uuid";
    String MP_ID = "mpId";
    String APP_KEY = "ak";
    String CHANNEL = "channel";
    String PAGE_VIEW = "pv";
    String VISIT_TIME = "vt";

    // device
    String NETWORK_TYPE = "nt";
    String IP_ADDRESS = "ip";
    String CARRIER = "carrier";
    String OS = "os";
    String OS_VERSION = "ov";
    String SDK_VERSION = "sv";
    String SCREEN_WIDTH = "sw";
    String SCREEN_HEIGHT = "sh";
    String LANGUAGE = "lang";
    String COUNTRY = "country";
    String APP_NAME = "an";
    String APP_VERSION = "av";
    String BUNDLE_ID = "bid";
    String TIMEZONE = "tz";
    String JAILBROKEN = "jb";
    String DEVICE_MODEL = "dm";
    /**
     * Holds the IMEI, which UserContextParams writes as an empty string when IMEI collection is
     * off.
     */
    String IMEI = "mc";

    /**
     * Written by UserContextParams from the first and second elements of its location array.
     */
    String LATITUDE = "lat";
    String LONGITUDE = "lng";

    // others
    String DURATION = "dur";
    String REFERRER = "refer";

    /**
     * key name 映射
     */
    Map<String, String> SE_KEY_ALIASES = new HashMap<String, String>() {{
        put("se_duration", SE_DURATION);
        put("se_name", SE_NAME);
        put("se_action", SE_ACTION);
        put("se_pageType", SE_PAGE_TYPE);
        put("se_objectType", SE_OBJECT_TYPE);
        put("se_objectID", SE_OBJECT_ID);
        put("se_objectShortName", SE_OBJECT_SHORT_NAME);
        put("se_objectIDs", SE_OBJECT_IDS);
        put("se_classID", SE_CLASS_ID);
        put("se_classShortName", SE_CLASS_SHORT_NAME);
        put("se_searchWord", SE_SEARCH_WORD);
        put("se_objectAmount", SE_OBJECT_AMOUNT);
        put("se_objectNO", SE_OBJECT_NO);
        put("se_pagePercent", SE_PAGE_PERCENT);
        put("se_success", SE_SUCCESS);
        put("se_selfObjectID", SE_SELF_OBJECT_ID);
        put("se_attachObjectID", SE_ATTACH_OBJECT_ID);
        put("se_openStyle", SE_OPEN_STYLE);
        put("se_ilurl", SE_ILLUSTRATION_URL);
    }};
}
