/*
 * Shows one system message taken from the launching Intent under the key "data": its title, its
 * summary and a formatted creation time. Before filling the text it reads a saved font-size index.
 * For any index other than the default 1, it resizes the content and time views using two
 * integer-array resources. The views it writes are the ones looked up in setContent, so they must
 * be bound before onCreate's own code runs. The back image closes the screen.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.MyMessageSystemItemEntity;
import com.neusoft.app.xjsdaily.phone.utils.DateUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

public class MyXjsMessageSystemDetailActivity extends KJFragmentActivity {

	private TextView txt_title;
	private TextView tv_content;
	private TextView tv_datetime;

	private MyMessageSystemItemEntity myMessageSystemItemEntity;
	private ImageView btn_return;
	/**
	 * Index into both size arrays. 1 is the default and keeps the sizes defined in the layout.
	 */
	private int sizeIndex = 1;

	private int[] titleSizeArr;
	private int[] textSizeArr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myMessageSystemItemEntity = (MyMessageSystemItemEntity) getIntent()
				.getSerializableExtra("data");
		// When the Intent carries no entity, nothing is filled in and the layout's default texts
		// stay.
		if (myMessageSystemItemEntity != null) {

			titleSizeArr = getResources().getIntArray(
					R.array.text_size_listview_title);
			textSizeArr = getResources().getIntArray(
					R.array.text_size_listview_sumarry);

			sizeIndex = SharedPreferenceTools.getInt(this, "FontSizeIndex");

			// A stored value of -1 is treated as unset and mapped to the default index 1.
			if (sizeIndex == -1) {
				sizeIndex = 1;
			}

			if (sizeIndex != 1) {
				// Each array is bounds-checked on its own. For example, index 3 against a
				// three-entry array fails 3 > 3, so that view keeps its size.
				if (titleSizeArr != null && titleSizeArr.length > sizeIndex) {
					// The content view takes its size from the title array, and the time view
					// takes its size from the summary array.
					tv_content.setTextSize(titleSizeArr[sizeIndex]);
				}
				if (textSizeArr != null && textSizeArr.length > sizeIndex) {
					tv_datetime.setTextSize(textSizeArr[sizeIndex]);
				}
			}

			// Empty or null fields are skipped, so the layout's placeholder text stays for them.
			if (!TextUtils.isEmpty(myMessageSystemItemEntity.getTitle())) {
				txt_title.setText(myMessageSystemItemEntity.getTitle());
			}

			if (!TextUtils.isEmpty(myMessageSystemItemEntity.getSummary())) {
				tv_content.setText(myMessageSystemItemEntity.getSummary());
			}

			if (!TextUtils.isEmpty(myMessageSystemItemEntity.getCreated_at())) {
				// The created_at string is first parsed into a time value and then turned into
				// display text, both by DateUtil.
				long dataTime = DateUtil.getDateTime(myMessageSystemItemEntity
						.getCreated_at());
				String strText = DateUtil.getTimeFormatText(dataTime);
				tv_datetime.setText(strText);
			}

		}
	}

	@Override
	protected void setContent() {
		setContentView(R.layout.my_message_system_detail_activity);
		txt_title = (TextView) findViewById(R.id.txt_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_datetime = (TextView) findViewById(R.id.tv_datetime);
		btn_return = (ImageView) findViewById(R.id.btn_return);
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}

	@Override
	protected void initWidget() {
		super.initWidget();

	}

	@Override
	protected void initData() {
		super.initData();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {
	}

}
