package com.neusoft.app.xjsdaily.phone.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.activity.NewsDetailActivity;
import com.neusoft.app.xjsdaily.phone.adapter.MuluListViewAdapter;
import com.neusoft.app.xjsdaily.phone.callback.IOriginalHandler;
import com.neusoft.app.xjsdaily.phone.callback.IOriginalMuluHandler;
import com.neusoft.app.xjsdaily.phone.entity.DigitalPaperNewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.NewsEntity;
import com.neusoft.app.xjsdaily.phone.entity.OriginalMuluEntity;
import com.neusoft.app.xjsdaily.phone.entity.ThumbnailEntity;
import com.neusoft.app.xjsdaily.phone.logic.DigitalMuluLogic;
import com.neusoft.app.xjsdaily.phone.logic.DigitalPaperLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.ActivityUtils;

/**
 * 新闻原版（数字报）目录视图：按版面列出当天的稿件标题，点击进入新闻详情
 */
public class DigitalViewMulu extends LinearLayout implements IOriginalMuluHandler, IOriginalHandler {

	/** 上下文 */
	private Activity aty;
	private String mDigitalUrl;
	private String mDate;
	private ProgressBar loadingView;
	private TextView emptyView;
	private ListView muluListView;
	private MuluListViewAdapter muluAdapter;
	private List<OriginalMuluEntity> muluList;
	private DigitalMuluLogic mDigitalMuluLogic;
	private DigitalPaperLogic mDigitalPaperLogic;
	private String newsInfoUrlStr;
	/** 防快速连续点击 */
	private long mDoubleClickTime = 0;

	/**
	 * Builds the spinner, the retry text and the list, top to bottom. Both logic objects get this
	 * view as handler before the first request, so the first reply already reaches it.
	 */
	public DigitalViewMulu(Activity activity, String digitalUrl, String date) {
		super(activity);
		this.aty = activity;
		this.mDigitalUrl = digitalUrl;
		this.mDate = date;
		setOrientation(VERTICAL);

		loadingView = new ProgressBar(activity);
		LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		addView(loadingView, lp);

		emptyView = new TextView(activity);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setText("暂无目录，点击重试");
		emptyView.setVisibility(View.GONE);
		emptyView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getOriginalMuluListFromServer(mDate);
			}
		});
		addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.Dp2Px(activity, 60)));

		muluList = new ArrayList<OriginalMuluEntity>();
		muluListView = new ListView(activity);
		muluAdapter = new MuluListViewAdapter(activity, muluList, digitalUrl);
		muluListView.setAdapter(muluAdapter);
		muluListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Taps outside the current muluList range are ignored, so get() never throws.
				if (position >= 0 && position < muluList.size()) {
					openNews(muluList.get(position));
				}
			}
		});
		addView(muluListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		mDigitalMuluLogic = new DigitalMuluLogic(aty);
		mDigitalMuluLogic.setmLogicHandler(this);
		mDigitalPaperLogic = new DigitalPaperLogic(aty);
		mDigitalPaperLogic.setmLogicHandler(this);
		getOriginalMuluListFromServer(mDate);
	}

	/**
	 * 从服务器获取某天的目录
	 *
	 * @param date 发布日期 yyyyMMdd
	 */
	public void getOriginalMuluListFromServer(String date) {
		this.mDate = date;
		loadingView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		// Shows the spinner and hides the retry text until onLoadDataFinish(int, Object, String)
		// returns the list for this date.
		mDigitalMuluLogic.getOriginalMuluList(mDigitalUrl + "/APINewsListForPhone.ashx", date);
	}

	/**
	 * 定位到某一版的目录
	 *
	 * @param banList  版面序号列表
	 * @param position 选中的版面
	 */
	public void setDigitalMuluPaper(List<String> banList, int position) {
		if (banList == null || position < 0 || position >= banList.size()) {
			return;
		}
		String ban = banList.get(position);
		// The first entry that matches wins. If nothing matches, the list keeps its current
		// position.
		for (int i = 0; i < muluList.size(); i++) {
			OriginalMuluEntity entity = muluList.get(i);
			if (samePlate(ban, entity.getPNAMEID()) || samePlate(ban, entity.getPNAME())) {
				muluListView.setSelection(i);
				return;
			}
		}
	}

	/**
	 * Plates match on equal strings, or on ban read as an integer equalling the first digit run in
	 * value. For example, "03" matches "第3版" because 3 == 3. A non-numeric ban or an oversized
	 * number gives false.
	 */
	private boolean samePlate(String ban, String value) {
		if (ban == null || value == null) {
			return false;
		}
		if (ban.equals(value)) {
			return true;
		}
		try {
			// Every non-digit run becomes a space, so "A12-3" becomes "12 3" and split()[0] gives
			// "12".
			String digits = value.replaceAll("\\D+", " ").trim();
			if (digits.length() == 0) {
				return false;
			}
			return Integer.parseInt(ban.trim()) == Integer.parseInt(digits.split(" ")[0]);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	@Override
	public void onLoadDataFinish(int resultCode, Object data, String errorMsg) {
		loadingView.setVisibility(View.GONE);
		// The old day's entries are cleared even when data is null, so a failed load shows the
		// retry text instead of stale rows.
		muluList.clear();
		if (data != null) {
			// data must be a List<OriginalMuluEntity>.
			muluList.addAll((List<OriginalMuluEntity>) data);
		}
		muluAdapter.setmOriginalMuluList(muluList);
		muluAdapter.notifyDataSetChanged();
		emptyView.setVisibility(muluList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/**
	 * 点击目录：先取新闻信息，再进入详情
	 */
	private void openNews(OriginalMuluEntity entity) {
		// A tap within 1000 ms of the last accepted tap is dropped. Only accepted taps move the
		// timestamp.
		if (System.currentTimeMillis() - mDoubleClickTime < 1000) {
			return;
		}
		mDoubleClickTime = System.currentTimeMillis();
		// Kept in a field because the news-info callback puts it into the detail entity as the
		// story URL.
		newsInfoUrlStr = mDigitalUrl + entity.getNewURL();
		// "...?newsId=123&p=1" gives "123". When no "&" follows, substringBetween finds nothing,
		// so the fallback takes the rest of the URL, e.g. "123". Without "newsId=" the id is
		// empty.
		String newsId = StringUtils.substringBetween(newsInfoUrlStr, "newsId=", "&");
		if (StringUtils.isEmpty(newsId)) {
			newsId = StringUtils.substringAfter(newsInfoUrlStr, "newsId=");
		}
		mDigitalPaperLogic.getNewsInfo(aty, mDigitalUrl + "/apinewsInfo.ashx", newsId, CommonUtil.getMachineId(aty));
	}

	/**
	 * 新闻信息回调（actionTag 2）
	 */
	@Override
	public void onLoadDataFinish(int actionTag, int resultCode, Object serviceData, String errorMsg) {
		// Other DigitalPaperLogic replies reach this handler too. Only the news-info reply opens a
		// page.
		if (actionTag != DigitalPaperLogic.REQUEST_NEWS_INFO) {
			return;
		}
		// The detail page opens even when the request failed or returned nothing. The entity then
		// carries only the story URL.
		NewsEntity serviceEntity = new NewsEntity();
		serviceEntity.setStoryUrl(newsInfoUrlStr);
		if (resultCode == 0 && serviceData != null) {
			List<DigitalPaperNewsEntity> list = (List<DigitalPaperNewsEntity>) serviceData;
			if (list.size() > 0) {
				DigitalPaperNewsEntity digitalPaperNews = list.get(0);
				serviceEntity.setStoryId(digitalPaperNews.getNewsId());
				serviceEntity.setShareUrl(digitalPaperNews.getNewsUrl());
				serviceEntity.setTitle(digitalPaperNews.getTitle());
				serviceEntity.setDescription(digitalPaperNews.getSummary());
				serviceEntity.setChannelId("5b165687a010550e5ddc0e6a");
				// The story picture goes in as a one-item thumbnail list.
				List<ThumbnailEntity> thumbnailList = new ArrayList<ThumbnailEntity>();
				ThumbnailEntity thumbnail = new ThumbnailEntity();
				thumbnail.setThumbnailUrl(digitalPaperNews.getPicUrl());
				thumbnailList.add(thumbnail);
				serviceEntity.setThumbnails(thumbnailList);
			}
		}
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("ServiceEntity", serviceEntity);
		mBundle.putInt("IsDigital", 1);
		ActivityUtils.skipActivity(aty, NewsDetailActivity.class, mBundle);
	}
}
