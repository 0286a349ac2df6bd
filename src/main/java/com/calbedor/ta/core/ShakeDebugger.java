/*
 * Lets a debuggable build ask the server for a debug session when the device is shaken. App events
 * turn accelerometer listening on at bas_startup or bas_resume and off at bas_suspend. A burst of
 * strong readings sends one request through the HTTP sender. A successful response with body code
 * 0 sets debugConfirmed, which suppresses further requests until the sensor is unregistered.
 */
package com.calbedor.ta.core;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.calbedor.ta.TAConfigure;
import com.calbedor.ta.http.HttpClient;
import com.calbedor.ta.http.HttpResponse2;
import com.calbedor.ta.core.util.DeviceInfo;
import com.calbedor.ta.core.util.Logger;
import com.calbedor.ta.entity.TRSAppEvent;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 摇晃手机发送自身调试请求
 *
 */
public class ShakeDebugger implements SensorEventListener, AppEventListener, ConfigListener {
    /**
     * 是否允许调试或是允许发送调试申请
     */
    private boolean debuggable;
    /**
     * Set in the response callback once the server agrees, and cleared by each unregisterSensor.
     */
    private boolean debugConfirmed;
    private int shakeCount = 0;
    private long lastShakeTime = 0;

    public ShakeDebugger(TAConfigure configure) {
        updateConfigure(configure);
    }

    /**
     * 监听 App 事件，进入前台（启动或恢复）时注册传感器，转入后台时注销
     *
     * @param action 表示应用的启动、恢复或挂起
     */
    @Override
    public void onAppEvent(TRSAppEvent action) {
        // When debugging is off, events are ignored; updateConfigure has already unregistered the
        // listener in that case.
        if (!debuggable) return;

        String type = action.type();
        if (type.equals("bas_startup") ||
                type.equals("bas_resume")) {
            registerSensor();
        } else if (type.equals("bas_suspend")) {
            unregisterSensor();
        }
    }

    @Override
    public void updateConfigure(TAConfigure configure) {
        // A null configure counts as not debuggable.
        debuggable = configure != null && configure.debugable();
        if (!debuggable) {
            unregisterSensor();
        }
    }
    
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) return;
        float[] values = event.values;
        float aX = values[0];
        float aY = values[1];
        float aZ = values[2];
        
        // Any single axis beyond 17 m/s², which is well above gravity alone, counts as a strong
        // reading.
        if (Math.abs(aX) > 17
                || Math.abs(aY) > 17
                || Math.abs(aZ) > 17) {
            long now = System.currentTimeMillis();
            // Strong readings more than 1 s apart restart the count. Example: readings at 0, 200,
            // 400, 600 and 800 ms give counts 0 to 4, and the fifth sends the request and resets
            // the count to 0.
            if(now - lastShakeTime > 1000) {
                shakeCount = 0;
            } else {
                shakeCount++;
            }
            lastShakeTime = now;
            // No request is sent while an earlier one stands confirmed.
            if(shakeCount < 4 || debugConfirmed) {
                return;
            }
            shakeCount = 0;
            sendDebugRequest();
        }
    }

    private void registerSensor() {
        SensorManager sm = (SensorManager) SdkContext.getInstance().getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if(null != sm) {
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if(null != sensor) {
                sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    private void unregisterSensor() {
        SensorManager sm = (SensorManager) SdkContext.getInstance().getContext()
                .getSystemService(Context.SENSOR_SERVICE);
        if(null != sm) {
            Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if(null != sensor) {
                sm.unregisterListener(this, sensor);
            }
        }
        // Each unregister allows a new request in the next foreground period.
        debugConfirmed = false;
    }

    private void sendDebugRequest() {
        SdkContext sdkContext = SdkContext.getInstance();
        String model = Build.MODEL;
        String name = DeviceInfo.getDeviceName(sdkContext.getContext());
        Logger.info("send self debug request. model: " + model + " name: " + name);
        ServiceLocator.getHttpSender().sendShakeDebugRequest(sdkContext.getMpId(), sdkContext.getDeviceId(),
                model, name, new HttpClient.HttpCallback2() {
                    @Override
                    public void onResponse(HttpURLConnection conn, HttpResponse2 response) throws JSONException {
                        Logger.info("response for request of self debug. = " + response.toString() );
                        if (!response.isSuccessful())
                            return;

                        // The response text is parsed as JSON. A missing body gives -1 and is
                        // ignored, while optInt returns 0 for a body without a code field, which
                        // counts as agreement.
                        JSONObject jBody = new JSONObject(response.toString()).optJSONObject("body");
                        int code = null == jBody ? -1 : jBody.optInt("code");
                        if(code == 0) { // 同意调试
                            debugConfirmed = true;
                        }
                    }
                    @Override
                    public void onError(Exception exception) {
                        Logger.error("send self debug request error.", exception);
                    }
                });
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
