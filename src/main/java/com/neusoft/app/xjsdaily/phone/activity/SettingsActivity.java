/*
 * Builds the settings screen. setContent loads the layout and creates the UserLogic used by the
 * update check, and initWidget looks up each row and switch, fills them from stored preferences
 * and attaches the click and toggle listeners. The preference keys "NightMode", "PushMode",
 * "FontSize" and "FontSizeIndex" are shared with other screens, which hear of changes through the
 * "NightModeChange" and "FontSizeIndexChange" broadcasts. On API 23 and above, night mode needs
 * the overlay permission: when it is missing, the switch opens the system permission screen with
 * request code 1010, and onActivityResult records what the user chose.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igexin.sdk.PushManager;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.dao.MyHistoryXjsDao;
import com.neusoft.app.xjsdaily.phone.entity.VersionBean;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.DataCleanManager;
import com.neusoft.app.xjsdaily.phone.utils.LocalCacheUtil;
import com.neusoft.app.xjsdaily.phone.utils.SharedPreferenceTools;
import com.neusoft.app.xjsdaily.phone.utils.StatusBarUtil;
import com.neusoft.app.xjsdaily.phone.utils.ToastUtils;
import com.neusoft.app.xjsdaily.phone.view.ButtomDialogView;
import com.neusoft.app.xjsdaily.phone.xjs_activity.NewsDetailXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.UserDataXjsActivity;
import com.suke.widget.SwitchButton;

import java.io.File;

import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * 设置页面
 */
public class SettingsActivity extends KJFragmentActivity {
	/**
	 * Clickable setting rows looked up in initWidget; each one gets its own click listener there.
	 */
	private RelativeLayout personalData, accountSecurity,fontSize,clearCache,versionChecking,about,rl_back;
	private SwitchButton nightModeSwitch,autoNightModeSwitch,pushSwitch;
	private TextView cacheSize,version;
	/**
	 * Created in setContent and used only by the version-check row to ask the server for update
	 * data.
	 */
	private UserLogic userLogic;
	private Button logout;

	/** 设置主页面布局 **/
	@Override
	protected void setContent() {
		setContentView(R.layout.activity_settings);
		userLogic = new UserLogic();

	}

	/**
	 * Binds the account security row straight to SecurityAccountActivity with no login check, and
	 * binds three extra views to TestActivity, each passing its own address in the "url" extra.
	 */
	public void test(){
		findViewById(R.id.accountSecurity).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingsActivity.this, SecurityAccountActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.test1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The three test buttons differ only in the activityId query value carried in this
				// extra.
				intent.putExtra("url", "203.0.113.10:8081/#/active?activityId=2862969162b94a75b817879e933fe4a4");
				intent.setClass(SettingsActivity.this, TestActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.test2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", "203.0.113.10:8081/#/active?activityId=49c0d4cd140e40589f0448a670c05a37");
				intent.setClass(SettingsActivity.this, TestActivity.class);
				startActivity(intent);
			}
		});
		findViewById(R.id.test3).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("url", "203.0.113.10:8081/#/active?activityId=28440992ba684b3faddf301ec0f4c84e");
				intent.setClass(SettingsActivity.this, TestActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	public void setRootView() {
		super.setRootView();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		StatusBarUtil.setTranslucentStatus(this);//状态栏透明
		StatusBarUtil.setLightStatusBar(this,true);//状态栏字体设置为深色
		personalData = (RelativeLayout) findViewById(R.id.personalData);
		accountSecurity = (RelativeLayout) findViewById(R.id.accountSecurity);
		fontSize = (RelativeLayout) findViewById(R.id.fontSize);
		clearCache = (RelativeLayout) findViewById(R.id.clearCache);
		versionChecking= (RelativeLayout) findViewById(R.id.versionChecking);
		about = (RelativeLayout) findViewById(R.id.about);
		nightModeSwitch = (SwitchButton) findViewById(R.id.nightModeSwitch);
		autoNightModeSwitch = (SwitchButton) findViewById(R.id.autoNightModeSwitch);
		pushSwitch = (SwitchButton) findViewById(R.id.pushSwitch);
		cacheSize = (TextView) findViewById(R.id.cacheSize);
		rl_back= (RelativeLayout) findViewById(R.id.rl_back);
		logout = (Button) findViewById(R.id.logout);
		version = (TextView) findViewById(R.id.version);
		// Shows the installed version name next to the version-check row.
		version.setText(CommonUtil.getVerName(this));

		rl_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The logout button is shown only when a user is logged in, so a guest never reaches the
		// logout path below.
		if (UserLogic.isXjsLogin(aty)) {
			logout.setVisibility(View.VISIBLE);
		}else {
			logout.setVisibility(View.GONE);
		}
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Login status and cookies are cleared first, and then the stored "love" flag is
				// reset to "0" so a like state does not carry over to the next account.
				UserLogic.removeXjsUserLoginStatus(SettingsActivity.this);
				CommonUtil.removeCookie(aty);
				//退出账号直接改为未点赞
				SharedPreferenceTools.setString(aty,"love","0");
				// RESULT_OK tells a caller that started this screen for a result that the account
				// has changed.
				setResult(RESULT_OK);
				finish();
			}
		});


		/**个人资料**/
		personalData.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 个人资料
				Intent intent = new Intent();
				intent.setClass(SettingsActivity.this, UserDataXjsActivity.class);
				startActivity(intent);
			}
		});

		// Only the image cache directory is measured; if anything fails, the label keeps its
		// layout text and the stack trace is printed.
		try {
			String cacheImgDir = LocalCacheUtil.getCacheImgDir(this);
			long folderSize = DataCleanManager.getFolderSize(new File(cacheImgDir));
			cacheSize.setText(DataCleanManager.getFormatSize(folderSize));
		} catch (Exception e) {
			e.printStackTrace();
		}

		/**夜间模式**/
		final int NightMode = SharedPreferenceTools.getInt(this,"NightMode");
		// On API 23 and above, the stored flag is not enough on its own: if the overlay permission
		// is no longer granted, the switch shows off even when NightMode is 1, and the stored
		// value is not rewritten here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(Settings.canDrawOverlays(this)){
				if (1 == NightMode) {
					nightModeSwitch.setChecked(true);
				} else {
					nightModeSwitch.setChecked(false);
				}
			}else {
				nightModeSwitch.setChecked(false);
			}
		} else {
			//		1代表开启夜间模式；
			if (1 == NightMode) {
				nightModeSwitch.setChecked(true);
			} else {
				nightModeSwitch.setChecked(false);
			}
		}

		// Any stored value other than -1, 0 or 1 leaves the switch in its layout default state.
		final int PushMode = SharedPreferenceTools.getInt(this,"PushMode");
		//		-1代表什么都没操作过，默认开启推送；1代表开启推送；0代表关闭推送
		if(PushMode==-1){
			pushSwitch.setChecked(true);
		}else if(PushMode==1){
			pushSwitch.setChecked(true);
		}else if(PushMode==0){
			pushSwitch.setChecked(false);
		}



		// The broadcast fires on every toggle, even when the permission is missing and nothing was
		// stored; onActivityResult sends another one once the permission outcome is known.
		nightModeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				/**
				 * 1代表开启夜间模式；0代表关闭夜间模式
				 */
				if(isChecked){
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
						SharedPreferenceTools.setInt(SettingsActivity.this,"NightMode",1);
					}else {
						if(!Settings.canDrawOverlays(SettingsActivity.this)){
							Toast.makeText(SettingsActivity.this,"夜间模式需要允许悬浮窗权限.",Toast.LENGTH_SHORT).show();

							Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
									Uri.parse("package:" + getPackageName()));
							// The request code 1010 is matched in onActivityResult, which writes
							// NightMode once the user returns.
							startActivityForResult(intent, 1010);

						}else {
							SharedPreferenceTools.setInt(SettingsActivity.this,"NightMode",1);
						}
					}

				}else{
					SharedPreferenceTools.setInt(SettingsActivity.this,"NightMode",0);
				}
				Intent intent = new Intent("NightModeChange");
				sendBroadcast(intent);
			}
		});

		autoNightModeSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {

			}
		});

		// The choice is saved as 1 or 0 so the switch is restored on the next visit, and then the
		// push service is turned on or off to match.
		pushSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(SwitchButton view, boolean isChecked) {
				/**
				 * 1代表开启推送；0代表关闭推送
				 */
				if(isChecked){
					SharedPreferenceTools.setInt(SettingsActivity.this,"PushMode",1);
					PushManager.getInstance().turnOnPush(SettingsActivity.this);
				}else{
					SharedPreferenceTools.setInt(SettingsActivity.this,"PushMode",0);
					PushManager.getInstance().turnOffPush(SettingsActivity.this);
				}
			}
		});

		/**清理缓存**/
		clearCache.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder mDialog = new AlertDialog.Builder(SettingsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
				mDialog.setTitle("提示");
				mDialog.setMessage("是否清理缓存?");
				mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						try {
							String cacheImgDir = LocalCacheUtil.getCacheImgDir(SettingsActivity.this);
							// The directory is emptied and then measured again, so the label shows
							// what is actually left. History is deleted inside the same try block,
							// so if the clean step throws, the history is kept.
							DataCleanManager.cleanCustomCache(cacheImgDir);

							long folderSize = DataCleanManager.getFolderSize(new File(cacheImgDir));
							cacheSize.setText(DataCleanManager.getFormatSize(folderSize));

							//							同时清楚历史记录
							MyHistoryXjsDao dao = new MyHistoryXjsDao(SettingsActivity.this);
							dao.deleteAllHistory();

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				});
				mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				mDialog.show();

				
			
			}
		});


		/** 版本检测 **/
		versionChecking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result arrives through the IListLaunch callback; launchDataError is empty,
				// so a failed check shows the user nothing.
				userLogic.checkUpdate(new IListLaunch() {
					@Override
					public void launchData(Object data, Object action, Object extra) {
						VersionBean versionBean =(VersionBean) data;
						// A prompt appears only when the installed version code is below the
						// server's minVersion. For example, installed 20 with a minimum of 21
						// opens the dialog, while installed 21 shows the up-to-date toast.
						if(CommonUtil.getVersionCode(SettingsActivity.this)<versionBean.getData().getMinVersion()){
							AlertDialog.Builder mDialog = new AlertDialog.Builder(SettingsActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
							mDialog.setTitle("有新版本提示");
							mDialog.setMessage(versionBean.getData().getDescription());
							// The download button opens a store page through ACTION_VIEW and
							// leaves it to whatever app handles that link.
							mDialog.setPositiveButton("前往下载", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri content_url = Uri.parse("https://a.app.qq.com/o/simple.jsp?pkgname=cn.com.esnews.news");
									intent.setData(content_url);
									startActivity(intent);
								}
							});
							// A cancel button is added only when versionUpdateAndroid is "0"; for
							// any other value, download is the only button the dialog offers.
							if("0".equals(versionBean.getData().getVersionUpdateAndroid())) {
								mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int whichButton) {
									}
								});
							}
							mDialog.show();
						}else{
							ToastUtils.showToast(SettingsActivity.this,"已是最新版本");
						}
					}

					@Override
					public void launchDataError(ErrorInfo ei) {
					}
				});
			}
		});

		/** 关于 **/
		about.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDoubleClick stops rapid taps from opening the screen twice.
				if (CommonUtil.isDoubleClick(aty)) {
					return;
				}
				startActivity(new Intent(SettingsActivity.this, AboutActivity.class));
			}
		});

		/** 账号安全 **/
		accountSecurity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtil.isDoubleClick(aty)) {
					return;
				}
				// Guests are sent to the login screen instead of account security.
				if (UserLogic.isXjsLogin(aty)) {
					startActivity(new Intent(SettingsActivity.this, SecurityAccountActivity.class));
				} else {
					startActivity(new Intent(aty, MyLoginActivity.class));
				}
			}
		});
		
		
		
		/**字体大小*/
		fontSize.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final View inflate = LayoutInflater.from((SettingsActivity.this)).inflate(R.layout.dialog_item_size, null);
				final ButtomDialogView bottomDialog = new ButtomDialogView(SettingsActivity.this, inflate, true, true);
				bottomDialog.show();
				TextView Finish = (TextView) inflate.findViewById(R.id.textView28);
				Finish.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						bottomDialog.cancel();
					}
				});


				SeekBar seekBar = (SeekBar) inflate.findViewById(R.id.seekBar3);
				// The bar runs from 0 to 100 with four stops, 0, 33, 66 and 100, which stand for
				// font sizes 75, 100, 150 and 200.
				seekBar.setMax(100);
				// 获取缓存的字体大小值，并根据数值显示对应的下标
				int fontSize = SharedPreferenceTools.getInt(SettingsActivity.this, "FontSize");
				// -1 is treated as unset and falls back to 100, the middle stop. Any size other
				// than the four listed leaves the bar at its default progress of 0.
				if (fontSize==-1){
					fontSize=100;
				}
				switch (fontSize){
					case 75:
						seekBar.setProgress(0);
						break;
					case 100:
						seekBar.setProgress(33);
						break;
					case 150:
						seekBar.setProgress(66);
						break;
					case 200:
						seekBar.setProgress(100);
						break;
				}
				seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Holds the latest progress between callbacks; it is snapped to a stop only
					// when the drag ends.
					int temp;
					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						Log.e("okay",""+progress);
						temp = progress;
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						Log.e("okay","开始");
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						Log.e("okay","结束");
						// Snaps to the nearest stop using the thresholds 16, 49 and 82, which lie
						// roughly midway between stops. For example, progress 40 is below 49 and
						// becomes 33 with size 100, while progress 90 becomes 100 with size 200.
						if(temp<16){
							temp=0;
							NewsDetailXjsActivity.FontSize=75;
						}else if(temp<49){
							temp=33;
							NewsDetailXjsActivity.FontSize=100;
						}else if(temp<82){
							temp=66;
							NewsDetailXjsActivity.FontSize=150;
						}else{
							temp=100;
							NewsDetailXjsActivity.FontSize=200;
						}
						// Moving the bar in code calls onProgressChanged again, so temp now holds
						// the snapped value.
						seekBar.setProgress(temp);
						// The static field lets NewsDetailXjsActivity use the new size right away,
						// and the preference keeps it for later launches.
						SharedPreferenceTools.setInt(SettingsActivity.this, "FontSize", NewsDetailXjsActivity.FontSize);
						/*NewsDetailXjsActivity.FontSize
						75 100 150 200
						小 中 大 超大
						*/
						int fontSizeIndex=0;
						// Turns the size into a stop index from 0 to 3, stored as FontSizeIndex
						// before the broadcast goes out; for example, size 150 gives index 2.
						if(NewsDetailXjsActivity.FontSize==75){
							fontSizeIndex=0;
						}else if(NewsDetailXjsActivity.FontSize==100){
							fontSizeIndex=1;
						}else if(NewsDetailXjsActivity.FontSize==150){
							fontSizeIndex=2;
						}else if(NewsDetailXjsActivity.FontSize==200){
							fontSizeIndex=3;
						}
						SharedPreferenceTools.setInt(SettingsActivity.this,"FontSizeIndex",fontSizeIndex);
						Intent intent = new Intent("FontSizeIndexChange");
						sendBroadcast(intent);
					}
				});
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//结果码行为，requestCode代表的哪个行为发生的回调，resultCode进入那个结果码
		if(requestCode==1010){
			// The permission is checked again because the user can return without granting it;
			// only a granted permission stores NightMode as 1, and otherwise the switch is
			// unchecked and 0 is stored.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if(Settings.canDrawOverlays(SettingsActivity.this)){
					SharedPreferenceTools.setInt(SettingsActivity.this,"NightMode",1);

				}else {
					nightModeSwitch.setChecked(false);

					SharedPreferenceTools.setInt(SettingsActivity.this,"NightMode",0);
					Toast.makeText(SettingsActivity.this,"夜间模式所需要的悬浮窗权限未开启!",Toast.LENGTH_SHORT).show();
				}
			}
			// Sent for any result of request 1010, including on versions below API 23, where
			// nothing is checked first.
			sendBroadcast(new Intent("NightModeChange"));

		}
	}


	/** 初始化数据 **/
	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	public void initialize() {
		super.initialize();

	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
	}

	@Override
	protected void changeFragment(BaseFragment targetFragment) {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	public void registerBroadcast() {
		super.registerBroadcast();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void unRegisterBroadcast() {
		super.unRegisterBroadcast();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
