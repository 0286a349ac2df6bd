/*
 * Uploads user submissions as multipart POSTs and reports the outcome to an IDataLaunch handler,
 * working in one of two modes held in the shared uploadType field. In TYPE_CONTEXT mode a single
 * request carries text fields plus attached files; the reply's code and msg come back as a map,
 * and the code is also kept in mUploadId. In TYPE_FILE mode uploadFileList sends files one at a
 * time under a session id. Each file that succeeds is removed and each one that fails is skipped,
 * and the remaining list then goes to the handler. Reply handling reads uploadType and the batch
 * state, so run one upload at a time per instance, and call setmDataHandler first.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IDataLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.UploadFileEntity;
import com.neusoft.app.xjsdaily.phone.entity.UploadInfoEntity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadLogic {

	private IDataLaunch mDataHandler;
	/**
	 * Files of the current batch still to send; because successful uploads are removed, at the end
	 * it holds only entries that were not uploaded.
	 */
	private List<UploadFileEntity> mFileList;
	/**
	 * Sent as sessionId with each batch file; set by uploadFileList, or from the code of a context
	 * reply, and -1 if that reply cannot be parsed.
	 */
	private int mUploadId = -1;
	/**
	 * Position in mFileList of the file being sent. Failures advance it; successes leave it alone
	 * because the list shrinks under it.
	 */
	private int mCurrentIndex = 0;
	Map<String, String> map;

	private Context mContext;
	private String LOG_TAG = "UploadLogic";

	public enum UPLOAD_TYPE {
		TYPE_CONTEXT, TYPE_FILE
	}

	private UPLOAD_TYPE uploadType;

	public UploadLogic(Context context) {

		this.mContext = context;
		mFileList = new ArrayList<UploadFileEntity>();

	}

	/**
	 * 活动报名信息及附件上传
	 *
	 * @param item
	 * @param name
	 * @param pass
	 */
	public void uploadInfo(UploadInfoEntity item, String name, String pass) {
		String url = "http://203.0.113.10:9180/index.php?m=content&c=activity&a=public_app_ios_join";

		Map<String, String> textMap = new HashMap();
		Map<String, File> fileMap = new HashMap<>();

		textMap.put("activityId", item.getNewsid());
		textMap.put("name", item.getName());
		textMap.put("telephone", item.getTelephone());
		textMap.put("email", item.getEmail());
		textMap.put("remark", item.getRemark());
		textMap.put("username", name);
		textMap.put("password", pass);
		textMap.put("sessionId", "");

		String sFilePath;

		// Set before sending so the reply is read as a code and msg result.
		uploadType = UPLOAD_TYPE.TYPE_CONTEXT;
		int index = 0;
		File currentFile;
		// index advances for every entry, whether or not it is a file, so field names can skip
		// numbers: entries [file, missing, file] give uploadFile[0] and uploadFile[2].
		for (UploadFileEntity uploadItem : item.getUploadList()) {
			sFilePath = uploadItem.getFilePath();
			currentFile = new File(sFilePath);
			if (currentFile.isFile()) {
				try {
					fileMap.put("uploadFile[" + index + "]", currentFile);
				} catch (Exception e) {

					continue;
				}

			}
			index++;
		}
		uploadContent(url, textMap, fileMap);
	}

	/**
	 * 上传标题、内容及附件
	 *
	 * @param item
	 */
	public void uploadInfo(UploadInfoEntity item) {
		// Same flow as the activity sign-up above, but with a different endpoint and fields, no
		// credentials, and file names files[i].
		String url = "http://203.0.113.10:9180/widget/shot/commit";
		Map<String, String> textMap = new HashMap();
		Map<String, File> fileMap = new HashMap<>();
		String sFilePath;

		textMap.put("authorName", item.getName());
		textMap.put("authorPhone", item.getTelephone());
		textMap.put("title", item.getTitle());
		textMap.put("detail", item.getContent());
		textMap.put("sessionId", "");

		uploadType = UPLOAD_TYPE.TYPE_CONTEXT;
		int index = 0;
		File currentFile;
		for (UploadFileEntity uploadItem : item.getUploadList()) {
			sFilePath = uploadItem.getFilePath();
			currentFile = new File(sFilePath);
			if (currentFile.isFile()) {
				try {
					fileMap.put("files[" + index + "]", currentFile);
				} catch (Exception e) {

					continue;
				}

			}
			index++;
		}
		uploadContent(url, textMap, fileMap);
	}

	public void uploadFileList(int uploadId, List<UploadFileEntity> fileList) {
		// Replaces any earlier batch and restarts from the first entry.
		mFileList.clear();
		mFileList.addAll(fileList);
		mUploadId = uploadId;
		mCurrentIndex = 0;
		prepareUploadFile();
	}

	private void prepareUploadFile() {
		String url = "http://203.0.113.10:9180/index.php?m=content&c=baoliao&a=public_app_android_uploadfile";

		Map<String, String> textMap = new HashMap();
		Map<String, File> fileMap = new HashMap<>();
		String sFilePath;
		textMap.put("sessionId", "" + mUploadId);
		File currentFile = null;

		// 从当前位置起找到第一个存在的文件
		for (int i = mCurrentIndex; i < mFileList.size(); i++) {
			sFilePath = mFileList.get(i).getFilePath();
			currentFile = new File(sFilePath);
			if (currentFile.isFile()) {
				try {
					fileMap.put("uploadFile", currentFile);

				} catch (Exception e) {
					Log.i(LOG_TAG, "文件不存在：" + currentFile.getPath());
					continue;
				}
				mCurrentIndex = i;
				break;
			}
		}

		// currentFile is the last entry examined, so this holds only when the loop stopped on an
		// existing file.
		if (currentFile != null && currentFile.isFile()) {
			uploadType = UPLOAD_TYPE.TYPE_FILE;

			HashMap<String, Object> paramsMap = new HashMap<String, Object>();
			paramsMap.put("uploadFile", fileMap);
			uploadContent(url, textMap, fileMap);
		} else {
			// Completion is reached when the index has run to the end of the shrunken list. With
			// [a, b], where a fails and b succeeds, the index goes 0→1, b is removed at 1, and [a]
			// with index 1 == size 1 is handed over.
			if (mCurrentIndex == mFileList.size()) {
				mDataHandler.launchData(mFileList, UPLOAD_TYPE.TYPE_FILE);
			}

		}

	}

	private void uploadContent(String url, Map<String, String> textMap, Map<String, File> fileMap) {
		// Every file is posted under the form name uploadFile; how the reply is handled depends on
		// uploadType when it arrives.
		OkHttpUtils.post().url(url).params(textMap).files("uploadFile", fileMap).build()
				.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								onFailure(-1, e);
							}

							@Override
							public void onResponse(String response, int id) {
								if (uploadType == UPLOAD_TYPE.TYPE_CONTEXT) {
									map = null;
									map = new HashMap<String, String>();
									try {
										JSONObject json = new JSONObject(response);
										// The reply code is kept as the session id for a later
										// uploadFileList.
										mUploadId = json.getInt("code");
										map.put("code", String.valueOf(json.getInt("code")));
										map.put("msg", json.getString("msg"));
										mDataHandler.launchData(map, uploadType);
									} catch (JSONException e) {
										Log.i(LOG_TAG, "Json解析失败。");
										mUploadId = -1;
										onFailure(-2, e);

									}
								} else {
									// A successful file is removed, which moves the next entry
									// into the current index, so the index is not advanced.
									mFileList.remove(mCurrentIndex);
									prepareUploadFile();
								}
							}
						}

				);
	}

	public void onFailure(int errorCode, Throwable t) {
		// In context mode every failure, parse errors included, gets the same network-failure
		// text. In file mode the failed file is skipped and the batch goes on.
		if (uploadType == UPLOAD_TYPE.TYPE_CONTEXT) {
			ErrorInfo error = new ErrorInfo();
			error.setErrorCode(errorCode);
			error.setThrowable(t);
			error.setErrorMsg(mContext.getResources().getString(R.string.common_msg_network_fail));
			mDataHandler.launchDataError(error);
		} else {
			mCurrentIndex++;
			prepareUploadFile();
		}

	}

	public void setmDataHandler(IDataLaunch mDataHandler) {
		this.mDataHandler = mDataHandler;
	}

}
