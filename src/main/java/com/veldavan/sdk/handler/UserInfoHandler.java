/*
 * Reads and removes a user ID kept in a user data file at a fixed path. MultiAdServer and
 * MultiAdHtmlServer treat an empty result as no stored user.
 */
package com.veldavan.sdk.handler;

import com.veldavan.sdk.constant.FiadSDKConstant;
import com.veldavan.sdk.util.FileTools;

import java.io.File;

public class UserInfoHandler {

    /**
     * The File object is created once at class load, while exists() and length() are checked again
     * on each getUserID call.
     */
    private static File userFile = new File(FiadSDKConstant.FILE_PATH + FiadSDKConstant.USERDATA_FILENAME);

    public static String getUserID() {
        String userID = "";
        try {
            if (userFile.exists() && userFile.length() != 0) {
                String userData = FileTools.readFileFromSdcard(FiadSDKConstant.FILE_PATH + FiadSDKConstant.USERDATA_FILENAME);
                // Everything after the first "userID:" marker becomes the ID; for example,
                // "userID:42" gives "42".
                userID = userData.substring(userData.indexOf("userID:") + "userID:".length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or empty file, or any read error, returns "".
        return userID;
    }
    
    public static boolean removeUserID() {
        boolean result = false;
        try {
            result = FileTools.removeFile(FiadSDKConstant.FILE_PATH, FiadSDKConstant.USERDATA_FILENAME);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
