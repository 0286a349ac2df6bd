/*
 * Writes the user id to a file on external storage as "userID:" followed by the id, encoded in
 * UTF-8, from one of three sources. The BasicDataEntity constructor saves at once, while the empty
 * constructor leaves the caller to pick an overload. The BasicDataEntity and UserInfo versions
 * write only when the prefixed modify text equals USER_MODIFY_YES; the ResultEntity version writes
 * whenever the user id is non-empty.
 */
package com.veldavan.sdk.util;

import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.BasicDataHtmlEntity;
import com.veldavan.sdk.entity.ResultEntity;

import java.io.UnsupportedEncodingException;

public class StoreUserData {

    private BasicDataEntity basicDataEntity;

    //初始化赋值
    public StoreUserData(BasicDataEntity basicDataEntity) throws Exception
    {
       this.basicDataEntity = basicDataEntity;
        try {
            saveUserData();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Rethrown after logging, so a failed save also fails construction.
            throw e;
        }
    }

    public StoreUserData()
    {

    }

    //存储数据到本地
    public void saveUserData() throws Exception
    {
        if(basicDataEntity != null && basicDataEntity.getUser_info() != null){
            // For example, a user id of 42 is stored as "userID:42".
            String userId = "userID:" + basicDataEntity.getUser_info().getUser_id();
            String isModify = "isModify:"+basicDataEntity.getUser_info().getIs_modify();
            if(isModify != null && !isModify.isEmpty() && isModify.equals(FiadSDKConstant.USER_MODIFY_YES)){
                FileTools.wrireFileToSdcard(userId.getBytes("UTF8"),FiadSDKConstant.FILE_PATH,FiadSDKConstant.USERDATA_FILENAME);
            }
        }
    }

    public void saveUserData(ResultEntity resultEntity) throws Exception
    {
        if(resultEntity != null && resultEntity.getUser_info() != null){
            String userId = "userID:" + resultEntity.getUser_info().getUser_id();
            // A null or empty user id writes nothing.
            if(!StringUtils.isEmpty(resultEntity.getUser_info().getUser_id())){
                FileTools.wrireFileToSdcard(userId.getBytes("UTF8"),FiadSDKConstant.FILE_PATH,FiadSDKConstant.USERDATA_FILENAME);
            }
        }
    }

    public void saveUserData(BasicDataHtmlEntity.UserInfo userInfo) throws Exception
    {
        if(userInfo != null){
            String userId = "userID:" + userInfo.getUser_id();
            String isModify = "isModify:"+userInfo.getIs_modify();
            if(isModify != null && !isModify.isEmpty() && isModify.equals(FiadSDKConstant.USER_MODIFY_YES)){
                FileTools.wrireFileToSdcard(userId.getBytes("UTF8"),FiadSDKConstant.FILE_PATH,FiadSDKConstant.USERDATA_FILENAME);
            }
        }
    }

}
