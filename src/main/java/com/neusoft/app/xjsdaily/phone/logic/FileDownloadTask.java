/*
 * Downloads each requested URL on a background thread into the context's image cache directory and
 * reports every finished item to a listener. For each request a cache file name is built from the
 * URL or keyword plus a prefix chosen by file type, and a non-empty cached file is reused without
 * any network call. Otherwise the HTTP body goes to a uniquely named temporary file, is checked
 * against Content-Length, and is copied to the cache file. Each result is pushed through
 * publishProgress to onProgressUpdate, and onPostExecute tells the listener when the loop ends.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.util.Log;

import com.neusoft.app.xjsdaily.phone.commons.ReqStatus;
import com.neusoft.app.xjsdaily.phone.commons.exception.NetworkException;
import com.neusoft.app.xjsdaily.phone.dto.DownloadReqDto;
import com.neusoft.app.xjsdaily.phone.dto.DownloadResultDto;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.neusoft.app.xjsdaily.phone.utils.ServerIf;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.http.Header;
import org.apache.http.HttpResponse;

/**
 * 文件下载异步任务类
 */
public class FileDownloadTask extends
		AsyncTask<DownloadReqDto, DownloadResultDto, String> {
	private static String TAG = FileDownloadTask.class.getName();
	private Context context = null;
	private DownLoadListener downLoadListener;
	/**
	 * Checked before each request, so setting it false through setProcessFlg stops the loop before
	 * the next item but lets the current one finish.
	 */
	private boolean processFlg = true;

	private ServerIf serverIf;

	public FileDownloadTask(Context context) {
		this.context = context;
		this.serverIf = new ServerIf(this.context);
	}

	@Override
	protected String doInBackground(DownloadReqDto... dtos) {
		// A missing or empty argument array is the only case that returns FAILURE; per-item
		// failures are reported through the result DTOs instead.
		if (dtos == null || dtos.length < 1) {
			return ReqStatus.FAILURE;
		}

		List<DownloadResultDto> resultList = new ArrayList<DownloadResultDto>();
		for (DownloadReqDto param : dtos) {
			if (!processFlg) {
				break;
			}

			DownloadResultDto resultDto = new DownloadResultDto();
			resultDto.setUrl(param.getUrl());

			// A blank URL is skipped before the try block, so no result is added or published for
			// it.
			if (StringUtils.isBlank(param.getUrl())) {
				continue;
			}

			String fileName = null;
			if (StringUtils.isBlank(param.getKeyWord())) {
				int index = StringUtils.lastIndexOf(param.getUrl(), "/");

				fileName = StringUtils.substring(param.getUrl(), index + 1);
				if (StringUtils.isEmpty(fileName)) {
					fileName = String.valueOf(System.currentTimeMillis());
				}
			} else {
				fileName = param.getKeyWord();
			}
			resultDto.setKeyWord(fileName);

			HttpResponse response = null;
			FileOutputStream output = null; // 文件输出流
			File cacheFile = null; // 目标文件对象
			File tmpFile = null; // 临时文件对象，先下载到临时文件然后再拷贝到目标文件

			try {
				String path = null;
				try {
					// The prefix keeps the file types apart in the shared directory: "CAPTURE_",
					// "icon_", "pdf_", or "offline_" for any other type.
					if (param.getFileType() == DownloadReqDto.FileType.CAPTUR) {// 验证码
						cacheFile = new File(LocalCacheUtil.getCacheImgDir(
								context, param.getTip()), "CAPTURE_" + fileName);
					} else if (param.getFileType() == DownloadReqDto.FileType.ICON) {// 标志
						cacheFile = new File(LocalCacheUtil.getCacheImgDir(
								context, param.getTip()), "icon_" + fileName);
					} else if (param.getFileType() == DownloadReqDto.FileType.PDF) {// pdf
						cacheFile = new File(LocalCacheUtil.getCacheImgDir(
								context, param.getTip()), "pdf_" + fileName);
					} else {
						cacheFile = new File(LocalCacheUtil.getCacheImgDir(
								context, param.getTip()), "offline_" + fileName);
					}

					long currentTimeMillis = new Date().getTime();
					// The timestamp appears twice, so with fileName "a.png" and time 1234 the
					// temporary file is "a.png1234.tmp1234", separate from the cache file.
					tmpFile = new File(LocalCacheUtil.getCacheImgDir(
							context, param.getTip()), fileName + currentTimeMillis
							+ ".tmp" + currentTimeMillis); // 先下载到临时文件然后再拷贝到目标文件

					// This continue still runs both finally blocks, so the cached result is also
					// published through publishProgress.
					if (cacheFile.exists() && cacheFile.length() > 0) {
						resultDto.setStatus(ReqStatus.SUCCESS);
						String cachePath = cacheFile.getAbsolutePath();
						resultDto.setPath(cachePath);
						if (!StringUtils.isEmpty(resultDto.getPath())) {
							resultList.add(resultDto);
						}

						continue;
					}

					response = this.serverIf.sendGetReturnHttpResponse(param
							.getUrl());

					InputStream is = response.getEntity().getContent();
					long lengthOfFile = -1;
					// With no Content-Length header lengthOfFile stays -1, and the completeness
					// check below can never fail.
					Header contentLength = response.getLastHeader("Content-Length");
					if (contentLength != null) {
						lengthOfFile = Long.valueOf(contentLength.getValue());
					}
					if (is != null) {
						output = new FileOutputStream(tmpFile);

						long total = 0; // 已读取的文件内容总大小
						byte data[] = new byte[1024 * 10];
						int count = 0; // 已读取的字节数
						while ((count = is.read(data)) != -1) {
							total += count;
							output.write(data, 0, count);
						}

						output.flush();

						// E.g. a header of 20480 with only 10240 bytes read throws here; the outer
						// catch then marks the item FAILURE.
						if (total < lengthOfFile) { // 判断文件完整性
							throw new NetworkException();
						}

						// The cache file is written only after the whole body has been read and
						// checked, so it is never left holding a partial download.
						FileUtils.copyFile(tmpFile, cacheFile);

						path = cacheFile.getAbsolutePath();
					}
				} catch (NetworkException e) {
					Log.e(TAG, e.getMessage(), e);
					throw e;
				} catch (IOException e) {
					Log.e(TAG, e.getMessage(), e);
					throw e;
				} finally {
					if (output != null) {
						try {
							output.close();
						} catch (IOException e) {
							Log.e(TAG, e.getMessage(), e);
						}
					}

					try {
						// The temporary file is deleted whether or not the download succeeded; it
						// does not exist when the cached file was reused.
						if (tmpFile.exists()) { //删除临时文件
							SystemClock.sleep(100);
							FileUtils.forceDelete(tmpFile);
						}
					} catch (IOException e) {
						Log.e(TAG, e.getMessage(), e);
					}
				}

				Log.d(TAG, path);

				// If the entity stream was null, no file is written and path stays null, but the
				// status is still SUCCESS.
				resultDto.setStatus(ReqStatus.SUCCESS);
				resultDto.setPath(path);
			} catch (Exception e) {
				Log.e(TAG, e.getMessage(), e);
				resultDto.setStatus(ReqStatus.FAILURE);
			} finally {
				// Runs for both success and failure, so every item that reached the try block is
				// published exactly once here.
				resultList.add(resultDto);
				this.publishProgress(resultDto);
			}
		}

		return ReqStatus.SUCCESS;
	}

	@Override
	protected void onProgressUpdate(DownloadResultDto... dtos) {
		// Runs on the UI thread, once per publishProgress call, each with a single result.
		if (this.downLoadListener != null) {
			this.downLoadListener.onDownLoadPublish(dtos);
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The String result is ignored; the listener is told only that the loop ended.
		if (this.downLoadListener != null) {
			this.downLoadListener.onDownLoadFinish();
		}
	}

	@Override
	protected void onPreExecute() {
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
