/*
 * Shows the logged-in user's seven-day sign-in strip, their point totals and a list of sign-in
 * records. setContent checks the stored login, then initView and initInclude look up the views and
 * fill lists of per-slot views, and http fetches the sign-in record using the user's token. The
 * response callback labels each of the seven slots as today, a past date or a future date, ticks
 * the signed slots and picks which later slot shows the reward score. It then sets the totals and
 * hands the whole model to the list adapter. The rule link opens a dialog and the back area
 * finishes the screen.
 */
package com.neusoft.app.xjsdaily.phone.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.adapter.SignAdapter;
import com.neusoft.app.xjsdaily.phone.entity.SignModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.JsonTools;
import com.neusoft.app.xjsdaily.widget.RCImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.kymjs.aframe.ui.activity.BaseActivity;

public class SignActivity extends BaseActivity {
    private SignAdapter adapter;
    private RecyclerView rv;
    private TextView all_integral, today_integral, day, rule;  //签到控件

    private ConstraintLayout rc;  //布局控件
    private RCImageView im1, im2, im3, im4, im5, im6, im7;  //是否签到显示图片
    private TextView timt1, timt2, timt3, timt4, timt5, timt6, timt7;  //时间
    private TextView jf2, jf3, jf4, jf5, jf6, jf7;  //积分

    /**
     * Date labels for slots 1 to 7, where index 0 is slot 1; filled in initInclude.
     */
    private List<TextView> tvList;
    /**
     * Holds six labels only, for slots 2 to 7, so index i belongs to slot i + 2; slot 1 has no
     * point label in this list.
     */
    private List<TextView> jfLlist;  //积分
    /**
     * Check images for slots 1 to 7, in the same order as tvList.
     */
    private List<RCImageView> imList;  //图片集合

    private UserInfoXjsEntity entity;  //登录信息
    private ConstraintLayout sign_back;
    /**
     * The most recently inflated rule-dialog view; it is replaced each time setDialog runs.
     */
    private View view;

    @Override
    protected void setContent() {
        setContentView(R.layout.activity_sign);
        // Each of the three checks below opens the login screen and returns before any view is
        // looked up or the request is sent. A null user, an empty user id and an empty token all
        // end the same way.
        entity = UserLogic.getXjsLoginUserInfo(this);
        if(entity == null){
            startActivity(new Intent(this, MyLoginActivity.class));
            return;
        }
        if(TextUtils.isEmpty(entity.getUserId())){
            startActivity(new Intent(this, MyLoginActivity.class));
            return;
        }
        if(TextUtils.isEmpty(entity.getToken())){
            startActivity(new Intent(this, MyLoginActivity.class));
            return;
        }
        // initView must run first because it creates the lists that initInclude adds to. The
        // request callback reads those lists, so http goes last.
        initView();  //获取控件
        initInclude();
        http(entity.getToken());
    }

    //获取控件
    private void initView() {
        rv = (RecyclerView) findViewById(R.id.sign_rv);
        sign_back = (ConstraintLayout) findViewById(R.id.sign_back);
        all_integral = (TextView) findViewById(R.id.sign_all_integral);
        today_integral = (TextView) findViewById(R.id.sign_today_integral);
        day = (TextView) findViewById(R.id.sign_day);
        rule = (TextView) findViewById(R.id.sign_rule);

        tvList = new ArrayList<>();
        jfLlist = new ArrayList<>();
        imList = new ArrayList<>();
        adapter = new SignAdapter(this);
        // One span, so the record list is a single column.
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        rv.setLayoutManager(manager);

        rv.setAdapter(adapter);

        rule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog();
            }
        });
        //返回
        sign_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //布局控件获取
    private void initInclude() {
        //约束布局
        rc = (ConstraintLayout) findViewById(R.id.item_sign_include);
        //图片
        im1 = (RCImageView) rc.findViewById(R.id.item_sign_im1);
        im2 = (RCImageView) rc.findViewById(R.id.item_sign_im2);
        im3 = (RCImageView) rc.findViewById(R.id.item_sign_im3);
        im4 = (RCImageView) rc.findViewById(R.id.item_sign_im4);
        im5 = (RCImageView) rc.findViewById(R.id.item_sign_im5);
        im6 = (RCImageView) rc.findViewById(R.id.item_sign_im6);
        im7 = (RCImageView) rc.findViewById(R.id.item_sign_im7);
        //时间
        timt1 = (TextView) rc.findViewById(R.id.item_sign_time_tv1);
        timt2 = (TextView) rc.findViewById(R.id.item_sign_time_tv2);
        timt3 = (TextView) rc.findViewById(R.id.item_sign_time_tv3);
        timt4 = (TextView) rc.findViewById(R.id.item_sign_time_tv4);
        timt5 = (TextView) rc.findViewById(R.id.item_sign_time_tv5);
        timt6 = (TextView) rc.findViewById(R.id.item_sign_time_tv6);
        timt7 = (TextView) rc.findViewById(R.id.item_sign_time_tv7);
        //积分
        jf2 = (TextView) rc.findViewById(R.id.item_sign_tv2);
        jf3 = (TextView) rc.findViewById(R.id.item_sign_tv3);
        jf4 = (TextView) rc.findViewById(R.id.item_sign_tv4);
        jf5 = (TextView) rc.findViewById(R.id.item_sign_tv5);
        jf6 = (TextView) rc.findViewById(R.id.item_sign_tv6);
        jf7 = (TextView) rc.findViewById(R.id.item_sign_tv7);

        //默认没签到
        im1.setVisibility(View.GONE);
        im2.setVisibility(View.GONE);
        im3.setVisibility(View.GONE);
        im4.setVisibility(View.GONE);
        im5.setVisibility(View.GONE);
        im6.setVisibility(View.GONE);
        im7.setVisibility(View.GONE);

        //获取组件
        tvList.add(0, timt1);
        tvList.add(1, timt2);
        tvList.add(2, timt3);
        tvList.add(3, timt4);
        tvList.add(4, timt5);
        tvList.add(5, timt6);
        tvList.add(6, timt7);

        // There is no jf1: the list starts at slot 2, and the reward-slot match in http relies on
        // that offset.
        jfLlist.add(jf2);
        jfLlist.add(jf3);
        jfLlist.add(jf4);
        jfLlist.add(jf5);
        jfLlist.add(jf6);
        jfLlist.add(jf7);

        imList.add(0, im1);
        imList.add(1, im2);
        imList.add(2, im3);
        imList.add(3, im4);
        imList.add(4, im5);
        imList.add(5, im6);
        imList.add(6, im7);
    }

    //请求数据
    private void http(final String token) {
        // GET request whose only query parameter is the token. A network error is only logged, and
        // the screen keeps its default contents.
        String url = "https://api.daily.example/v3/api/have_signin";
        Map<String, String> map = new HashMap<String, String>();
        map.put("token", token);
        OkHttpUtils
                .get()
                .url(url)
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("okay",""+e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            Log.e("okay", "" + response);
                            final SignModel model = JsonTools.gsonToObject(response, SignModel.class);
                            // Any other code leaves the views unchanged, and a parse failure or a
                            // null model ends in the catch below. All view changes are made inside
                            // runOnUiThread.
                            if (model.getCode() == 200) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //当前时间的毫秒数
                                        long longTime = System.currentTimeMillis();
                                        //日期数组的解析
                                        for (int j = 1; j <= 7; j++) {
                                            //日期与今日相同显示今日
                                            if (j == model.getData().getDays()) {
                                                // getDays() is the slot number that stands for
                                                // today, so that slot reads 今日 and is ticked.
                                                tvList.get(j - 1).setText("今日");
                                                imList.get(j - 1).setImageResource(R.mipmap.login_true);
                                                imList.get(j - 1).setVisibility(View.VISIBLE);
                                            }
                                            //日期小于今日显示日前签到
                                            else if (j < model.getData().getDays()) {
                                                // n is how many days before today slot j lies. With
                                                // getDays() == 3, slot 1 gets n = 2, shows the date
                                                // two days ago as MM.dd and is ticked.
                                                int n = model.getData().getDays() - j;
                                                // The 1000L makes the day length a long, so n times
                                                // a day is computed in long arithmetic and does not
                                                // overflow int.
                                                long dayTime = longTime - n * (24 * 60 * 60 * 1000L);
                                                tvList.get(j - 1).setText(getDate(dayTime));
                                                imList.get(j - 1).setImageResource(R.mipmap.login_true);
                                                imList.get(j - 1).setVisibility(View.VISIBLE);
                                            }
                                            //日期大于今日显示日后签到
                                            else if (j > model.getData().getDays()) {
                                                // Slots after today show future dates and keep their
                                                // image hidden. With getDays() == 3, slot 5 gets n =
                                                // 2. If getDays() is 0, every slot lands here and
                                                // slot 1 shows tomorrow.
                                                int n = j - model.getData().getDays();
                                                long dayTime = longTime + n * (24 * 60 * 60 * 1000L);
                                                tvList.get(j - 1).setText(getDate(dayTime));
                                                imList.get(j - 1).setVisibility(View.GONE);
                                            }
                                        }
                                        //日期格式
                                        SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd");
                                        // reward_day must be in yyyy-MM-dd form. If it fails to
                                        // parse, the point labels keep their layout text, but the
                                        // totals below are still set.
                                        try {
                                            //构成一次积分的日期
                                            Date date = sdfs.parse(model.getData().getReward_day());
                                            //未签到的天数
                                            int num = 7 - model.getData().getDays();
                                            //标记剩余天数内是否有奖励日
                                            boolean flag = false;
                                            //奖励日距今日的天数
                                            int k = 0;
                                            // Each remaining future day is formatted to yyyy-MM-dd
                                            // and parsed back, which drops the time of day. It
                                            // therefore equals the midnight-parsed reward_day only
                                            // on the same calendar date, with both in the default
                                            // time zone. When getDays() is 7 or more, num is not
                                            // positive and the loop does not run.
                                            for (int i = 1; i <= num; i++) {
                                                //未签到天数的解析
                                                long dayTime = longTime + i * (24 * 60 * 60 * 1000L);
                                                //今日之后第i天的日期
                                                Date date1 = sdfs.parse(getDate1(dayTime));
                                                //判断从当前日期到第七天之间是否有一次构成积分的
                                                if (date.getTime() == date1.getTime()) {
                                                    //如果有 把flag变为true
                                                    flag = true;
                                                    // k is how many days after today the reward day
                                                    // falls.
                                                    k = i;
                                                }
                                            }
                                            if (flag) {
                                                for (int i = 0; i < jfLlist.size(); i++) {
                                                    // The reward slot is getDays() + k, and jfLlist
                                                    // index i is slot i + 2. For example, getDays() == 2
                                                    // with the reward three days ahead gives k = 3 and
                                                    // slot 5, so i = 3 (jf5) shows reward_score and the
                                                    // rest show login_score.
                                                    if (i + 2 == k + model.getData().getDays()) {
                                                        //奖励日显示奖励积分
                                                        jfLlist.get(i).setText("+" + model.getData().getReward_score());
                                                    } else {
                                                        //其余显示签到积分
                                                        jfLlist.get(i).setText("+" + model.getData().getLogin_score());
                                                    }
                                                }
                                            } else {
                                                // No reward day falls within the remaining slots, so
                                                // every label shows the daily login score.
                                                for (int i = 0; i < jfLlist.size(); i++) {
                                                    jfLlist.get(i).setText("+" + model.getData().getLogin_score());
                                                }
                                            }
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                        // user_score is passed to setText as it is, while days and
                                        // sum_score are turned into strings first.
                                        all_integral.setText(model.getData().getUser_score());
                                        day.setText(model.getData().getDays() + "");
                                        today_integral.setText(model.getData().getSum_score() + "");
                                        // The adapter receives the whole model and builds the
                                        // record list from it.
                                        adapter.setData(model);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    //返回日期
    private String getDate(long time) {
        // Short MM.dd form used for the slot labels; getDate1 gives the full yyyy-MM-dd form
        // needed to match reward_day.
        SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
        Date date = new Date(time);
        return sdf.format(date);
    }

    //返回日期
    private String getDate1(long time) {
        // Same instant as getDate, but in the format reward_day uses, so the two can be parsed and
        // compared.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(time);
        return sdf.format(date);
    }

    //签到规则弹窗
    private void setDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialog);
        // A new view is inflated on each call, so each dialog gets its own button listener.
        view = View.inflate(this, R.layout.sign_dialog, null);
        dialog.setContentView(view);
        Window w = dialog.getWindow();
        w.setGravity(Gravity.CENTER);//居中显示
        dialog.show();

        view.findViewById(R.id.sign_dialog_know).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the dialog closes; the activity stays open.
                dialog.cancel();
            }
        });
    }
}
