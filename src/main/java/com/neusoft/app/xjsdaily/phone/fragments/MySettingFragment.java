/*
 * Builds the signed-in user's personal page: it fills the header from profile data, opens each
 * entry's screen, and shows a logged-out state whenever the saved session looks invalid.
 * initWidget finds the views, makes this fragment the click listener for each tappable view and
 * the delegate of its UserLogic. On each resume, getUserInfo asks UserLogic for the profile, and
 * the answer comes back through launchData. launchData saves score and address into the stored
 * login entity, draws name and avatar, then starts two independent GET requests for the counters
 * and the invitation status. Those callbacks fill invitation_state and inviterCode, and launchData
 * fills myCode; all three are read only later, when the invitation entry is tapped.
 */
package com.neusoft.app.xjsdaily.phone.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.activity.CertificateActivity;
import com.neusoft.app.xjsdaily.phone.activity.FollowAndFansActivity;
import com.neusoft.app.xjsdaily.phone.activity.InvitationCodeActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyLoginActivity;
import com.neusoft.app.xjsdaily.phone.activity.MySubscriptionXjsActivity;
import com.neusoft.app.xjsdaily.phone.activity.MyXjsMessageMainActivity;
import com.neusoft.app.xjsdaily.phone.activity.PaikewPersonageNewActivity;
import com.neusoft.app.xjsdaily.phone.activity.ProductProposalActivity;
import com.neusoft.app.xjsdaily.phone.activity.SettingsActivity;
import com.neusoft.app.xjsdaily.phone.activity.SignActivity;
import com.neusoft.app.xjsdaily.phone.activity.UserAllCommentXjsNewActivity;
import com.neusoft.app.xjsdaily.phone.activity.UserAllHistoryXjsNewActivity;
import com.neusoft.app.xjsdaily.phone.callback.IListLaunch;
import com.neusoft.app.xjsdaily.phone.commons.ErrorInfo;
import com.neusoft.app.xjsdaily.phone.entity.PaikePersonNewModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsNetEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.phone.xjs_activity.UserDataXjsActivity;
import com.neusoft.app.xjsdaily.phone.xjs_activity.UserLikeXjsNewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.calbedor.ta.TAController;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.kymjs.aframe.ui.BindView;
import org.kymjs.aframe.ui.fragment.BaseFragment;

/**
 * Implements IListLaunch so that UserLogic can hand profile results to launchData and failures to
 * launchDataError.
 */
public class MySettingFragment extends BaseFragment implements IListLaunch {
    /**
     * Host activity, cached in initWidget and used as the Context for login checks, intents and
     * resources; it stays null until initWidget has run.
     */
    private Activity aty;

    private UserLogic userLogic = null;
    private ImageView iv_scan;
    private ImageView iv_signin;
    private ImageView iv_wodo;
    private TextView tv_name;
    private ImageView iv_gz;
    private TextView user_login_jf;
    private LinearLayout layout_setting;
    /**
     * Latest profile received in launchData; the field is overwritten on every USER_INFO_GET
     * result.
     */
    private UserInfoXjsNetEntity mData;
    private TextView tv_works;
    private TextView tv_attention;
    private TextView tv_fans;
    private TextView tv_praise;
    private TextView yqm_tv;
    private LinearLayout linearLayout_wdsc;
    private LinearLayout linearLayout_gz;
    private LinearLayout linearLayout_wdgz;
    private LinearLayout linearLayout_wdxx;
    private LinearLayout linearLayout_wdpl;
    private LinearLayout linearLayout_wdzs;
    private LinearLayout linearLayout_cpjy;
    private LinearLayout linearLayout_yqm;
    private LinearLayout linearLayout_wdls;
    /**
     * Bound by the BindView annotation rather than in initWidget; widgetClick has no case for this
     * id, so a tap on it falls through to default.
     */
    @BindView(id = R.id.wifi_switch , click = true)
    private ToggleButton wifiSwitch;
    @BindView(id = R.id.push_switch , click = true)
    private ToggleButton pushSwitch;
    /**加载对话框*/
    private ProgressDialog mypDialog;
    /**
     * Stays -1 until a haveBeenInvited reply with code 200 overwrites it, and it is forwarded
     * unchanged as the "invitation" extra.
     */
    private int invitation_state = -1;
    /**
     * Filled by http2 from the same reply and sent as "inviterCode"; it keeps the empty default if
     * that request fails or returns another code.
     */
    private String inviterCode = "";
    /**
     * Set from the saved login entity in launchData and cleared by setNullView, so a logged-out
     * view never forwards an old code.
     */
    private String myCode = "";
    /**
     * Avatar display options, built once in initWidget and reused by every ImageLoader call in
     * setDataSource.
     */
    private DisplayImageOptions options;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout root's own layout_ attributes are not
        // applied against a container.
        return inflater.inflate(R.layout.user_login, null);
    }

    @Override
    protected void initWidget(View view) {
        super.initWidget(view);
        aty = this.getActivity();
        userLogic = new UserLogic();
        // Registering the delegate here is what routes doXjsGetUserInfo results back into
        // launchData and launchDataError on this fragment.
        userLogic.setDelegate(this);
        iv_scan = (ImageView) view.findViewById(R.id.iv_scan);
        iv_signin = (ImageView) view.findViewById(R.id.iv_signin);
        iv_wodo = (ImageView) view.findViewById(R.id.iv_wodo);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        iv_gz = (ImageView) view.findViewById(R.id.iv_gz);
        user_login_jf = (TextView) view.findViewById(R.id.user_login_jf);
        layout_setting = (LinearLayout) view.findViewById(R.id.layout_setting);
        tv_works = (TextView) view.findViewById(R.id.tv_works);
        tv_attention = (TextView) view.findViewById(R.id.tv_attention);
        tv_fans = (TextView) view.findViewById(R.id.tv_fans);
        tv_praise = (TextView) view.findViewById(R.id.tv_praise);
        yqm_tv = (TextView) view.findViewById(R.id.yqm_tv);
        linearLayout_wdsc = (LinearLayout) view.findViewById(R.id.linearLayout_wdsc);
        linearLayout_gz = (LinearLayout) view.findViewById(R.id.linearLayout_gz);
        linearLayout_wdgz = (LinearLayout) view.findViewById(R.id.linearLayout_wdgz);
        linearLayout_wdxx = (LinearLayout) view.findViewById(R.id.linearLayout_wdxx);
        linearLayout_wdpl = (LinearLayout) view.findViewById(R.id.linearLayout_wdpl);
        linearLayout_wdzs = (LinearLayout) view.findViewById(R.id.linearLayout_wdzs);
        linearLayout_cpjy = (LinearLayout) view.findViewById(R.id.linearLayout_cpjy);
        linearLayout_yqm = (LinearLayout) view.findViewById(R.id.linearLayout_yqm);
        linearLayout_wdls = (LinearLayout) view.findViewById(R.id.linearLayout_wdls);
        // Each view registered below uses this fragment as its listener, and these ids are the
        // ones widgetClick switches on; tv_name and iv_gz are not registered.
        tv_works.setOnClickListener(this);
        tv_attention.setOnClickListener(this);
        tv_fans.setOnClickListener(this);
        tv_praise.setOnClickListener(this);
        iv_scan.setOnClickListener(this);
        iv_signin.setOnClickListener(this);
        iv_wodo.setOnClickListener(this);
        layout_setting.setOnClickListener(this);
        linearLayout_wdsc.setOnClickListener(this);
        linearLayout_gz.setOnClickListener(this);
        linearLayout_wdgz.setOnClickListener(this);
        linearLayout_wdxx.setOnClickListener(this);
        linearLayout_wdpl.setOnClickListener(this);
        linearLayout_wdzs.setOnClickListener(this);
        linearLayout_cpjy.setOnClickListener(this);
        linearLayout_yqm.setOnClickListener(this);
        linearLayout_wdls.setOnClickListener(this);

        //头像
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .showImageOnFail(R.drawable.wd)
                .showImageOnLoading(R.drawable.wd)
                .showImageForEmptyUri(R.drawable.wd)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(100))
                .resetViewBeforeLoading(true)
                .build();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Login state and the saved entity are read once per tap, before the switch. Note that
        // isLogin comes from isXjsLogin, while the sign-in and invitation cases test the entity
        // and its token instead.
        boolean isLogin = UserLogic.isXjsLogin(aty);
        Intent intent = new Intent();
        UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(getContext());
        switch (v.getId()) {
            case R.id.iv_scan://扫描二维码
                // Posts the string "1024" on the default EventBus, which a subscriber outside this
                // fragment acts on. Unlike the other entries, this one has no double-click guard
                // and no login check.
                EventBus.getDefault().post("1024");
                break;
            case R.id.iv_signin://签到
                // Returning here ignores a second tap that CommonUtil reports as a double click,
                // so the same screen is not opened twice.
                if (CommonUtil.isDoubleClick(aty))
                    return;
                // Sign-in requires both a saved entity and a non-empty token; if either is
                // missing, the login screen opens instead of SignActivity.
                if (entity == null) {
                    Intent intent12 = new Intent(getActivity(), MyLoginActivity.class);
                    startActivity(intent12);
                } else {
                    if (TextUtils.isEmpty(entity.getToken())) {
                        Intent intent12 = new Intent(getActivity(), MyLoginActivity.class);
                        startActivity(intent12);
                    } else {
                        Intent intent1 = new Intent(getActivity(), SignActivity.class);
                        startActivity(intent1);
                    }
                }
                break;
            case R.id.iv_wodo://点击我的图像
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    intent.setClass(aty, UserDataXjsActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(aty, MyLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_setting://点击设置
                if (CommonUtil.isDoubleClick(aty))
                    return;
                Intent intent3 = new Intent(aty, SettingsActivity.class);
                // Request code 1024 is matched in onActivityResult, where an OK result from the
                // settings screen resets the view.
                startActivityForResult(intent3, 1024);
                break;
            // Works and likes share one branch, so both open the same personal page with type 1.
            case R.id.tv_works://作品
            case R.id.tv_praise:// 获赞
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    Intent intent11 = new Intent(aty, PaikewPersonageNewActivity.class);
                    // The user id comes from a fresh read of the saved login info, not from the
                    // entity read before the switch.
                    intent11.putExtra("id", UserLogic.getXjsLoginUserInfo(aty).getUserId());
                    intent11.putExtra("type", 1);// 1作品
                    startActivity(intent11);
                } else {
                    Intent intent12 = new Intent(aty, MyLoginActivity.class);
                    startActivity(intent12);
                }
                break;
            // Attention and the linearLayout_gz row share this branch; type 0 selects the follow
            // list here, and type 1 in the fans case selects fans.
            case R.id.tv_attention: // 点击关注
            case R.id.linearLayout_gz:
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    intent.setClass(aty, FollowAndFansActivity.class);
                    intent.putExtra("type", 0);
                } else {
                    intent.setClass(aty, MyLoginActivity.class);
                }
                // Unlike most cases, this one reuses the shared intent and starts it through the
                // host activity, not the fragment.
                aty.startActivity(intent);
                break;
            case R.id.tv_fans:// 粉丝
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    intent.setClass(aty, FollowAndFansActivity.class);
                    intent.putExtra("type", 1);
                } else {
                    intent.setClass(aty, MyLoginActivity.class);
                }
                aty.startActivity(intent);
                break;
            case R.id.linearLayout_wdsc://点击我的收藏
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    Intent intent2 = new Intent(aty, UserLikeXjsNewActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent12 = new Intent(aty, MyLoginActivity.class);
                    startActivity(intent12);
                }
                break;
            case R.id.linearLayout_wdgz://点击我的关注
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    Intent intent2 = new Intent(aty, MySubscriptionXjsActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent12 = new Intent(aty, MyLoginActivity.class);
                    startActivity(intent12);
                }
                break;
            case R.id.linearLayout_wdxx://点击我的消息
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    Intent intent2 = new Intent(aty, MyXjsMessageMainActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent12 = new Intent(aty, MyLoginActivity.class);
                    startActivity(intent12);
                }
                break;
            case R.id.linearLayout_wdpl://点击我的评论
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    Intent intent2 = new Intent(aty, UserAllCommentXjsNewActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent12 = new Intent(aty, MyLoginActivity.class);
                    startActivity(intent12);
                }
                break;
            case R.id.linearLayout_wdzs://点击我的证书
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    startActivity(new Intent(getContext(), CertificateActivity.class));
                } else {
                    startActivity(new Intent(aty, MyLoginActivity.class));
                }
                break;
            case R.id.linearLayout_cpjy://点击我的产品建议
                if (CommonUtil.isDoubleClick(aty))
                    return;
                // Product proposals open without any login check.
                intent.setClass(aty, ProductProposalActivity.class);
                startActivity(intent);
                break;
            case R.id.linearLayout_wdls://点击我的历史
                if (CommonUtil.isDoubleClick(aty))
                    return;
                if (isLogin) {
                    Intent intent2 = new Intent(aty, UserAllHistoryXjsNewActivity.class);
                    startActivity(intent2);
                } else {
                    Intent intent12 = new Intent(aty, MyLoginActivity.class);
                    startActivity(intent12);
                }
                break;
            case R.id.linearLayout_yqm://点击邀请码
                if (CommonUtil.isDoubleClick(aty))
                    return;
                // Only a null entity redirects to login here; an entity with an empty token still
                // opens InvitationCodeActivity, with that token as an extra.
                if (entity == null) {
                    startActivity(new Intent(aty, MyLoginActivity.class));
                    // Break leaves the switch early, so none of the invitation extras are built
                    // for a logged-out user.
                    break;
                }
                intent.setClass(aty, InvitationCodeActivity.class);
                // These extras carry whatever http2 and launchData last stored; before either has
                // answered, they are -1, "" and "".
                intent.putExtra("invitation", invitation_state);
                intent.putExtra("inviterCode", inviterCode);
                intent.putExtra("myCode", myCode);
                intent.putExtra("token", entity.getToken());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The profile is refetched on every resume, so coming back from login, settings or profile
        // editing refreshes the header and counters.
        getUserInfo();
        // Starts page timing under the class's simple name; onPause closes it with onPageEnd under
        // the same name.
        TAController.getRecorder().onPageStart(this.getClass().getSimpleName());
    }

    private void getUserInfo() {
        boolean isLogin = UserLogic.isXjsLogin(aty);
        // The network request is made only when logged in; its result arrives asynchronously in
        // launchData, not here.
        if (isLogin) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("token", UserLogic.getXjsLoginUserInfo(aty).getToken());
            userLogic.doXjsGetUserInfo(params);
        }
        UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(aty);
        // Whether or not a request was sent, a saved entity without a mobile number counts as an
        // invalid session. Login status and cookies are removed, and the view is reset at once.
        if(entity !=null&& TextUtils.isEmpty(entity.getMobile()))
        {
            UserLogic.removeXjsUserLoginStatus(aty);
            CommonUtil.removeCookie(aty);
            setNullView();
        }
    }

    private void setNullView() {
        // Every counter shows "0", the score label is hidden and the invitation row is gone.
        // invitation_state and inviterCode are not touched here and keep their last values.
        tv_works.setText("0");
        tv_attention.setText("0");
        tv_fans.setText("0");
        tv_praise.setText("0");
        yqm_tv.setText("0");
        myCode = "";
        user_login_jf.setText("");
        user_login_jf.setVisibility(View.GONE);
        iv_wodo.setImageResource(R.drawable.default_avatar);
        tv_name.setText(aty.getResources().getString(R.string.user_not_login_label));
        linearLayout_yqm.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Builds the analytics payload for the page end. User id and nickname are added only while
        // a saved entity exists, so a logged-out pause sends just the name and object type.
        Map<String, Object> content = new HashMap<String, Object>();
        content.put("se_name", "点击主画面我的栏目");
        content.put("se_objectType", "C90");
        UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(getContext());
        if (entity != null) {
            content.put("x_userid", entity.getUserId());
            content.put("x_username", entity.getNickName());
        }
        TAController.getRecorder().onPageEnd(this.getClass().getSimpleName(), content);
    }

    @Override
    public void launchData(Object data , Object action , Object extra) {
        try {
            // Only the USER_INFO_GET action is handled, compared by reference; any other action is
            // ignored.
            if (action == UserLogic.USER_INFO.USER_INFO_GET) {
                mData = (UserInfoXjsNetEntity) data;
                // isReset starts true and is cleared only on the fully valid path below. Not being
                // logged in, or lacking a user id or token, therefore clears the session and
                // blanks the view.
                boolean isReset = true;
                boolean isLogin = UserLogic.isXjsLogin(aty);
                if (isLogin) {
                    UserInfoXjsEntity entity = UserLogic.getXjsLoginUserInfo(aty);
                    // Address and current score from the server are merged into the stored entity
                    // and saved before reading it back. entity2 therefore reflects what was just
                    // persisted.
                    entity.setAddress(mData.getAddress());
                    entity.setScoreNow(mData.getScoreNow());
                    UserLogic.saveXjsUserLoginStatus(aty, entity);
                    final UserInfoXjsEntity entity2 = UserLogic.getXjsLoginUserInfo(getActivity());
                    if(entity2!=null) {
                        if (!TextUtils.isEmpty(entity2.getUserId()) && !TextUtils.isEmpty(entity2.getToken())) {
                            isReset = false;
                            // setDataSource is called directly, while the score and invitation
                            // code below are posted through ThreadUtils.runOnUiThread.
                            setDataSource(mData);
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    user_login_jf.setText("积分:" + entity2.getScoreNow());
                                    // The score text is filled and then hidden straight away, so
                                    // it never shows on this path.
                                    user_login_jf.setVisibility(View.GONE);
                                    // The invitation code shown and later forwarded comes from the
                                    // saved entity, not from the freshly received profile.
                                    myCode = entity2.getMyCode();
                                    yqm_tv.setText(myCode);
                                }
                            });
                            // The counters request and the invitation request run independently,
                            // and their replies may arrive in either order.
                            http(entity2.getUserId(), entity2.getToken());
                            http2(entity2.getToken());
                        }
                    }
                }
                if (isReset) {
                    UserLogic.removeXjsUserLoginStatus(aty);
                    CommonUtil.removeCookie(aty);
                    setNullView();
                }
            }
        } catch (Exception e) {
            // Any failure in this handler is printed and swallowed, including a cast error if data
            // is not a UserInfoXjsNetEntity, and the view keeps whatever it last showed.
            e.printStackTrace();
        }
    }

    /** 获取作品、关注、粉丝、获赞数 */
    private void http(String user_id , String t_oken) {
        // The logged-in user's own id is sent as otheruserid, so the counts returned are for the
        // current user.
        Map<String, String> params = new HashMap<>();
        params.put("otheruserid", user_id);
        // Appending "" turns a null token into the literal text "null" rather than leaving a null
        // parameter.
        params.put("token", t_oken + "");
        OkHttpUtils.get().url("https://api.daily.example/v3/api/otherMaterialList").params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call , Exception e , int id) {
                // Errors are passed as type 0 with the exception message, and onResult returns at
                // once, so the counters keep their current text.
                onResult(e.getMessage(), 0);
            }

            @Override
            public void onResponse(String response , int id) {
                onResult(response, 1);
            }

            void onResult(String response , int type) {
                try {
                    Log.e("okay", "" + response);
                    if (type == 0) {
                        return;
                    }
                    // The body is parsed with Gson; only a code of 200 updates the counters, and a
                    // parse failure ends in the catch below.
                    final PaikePersonNewModel model = JsonTools.gsonToObject(response, PaikePersonNewModel.class);
                    if (model.getCode() == 200) {
                        // If the fragment is no longer attached, getActivity returns null and the
                        // update is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each count has "" appended so setText receives text; a bare int
                                // passed to setText would be taken as a string resource id.
                                tv_works.setText(model.getData().getMaterialnumber() + "");// 素材
                                tv_attention.setText(model.getData().getFollownumber() + "");// 关注
                                tv_fans.setText(model.getData().getFansnumber() + "");// 粉丝
                                tv_praise.setText(model.getData().getLikes() + "");// 获赞
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** 获取是否有邀请码 */
    private void http2(String t_oken) {
        Map<String, String> params = new HashMap<>();
        // Unlike http, the token is sent as is, without string concatenation.
        params.put("token", t_oken);
        OkHttpUtils.get().url("https://api.daily.example/v3/api/haveBeenInvited").params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call , Exception e , int id) {
                mResponse(e.getMessage(), 0);
            }

            @Override
            public void onResponse(String response , int id) {
                mResponse(response, 1);
            }

            private void mResponse(String response , int type) {
                try {
                    Log.e("okay", "获取邀请码:" + response);
                    // A failed request returns without changing invitation_state or inviterCode,
                    // so they keep their previous values.
                    if (type == 0) {
                        return;
                    }
                    IsInvitationCodeModel model = JsonTools.gsonToObject(response, IsInvitationCodeModel.class);
                    // Only a reply with code 200 is stored, and nothing is drawn here; the values
                    // are read only when the invitation row is tapped.
                    if (model.getCode() == 200) {
                        invitation_state = model.getData().getBe_invited();
                        inviterCode = model.getData().getInviterCode();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void setDataSource(UserInfoXjsNetEntity mData) {
        // A null profile leaves every view untouched, including name and avatar.
        if (mData == null) {
            return;
        }
        tv_name.setText(mData.getNickName());

        // iv_gz is made visible only here; setNullView does not hide it again.
        iv_gz.setVisibility(View.VISIBLE);
        // The avatar string is used in one of three ways. If it is empty, the default avatar is
        // shown. If it starts with "http" (which also matches "https"), ImageLoader loads it as a
        // URL with the rounded options. Otherwise the string itself is handed to
        // CommonUtil.convertStringToIcon to build the bitmap.
        if (TextUtils.isEmpty(mData.getHead())) {
            iv_wodo.setImageResource(R.drawable.default_avatar);
        } else {
            if (mData.getHead().startsWith("http")) {
                ImageLoader.getInstance().displayImage(mData.getHead(), iv_wodo, options);
            } else {
                iv_wodo.setImageBitmap(CommonUtil.convertStringToIcon(mData.getHead()));
            }
        }
    }

    @Override
    public void launchDataError(ErrorInfo mErrorInfo) {
        // On a failed profile request, only the error message is shown as a toast; login state and
        // views are left unchanged.
        Toast.makeText(aty, mErrorInfo.getErrorMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings screen's request code with RESULT_OK resets the view. Saved login
        // state is not cleared here, and the next getUserInfo call decides that.
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            setNullView();
        }
    }
}
