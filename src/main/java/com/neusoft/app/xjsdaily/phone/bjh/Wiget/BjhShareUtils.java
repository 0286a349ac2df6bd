/*
 * Shows share sheets for a BJHNewsEntity story and calls a remote favorite service for it. The
 * three btnShareClick variants each inflate their own layout into a full-width, translucent
 * Dialog. Each wires the share targets to CommonUtil.sharebjhSingle plus a copy-link action, and
 * records the Activity and entity in fields that umShareListener and checkSupportComment read
 * later. checkHasStore, registStore and deleteStore build a URL from the logged-in user's uuid and
 * the story's channel and story ids, send an asynchronous GET, and report through toasts.
 * registStore and deleteStore set hasStore to "1" or "0", and checkHasStore then reads that value
 * instead of asking the server.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Wiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BJHNewsEntity;
import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhRequestDate;
import com.neusoft.app.xjsdaily.phone.commons.Constant;
import com.neusoft.app.xjsdaily.phone.dto.SupportCommentSearchDto;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.utils.StringUtils;

/**
 * An instance holds no state until a btnShareClick variant runs. The view fields are reassigned on
 * every call and are used only while that call wires its listeners.
 */
public class BjhShareUtils {


    private LinearLayout linearLayoutWeixin;
    private LinearLayout linearLayoutQQ;
    private LinearLayout linearlayoutCopylink;
    private LinearLayout linearLayoutWeibo;
    private LinearLayout linearLayoutWeixinCircle;
    private BJHNewsEntity entity;
    /**
     * Every btnShareClick variant overwrites this field. umShareListener shows its toasts on this
     * Activity, so if one instance serves two screens, the share result appears on the later one.
     * context and entity both stay null until the first such call.
     */
    private Activity context;
    private LinearLayout linearLayout_like;
    private LinearLayout Linearlayout_textsize;
    private LinearLayout Linearlayout_store;

    public BjhShareUtils() {
    }

    /**
     * Shows the sheet from bjh_share_item at the bottom of the screen. The click handlers capture
     * the context and entity parameters, not the fields, so each dialog keeps sharing its own
     * story even if a later call overwrites the fields.
     */
    public void btnShareClick(final Activity context, final BJHNewsEntity entity) {
        this.context = context;
        this.entity = entity;
        //底部框显示
        final Dialog dialogbottem = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.bjh_share_item, null);
        dialogbottem.setContentView(contentView);
        // Setting the width to the display width in pixels makes the sheet span the whole screen.
        // The cast expects the params the Dialog attached to contentView during setContentView to
        // be MarginLayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = contentView.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = dialogbottem.getWindow();
        // BOTTOM gravity pins the window to the lower edge, and y lifts it 5 px off that edge.
        // alpha 0.8 draws the whole window at 80% opacity.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 5;
        params.alpha = 0.8f;
        window.setAttributes(params);
        //唤出dialog
        linearLayoutQQ = (LinearLayout) dialogbottem.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each target passes its SHARE_MEDIA constant to the shared helper.
                // umShareListener reports success or failure, not this handler.
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.QQ);
            }
        });

        // The remaining targets follow the same pattern, and only the SHARE_MEDIA constant
        // differs.
        linearLayoutWeixin = (LinearLayout) dialogbottem.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });

        linearLayoutWeixinCircle = (LinearLayout) dialogbottem.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        linearLayoutWeibo = (LinearLayout) dialogbottem.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.SINA);
            }
        });
        linearlayoutCopylink = (LinearLayout) dialogbottem.findViewById(R.id.Linearlayout_copylink);
        linearlayoutCopylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies the story URL as a plain-text clip labelled "Label" and confirms with a
                // short toast. This action never goes through umShareListener.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", entity.getStoryUrl()));
                Toast.makeText(context, "已经复制链接", Toast.LENGTH_SHORT).show();
            }
        });
        // show() comes last so that every listener is attached before the user can tap.
        dialogbottem.show();
    }


    /**
     * Builds the same sheet as btnShareClick, but from bjh_share_item_center and placed at screen
     * center. With CENTER gravity, y moves the window 5 px from the middle rather than from an
     * edge.
     */
    public void btnShareClickCenter(final Activity context, final BJHNewsEntity entity) {
        this.context = context;
        this.entity = entity;
        final Dialog dialogbottem = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.bjh_share_item_center, null);
        dialogbottem.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = contentView.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = dialogbottem.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 5;
        params.alpha = 0.8f;
        window.setAttributes(params);
        //唤出dialog
        linearLayoutQQ = (LinearLayout) dialogbottem.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.QQ);
            }
        });

        linearLayoutWeixin = (LinearLayout) dialogbottem.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });

        linearLayoutWeixinCircle = (LinearLayout) dialogbottem.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        linearLayoutWeibo = (LinearLayout) dialogbottem.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.SINA);
            }
        });
        linearlayoutCopylink = (LinearLayout) dialogbottem.findViewById(R.id.Linearlayout_copylink);
        linearlayoutCopylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", entity.getStoryUrl()));
                Toast.makeText(context, "已经复制链接", Toast.LENGTH_SHORT).show();
            }
        });
        dialogbottem.show();
    }
    /**
     * This center-placed variant uses bjh_share_item_bottem_2, which holds like, text-size and
     * store entries besides the share targets. It reports the story's stored state as the sheet
     * opens.
     */
    public void btnShareClickWebView(final Activity context, final BJHNewsEntity entity) {
        this.context = context;
        this.entity = entity;
        final Dialog dialogbottem = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(
                R.layout.bjh_share_item_bottem_2, null);
        dialogbottem.setContentView(contentView);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) contentView.getLayoutParams();
        layoutParams.width = contentView.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        Window window = dialogbottem.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.y = 5;
        params.alpha = 0.8f;
        window.setAttributes(params);
        //唤出dialog
        linearLayoutQQ = (LinearLayout) dialogbottem.findViewById(R.id.qq_LinearLayout);
        linearLayoutQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.QQ);
            }
        });

        linearLayoutWeixin = (LinearLayout) dialogbottem.findViewById(R.id.weixin_LinearLayout);
        linearLayoutWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.WEIXIN);
            }
        });

        linearLayoutWeixinCircle = (LinearLayout) dialogbottem.findViewById(R.id.weixin_circle_LinearLayout);
        linearLayoutWeixinCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.WEIXIN_CIRCLE);
            }
        });
        linearLayoutWeibo = (LinearLayout) dialogbottem.findViewById(R.id.weibo_LinearLayout);
        linearLayoutWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtil.sharebjhSingle(context, entity, "", umShareListener, SHARE_MEDIA.SINA);
            }
        });
        linearlayoutCopylink = (LinearLayout) dialogbottem.findViewById(R.id.Linearlayout_copylink);
        linearlayoutCopylink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText("Label", entity.getStoryUrl()));
                Toast.makeText(context, "已经复制链接", Toast.LENGTH_SHORT).show();
            }
        });
        //点赞 字体 收藏
        linearLayout_like = (LinearLayout) dialogbottem.findViewById(R.id.linearLayout_like);
        linearLayout_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        Linearlayout_textsize = (LinearLayout) dialogbottem.findViewById(R.id.Linearlayout_textsize);
        Linearlayout_textsize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // Runs before show(). With a cached hasStore the toast appears at once. Otherwise, for a
        // logged-in user, it appears when the check request returns, and a guest sees no toast.
        checkHasStore(context,entity);

        Linearlayout_store = (LinearLayout) dialogbottem.findViewById(R.id.Linearlayout_store);
        Linearlayout_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        dialogbottem.show();
    }

    /**
     * Built with the instance and shared by every dialog it opens. Only results and errors produce
     * a toast, and start and cancel stay silent.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            /*分享开始的回调*/

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(context, "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            /*分享取消的回调*/

        }
    };

    /**
     * Reports by toast whether the story is in the user's favorites. It returns the same entity
     * object at once, before any request finishes, and never writes the server's answer into
     * hasStore.
     */
    public BJHNewsEntity checkHasStore(final Context context,final BJHNewsEntity entity) {
        BJHNewsEntity mentity = entity;
        // An empty hasStore means there is no cached answer, so the server is asked. A guest gets
        // no request and no toast.
        if (StringUtils.isEmpty(entity.getHasStore())){
            boolean isLogin = UserLogic.isLogin(context);
            if (isLogin) {
                User user = UserLogic.getLoginUserInfo(context);
                String udid = CommonUtil.getMachineId(context);
                Map<String, String> params = new HashMap<>();
                params.put(Constant.KEY_UDID, udid);
                // Plain text replacement fills the {...} tokens. For example, uuid u1, channel 7
                // and story 42 give the path segments u1 and 7 and the query storyId=42.
                String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/check" +
                        "?storyId={storyId}";
                url = url.replace("{userId}", user.getUuid());
                url = url.replace("{storyId}", entity.getStoryId());
                url = url.replace("{channelId}", entity.getChannelId());
                GetBuilder builder = OkHttpUtils.get();
                // Every request in this class carries the same app_key and app_secret headers.
                builder.addHeader("app_key","YOUR_APP_KEY");
                builder.addHeader("app_secret","YOUR_APP_SECRET");
                // execute with a callback is asynchronous, so checkHasStore returns before
                // onResponse runs.
                builder.url(url).params(params).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        BjhRequestDate date = gson.fromJson(response, BjhRequestDate.class);
                        // Only code "0" counts as success. Then data "true" gives the 已收藏 (stored)
                        // toast, any other non-empty data gives 未收藏 (not stored), and empty data
                        // gives no toast.
                        if (date.getCode().equals("0")) {
                            String storedFlag = date.getData();
                            if (!StringUtils.isEmpty(storedFlag)) {
                                if (storedFlag.equals("true")) {
                                    Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(context, "未收藏", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }

                    }
                });
            }
        }else{
            // This is the cached path, with no network call. "0" shows not stored, and any other
            // value, such as the "1" that registStore writes, shows stored.
            if(entity.getHasStore().equals("0")){
                Toast.makeText(context, "未收藏", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(context, "已收藏", Toast.LENGTH_SHORT).show();
            }

        }
        return mentity;
    }

    /**
     * Adds the story to the logged-in user's favorites. On code "0" the entity's hasStore becomes
     * "1", so a later checkHasStore on the same object shows stored without a request. The
     * returned entity is the same object and is returned before the response, so it may not yet
     * carry that update.
     */
    public BJHNewsEntity registStore(final Context context,final BJHNewsEntity entity) {
        BJHNewsEntity mentity = entity;
        boolean isLogin = UserLogic.isLogin(context);
        if (isLogin) {
            User user = UserLogic.getLoginUserInfo(context);
            String udid = CommonUtil.getMachineId(context);
            Map<String, String> params = new HashMap<>();
            params.put(Constant.KEY_UDID, udid);
            params.put("storyId", entity.getStoryId());
            // Only {userId} and {channelId} are path tokens here, and storyId travels as a request
            // parameter instead.
            String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/regist";
            url = url.replace("{userId}", user.getUuid());
            url = url.replace("{channelId}", entity.getChannelId());
            GetBuilder builder = OkHttpUtils.get();
            builder.addHeader("app_key","YOUR_APP_KEY");
            builder.addHeader("app_secret","YOUR_APP_SECRET");
            builder.url(url).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    BjhRequestDate date = gson.fromJson(response, BjhRequestDate.class);
                    if (date.getCode().equals("0")) {
                            Toast.makeText(context, "收藏成功", Toast.LENGTH_SHORT).show();
                            // Changes the caller's entity from the callback, after registStore has
                            // already returned.
                            entity.setHasStore("1");
                    }
                }
            });
        }
        return mentity;
    }

    /**
     * Mirrors registStore against the delete endpoint. On code "0" hasStore becomes "0", which
     * checkHasStore reads as not stored. A guest gets no request and the entity back unchanged.
     */
    public BJHNewsEntity deleteStore(final Context context,final BJHNewsEntity entity) {
        BJHNewsEntity mentity = entity;
        boolean isLogin = UserLogic.isLogin(context);
        if (isLogin) {
            User user = UserLogic.getLoginUserInfo(context);
            String udid = CommonUtil.getMachineId(context);
            Map<String, String> params = new HashMap<>();
            params.put(Constant.KEY_UDID, udid);
            params.put("storyId", entity.getStoryId());
            String url = "http://203.0.113.10:9180/rest/site/api/{userId}/{channelId}/favorite/delete";
            url = url.replace("{userId}", user.getUuid());
            url = url.replace("{channelId}", entity.getChannelId());
            GetBuilder builder = OkHttpUtils.get();
            builder.addHeader("app_key","YOUR_APP_KEY");
            builder.addHeader("app_secret","YOUR_APP_SECRET");
            builder.url(url).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    BjhRequestDate date = gson.fromJson(response, BjhRequestDate.class);
                    if (date.getCode().equals("0")) {
                            Toast.makeText(context, "取消收藏成功", Toast.LENGTH_SHORT).show();
                            entity.setHasStore("0");
                    }
                }
            });
        }
        return mentity;
    }

    /**
     * Requests the like and comment counts for the current story. It reads the context and entity
     * fields, so a btnShareClick variant must have run first. Nothing is sent for a guest.
     */
    public void checkSupportComment() {
        boolean isLogin = UserLogic.isLogin(context);
        if (isLogin) {
            User user = UserLogic.getLoginUserInfo(context);
            //获取到版本号
            PackageManager manager = context.getPackageManager();
            // This version is sent when the package lookup throws NameNotFoundException.
            String versionName = "1.0";

            try {
                // GET_CONFIGURATIONS is only the flag passed, and only versionName is read from
                // the result.
                PackageInfo info = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }


            // time is sent as the Date.toString() text of the current moment.
            String timemillis = (new Date()).toString();
            Map<String, String> params = new HashMap<>();
            // The parameters are the user uuid, the story id as articleid, the app version, the
            // time and an empty token.
            params.put("uid", user.getUuid());
            params.put("articleid", entity.getStoryId());
            params.put("version", versionName);
            params.put("time", timemillis);
            params.put("token", "");
            String url = "http://203.0.113.10/comment/rest/articlelike/likes/count";
            GetBuilder builder = OkHttpUtils.get();
            builder.addHeader("app_key","YOUR_APP_KEY");
            builder.addHeader("app_secret","YOUR_APP_SECRET");
            builder.url(url).params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    Gson gson = new Gson();
                    SupportCommentSearchDto dto = gson.fromJson(response, SupportCommentSearchDto.class);
                    String likeCnt = String.valueOf(dto.getLikesCnt());
                    String commonCnt = String.valueOf(dto.getCommentsCnt());
                    boolean likeFlag = dto.getLikeFlag() == 1;

                }
            });
        }
    }

}
