/*
 * Shared names for the event database; BaseColumns supplies the _ID column used as the row key.
 */
package com.calbedor.ta.db;

import android.provider.BaseColumns;

public interface TableContract extends BaseColumns {

    /** 版本号 */
    int DATABASE_VERSION = 1;

    /** 数据库名 */
    String DATABASE_NAME = "ta_data_20180323.db";

    String TABLE_NAME = "data_20180323";

    /** 存放数据字段名 */
    String COLUMN_DATA = "data";

}
