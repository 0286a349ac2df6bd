/*
 * Reports media-stream volume changes to one listener by registering a broadcast receiver for the
 * volume-changed action. Calls go registerReceiver, then callbacks, then unregisterReceiver.
 * unregisterReceiver also drops the listener, so the listener must be set again after
 * re-registering. The receiver holds the observer only weakly and reads the current volume from
 * AudioManager on each matching broadcast.
 */
package com.neusoft.app.xjsdaily.phone.bjh.Wiget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

/**
 * 监听系统媒体音量变化
 */
public class VolumeChangeObserver {

	private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
	private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

	public interface VolumeChangeListener {
		/**
		 * 系统媒体音量变化
		 */
		void onVolumeChanged(int volume);
	}

	private VolumeChangeListener mVolumeChangeListener;
	private VolumeBroadcastReceiver mVolumeBroadcastReceiver;
	private Context mContext;
	private AudioManager mAudioManager;
	private boolean mRegistered = false;

	public VolumeChangeObserver(Context context) {
		mContext = context;
		// AudioManager comes from the application context. Registration and removal of the
		// receiver both go through mContext, the context passed in.
		mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 获取当前媒体音量
	 */
	public int getCurrentMusicVolume() {
		// -1 signals that there is no AudioManager, and the receiver skips notifying on a negative
		// value.
		return mAudioManager != null ? mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
	}

	/**
	 * 获取系统最大媒体音量
	 */
	public int getMaxMusicVolume() {
		// Falls back to 15 when there is no AudioManager.
		return mAudioManager != null ? mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15;
	}

	public VolumeChangeListener getVolumeChangeListener() {
		return mVolumeChangeListener;
	}

	public void setVolumeChangeListener(VolumeChangeListener volumeChangeListener) {
		mVolumeChangeListener = volumeChangeListener;
	}

	/**
	 * 注册音量广播接收器
	 */
	public void registerReceiver() {
		// mRegistered makes repeated calls a no-op, so only one receiver is registered at a time.
		if (mRegistered) {
			return;
		}
		mVolumeBroadcastReceiver = new VolumeBroadcastReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(VOLUME_CHANGED_ACTION);
		mContext.registerReceiver(mVolumeBroadcastReceiver, filter);
		mRegistered = true;
	}

	/**
	 * 解注册音量广播监听器，需要与 registerReceiver 成对使用
	 */
	public void unregisterReceiver() {
		if (mRegistered) {
			try {
				mContext.unregisterReceiver(mVolumeBroadcastReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			mVolumeChangeListener = null;
			mRegistered = false;
		}
	}

	private static class VolumeBroadcastReceiver extends BroadcastReceiver {
		private WeakReference<VolumeChangeObserver> mObserverWeakReference;

		public VolumeBroadcastReceiver(VolumeChangeObserver volumeChangeObserver) {
			// A weak reference lets the observer be collected while the receiver is still
			// registered. onReceive then finds null and does nothing.
			mObserverWeakReference = new WeakReference<VolumeChangeObserver>(volumeChangeObserver);
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 媒体音量改变才通知
			if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
					&& (intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC)) {
				VolumeChangeObserver observer = mObserverWeakReference.get();
				if (observer != null) {
					VolumeChangeListener listener = observer.getVolumeChangeListener();
					if (listener != null) {
						int volume = observer.getCurrentMusicVolume();
						if (volume >= 0) {
							listener.onVolumeChanged(volume);
						}
					}
				}
			}
		}
	}
}
