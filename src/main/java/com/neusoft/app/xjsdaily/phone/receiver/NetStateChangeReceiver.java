/*
 * Turns connectivity-change broadcasts into one yes/no callback. onReceive asks
 * NetStateUtils.getAPNType for the current network type, maps it to a boolean and passes it to the
 * single listener set through setNetEvevt, then logs the raw type through MLog.
 */
package com.neusoft.app.xjsdaily.phone.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.neusoft.app.xjsdaily.phone.utils.NetStateUtils;
import com.umeng.commonsdk.statistics.common.MLog;

public class NetStateChangeReceiver extends BroadcastReceiver {
    /**
     * The only listener; while it is null, broadcasts are still classified and logged, but no
     * callback is made.
     */
    public NetEvevt evevt;

    public void setNetEvevt(NetEvevt e){
        this.evevt = e;
    }
    public interface NetEvevt{
        void onNetChange(boolean netState);
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored, with no callback and no log.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            int netWorkState = NetStateUtils.getAPNType(context);
            // 接口回调传过去状态的类型
            switch (netWorkState) {
                case NetStateUtils.NETWORK_NONE:
                    if (evevt != null)
                        evevt.onNetChange(false);
                    break;
                case NetStateUtils.NETWORK_WIFI:
                    if (evevt != null)
                        evevt.onNetChange(true);
                    break;
                case NetStateUtils.NETWORK_2G:
                    if (evevt != null)
                        evevt.onNetChange(true);
                    break;
                case NetStateUtils.NETWORK_3G:
                    if (evevt != null)
                        evevt.onNetChange(true);
                    break;
                case NetStateUtils.NETWORK_4G:
                    if (evevt != null)
                        evevt.onNetChange(true);
                    break;
            }
            MLog.e("网络类型：" + netWorkState);
        }
    }

}
