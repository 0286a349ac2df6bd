/*
 * Wraps a multi-slot native ad pull in an RxJava 1 Observable. The work runs only when something
 * subscribes, and it runs again for each subscriber. Before pulling, it starts the device-info
 * push if UserInfoHandler reports no stored user ID.
 */
package com.veldavan.sdk.handler;

import android.content.Context;
import android.content.Intent;

import com.veldavan.sdk.entity.BasicDataEntity;
import com.veldavan.sdk.entity.ImpressionEntity;
import com.veldavan.sdk.transfer.MultiADInfoPullTransfer;
import com.veldavan.sdk.util.StringUtils;

import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class MultiAdServer {
    /**
     * 获取多广告转换器
     * @param context 上下文
     * @param appID appID
     * @param impressionEntityList 广告位key值实体类集合
     * @return
     */
    public Observable<List<BasicDataEntity>> getMultiAd(final Context context,
                                                        final String appID,
                                                        final List<ImpressionEntity> impressionEntityList) {
        return Observable.create(new Observable.OnSubscribe<List<BasicDataEntity>>() {

            @Override
            public void call(Subscriber<? super List<BasicDataEntity>> subscriber) {
                // 没有 userID 时先上报设备信息
                if (StringUtils.isEmpty(UserInfoHandler.getUserID())) {
                    Intent mobileInfoIntent = IntentBundleHandler.getDeviceInfoIntent(context, appID);
                    // startService returns at once, so the pull below does not wait for the
                    // device-info push.
                    context.startService(mobileInfoIntent);
                }
                try {
                    MultiADInfoPullTransfer multiADInfoPullTransfer = new MultiADInfoPullTransfer();
                    // The transfer runs on the subscribing thread unless a scheduler is added. On
                    // success it emits one onNext, and on failure it emits onError with the
                    // exception; no onCompleted is sent here.
                    List<BasicDataEntity> multiAdEntityList = multiADInfoPullTransfer.transfer(
                            context, appID, impressionEntityList);
                    subscriber.onNext(multiAdEntityList);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });
    }
}
