/*
 * Splash screen that works out the user's region, fetches advertising info for it, then opens the
 * guide, the main tab screen or the ad screen. redirectTo reads saved coordinates. With a position
 * it asks SplashLogic for an area lookup; without one it sets a default region and asks for ads
 * directly. SplashLogic reports back through launchData and launchDataError. An area result or a
 * -5 error sets the region and leads to the ads request, and the ads result or any other error
 * leads to transToNext. Region and ad values are kept in static fields of CrashApplication for
 * other screens to read.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bean.PushBean;
import com.neusoft.app.xjsdaily.phone.callback.IDataLaunch;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.commons.CrashApplication;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.dao.NewsDao;
import com.neusoft.app.xjsdaily.phone.entity.ADSDataEntity;
import com.neusoft.app.xjsdaily.phone.entity.ColumnEntity;
import com.neusoft.app.xjsdaily.phone.entity.FlashImageInfo;
import com.neusoft.app.xjsdaily.phone.entity.LocationAreaXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.helper.DownloadWebImgTask;
import com.neusoft.app.xjsdaily.phone.logic.NewsLogic;
import com.neusoft.app.xjsdaily.phone.logic.SplashLogic;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.SettingsState;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

import org.apache.commons.lang.StringUtils;
import org.kymjs.aframe.ui.ActivityUtils;
import org.kymjs.aframe.ui.activity.BaseSplash;

/**
 * 启动页
 */
public class MainActivity extends BaseSplash implements IDataLaunch {
    /**
     * Created in redirectTo with this activity as delegate, so every result of its requests comes
     * back through launchData or launchDataError.
     */
    private SplashLogic mLogic;
    private NewsDao mNewsDao;
    private FinalDb db;
    private String TAG = MainActivity.class.getName();
    PushBean pushBean;
    private DisplayImageOptions options;

    /**
     * Filled from CommonUtil.getLocation with index 0; a value of exactly 0 is treated as "no
     * position known".
     */
    private double latitude;// 纬度
    private double longitude; // 经度

    @Override
    protected void initWidget() {
        super.initWidget();
        // 关闭系统自带的动画效果
        this.overridePendingTransition(0, 0);

        // Image options for memory and disk caching using RGB_565, which takes half the memory of
        // ARGB_8888 per pixel.
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).build();
        backImgView.setImageResource(R.drawable.bg);

    }

    /**
     * H5传递参数至Activity
     */
    public PushBean h5ToActivity(Intent intent) {

        PushBean pushBean = null;
        if (intent != null) {

            Uri data = intent.getData();
            String dataString = null;
            String query = null;
            if (data != null) {
                try {
                    dataString = intent.getDataString();
                    String scheme = data.getScheme();
                    String host = data.getHost();
                    query = data.getQuery();

                    Log.e("h5debug", "scheme=" + scheme + "/" + "host=" + host + "/" + "query=" + query + "/"
                            + "dataString=" + dataString);
                    // If the URI does not start with this exact prefix, the string is split
                    // unchanged, so the indexes below point at other segments.
                    String replace = dataString.replace("esrbapp://esrbapp/", "");
                    String[] split = replace.split("/");
                    for (int i = 0; i < split.length; i++) {
                        Log.e("h5debug", "" + split[i]);
                    }
                    PushBean.DataBean dataBean = new PushBean.DataBean();
                    pushBean = new PushBean();
                    // Fewer than four segments or a non-numeric type throws here; the catch below
                    // turns any such failure into a null result.
                    dataBean.setType(Integer.valueOf(split[3]));
                    dataBean.setId(split[1]);
                    // The same segment serves as both the activity id and the data id.
                    pushBean.setActivityId(split[1]);

                    Log.e("h5debug", URLDecoder.decode(split[2], "UTF-8"));
                    pushBean.setTitle(URLDecoder.decode(split[2], "UTF-8"));

                    pushBean.setData(dataBean);

                    return pushBean;

                } catch (Exception e) {
                    pushBean = null;

                }

            }
        }
        return pushBean;
    }


    @Override
    protected void initData() {
        super.initData();

    }

    @Override
    protected void redirectTo() {
        mLogic = new SplashLogic();

        mLogic.setDelegate(this);
        // 纬度
        latitude = CommonUtil.getLocation(this, 0);
        // 经度
        longitude = CommonUtil.getLocation(this, 1);
        // Both coordinates must be non-zero for the area lookup; otherwise the lookup is skipped
        // and the default region is used.
        if (latitude != 0 && longitude != 0) {
            Map<String, String> cooConfig = new HashMap<>();
            cooConfig.put("latitude", String.valueOf(latitude));
            cooConfig.put("longitude", String.valueOf(longitude));
            // 根据位置获取恩施行政区域编码
            mLogic.getXjsAreaInfoByLocatiion(cooConfig);
        } else {
            // Default region used whenever no position or no in-province area is found; the same
            // pair is set in launchData and launchDataError.
            CrashApplication.currentRegionCode = "422800";
            CrashApplication.currentRegionName = "恩施";
            Map<String, String> cooADSConfig = new HashMap<>();
            cooADSConfig.put("region_code", CrashApplication.currentRegionCode);
            // 根据行政区域编码获取广告位
            mLogic.getXjsADSInfoByLocatiion(cooADSConfig);
        }
    }

    private void transToNext() {

        // Navigation runs after a 500 ms delay. The destination depends, in order, on the
        // "guideWel" flag, six runtime permissions and the "adsNotFirstShow" flag.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent;

                // Guide not yet seen: go to the guide and mark ads as already shown, so the first
                // pass after the guide does not land on the ad screen via the branch at 199.
                if (!SettingsState.getStateByKey(MainActivity.this, "guideWel")) {
                    intent = new Intent();
                    intent.setClass(MainActivity.this, GuideWelcomeActivity.class);
                    SettingsState.setStateByKey(MainActivity.this, "adsNotFirstShow", true);
                    MainActivity.this.finish();
                    ActivityUtils.skipActivity(MainActivity.this, intent);
                } else {
                    // All six permissions must be granted; if any one is missing the guide screen
                    // opens instead, at 226.
                    if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        String data;
                        // The launching intent itself is reused and retargeted with setClass, so
                        // its extras and URI are carried to the next screen.
                        intent = getIntent();
                        if (intent != null) {
                            // A push payload arrives as JSON in the "data" extra; when it is
                            // empty, the intent's URI is tried as an H5 deep link instead.
                            data = intent.getStringExtra("data");
                            Log.e("TAG", "intent != null" + data);
                            if (!TextUtils.isEmpty(data)) {
                                Gson gson = new Gson();
                                PushBean pushBean = gson.fromJson(data, PushBean.class);
                                Log.e("TAG", "!TextUtils.isEmpty(data)");
                                if (pushBean != null) {
                                    Log.e("TAG", "pushBean!=null");
                                    // The parsed PushBean is attached under this class's name as
                                    // the key, the same key the deep-link branch uses.
                                    intent.putExtra(MainActivity.class.getName(), pushBean);
                                }
                            } else {
                                /**
                                 * 这个是来自H5传递过来的
                                 */
                                PushBean pushBean = h5ToActivity(intent);
                                if (pushBean != null) {
                                    intent.putExtra(MainActivity.class.getName(), pushBean);
                                }
                            }
                            // On the first pass the flag is set and the user goes straight to the
                            // tab screen; on later passes the ad screen comes first.
                            if (!SettingsState.getStateByKey(MainActivity.this, "adsNotFirstShow")) {
                                Log.e("TAG", "第一次运行系统,直接进入主画面");
                                SettingsState.setStateByKey(MainActivity.this, "adsNotFirstShow", true);
                                intent.setClass(MainActivity.this, TabActivity.class);
                            } else {
                                /**
                                 * 不是第一次运行，进入广告画面
                                 */
                                Log.e("TAG", "不是第一次运行，进入广告画面");
                                intent.setClass(MainActivity.this, AdActivity.class);
                            }
                        } else {
                            if (!SettingsState.getStateByKey(MainActivity.this, "adsNotFirstShow")) {
                                intent = new Intent(MainActivity.this, TabActivity.class);
                            } else {
                                intent = new Intent(MainActivity.this, AdActivity.class);
                            }
                        }

                        try {
                            // Deletes stored news records keyed by today's date; any failure is
                            // ignored so navigation still happens.
                            new NewsLogic(aty).deleteRecordNew(CommonUtil.getTodayDateNew());
                        } catch (Exception e) {
                        }

                        // The splash is finished before the next screen starts, so back navigation
                        // does not return to it.
                        MainActivity.this.finish();
                        ActivityUtils.skipActivity(MainActivity.this, intent);
                    } else {
                        intent = new Intent();
                        intent.setClass(MainActivity.this, GuideWelcomeActivity.class);
                        MainActivity.this.finish();
                        ActivityUtils.skipActivity(MainActivity.this, intent);
                    }


                }
            }
        }, 500);

    }

    @Override
    protected boolean firstsInstall() {
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(this);
        // A missing key defaults to true, so the first call reports a first run. The flag is then
        // committed synchronously, and every later call returns false.
        boolean isFirstRun = settings.getBoolean("first_time", true);
        if (isFirstRun) {
            SharedPreferences.Editor sharedata = settings.edit();
            sharedata.putBoolean("first_time", false);
            sharedata.commit();
        }
        return isFirstRun;
    }

    @Override
    protected void checkVersion() {
        super.checkVersion();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressWarnings({"unchecked"})
    @Override
    public void launchData(Object info, Object action) {
        // Dispatches on the identity of the action constant that SplashLogic or UserLogic passes
        // back with the result.
        if (action == SplashLogic.FLASH_LOGIC_ACTION.GET_FLASH_IMAGE_INFO) {
            if (info == null) {
                return;
            }
            Map<String, String> eMap = (Map<String, String>) info;
            String picUrl = eMap.get(Constant.KEY_FLASH_PIC_URL);
            // 先删除
            db.deleteAll(FlashImageInfo.class);
            if (StringUtils.isEmpty(picUrl)) {
                Log.w(TAG, "闪屏图地址为空");
                return;
            }
            // 将照片URL保存在数据库中
            FlashImageInfo flashImageInfo = new FlashImageInfo();
            flashImageInfo.setPicUrl(picUrl);
            db.save(flashImageInfo);
            // 下载图片
            new DownloadWebImgTask(aty, null).execute(picUrl);

        }
        // 获取栏目
        else if (action == SplashLogic.FLASH_LOGIC_ACTION.GET_COLUMN_INFO) {

            // Merges the server's news columns with the local ones on a background thread. A local
            // column whose id matches keeps its own fields but takes the server's name. A
            // server-only column gets recommend 0 and is placed after the rest. Local columns the
            // server no longer lists are dropped. Example: local A(order 2), B(order 1) and server
            // A, B, C give B, A, C.
            final List<ColumnEntity> netList = (List<ColumnEntity>) info;
            if (netList == null || netList.size() == 0) {
                return;
            }
            new Thread(new Runnable() {

                @Override
                public void run() {
                    final List<ColumnEntity> ownColumnList = new ArrayList<ColumnEntity>();
                    final List<ColumnEntity> noColumnList = new ArrayList<ColumnEntity>();
                    List<ColumnEntity> localList = mNewsDao
                            .getAllColumnList(Constant.TYPE_NEWS);

                    // With no local columns nothing is saved here, so the server list is not
                    // stored by this branch.
                    if (localList != null && localList.size() != 0) {
                        for (ColumnEntity netEntity : netList) {
                            boolean isExist = false;
                            for (ColumnEntity localEntity : localList) {
                                if (StringUtils.equals(
                                        localEntity.getColumnId(),
                                        netEntity.getColumnId())) {
                                    localEntity.setColumnName(netEntity
                                            .getColumnName());
                                    ownColumnList.add(localEntity);
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {
                                netEntity.setRecommend(0);
                                noColumnList.add(netEntity);
                            }
                        }

                        Collections.sort(ownColumnList,
                                new Comparator<ColumnEntity>() {
                                    @Override
                                    public int compare(ColumnEntity a,
                                                       ColumnEntity b) {
                                        return a.getOrderId().compareTo(
                                                b.getOrderId());
                                    }

                                });
                        ownColumnList.addAll(noColumnList);
                        // The whole news column set is replaced, deleted first and then saved, in
                        // merged order.
                        mNewsDao.deleteAllColumn(Constant.TYPE_NEWS);
                        mNewsDao.saveColumn(ownColumnList);
                    }

                }
            }).start();
        } else if (action == SplashLogic.FLASH_LOGIC_ACTION.GET_PUBLISH_COLUMN) {
            final List<ColumnEntity> netList = (List<ColumnEntity>) info;
            if (netList == null || netList.size() == 0) {
                return;
            }
            // 先删除再保存
            new Thread(new Runnable() {

                @Override
                public void run() {
                    mNewsDao.deleteAllColumn(Constant.TYPE_PUBLISHNEWS);
                    mNewsDao.saveColumn(netList);

                }
            }).start();
        }
        // 获取用户信息
        else if (action == UserLogic.USER_LOGIC_ACTION.GET_USER_INFO) {
            if (info == null) {
                return;
            }
            User loginUser = (User) info;
            // Persists the returned user as the logged-in user.
            UserLogic.saveUserLoginStatus(aty, loginUser);
        } else if (action == SplashLogic.FLASH_LOGIC_ACTION.GET_AREA_INFO) {
            LocationAreaXjsEntity locationAreaXjsEntity = (LocationAreaXjsEntity) info;
            // A null area result leaves the region unchanged, but ads are still requested.
            if (locationAreaXjsEntity != null) {
                // 不在湖北省时使用默认区域
                if (!"湖北省"
                        .equals(locationAreaXjsEntity.getArea_province())) {
                    CrashApplication.currentRegionCode = "422800";
                    CrashApplication.currentRegionName = "恩施";
                } else {
                    CrashApplication.currentRegionCode = locationAreaXjsEntity
                            .getAdcode();
                    CrashApplication.currentRegionName = locationAreaXjsEntity
                            .getArea_name();
                }

            }
            Map<String, String> cooADSConfig = new HashMap<>();
            cooADSConfig.put("region_code", CrashApplication.currentRegionCode);
            // 根据行政区域编码获取广告位
            mLogic.getXjsADSInfoByLocatiion(cooADSConfig);
        } else if (action == SplashLogic.FLASH_LOGIC_ACTION.GET_ADS_INFO) {
            ADSDataEntity adsDataEntity = (ADSDataEntity) info;
            // A null ads result keeps the previous ad values, yet navigation still proceeds.
            if (adsDataEntity != null) {
                CrashApplication.adsPicContent = adsDataEntity.getContent();
                CrashApplication.adsLinkContent = adsDataEntity.getLinkUrl();
            }
            Log.e("TAG", "转到主画面");
            transToNext();
        }
    }

    @Override
    public void launchDataError(ErrorInfo error) {
        // Error -5 takes the same default-region path as a missing position and requests ads.
        // Error -6, any other code and a null error all go straight to navigation.
        if (error != null && (-5) == error.getErrorCode()) {
            CrashApplication.currentRegionCode = "422800";
            CrashApplication.currentRegionName = "恩施";
            Map<String, String> cooADSConfig = new HashMap<>();
            cooADSConfig.put("region_code", CrashApplication.currentRegionCode);
            // 根据行政区域编码获取广告位
            mLogic.getXjsADSInfoByLocatiion(cooADSConfig);
        } else if (error != null && (-6) == error.getErrorCode()) {
            Log.e("TAG", "取广告时报错转到广告画面");
            transToNext();
        } else {
            transToNext();
        }
    }
}
