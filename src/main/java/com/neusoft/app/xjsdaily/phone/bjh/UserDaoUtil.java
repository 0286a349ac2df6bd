/*
 * Stores the channel UUIDs of followed accounts in a local FinalDb database. The file is
 * "online.db" if the user is logged in when the object is built and "offline.db" otherwise, so the
 * two sets of subscriptions stay apart. Every method reopens the database under that fixed name,
 * so a login change needs a new instance. Adding saves a UUID, deleting removes the rows that
 * match a UUID, selecting lists every stored UUID, and clearing empties the current file.
 */
package com.neusoft.app.xjsdaily.phone.bjh;

import android.content.Context;

import com.neusoft.app.xjsdaily.phone.bjh.Entity.BjhUserDtosBean;
import com.neusoft.app.xjsdaily.phone.logic.UserLogic;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class UserDaoUtil {
    private Context context;
    private BjhUserDtosBean bjhUserDtosBean;
    private String username;

    public UserDaoUtil(Context context) {
        this.context = context;
        if (UserLogic.isLogin(context)){
            UserLogic.getLoginUserInfo(context);
            // The database name is fixed here for the object's lifetime.
            username="online.db";
        }else{
            username="offline.db";
        }
    }

    /**
     * 初始化
     * @param context
     * @param bjhUserDtosBean
     */
    public UserDaoUtil(Context context, BjhUserDtosBean bjhUserDtosBean) {
        this.context = context;
        this.bjhUserDtosBean = bjhUserDtosBean;
        if (UserLogic.isLogin(context)){
            username="online.db";
        }else{
            username="offline.db";
        }
    }



    public void addbjhUser(BjhUserDtosBean bjhUserDtosBean) {
        FinalDb db = FinalDb.create(context,
                username, true);
        // Only the channel UUID is copied into a fresh bean, so the argument's other fields are
        // not persisted. This method does not look for an existing row, so saving the same UUID
        // twice stores two rows.
        BjhUserDtosBean bjhUserDtosBeanMark=new BjhUserDtosBean();
        bjhUserDtosBeanMark.setChannelUUID(bjhUserDtosBean.getChannelUUID());
        db.save(bjhUserDtosBeanMark);
    }



    public void deletebjhUser(BjhUserDtosBean bjhUserDtosBean){
        FinalDb db = FinalDb.create(context, username,
                true);
        String userRoss = bjhUserDtosBean.getChannelUUID();
        // escape quotes so the value stays inside the SQL literal
        String escaped = userRoss == null ? null : userRoss.replace("'", "''");
        // For the UUID a'b the clause becomes channelUUID = 'a''b'. A null UUID puts the text null
        // inside the quotes, which matches only rows holding that literal string.
        db.deleteByWhere(BjhUserDtosBean.class,"channelUUID = '"+escaped+"'");
    }


    public List<String> selectBjhUserUuid(){
        FinalDb db = FinalDb.create(context, username,
                true);
        List<BjhUserDtosBean> list = db.findAll(BjhUserDtosBean.class);
        List<String> listSubscribed=new ArrayList<>();
        // If the table has no rows the result is an empty list, and a row with a null UUID adds a
        // null entry.
        for (int i=0;i<list.size();i++){
            listSubscribed.add(list.get(i).getChannelUUID());
        }
        return listSubscribed;
    }

    /**
     * 删除所有数据
     */
    public void deleteAllDate() {
        FinalDb db = FinalDb.create(context,
                username, true);
        db.findAll(BjhUserDtosBean.class);
        // Only the table in the current file is cleared. The other of online.db and offline.db is
        // left untouched.
        db.deleteAll(BjhUserDtosBean.class);
    }
}
