/*
 * Feeds a chat list with discussion entries and draws each one as one of two row layouts, chosen
 * by whether the entry's commenter id equals the logged-in user's id. That id is read once in the
 * constructor. Pages of entries arrive through refresh, and getView inflates or reuses a row and
 * binds it. getItemViewType decides both which layout getView inflates and which pool the ListView
 * recycles a row into, so a row built for one layout is not reused for the other. Rows for other
 * users show name, message and avatar; rows for the current user show only message and avatar.
 */
package com.neusoft.app.xjsdaily.phone.xjs_adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.neusoft.app.xjsdaily.phone.R;
import com.neusoft.app.xjsdaily.phone.entity.ChatModel;
import com.neusoft.app.xjsdaily.phone.entity.UserInfoXjsEntity;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;
import com.neusoft.app.xjsdaily.phone.utils.ImageLoaderManager;
import com.neusoft.app.xjsdaily.widget.RCImageView;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomAdapter extends BaseAdapter {
    /**
     * Row type for entries written by anyone other than the logged-in user; getView inflates the
     * left layout for it.
     */
    private static final int TYPE_FIRST = 0;  //  判断第一类
    /**
     * Row type for entries whose commenter id equals userId; getView inflates the right layout for
     * it.
     */
    private static final int TYPE_SECOND = 1; //  判断第二类
    private Context context;
    /**
     * Backing list read by getCount, getItem and getView; refresh changes it in place and it is
     * never reassigned.
     */
    private List<ChatModel.DataBean.DiscussesBean> discusses;
    private LayoutInflater inflater;
    /**
     * Id of the logged-in user, fixed at construction. It is empty when no login info is found,
     * and then only entries whose commenter id is also empty count as TYPE_SECOND.
     */
    String userId;

    public ChatRoomAdapter(Context context) {
        this.context = context;
        discusses = new ArrayList<>();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Login info is read only here, so a later login change does not re-sort rows until a new
        // adapter is created.
        UserInfoXjsEntity userInfoXjsEntity = UserLogic.getXjsLoginUserInfo(context);
        if (userInfoXjsEntity != null) {
            userId = userInfoXjsEntity.getUserId();
        } else {
            userId = "";
        }
    }

    /**
     * Null or empty data is ignored entirely: nothing is cleared and no notify happens, so an
     * empty first page leaves the old entries in place. Page 1 clears before appending, and any
     * other page appends.
     */
    public void refresh(List<ChatModel.DataBean.DiscussesBean> data, int page) {
        if (null != data && data.size() != 0) {
            if (page == 1) {
                discusses.clear();
            }
            discusses.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 告诉列表有多少种不同类型的视图，Adapter就要返回多少
     */
    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns (0 and 1), because
        // ListView keeps one recycle pool per type.
        return 2;
    }

    /**
     * 返回当前item的类型
     */
    @Override
    public int getItemViewType(int position) {
        // 根据评论者是否为当前用户来判断类型
        if (userId.equals(discusses.get(position).getCommentManId())) {
            return TYPE_SECOND;
        } else {
            return TYPE_FIRST;
        }
    }

    @Override
    public int getCount() {
        return discusses.size();
    }

    @Override
    public Object getItem(int i) {
        return discusses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id can point to a different entry after a refresh.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // The type picks both the layout to inflate and the holder class the recycled view's tag
        // is cast to; ListView only passes back a convertView built for the same type.
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_FIRST:
                try {
                    ChatRoomAdapterViewHolder_left chatRoomAdapterViewHolder = null;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.item_chatroom_list_left, parent, false);
                        chatRoomAdapterViewHolder = new ChatRoomAdapterViewHolder_left(convertView);
                        convertView.setTag(chatRoomAdapterViewHolder);
                    } else {
                        chatRoomAdapterViewHolder = (ChatRoomAdapterViewHolder_left) convertView.getTag();
                    }
                    // Each bind sets every field the holder shows, because a recycled row still
                    // carries the previous entry's text and image.
                    chatRoomAdapterViewHolder.tv_message.setText(discusses.get(position).getContent());
                    // If getUser() returns null, this call throws and the catch below skips the
                    // avatar load for this row.
                    chatRoomAdapterViewHolder.tv_name.setText(discusses.get(position).getUser().getNickName());
                    ImageLoaderManager.loadImage(context, discusses.get(position).getUser_avatar(), chatRoomAdapterViewHolder.iv_head,
                            R.drawable.round_circle_default, R.drawable.round_circle_default);
                } catch (Exception e) {
                    // Any failure during binding is printed and swallowed, and getView still
                    // returns convertView.
                    e.printStackTrace();
                }
                break;
            case TYPE_SECOND:
                try {
                    ChatRoomAdapterViewHolder_Right chatRoomAdapterViewHolder2 = null;
                    if (convertView == null) {
                        convertView = inflater.inflate(R.layout.item_chatroom_list_right, parent, false);
                        chatRoomAdapterViewHolder2 = new ChatRoomAdapterViewHolder_Right(convertView);
                        convertView.setTag(chatRoomAdapterViewHolder2);
                    } else {
                        chatRoomAdapterViewHolder2 = (ChatRoomAdapterViewHolder_Right) convertView.getTag();
                    }
                    // The right-hand layout has no name view, so only the message and the avatar
                    // are bound.
                    chatRoomAdapterViewHolder2.tv_message2.setText(discusses.get(position).getContent());
                    ImageLoaderManager.loadImage(context, discusses.get(position).getUser_avatar(), chatRoomAdapterViewHolder2.iv_head2,
                            R.drawable.round_circle_default, R.drawable.round_circle_default);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return convertView;
    }

    /**
     * listview左边
     */
    class ChatRoomAdapterViewHolder_left {
        private TextView tv_message;
        private TextView tv_name;
        private RCImageView iv_head;

        /**
         * Looks up the three child views once per inflated row, so later binds can skip
         * findViewById.
         */
        public ChatRoomAdapterViewHolder_left(View itemView) {
            tv_message = (TextView) itemView.findViewById(R.id.tv_message);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_head = (RCImageView) itemView.findViewById(R.id.iv_head);
        }
    }

    /**
     * listview右边
     */
    class ChatRoomAdapterViewHolder_Right extends RecyclerView.ViewHolder {
        private TextView tv_message2;
        private RCImageView iv_head2;

        public ChatRoomAdapterViewHolder_Right(View itemView) {
            // The RecyclerView base only stores itemView here; the holder is used solely as the
            // ListView row's tag.
            super(itemView);
            tv_message2 = (TextView) itemView.findViewById(R.id.tv_message2);
            iv_head2 = (RCImageView) itemView.findViewById(R.id.iv_head2);
        }
    }
}
