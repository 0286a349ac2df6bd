/*
 * Downloads a batch of files on an AsyncTask worker thread and reports each outcome on the UI
 * thread. doInBackground derives a file name per request. download then either reuses a non-empty
 * cached file or fetches the URL into a temporary file and copies it into the cache directory.
 * Each result goes through onProgressUpdate to the listener, and onPostExecute signals the end of
 * the batch. Callbacks that fire before a listener is set are dropped.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.commons.ReqStatus;
import com.neusoft.app.xjsdaily.phone.commons.exception.NetworkException;
import com.neusoft.app.xjsdaily.phone.dto.DownloadReqDto;
import com.neusoft.app.xjsdaily.phone.dto.DownloadResultDto;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 文件下载异步任务类（OkHttp 实现）
 */
public class FileDownloadTaskFormOkHttp extends
		AsyncTask<DownloadReqDto, DownloadResultDto, String> {
	private static String TAG = FileDownloadTaskFormOkHttp.class.getName();
	private Context context = null;
	private DownLoadListener downLoadListener;
	/**
	 * Read at the start of each request, so clearing it does not interrupt a download already in
	 * progress.
	 */
	private boolean processFlg = true;

	public FileDownloadTaskFormOkHttp(Context context) {
		this.context = context;
	}

	@Override
	protected String doInBackground(DownloadReqDto... dtos) {
		// FAILURE is returned only for a null or empty batch. Otherwise the result is SUCCESS even
		// if every download failed, so each file's status must be read from the published results.
		if (dtos == null || dtos.length < 1) {
			return ReqStatus.FAILURE;
		}
		for (DownloadReqDto param : dtos) {
			if (!processFlg) {
				break;
			}
			DownloadResultDto resultDto = new DownloadResultDto();
			resultDto.setUrl(param.getUrl());
			// A blank URL is skipped before the try block, so no result is published for it and
			// the listener sees fewer results than requests.
			if (StringUtils.isBlank(param.getUrl())) {
				continue;
			}
			String fileName;
			if (StringUtils.isBlank(param.getKeyWord())) {
				// Takes the text after the last slash: for .../img/a.png the name is a.png. With
				// no slash, lastIndexOf gives -1 and the whole URL is used. A trailing slash
				// leaves an empty name, which is replaced by the current time in milliseconds.
				int index = StringUtils.lastIndexOf(param.getUrl(), "/");
				fileName = StringUtils.substring(param.getUrl(), index + 1);
				if (StringUtils.isEmpty(fileName)) {
					fileName = String.valueOf(System.currentTimeMillis());
				}
			} else {
				fileName = param.getKeyWord();
			}
			resultDto.setKeyWord(fileName);
			try {
				resultDto.setPath(download(param, fileName));
				resultDto.setStatus(ReqStatus.SUCCESS);
			} catch (Exception e) {
				Log.e(TAG, "download failed: " + param.getUrl(), e);
				resultDto.setStatus(ReqStatus.FAILURE);
			} finally {
				// Publishing in finally gives each non-blank request exactly one update, whether
				// the download succeeded or threw.
				this.publishProgress(resultDto);
			}
		}
		return ReqStatus.SUCCESS;
	}

	/**
	 * 下载到缓存目录，已缓存的直接返回路径
	 */
	private String download(DownloadReqDto param, String fileName) throws IOException, NetworkException {
		String dir = LocalCacheUtil.getCacheImgDir(context, param.getTip());
		String prefix;
		// The type prefix keeps a captcha, icon, PDF or other file of the same name from sharing
		// one cache entry.
		if (param.getFileType() == DownloadReqDto.FileType.CAPTUR) {// 验证码
			prefix = "CAPTURE_";
		} else if (param.getFileType() == DownloadReqDto.FileType.ICON) {// 标志
			prefix = "icon_";
		} else if (param.getFileType() == DownloadReqDto.FileType.PDF) {// pdf
			prefix = "pdf_";
		} else {
			prefix = "offline_";
		}
		File cacheFile = new File(dir, prefix + fileName);
		// A zero-length file counts as missing and is fetched again.
		if (cacheFile.exists() && cacheFile.length() > 0) {
			return cacheFile.getAbsolutePath();
		}
		long now = System.currentTimeMillis();
		// With fileName a.png and now 123, the temp file is a.png123.tmp123. The cache file
		// appears only after the whole body passes the length check, so an interrupted download
		// never satisfies the cache check above.
		File tmpFile = new File(dir, fileName + now + ".tmp" + now); // 先下载到临时文件然后再拷贝到目标文件
		Request request = new Request.Builder().url(param.getUrl()).get().build();
		Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
		FileOutputStream output = null;
		try {
			if (!response.isSuccessful()) {
				throw new NetworkException("http " + response.code());
			}
			ResponseBody body = response.body();
			if (body == null) {
				throw new NetworkException("empty body");
			}
			// contentLength is -1 when the server sends no length, and then the completeness check
			// below is skipped.
			long lengthOfFile = body.contentLength();
			InputStream is = body.byteStream();
			output = new FileOutputStream(tmpFile);
			long total = 0;
			byte[] data = new byte[1024 * 10];
			int count;
			while ((count = is.read(data)) != -1) {
				total += count;
				output.write(data, 0, count);
			}
			output.flush();
			if (lengthOfFile > 0 && total < lengthOfFile) { // 判断文件完整性
				throw new NetworkException("incomplete file");
			}
			FileUtils.copyFile(tmpFile, cacheFile);
			return cacheFile.getAbsolutePath();
		} finally {
			// Runs on success and failure alike, so the temp file is always removed and only
			// cacheFile can remain.
			response.close();
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
				}
			}
			if (tmpFile.exists()) { //删除临时文件
				tmpFile.delete();
			}
		}
	}

	@Override
	protected void onProgressUpdate(DownloadResultDto... dtos) {
		if (this.downLoadListener != null) {
			this.downLoadListener.onDownLoadPublish(dtos);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (this.downLoadListener != null) {
			this.downLoadListener.onDownLoadFinish();
		}
	}

	public void setDownLoadListener(DownLoadListener downLoadListener) {
		this.downLoadListener = downLoadListener;
	}

	public void setProcessFlg(boolean param) {
		this.processFlg = param;
	}

	public interface DownLoadListener {
		void onDownLoadPublish(DownloadResultDto[] result);

		void onDownLoadFinish();
	}
}
