/*
 * Moves rows left in a legacy SQLite database to the server in batches of up to 100. run opens the
 * database under the app's data directory, using the "bid" value from the device info, and goes on
 * only when its schema version is 7. Each pass reads the lowest ids first, turns every row into a
 * JSON object, uploads the whole array and then deletes those ids through deleteUploaded before
 * looping again. The static uploading flag stops a second run from starting the same work.
 */
package com.calbedor.ta.upload;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.ta.core.SdkContext;
import com.calbedor.ta.core.ServiceLocator;
import com.calbedor.ta.http.HttpResponse2;
import com.calbedor.ta.core.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 上传旧版 SDK 数据库中遗留的数据.
 */
public class CompatDataUploader implements Runnable {
	/**
	 * Set to true by the first run that gets past the check; this class never resets it, so later
	 * runs in the same process return at once.
	 */
	public static volatile boolean uploading = false;

	@Override
	public void run() {
		try {
			// The check and the set happen under the class monitor, so two threads cannot both see
			// false and both go on.
			synchronized (CompatDataUploader.class) {
				if (uploading) {
					return;
				}
				uploading = true;
			}
			
			Logger.info("CompatDataUpload.");
			SQLiteDatabase db = SQLiteDatabase.openDatabase("/data/data/" + SdkContext.getInstance().getDeviceInfo().get("bid").toString() + "/databases/TASDKBASE.db", null, SQLiteDatabase.OPEN_READWRITE);
			if (db == null)
				return;
			// Only a version-7 database is read; for any other version run returns without
			// querying.
			if (db.getVersion() != 7)
				return;

			while (true) {
				// Ordered by id and limited to 100 rows, so each pass takes the oldest remaining
				// ids. Deleting them after upload lets the next pass reach the following ones:
				// with 250 rows the passes take 100, 100 and 50, then an empty query ends the
				// loop.
				Cursor c = db.query("TASDKData", null, null, null, null, null, "id", "100");
				int count = c.getCount();
				if (count <= 0) {
					c.close();
					return;
				}

				JSONArray entries = new JSONArray();
				// Sized from getCount so that index i matches the JSON entry at the same position
				// in entries.
				long[] itemIds = new long[count];

				for (int i = 0; c.moveToNext(); i++) {
					JSONObject info = new JSONObject();
					info.putOpt("ak", c.getString(c.getColumnIndex("ak")));//appkey
					info.putOpt("av", c.getString(c.getColumnIndex("av")));//app版本
					info.putOpt("an", c.getString(c.getColumnIndex("an")));//app名称
					info.putOpt("bid", c.getString(c.getColumnIndex("bid")));//bundleID
					info.putOpt("channel", c.getString(c.getColumnIndex("channel")));//渠道代码
					info.putOpt("country", c.getString(c.getColumnIndex("country")));//国家及语言
					info.putOpt("carrier", c.getString(c.getColumnIndex("carrier")));//运营商
					info.putOpt("dm", c.getString(c.getColumnIndex("dm")));// 设备型号
					info.putOpt("dur", c.getString(c.getColumnIndex("dur")));//会话时长
					info.putOpt("e_key", c.getString(c.getColumnIndex("e_key")));//事件keys
					info.putOpt("e_type", c.getString(c.getColumnIndex("e_type")));//e_type事件类型
					info.putOpt("e_dur", c.getLong(c.getColumnIndex("e_dur")));//事件自定义统计时长
					info.putOpt("ip", c.getString(c.getColumnIndex("ip")));//用户ip
					info.putOpt("jp", c.getString(c.getColumnIndex("jb")));//是否越狱
					info.putOpt("lat", c.getString(c.getColumnIndex("lat")));//lat纬度
					info.putOpt("lng", c.getString(c.getColumnIndex("lng")));//lng经度
					info.putOpt("lang", c.getString(c.getColumnIndex("lang")));//lang系统语言
					info.putOpt("mpId", c.getString(c.getColumnIndex("mpId")));//客户端配置ID
					info.putOpt("nt", c.getString(c.getColumnIndex("nt")));//网络
					info.putOpt("os", c.getString(c.getColumnIndex("os")));//系统
					info.putOpt("ov", c.getString(c.getColumnIndex("ov")));//os版本
					info.putOpt("pv", c.getString(c.getColumnIndex("pv")));
					info.putOpt("refer", c.getString(c.getColumnIndex("refer")));
					info.putOpt("sv", c.getString(c.getColumnIndex("sv")));
					info.putOpt("sh", c.getString(c.getColumnIndex("sh")));
					info.putOpt("sw", c.getString(c.getColumnIndex("sw")));
					info.putOpt("se_vt", c.getString(c.getColumnIndex("se_vt")));
					info.putOpt("se_no", c.getString(c.getColumnIndex("se_no")));
					info.putOpt("se_dur", c.getString(c.getColumnIndex("se_dur")));
					info.putOpt("se_name", c.getString(c.getColumnIndex("se_name")));//事件自定义统计名称
					info.putOpt("se_code", c.getString(c.getColumnIndex("se_code")));//事件自定义统计编码
					info.putOpt("se_ac", c.getString(c.getColumnIndex("se_ac")));//事件自定义统计动作
					info.putOpt("se_pt", c.getString(c.getColumnIndex("se_pt")));
					info.putOpt("se_ot", c.getString(c.getColumnIndex("se_ot")));
					info.putOpt("se_oid", c.getString(c.getColumnIndex("se_oid")));
					info.putOpt("se_osn", c.getString(c.getColumnIndex("se_osn")));
					info.putOpt("se_oids", c.getString(c.getColumnIndex("se_oids")));
					info.putOpt("se_cid", c.getString(c.getColumnIndex("se_cid")));
					info.putOpt("se_csn", c.getString(c.getColumnIndex("se_csn")));
					info.putOpt("se_sw", c.getString(c.getColumnIndex("se_sw")));//搜索词
					info.putOpt("se_oam", c.getString(c.getColumnIndex("se_oam")));
					info.putOpt("se_ono", c.getString(c.getColumnIndex("se_ono")));
					info.putOpt("se_pp", c.getString(c.getColumnIndex("se_pp")));
					info.putOpt("se_su", c.getString(c.getColumnIndex("se_su")));
					info.putOpt("se_ex", c.getString(c.getColumnIndex("se_ex")));
					info.putOpt("se_soid", c.getString(c.getColumnIndex("se_soid")));
					info.putOpt("se_aoid", c.getString(c.getColumnIndex("se_aoid")));
					info.putOpt("se_ost", c.getString(c.getColumnIndex("se_ost")));
					info.putOpt("tz", c.getString(c.getColumnIndex("tz")));
					info.putOpt("uid", c.getString(c.getColumnIndex("uid")));//应用定义的用户id
					info.putOpt("UUID", c.getString(c.getColumnIndex("UUID")));//TA设备标识
					info.putOpt("vt", c.getString(c.getColumnIndex("vt")));

					// Collected so that exactly these rows can be deleted, and only after the
					// server accepts the batch.
					itemIds[i] = c.getLong(c.getColumnIndex("id"));//DB中的唯一标识

					entries.put(info);
				}
				c.close();

				// The batch is sent as one JSON array string; on an unsuccessful response, or a
				// body status other than "ok", run stops and the rows stay in the table.
				HttpResponse2 response = ServiceLocator.getHttpSender().uploadEvents(entries.toString());
				if (!response.isSuccessful() || !"ok".equals(response.getBody().getStatus())) {
					// 上传接口有错误
					return;
				}

				// If nothing was deleted, the next query would return the same rows, so the loop
				// stops instead of sending them again and again.
				if (deleteUploaded(db, itemIds) <= 0) {
					// 本地数据状态有错误
					return;
				}
			}
		} catch (Exception ex) {
			// Any exception, such as a database that cannot be opened or a missing column, ends
			// the run with only a printed stack trace.
			ex.printStackTrace();
		}
	}

	/**
	 * Builds a where clause like "id in (4,9)" from the ids and deletes those rows from TASDKData,
	 * returning the count; null or empty input returns 0 without touching the database.
	 */
	public int deleteUploaded(SQLiteDatabase db, long[] ids) {
		if (ids == null || ids.length == 0) {
			return 0;
		}

		StringBuilder whereIds = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			whereIds.append(ids[i]);
			// Puts a comma after every id except the last: [4, 9] gives "4,9".
			if (i < ids.length - 1) {
				whereIds.append(",");
			}
		}

		String where = String.format("id in (%s)", whereIds.toString());
		int deleteCount = db.delete("TASDKData", where, null);

		Logger.info(deleteCount + " items were removed from db.");
		return deleteCount;
	}
}
