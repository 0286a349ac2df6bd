/*
 * Holds the SDK settings (server url, app key, mpId, channel, own device id, debug and IMEI
 * switches, cache threshold and quit-event flag) in an object that offers getters only. Instances
 * are made only by the nested Builder. Its build copies each builder field into a new TAConfigure,
 * so changing the builder afterwards leaves built instances alone. A builder starts from the three
 * required values, from a copy of an existing configuration, or from manifest meta-data. Optional
 * setters can be chained after any of these.
 */
package com.calbedor.ta;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.calbedor.ta.core.util.Logger;

/**
 * 埋码sdk配置
 */
public class TAConfigure {
    private String url;
    private String appKey;
    private long mpId;
    private String channel;
    private String selfDeviceId;
    private boolean debugable;
    private boolean obtainIMEIEnabled;
    /**
     * Stays 0 unless set through a builder.
     */
    private int maximumCachedBeforeSend;
    /**
     * Copied from the builder, whose default is true, so it reads true unless a builder turned it
     * off.
     */
    private boolean asQuitWhenStackEmpty;

    /**
     * Private so that configurations are produced only by Builder.build, which fills the optional
     * fields after this call.
     */
    private TAConfigure(String url, String appKey, long mpId) {
        this.url = url;
        this.appKey = appKey;
        this.mpId = mpId;
    }

    public String url() {
        return url;
    }

    public String appKey() {
        return appKey;
    }

    public long mpId() {
        return mpId;
    }

    public String channel() {
        return channel;
    }

    public String selfDeviceId() {
        return selfDeviceId;
    }

    public boolean debugable() {
        return debugable;
    }

    public boolean obtainIMEIEnabled() {
        return obtainIMEIEnabled;
    }

    public int maximumCachedBeforeSend() {
        return maximumCachedBeforeSend;
    }

    public boolean asQuitWhenStackEmpty() {
        return asQuitWhenStackEmpty;
    }

    public static final class Builder {
        private String url;
        private String appKey;
        private long mpId;
        private String channel;
        private String selfDeviceId;
        private boolean debugable;
        private boolean obtainIMEIEnabled;
        private int maximumCachedBeforeSend;
        /**
         * Initialized to true here because the copy constructor with a null argument and the
         * manifest constructor never assign it; without this initializer both would yield false.
         */
        private boolean asQuitWhenStackEmpty = true;

        /**
         * 构造方法，必须提供 url & appkey & mpId。否则无法通信，无法使sdk工作。
         *
         * @param url    接口地址 必须
         * @param appKey 在监测管理平台注册的app key 必须
         * @param mpId   平台分类标识 必须
         */
        public Builder(String url, String appKey, long mpId) {
            this.url = url;
            this.appKey = appKey;
            this.mpId = mpId;
            this.asQuitWhenStackEmpty = true;
        }

        /**
         * 针对每个渠道发布的app，设置不同的参数，可以区分app各个渠道发布的量。
         *
         * @param channel 渠道标识 可选
         * @return
         */
        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 社交账号 唯一表示
         * <p>
         * 如未使用则以当前deviceId作为唯一表示
         * </p>
         *
         * @param selfDeviceId 唯一用户标识 可选
         * @return
         */
        public Builder selfDeviceId(String selfDeviceId) {
            this.selfDeviceId = selfDeviceId;
            return this;
        }

        /**
         * 是否开启调试模式，开启以后，错误以及date日志会在logcat中打印。
         * <p>
         * 默认关闭。
         * </p>
         *
         * @param debugable 是否开启debug模式 可选
         * @return
         */
        public Builder debugable(boolean debugable) {
            this.debugable = debugable;
            return this;
        }

        /**
         * 是否开启收集IMEI；开启后会增加一个权限，不推荐。
         * <p>
         * 默认关闭。
         * </p>
         *
         * @param obtainIMEIEnabled 是否获取IMEI 可选
         * @return
         */
        public Builder obtainIMEIEnabled(boolean obtainIMEIEnabled) {
            this.obtainIMEIEnabled = obtainIMEIEnabled;
            return this;
        }

        /**
         * 当积攒的事件数量大于这个数时，则直接触发数据上传
         *
         * @param maximumCachedBeforeSend 可选
         * @return
         */
        public Builder maximumCachedBeforeSend(int maximumCachedBeforeSend) {
            this.maximumCachedBeforeSend = maximumCachedBeforeSend;
            return this;
        }

        /**
         * 退出app是否发送app_quit事件
         * <p>
         * 默认发送退出事件
         * </p>
         *
         * @param asQuitEnabled 是否发送退出事件 可选
         * @return
         */
        public Builder asQuitWhenStackEmpty(boolean asQuitEnabled) {
            this.asQuitWhenStackEmpty = asQuitEnabled;
            return this;
        }

        /**
         * Copies every field of an existing configuration so one setting can be changed and
         * rebuilt, as TAController.setDebuggable does. A null argument leaves all fields at their
         * defaults: null strings, 0 mpId, false flags and asQuitWhenStackEmpty true.
         */
        public Builder(TAConfigure configure) {
            if (configure != null) {
                this.url = configure.url;
                this.appKey = configure.appKey;
                this.mpId = configure.mpId;
                this.channel = configure.channel;
                this.debugable = configure.debugable;
                this.obtainIMEIEnabled = configure.obtainIMEIEnabled;
                this.maximumCachedBeforeSend = configure.maximumCachedBeforeSend;
                this.selfDeviceId = configure.selfDeviceId;
                this.asQuitWhenStackEmpty = configure.asQuitWhenStackEmpty;
            }
        }

        public TAConfigure build() {
            // Builds a new instance on each call, so one builder can produce several independent
            // configurations.
            TAConfigure configure = new TAConfigure(url, appKey, mpId);
            configure.channel = channel;
            configure.debugable = debugable;
            configure.obtainIMEIEnabled = obtainIMEIEnabled;
            configure.maximumCachedBeforeSend = maximumCachedBeforeSend;
            configure.selfDeviceId = selfDeviceId;
            configure.asQuitWhenStackEmpty = asQuitWhenStackEmpty;
            return configure;
        }

        /**
         * 从Manifest中读取配置项；
         * <p>
         * 如下：
         * </p>
         * <p>
         * <meta-data android:name="TA_MPID"  android:value="" />
         * </p>
         * <p>
         * <meta-data android:name="TA_APPKEY"  android:value="" />
         * </p>
         * <p>
         * <meta-data android:name="TA_URL"  android:value="" />
         * </p>
         * <p>
         * <meta-data android:name="TA_DEBUG"  android:value="false" />
         * </p>
         * <p>
         * <meta-data android:name="TA_CHANNEL"  android:value="" />
         * </p>
         *
         * @param context
         * @param builder
         */
        private static  void initFromManifest(Context context, Builder builder) {
            // Null arguments return silently and leave the builder at its defaults.
            if (context == null || builder == null) {
                return;
            }
            try {
                // Reads this app's own meta-data block; without GET_META_DATA, metaData comes back
                // null.
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = (appInfo != null) ? appInfo.metaData : null;
                if (bundle != null) {
                    // Each key is assigned even when it is absent, so missing entries give null
                    // strings, 0 and false by Bundle defaults. The int read from TA_MPID is
                    // widened into the long field.
                    builder.appKey = bundle.getString("TA_APPKEY");
                    builder.mpId = bundle.getInt("TA_MPID");
                    builder.url = bundle.getString("TA_URL");
                    builder.debugable = bundle.getBoolean("TA_DEBUG");
                    builder.channel = bundle.getString("TA_CHANNEL");
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.error("error on init configure from AndroidManifest.", e);
            }
        }

        /**
         * 从Manifest中读取配置项；
         * <p>
         * 如下：
         * </p>
         * <p>
         * <meta-data android:name="TA_MPID"  android:value="" />
         * </p>
         * <p>
         * <meta-data android:name="TA_APPKEY"  android:value="" />
         * </p>
         * <p>
         * <meta-data android:name="TA_URL"  android:value="" />
         * </p>
         * <p>
         * <meta-data android:name="TA_DEBUG"  android:value="false" />
         * </p>
         * <p>
         * <meta-data android:name="TA_CHANNEL"  android:value="" />
         * </p>
         *
         * @param context
         */
        public Builder(Context context) {
            // Starts from manifest values, and setters chained afterwards override them.
            // asQuitWhenStackEmpty keeps its true default because the manifest does not supply it.
            Builder.initFromManifest(context, this);
        }
    }
}
