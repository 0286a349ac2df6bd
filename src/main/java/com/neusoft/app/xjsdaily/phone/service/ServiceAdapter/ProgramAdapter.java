/*
 * Fills a grid of service icons from NewServiceProgram.NewlistBean entries and handles taps on
 * each icon. Items whose href starts with the subscription address get a fixed local drawable, and
 * a tap on them needs a logged-in user: the href is rebuilt with that user's id and account before
 * ServerJump runs, and without a login the login screen opens instead. Every other item loads its
 * icon from getIconPath, and a tap hands the list and position straight to ServerJump.
 */
package com.neusoft.app.xjsdaily.phone.service.ServiceAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.service.ServerJump;
import com.neusoft.app.xjsdaily.phone.service.ServiceWebViewActivity;
import com.neusoft.app.xjsdaily.phone.service.servicebean.NewServiceProgram;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.utils.StringUtils;

public class ProgramAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private String lifeUrl = "";
	private String title = "";
	private String shareUrl = "";
	private Context aty;
	private DisplayImageOptions options;
	/**
	 * Held by reference, and the hrefs of subscription items are changed in place on a tap, so
	 * later reads of this list see the rewritten address.
	 */
	private ArrayList<NewServiceProgram.NewlistBean> list;

	public ProgramAdapter(ArrayList<NewServiceProgram.NewlistBean> list,
			Context aty) {
		this.list = list;
		this.mInflater = LayoutInflater.from(aty);
		this.aty = aty;

		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true).build();

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;

		if (convertView == null) {
			viewholder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.server_gridview_item, null);

			viewholder.iv_icon_background = (ImageView) convertView
					.findViewById(R.id.iv_icon_background);

			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		String url1 = list.get(position).getHref();
		// startsWith also matches an href that was already rewritten with query parameters, so the
		// cell keeps the subscription drawable after its first tap.
		if (url1.startsWith("https://subscribe.example/subsc/subscribes")) {
			viewholder.iv_icon_background
					.setImageResource(R.drawable.subscribe_newspaper);
		} else {

			ImageLoaderManager.loadImage(aty, list.get(position).getIconPath(),
					viewholder.iv_icon_background);
		}

		// A new listener is set on every bind, so the position it captures always matches the
		// cell's current item, even when the view was recycled.
		viewholder.iv_icon_background.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String url = list.get(position).getHref();
				// the subscription page needs a logged-in user
				if (url.startsWith("https://subscribe.example/subsc/subscribes")) {
					if (UserLogic.isLogin(aty)) {
						User uesruser = UserLogic.getLoginUserInfo(aty);
						String userid = uesruser.getUuid();
						String username = uesruser.getAccount();
						// The URL is rebuilt from the base address each time instead of appending
						// to the stored href, so repeated taps do not stack parameters. For
						// example, id u1 and account a1 give the base address followed by
						// ?userid=u1&username=a1.
						url = "https://subscribe.example/subsc/subscribes?userid="
								+ userid + "&" + "username=" + username;
						// The rewritten href is stored in the list item before the list and
						// position are handed to ServerJump.
						list.get(position).setHref(url);

						new ServerJump(
								list, aty,
								position).jump();

					} else {
						// The cast needs the adapter's Context to be an Activity; any other
						// Context makes this branch throw ClassCastException.
						ActivityUtils.skipActivity((Activity) aty,
								MyLoginActivity.class);
					}

				} else {
					new ServerJump(list,
							aty, position).jump();
				}

			}
		});

		return convertView;

	}

	private void qqWebView() {
		Intent intent = new Intent(aty, ServiceWebViewActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("storyUrl", lifeUrl);
		if (!StringUtils.isEmpty(shareUrl)) {
			bundle.putString("shareUrl", shareUrl);
		}
		intent.putExtras(bundle);
		aty.startActivity(intent);
	}

	public class ViewHolder {
		private ImageView iv_icon_background;
		private TextView tv_icon;
	}
}
