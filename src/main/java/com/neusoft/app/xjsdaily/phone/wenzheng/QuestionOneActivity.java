/*
 * Lets the user pick a district and street, then passes the chosen street code and a typed address
 * on to QuestionTwoActivity. On startup a one-shot AMap location fix stores coordinates, district
 * and adcode, then requests the street list for that adcode. Choosing from the district grid
 * requests the streets for that district's code instead. Each street response sets a default
 * street, updates the summary text and rebuilds the street grid. The fields district, street,
 * streetcode and the coordinates are shared by the location listener, both grid listeners and the
 * click handler, so whichever callback ran last decides what is sent on.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.neusoft.app.xjsdaily.phone.R;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.activity.KJFragmentActivity;
import org.kymjs.aframe.ui.fragment.BaseFragment;
import org.kymjs.aframe.utils.StringUtils;

/**
 * 选择区域
 */
public class QuestionOneActivity extends KJFragmentActivity {
    private static String TAG = QuestionOneActivity.class.getName();
    @BindView(click = true, id = R.id.img_back)
    private ImageView img_back;
    @BindView(id = R.id.editText)
    private TextView editText;
    @BindView(click = true, id = R.id.tv_next)
    private Button tv_next;
    @BindView(click = true, id = R.id.rl1)
    private RelativeLayout rl1;
    @BindView(click = true, id = R.id.rl_street)
    private RelativeLayout rl_street;
    @BindView(click = true, id = R.id.rl2)
    private RelativeLayout rl2;
    @BindView(id = R.id.tv_district)
    private TextView tv_district;
    @BindView(id = R.id.tv_street)
    private TextView tv_street;
    /**
     * Rebuilt from scratch on every successful street response, holding only names in server
     * order; codes are looked up later in the response list itself.
     */
    private ArrayList<String> streets;
    private ArrayList<String> districts;
    @BindView(click = true, id = R.id.img_more)
    private ImageView img_more;
    @BindView(click = true, id = R.id.img_more2)
    private ImageView img_more2;
    @BindView(click = true, id = R.id.ll_are1)
    private LinearLayout ll_are1;
    @BindView(click = true, id = R.id.ll_are2)
    private LinearLayout ll_are2;
    /**
     * Mirror whether rl1 and rl2 are expanded; every toggle reads them to choose between open and
     * close, so they are flipped together with the visibility change.
     */
    private boolean ismore = false;
    private boolean ismore2 = false;
    private NewGridview gridview1;
    private NewGridview gridview2;
    private Context mContext;
    @BindView(id = R.id.et_specificaddress)
    private EditText et_specificaddress;
    private String specificaddress;
    @BindView(click = true, id = R.id.tv_location)
    private TextView tv_location;
    @BindView(click = false,id = R.id.loading_Layout)
    private RelativeLayout loading_Layout;
    @BindView(click = true,id = R.id.load_fail)
    private RelativeLayout load_fail;
    private AMapLocationClient locationClient = null;
    public AMapLocationListener mLocationListener = null;
    private AMapLocationClientOption locationOption = null;
    //经度
    private double longitude;
    //纬度
    private double latitude;

    /**
     * Set only by the district grid listener; the location path sends adcode rather than this
     * field.
     */
    private String districtcode;
    /**
     * Starts empty and is first filled by a street response's default street, then replaced when
     * the user picks from the street grid.
     */
    private String streetcode = "";
    private String district;
    private String street;
    /**
     * District code reported by the location fix and used as the street request's code after
     * locating.
     */
    private String adcode;
    //判断是否第一次定位市区位置信息
    private boolean isfirstlocation = true;
    private boolean isopen = false;

    @Override
    public void setRootView() {
        super.setRootView();
        // The layout is inflated before location starts because the location callback writes into
        // the bound views.
        setContentView(R.layout.activity_question_one);
        // Builds the client, its listener and its option; the client must exist before either
        // start call below.
        initLocation();
        //启动定位
        locationClient.startLocation();
        startLocation();
    }

    @Override
    public void initData() {
        super.initData();
        // Seventeen entries, the last being "不确定", which the summary text treats as "no district
        // chosen".
        districts = new ArrayList<>();
        districts.add("东城区");
        districts.add("西城区");
        districts.add("海淀区");
        districts.add("朝阳区");
        districts.add("丰台区");
        districts.add("门头沟区");
        districts.add("石景山区");
        districts.add("房山区");
        districts.add("通州区");
        districts.add("顺义区");
        districts.add("昌平区");
        districts.add("大兴区");
        districts.add("怀柔区");
        districts.add("平谷区");
        districts.add("延庆区");
        districts.add("密云区");
        districts.add("不确定");
        gridview1 = new NewGridview(QuestionOneActivity.this, districts, 1);
        rl1.addView(gridview1);
        // Runs when a district is tapped: it updates the label, resolves the code, requests
        // streets and swaps the panels.
        gridview1.setUIchangedLisener(new NewGridview.OnUiChangedListener() {
            @Override
            public void uiChanged() {
                tv_district.setText(gridview1.getText());
                // Maps each name to a fixed code, for example "海淀区" gives "110108"; a name outside
                // the chain leaves districtcode at its previous value.
                if (gridview1.getText().equals("东城区")) {
                    districtcode = "110101";
                } else if (gridview1.getText().equals("西城区")) {
                    districtcode = "110102";
                } else if (gridview1.getText().equals("海淀区")) {
                    districtcode = "110108";
                } else if (gridview1.getText().equals("朝阳区")) {
                    districtcode = "110105";
                } else if (gridview1.getText().equals("丰台区")) {
                    districtcode = "110106";
                } else if (gridview1.getText().equals("门头沟区")) {
                    districtcode = "110109";
                } else if (gridview1.getText().equals("石景山区")) {
                    districtcode = "110107";
                } else if (gridview1.getText().equals("房山区")) {
                    districtcode = "110111";
                } else if (gridview1.getText().equals("通州区")) {
                    districtcode = "110112";
                } else if (gridview1.getText().equals("顺义区")) {
                    districtcode = "110113";
                } else if (gridview1.getText().equals("昌平区")) {
                    districtcode = "110114";
                } else if (gridview1.getText().equals("大兴区")) {
                    districtcode = "110115";
                } else if (gridview1.getText().equals("怀柔区")) {
                    districtcode = "110116";
                } else if (gridview1.getText().equals("平谷区")) {
                    districtcode = "110117";
                } else if (gridview1.getText().equals("延庆区")) {
                    districtcode = "110119";
                } else if (gridview1.getText().equals("密云区")) {
                    districtcode = "110118";
                } else if (gridview1.getText().equals("不确定")) {
                    districtcode = "110900";
                }
                district = gridview1.getText();
                // Uses the latest fix, so before any successful location both coordinates are
                // still the double default and go out as "0.0".
                requestStreet(districtcode, longitude, latitude);
                // The grid sits inside rl1, so a tap normally happens while ismore is true and
                // this branch closes the district panel.
                if (!ismore) {
                    rl1.setVisibility(View.VISIBLE);
                    ismore = true;
                    viewOpen1();
                } else {
                    rl1.setVisibility(View.GONE);
                    ismore = false;
                    viewclose1();
                }
                // Opens the street panel right away so the new street list shows up in it when the
                // response arrives.
                rl2.setVisibility(View.VISIBLE);
                ismore2 = true;
                viewOpen2();
            }
        });
    }

    public void requestStreet(String code, double longitude, double latitude) {
        // Sent as query parameters: code, gpsX as longitude and gpsY as latitude, each converted
        // with String.valueOf.
        Map<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("gpsX", String.valueOf(longitude));
        params.put("gpsY", String.valueOf(latitude));

        getNetJsonData("https://wenzheng.newsapp.example:8400/wenzheng/location/street", params, new StreetCategory());
    }

    /**
     * Issues a GET and always parses the body as StreetCategory, whatever object is passed as t.
     */
    private <T> void getNetJsonData(String url, Map<String, String> params, final T t) {
        OkHttpUtils.get()
                .url(url)
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the next button is disabled and the retry layout
                        // shown, so the user cannot go on with a stale street.
                        onFailure();
                        Log.i("aaa", "街道请求失败");
                        Toast.makeText(QuestionOneActivity.this, "街道请求失败，请稍后再试", Toast.LENGTH_LONG).show();
                        tv_next.setEnabled(false);
                        load_fail.setVisibility(View.VISIBLE);
                        loading_Layout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The overlays are hidden and next re-enabled before parsing, so an empty
                        // body still ends loading but returns with the previous street list left
                        // as it was.
                        loading_Layout.setVisibility(View.GONE);
                        load_fail.setVisibility(View.GONE);
                        tv_next.setEnabled(true);
                        Gson gson = new Gson();
                        StreetCategory streetCategory = null;
                        if (!TextUtils.isEmpty(response)) {
                            streetCategory = gson.fromJson(response, new TypeToken<StreetCategory>() {
                            }.getType());
                        }
                        if (streetCategory == null) {
                            return;
                        }
                        final StreetCategory finalStreetCategory = streetCategory;
                        final List<StreetCategory.ListBean> streetlist = finalStreetCategory.getList();
                        // The response carries a default street whose name and code seed tv_street
                        // and streetcode before the user chooses anything.
                        street = finalStreetCategory.getStreet().getName();
                        tv_street.setText(street);
                        // Summary rules: district "不确定" shows only that word, street "不确定" shows
                        // only the district, otherwise both are joined, e.g. "海淀区" plus street
                        // name "S" gives "海淀区S"; if both are empty the text is left as is.
                        if(StringUtils.isEmpty(district)&&StringUtils.isEmpty(street)){
                        }else{
                            if (district.equals("不确定")){
                                editText.setText("不确定");
                            }else if (street.equals("不确定")){
                                editText.setText(district);
                            }else {
                        editText.setText(district+""+street);
                            }
                        }

                        streets = new ArrayList<>();
                        for (int i = 0; i < streetlist.size(); i++) {
                            streets.add(streetlist.get(i).getName());
                        }
                        streetcode = finalStreetCategory.getStreet().getCode();
                        //判断是否需要更新UI
                            if (gridview2 != null) {
                                gridview2.removeAllViews();
                            }
                        gridview2 = new NewGridview(QuestionOneActivity.this, streets, 1);
                        rl2.addView(gridview2);
                        // Runs when a street is tapped: it applies the same summary rules as
                        // above, using the picked name in place of the default street.
                        gridview2.setUIchangedLisener(new NewGridview.OnUiChangedListener() {
                                    @Override
                                    public void uiChanged() {
                                        tv_street.setText(gridview2.getText());
                                        if(StringUtils.isEmpty(district)&&StringUtils.isEmpty(street)){
                                        }else{
                                            if (district.equals("不确定")){
                                                editText.setText("不确定");
                                            }else if (gridview2.getText().equals("不确定")){
                                                editText.setText(district);
                                            }else {
                                        editText.setText(district+""+gridview2.getText());
                                        }
                                        }

                                        // Linear search for the first entry whose name matches; if
                                        // none matches, streetcode keeps its previous value.
                                        for (int i = 0; i < streetlist.size(); i++) {
                                            if (gridview2.getText().equals(streetlist.get(i).getName())) {
                                                streetcode = streetlist.get(i).getCode();
                                                break;
                                            }
                                        }
                                        // Closes the street panel once a street is picked.
                                        viewclose2();
                                    }
                                });
                        isfirstlocation = false;
                    }
                });
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Dispatches the click bindings declared with click = true on the fields above.
        switch (v.getId()) {
            case R.id.img_back:
                onBackPressed();
                break;
            case R.id.tv_next:
                // Going on requires tv_street to have text, which only happens after at least one
                // successful street response.
                if (StringUtils.isEmpty(tv_street.getText())) {
                } else {
                    Intent intent = new Intent();
                    // The typed address may be empty; it is passed along unchanged with the
                    // current streetcode.
                    specificaddress = et_specificaddress.getText().toString();
                    intent.putExtra("address", specificaddress);
                    intent.putExtra("streetid", streetcode);
                    intent.setClass(QuestionOneActivity.this, QuestionTwoActivity.class);
                    startActivity(intent);
                }
                break;
            // The arrow and its whole row share one toggle, so both open and close the district
            // panel.
            case R.id.img_more:
            case R.id.ll_are1:
                if (!ismore) {
                    rl1.setVisibility(View.VISIBLE);
                    ismore = true;
                    viewOpen1();
                } else {
                    rl1.setVisibility(View.GONE);
                    ismore = false;
                    viewclose1();
                }
                break;
            case R.id.img_more2:
            case R.id.ll_are2:
                if (!ismore2) {
                    rl2.setVisibility(View.VISIBLE);
                    ismore2 = true;
                    viewOpen2();
                } else {
                    rl2.setVisibility(View.GONE);
                    ismore2 = false;
                    viewclose2();
                }
                break;
            case R.id.tv_location:
                // Stops the running client, builds a fresh client and listener, and starts it; a
                // new fix then triggers a new street request through the listener.
                locationClient.stopLocation();
                initLocation();
                locationClient.startLocation();
                break;
            case R.id.load_fail:
                // Retries the location on the existing client, which in turn requests streets
                // again on success.
                locationClient.startLocation();
                startLocation();
                break;
        }
    }

    /**
     * The listener is the only path from a location fix to a street request; each of the three
     * failure branches shows a toast, and the two error-code branches also hide both overlays.
     */
    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        // 定位回调
        mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {

                if (amapLocation != null) {
                    if (amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        // Coordinates are stored in fields so later district picks send the same
                        // position.
                        longitude = amapLocation.getLongitude();
                        latitude = amapLocation.getLatitude();
                        district = amapLocation.getDistrict();
                        adcode = amapLocation.getAdCode();

                        editText.setText(district);
                        tv_district.setText(district);
                        requestStreet(adcode, longitude, latitude);
                        Log.i("aaa", "QuestionOneActivity   坐标请求chenggong");
                    } else if (amapLocation.getErrorCode() == AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION) {
                        loading_Layout.setVisibility(View.GONE);
                        load_fail.setVisibility(View.GONE);
                        Toast.makeText(QuestionOneActivity.this, "坐标请求失败,请打开手机定位权限", Toast.LENGTH_SHORT).show();
                    } else {
                        loading_Layout.setVisibility(View.GONE);
                        load_fail.setVisibility(View.GONE);
                        Toast.makeText(QuestionOneActivity.this, "坐标请求失败,请手动选择位置", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(QuestionOneActivity.this, "坐标请求失败,请稍后再试", Toast.LENGTH_SHORT).show();
                    Log.i("aaa", "QuestionOneActivity   坐标请求失败");
                }
            }

        };
        // The option and listener are attached before any start call; both start paths rely on
        // them being set here.
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(mLocationListener);
    }

    /**
     * Builds the option for a single high-accuracy fix that includes address data, such as the
     * district and adcode read by the listener.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 设置是否GPS优先
        mOption.setGpsFirst(false);
        // 设置定位请求超时时间为30秒
        mOption.setHttpTimeOut(30000);
        // 设置定位间隔为2秒
        mOption.setInterval(2000);
        //是否返回地址信息
        mOption.setNeedAddress(true);
        // 设置只定位一次
        mOption.setOnceLocation(true);
        // 单次定位时返回最新的定位结果
        mOption.setOnceLocationLatest(true);

        //设置定位协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);

        // 不使用传感器，扫描WIFI，启用定位缓存
        mOption.setSensorEnable(false);
        // Wi-Fi scanning and the location cache stay on while the motion sensor is off.
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        return mOption;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a client that was never created, and clearing both fields drops
        // the references once the client is destroyed.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
    private void startLocation(){
        // Reapplies the stored option each time so a start after initLocation uses the same
        // settings.
        locationClient.setLocationOption(locationOption);

        // 启动定位
        locationClient.startLocation();
    }
    private void stopLocation(){
        // 停止定位
        locationClient.stopLocation();
    }

    private void onFailure() {
    }

    @Override
    protected void changeFragment(BaseFragment targetFragment) {

    }

    @Override
    protected void setContent() {
    }

    /**
     * 展开
     */
    public void viewOpen1() {
        rl1.setVisibility(View.VISIBLE);
        // The second argument is the start offset in milliseconds, so the arrow turns 50 ms after
        // the panel appears.
        down(img_more, 50);
    }

    /**
     * 收起
     */
    public void viewclose1() {
        rl1.setVisibility(View.GONE);
        // Turns the arrow back, pairing with the rotation done by viewOpen1.
        up(img_more, 50);
    }

    /**
     * 展开
     */
    public void viewOpen2() {
        rl2.setVisibility(View.VISIBLE);
        // Same pattern as viewOpen1 but for the street panel and its arrow.
        down(img_more2, 50);
    }

    /**
     * 收起
     */
    public void viewclose2() {
        rl2.setVisibility(View.GONE);
        // Turns the street arrow back to its resting angle.
        up(img_more2, 50);
    }

    /**
     * 箭头向下转,从0到-180
     *
     * @param view
     */
    public void down(View view, long time) {
        // Rotates about the view's centre, since 0.5 relative to self on both axes is the
        // midpoint; it always starts from 0 degrees whatever the current angle.
        RotateAnimation mRotateAnimation = new RotateAnimation(0f, -180f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // The animation lasts 500 ms after the offset, so a full turn ends 550 ms after the call
        // when the offset is 50.
        mRotateAnimation.setDuration(500);
        // Keeps the final angle after the animation ends, so the arrow stays flipped while the
        // panel is open.
        mRotateAnimation.setFillAfter(true);

        mRotateAnimation.setStartOffset(time);

        view.startAnimation(mRotateAnimation);
    }

    /**
     * 箭头向上转，从-180到0
     *
     * @param view
     */
    public static void up(View view, long time) {
        // Mirror of down, going from -180 back to 0 degrees; it is static because it uses no
        // instance state.
        RotateAnimation mRotateAnimation = new RotateAnimation(-180f, 0f, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(500);
        // Keeps the arrow at 0 degrees once the turn finishes.
        mRotateAnimation.setFillAfter(true);

        mRotateAnimation.setStartOffset(time);

        view.startAnimation(mRotateAnimation);
    }

}
