/*
 * Shows another user's profile: a header with avatar, nickname and counters, a three-tab ViewPager
 * of PaikePersonNewFragment pages, and an optional follow button. setContent reads the user id and
 * type from the Intent and takes the token from the logged-in user, if there is one. It calls
 * initView before http, so every view exists when the profile response arrives. That response
 * fills the shared model field, which the follow button's listener reads to choose between
 * following and unfollowing; until it arrives, taps on the button are ignored. Tab labels,
 * indicator images and pages share the indexes 0 to 2, and both the page listener and onClick keep
 * them in step.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.MeldiousDetailsFragmentAdapter;
import com.neusoft.app.xjsdaily.phone.entity.LoveModel;
import com.neusoft.app.xjsdaily.phone.entity.PaikePersonNewModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.fragments.PaikePersonNewFragment;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.activity.BaseActivity;

public class PaikewPersonageNewActivity extends BaseActivity{
	/**
	 * Parallel arrays: fragment[i] is pager page i, tv[i] is its tab label and im[i] is its
	 * indicator image. initView sizes all three to 3, and the tab loops rely on that.
	 */
	private PaikePersonNewFragment[] fragment;
	private TextView[]tv;
	private RCImageView[]im;
	private ConstraintLayout paike_person_new_base_cl;
	private ConstraintLayout relativeLayout3;
	private TextView tv_name;
	private RCImageView iv_head;
	private TextView tv_works;
	private TextView tv_attention;
	private TextView tv_fans;
	private TextView tv_praise;
	private ConstraintLayout tab_cl;
	private ImageView iv_back;
	private ViewPager vp;
	private List<Fragment> list;
	private MeldiousDetailsFragmentAdapter adapter;
	private ImageView iv_attention;
	private int type=-1;//0为带关注,其他不带关注
	
	/**
	 * If no user is logged in, the token stays empty, and that empty token is still passed to the
	 * profile request and to the follow listener.
	 */
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_paikew_personage_new);
		String id=getIntent().getStringExtra("id");
		type=getIntent().getIntExtra("type",-1);
		String token="";
		UserInfoXjsEntity userInfo=UserLogic.getXjsLoginUserInfo(PaikewPersonageNewActivity.this);
		if (userInfo!=null){
			token=userInfo.getToken();
		}

		initView(id,token);
		http(id,token);
		// The follow button shows only for type 0. For example, a logged-out visitor (empty token)
		// sees it, but a logged-in user viewing their own id does not. The own-id check runs only
		// with a non-empty token, which exists only when userInfo is non-null.
		if (type==0){//带关注
			loveModel=(LoveModel)getIntent().getSerializableExtra("model");
			if (TextUtils.isEmpty(token)){
				iv_attention.setVisibility(View.VISIBLE);
			}else {
				if (userInfo.getUserId().equals(id)){
					iv_attention.setVisibility(View.GONE);
				}else {
					iv_attention.setVisibility(View.VISIBLE);
				}
			}
		}else {//不带关注
			iv_attention.setVisibility(View.GONE);
		}
	}

	/**
	 * id and token are captured by the follow listener, so they stay fixed for the life of this
	 * screen.
	 */
	private void initView(String id,String token){
		iv_head=findViewById(R.id.iv_head);
		iv_back=findViewById(R.id.iv_back);
		iv_attention=findViewById(R.id.iv_attention);
		vp=findViewById(R.id.tv_Personage_vp);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					finish();
			}
		});

		tv_name=findViewById(R.id.tv_name);
		tv_works=findViewById(R.id.tv_works);
		tv_attention=findViewById(R.id.tv_attention);
		tv_fans=findViewById(R.id.tv_fans);
		tv_praise=findViewById(R.id.tv_praise);
		paike_person_new_base_cl=findViewById(R.id.paike_person_new_base_cl);
		relativeLayout3=findViewById(R.id.relativeLayout3);
		tab_cl=findViewById(R.id.tab_cl);

		list=new ArrayList<>();
		tv=new TextView[3];
		im=new RCImageView[3];
		fragment=new PaikePersonNewFragment[3];
		tv[0]=findViewById(R.id.paike_tv1);
		tv[1]=findViewById(R.id.paike_tv2);
		tv[2]=findViewById(R.id.paike_tv3);
		im[0]=findViewById(R.id.paike_rcimage0);
		im[1]=findViewById(R.id.paike_rcimage1);
		im[2]=findViewById(R.id.paike_rcimage2);
		// Each page fragment gets the viewed user's id, its tab index and the screen type. Clicks
		// on tab labels go to this activity's onClick(View).
		for (int i=0;i<3;i++){
			fragment[i]=PaikePersonNewFragment.installFragment(id,i,type);
			list.add(fragment[i]);
			tv[i].setOnClickListener(this);
		}
		adapter=new MeldiousDetailsFragmentAdapter(getSupportFragmentManager(),list);
		vp.setAdapter(adapter);
		vp.setCurrentItem(0);
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			// Styles the selected tab with a visible indicator and dark 19sp text, and the others
			// with a hidden indicator and grey 15sp text, so swiping and tapping end with the same
			// look.
			@Override
			public void onPageSelected(int position) {
				Log.e("okay","position:"+position);
				for (int s=0;s<fragment.length;s++) {

					if (s == position) {
						im[s].setVisibility(View.VISIBLE);
						tv[s].setTextColor(Color.parseColor("#333333"));
						tv[s].setTextSize(19);
					} else {
						im[s].setVisibility(View.INVISIBLE);
						tv[s].setTextColor(Color.parseColor("#666666"));
						tv[s].setTextSize(15);
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		// Does nothing until the profile has loaded into model.
		iv_attention.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (model==null||model.getData()==null){
					return;
				}
				// Requests the opposite of the current state, appended to the URL path. An
				// isattention of 0 sends 1, and any other value sends 0; for example, following
				// (1) requests followMember/0.
				int isattention;
				if (model.getData().getIsattention()==0){
					isattention=1;
				}else isattention=0;
				Map<String,String>map=new HashMap<>();
				map.put("token",token);
				map.put("otheruserid",id);
				OkHttpUtils.get()
						.url("https://api.news.example/v3/api/followMember/"+isattention)
						.params(map)
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								Log.e("okay","小视频关注失败："+e.getMessage());
							}

							@Override
							public void onResponse(String response, int id) {
								Log.e("okay","小视频关注成功："+response);
								try {
									// Local state changes only after a code-200 reply. A failed
									// parse is caught and leaves the button unchanged.
									loveModel=JsonTools.gsonToObject(response,LoveModel.class);
									if (loveModel.getCode()==200){
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												// Flips the cached isattention and swaps the icon,
												// using gz1 for not followed and gz2 for followed,
												// as on the initial load. It also stores the new
												// state under the "love" preference as "0" or "1".
												if (model.getData().getIsattention()!=0){
													model.getData().setIsattention(0);
													iv_attention.setImageDrawable(getResources().getDrawable(R.drawable.gz1));
													SharedPreferenceTools.setString(PaikewPersonageNewActivity.this,"love","0");
												}else {
													model.getData().setIsattention(1);
													iv_attention.setImageDrawable(getResources().getDrawable(R.drawable.gz2));
													SharedPreferenceTools.setString(PaikewPersonageNewActivity.this,"love","1");
												}
											}
										});
									}
								}catch (Exception e){e.printStackTrace();}
							}
						});
			}
		});
	}

	/**
	 * Stays null until a profile response parses.
	 */
	private PaikePersonNewModel model;
	private LoveModel loveModel;
	/**
	 * Sends the viewed user's id and token in the query string. The header is filled only when the
	 * response parses and its code is 200.
	 */
	private void http(String id,String token){
		OkHttpUtils.get()
				.url("https://api.news.example/v3/api/otherMaterialList"+"?otheruserid="+id+"&token="+token)
				.build()
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						onResult(e.getMessage(),0);
					}

					@Override
					public void onResponse(String response, int id) {
						onResult(response,1);
					}
					// Both callbacks end here. Type 0 carries an error message and is only logged;
					// type 1 carries the body. This parameter hides the activity's type field.
					void onResult(String response,int type){
						Log.e("okay",""+response);
						if (type==0){

						}else {
							try {
								model=JsonTools.gsonToObject(response,PaikePersonNewModel.class);
								if (model.getCode()==200){
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											ImageLoaderManager.loadImage(PaikewPersonageNewActivity.this,model.getData().getOtheruser().getHead(),iv_head,R.drawable.default_pic_item_big,R.drawable.default_pic_item_big);
											if (model.getData().getIsattention()!=0){
												iv_attention.setImageDrawable(getResources().getDrawable(R.drawable.gz2));
											}else {
												iv_attention.setImageDrawable(getResources().getDrawable(R.drawable.gz1));
											}
											tv_name.setText(model.getData().getOtheruser().getNickName());
											// Counters are joined to an empty string so that
											// setText gets text; an int would be treated as a
											// resource id.
											tv_works.setText(""+model.getData().getMaterialnumber());
											tv_attention.setText(""+model.getData().getFollownumber());
											tv_fans.setText(""+model.getData().getFansnumber());
											tv_praise.setText(""+model.getData().getLikes());
										}
									});
								}
							}catch (Exception e){e.printStackTrace();}
						}
					}
				});
	}

	/**
	 * Restyles the tapped tab as selected and the rest as unselected, then moves the pager. If the
	 * page changes, onPageSelected applies the same styling again.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		for (int s=0;s<fragment.length;s++) {
			if (tv[s] == v) {
				im[s].setVisibility(View.VISIBLE);
				tv[s].setTextColor(Color.parseColor("#333333"));
				tv[s].setTextSize(19);
				vp.setCurrentItem(s);
			}else {
				im[s].setVisibility(View.INVISIBLE);
				tv[s].setTextColor(Color.parseColor("#666666"));
				tv[s].setTextSize(15);
			}
		}
	}

}
