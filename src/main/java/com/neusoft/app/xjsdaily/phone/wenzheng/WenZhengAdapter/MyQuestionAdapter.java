/*
 * Binds the user's submitted questions to list rows: whom each question was addressed to, its
 * review state as text and icon, its detail text, and the logged-in user's avatar. Rows are
 * recycled through a MyHolder kept in the view tag. The avatar comes from UserLogic on every
 * getView and is the same for all rows. It is loaded from the network with Universal Image Loader
 * when it is an http address, and converted from the stored string otherwise.
 */
package com.neusoft.app.xjsdaily.phone.wenzheng.WenZhengAdapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.User;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.CommonUtil;
import com.neusoft.app.xjsdaily.phone.wenzheng.WenZhengQuestions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.kymjs.aframe.utils.StringUtils;

public class MyQuestionAdapter extends BaseAdapter {
    private ArrayList<WenZhengQuestions.ListBean> questions = null;
    private Context aty;
    private LayoutInflater mInflater;
    /**
     * Rebuilt in each getView call before the avatar is loaded.
     */
    private DisplayImageOptions options;


    public MyQuestionAdapter(Context aty, ArrayList<WenZhengQuestions.ListBean> questions) {
        this.aty = aty;
        this.questions = questions;
        this.mInflater = LayoutInflater.from(aty);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    @Override
    public Object getItem(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MyHolder holder;
        if (convertView == null) {
            holder = new MyHolder();
            convertView = mInflater.inflate(R.layout.myquestion_item, null);
            holder.cim_head = (CircleImageView) convertView.findViewById(R.id.cim_head);
            holder.img_state = (ImageView) convertView.findViewById(R.id.img_state);
            holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_streetdetail = (TextView) convertView.findViewById(R.id.tv_streetdetail);
            convertView.setTag(holder);
        } else {
            holder = (MyHolder) convertView.getTag();
        }
        // A street detail of X gives the text 向X提问; with none the row just reads 提问.
        if (!StringUtils.isEmpty(questions.get(position).getStreetDetail())) {
            holder.tv_streetdetail.setText("向" + questions.get(position).getStreetDetail() + "提问");
        } else {
            holder.tv_streetdetail.setText("提问");
        }

        // Status 1, 2 and 3 map to pending, passed and rejected, each with its own drawable; any
        // other value sets neither view.
        int status = questions.get(position).getStatus();
        if (1 == status) {   //待审核
            holder.tv_status.setText("未审核");
            holder.img_state.setBackgroundResource(R.drawable.waitpass);
        } else if (2 == status) {  //审核通过
            holder.tv_status.setText("审核通过");
            holder.img_state.setBackgroundResource(R.drawable.pass);
        } else if (3 == status) {//审核不通过
            holder.tv_status.setText("审核未通过");
            holder.img_state.setBackgroundResource(R.drawable.unpass);
        }
        if (!StringUtils.isEmpty(questions.get(position).getDetail())) {
            holder.tv_content.setText(questions.get(position).getDetail());
        } else {
            holder.tv_content.setText("");
        }
        //设置加载的图片默认值
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//缓存图片
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)
                .build();

        // With no logged-in user the avatar view keeps whatever image it had.
        User user = UserLogic.getLoginUserInfo(aty);
        if (user != null) {
            if (user.getAvatar() != null && !user.getAvatar().isEmpty()) {
                // An address starting with http is fetched, cached in memory and on disk, and
                // decoded as RGB_565. The view is reset before loading so a recycled row does not
                // show a stale picture meanwhile.
                if (user.getAvatar().startsWith("http")) {
                    //调用图片加载
                    ImageLoader.getInstance().displayImage(user.getAvatar(), holder.cim_head, options);
                } else {
                    // Anything else is treated as an image encoded in a string and converted by
                    // CommonUtil.convertStringToIcon.
                    holder.cim_head.setImageBitmap(CommonUtil.convertStringToIcon(user.getAvatar()));
                }

            } else {
                // A null or empty avatar falls back to the bundled head drawable.
                holder.cim_head.setImageResource(R.drawable.head);
            }
        }
        return convertView;

    }

    /**
     * Caches one row's child views so recycled rows skip findViewById.
     */
    class MyHolder {
        private CircleImageView cim_head;
        private ImageView img_state;
        private TextView tv_content, tv_status, tv_streetdetail;

    }

}
