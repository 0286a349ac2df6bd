/*
 * Sends the comment requests (an article's comments, a user's comments, one comment's detail by
 * id, posting a comment, liking a comment) as form POSTs and passes the parsed reply to a
 * registered CommentLogicHandler. Each public method stores its operation in mCurrentStatus, and
 * paged calls also store mPageNo. It then builds the parameters, including the current time in
 * milliseconds, and calls getNetJsonData. The callback copies both fields when it is created, so a
 * later request on the same instance cannot change how an earlier reply is routed.
 * setmLogicHandler must be called before any reply or failure arrives, because both callback paths
 * call the handler directly.
 */
package com.neusoft.app.xjsdaily.phone.logic;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.dto.CommentNewDto;
import com.neusoft.app.xjsdaily.phone.dto.SupportDto;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CommentLogicNew {

	/**
	 * Tells the handler which request a reply belongs to. It also decides the reply's DTO type:
	 * StatusSupportComment is parsed as SupportDto, and every other status as CommentNewDto.
	 */
	public enum CommentLogicStatus {
		StatusLoadComment, StatusLoadMyComment, StatusLoadParentComment, StatusCommitComment, StatusSupportComment
	}

	private static String TAG = CommentLogicNew.class.getName();
	private Context mContext;
	private CommentLogicHandler mLogicHandler;
	private CommentLogicStatus mCurrentStatus;
	/**
	 * Only getCommentList and getMyCommentList set this. Commit and support replies therefore
	 * carry the page of the last list load on this instance, or 0 if there was none.
	 */
	private int mPageNo;

	public CommentLogicNew(Context context) {
		this.mContext = context;
	}

	public void getCommentList(String udid, String aritcleId, String version,
			int pageNo, int pageSize) {
		mCurrentStatus = CommentLogicStatus.StatusLoadComment;
		mPageNo = pageNo;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", udid);
		params.put("articleid", aritcleId);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("version", version);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("token", "");
		String url = "http://203.0.113.10/comment/rest/articlecomment/query/page";
		getNetJsonData(url, params, new CommentNewDto());
	}

	public void getMyCommentList(String udid, String version, int pageNo,
			int pageSize) {
		mCurrentStatus = CommentLogicStatus.StatusLoadMyComment;
		mPageNo = pageNo;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", udid);
		params.put("pageNo", String.valueOf(pageNo));
		params.put("pageSize", String.valueOf(pageSize));
		params.put("version", version);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("token", "");
		getNetJsonData("http://203.0.113.10/comment/rest/articlecomment/query/user/page", params, new CommentNewDto());
	}

	public void getParentCommentList(String udid, String articleId,
			String commentId, String version) {
		mCurrentStatus = CommentLogicStatus.StatusLoadParentComment;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", udid);
		params.put("articleid", articleId);
		params.put("commentid", commentId);
		params.put("version", version);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("token", "");
		String url = "http://203.0.113.10/comment/rest/articlecomment/query/detail";
		getNetJsonData(url, params, new CommentNewDto());
	}

	public void commitCommentInfo(String udid, String articleId,
			String comment, String version, String parentId) {
		mCurrentStatus = CommentLogicStatus.StatusCommitComment;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", udid);
		params.put("articleid", articleId);
		// The comment text goes through CommonUtil.stringToUnicode before it is posted, so the
		// server receives the converted form, not the raw input.
		params.put("comment", CommonUtil.stringToUnicode(comment));
		params.put("platform", "android");
		params.put("version", version);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("token", "");
		// The single parentId argument is sent under the plural key parentIds.
		params.put("parentIds", parentId);
		getNetJsonData("http://203.0.113.10/comment/rest/articlecomment/add", params, new CommentNewDto());
	}

	public void commitSupport(String udid, String articleId, String commentId,
			String version) {
		mCurrentStatus = CommentLogicStatus.StatusSupportComment;
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", udid);
		params.put("articleid", articleId);
		params.put("commentid", commentId);
		params.put("version", version);
		params.put("time", String.valueOf(System.currentTimeMillis()));
		params.put("token", "");
		// This is the only request whose reply is parsed as SupportDto. The switch on
		// mCurrentStatus in the callback depends on that pairing.
		getNetJsonData("http://203.0.113.10/comment/rest/commentLike/add", params, new SupportDto());
	}

	private <T> void getNetJsonData(String pUrl, Map<String, String> pParams,
			final T dto) {
		OkHttpUtils.post().url(pUrl).params(pParams).build()
				.execute(new StringCallback() {

					// These initializers run when the callback is constructed, inside
					// getNetJsonData, which each public method calls right after setting the outer
					// fields. Example: if getCommentList(page 2) is followed by commitSupport
					// before the first reply arrives, the first reply is still reported as
					// StatusLoadComment with page 2.
					private final CommentLogicStatus mCurrentStatus = CommentLogicNew.this.mCurrentStatus;
					private final int mPageNo = CommentLogicNew.this.mPageNo;

					@Override
					public void onError(Call call, Exception e, int id) {
						// A transport failure is reported with status code -1 and the localized
						// network-failure string. No DTO is produced on this path.
						mLogicHandler.onLoadDataError(
								mCurrentStatus,
								-1,
								mContext.getResources().getString(
										R.string.common_msg_network_fail));
					}

					@Override
					public void onResponse(String response, int id) {
						Gson gson = new Gson();
						CommentNewDto commentDto = null;
						SupportDto supportDto = null;
						int code = 0;
						String desc = "";
						// An empty body skips Gson and uses a default-constructed DTO. The code
						// and desc then come from that DTO's getMsg__() in the same way as for a
						// parsed reply.
						if (mCurrentStatus == CommentLogicStatus.StatusSupportComment) {
							if (!TextUtils.isEmpty(response)) {
								supportDto = gson.fromJson(response, new TypeToken<SupportDto>() {
								}.getType());
							} else {
								supportDto = new SupportDto();
							}
							code = supportDto.getMsg__().getCode();
							desc = supportDto.getMsg__().getDesc();
						} else {
							if (!TextUtils.isEmpty(response)) {
								commentDto = gson.fromJson(response,
										new TypeToken<CommentNewDto>() {
										}.getType());
							} else {
								commentDto = new CommentNewDto();
							}
							code = commentDto.getMsg__().getCode();
							desc = commentDto.getMsg__().getDesc();
						}
						// Exactly one of commentDto and supportDto is non-null here. The
						// parent-comment case passes 0 as its page number because that request
						// sends no paging parameters.
						switch (mCurrentStatus) {
						case StatusLoadComment:
							mLogicHandler.onLoadDataFinish(mCurrentStatus,
									commentDto, code, desc, mPageNo);
							break;
						case StatusLoadMyComment:
							mLogicHandler.onLoadDataFinish(mCurrentStatus,
									commentDto, code, desc, mPageNo);
							break;
						case StatusLoadParentComment:
							mLogicHandler.onLoadDataFinish(mCurrentStatus,
									commentDto, code, desc, 0);
							break;
						case StatusCommitComment:
							mLogicHandler.onLoadDataFinish(mCurrentStatus,
									commentDto, code, desc, mPageNo);
							break;
						case StatusSupportComment:
							mLogicHandler.onLoadDataFinish(mCurrentStatus,
									supportDto, code, desc, mPageNo);
							break;
						default:
							break;
						}
					}
				});
	}

	public void setmLogicHandler(CommentLogicHandler mLogicHandler) {
		this.mLogicHandler = mLogicHandler;
	}

	/**
	 * The DTO arrives typed as Object, so implementations cast it according to logicStatus:
	 * SupportDto for StatusSupportComment and CommentNewDto for all other statuses.
	 */
	public interface CommentLogicHandler {

		public <T> void onLoadDataFinish(CommentLogicStatus logicStatus,
				Object dto, int msgCode, String msgDesc, int pageNumber);

		public void onLoadDataError(CommentLogicStatus logicStatus,
				int statusCode, String message);
	}
}
