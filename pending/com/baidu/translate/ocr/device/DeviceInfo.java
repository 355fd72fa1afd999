package com.baidu.translate.ocr.device;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 设备信息类，包含了设备id，imei，和meta信息版本号
class DeviceInfo {
    public String deviceId;
    public String imei;
    private int version; // meta信息版本号，默认为2

    private DeviceInfo() {
        version = 2;
    }

    // Package-level access to the private constructor
    DeviceInfo(byte unused) {
        this();
    }

    /**
     *  json转为DeviceInfo对象
     *
     *  @param str The json to convert
     *  @return null in case of empty input string, missing device id or imei, or parsing failure.
     *          Else the device info object.
     */
    public static DeviceInfo fromJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        // getString and getInt throw JSONException when a key is missing, so a missing deviceid,
        // imei or ver also yields null through the catch below.
        try {
            final JSONObject json = new JSONObject(str);

            final String deviceId = json.getString("deviceid");
            final String imei = json.getString("imei");
            final int version = json.getInt("ver");

            // An empty imei is accepted; only a null one is rejected, while deviceid must be
            // non-empty.
            if (TextUtils.isEmpty(deviceId) || null == imei) {
                return null;
            }

            DeviceInfo result = new DeviceInfo();
            result.deviceId = deviceId;
            result.imei = imei;
            result.version = version;
            return result;

        } catch (JSONException e) {
            DeviceIdProvider.access$5900(e);
        }

        return null;
    }

    /**
     * 将DeviceInfo对象转为json
     *
     * @return null in case of failure. Otherwise the serialized string
     */
    public final String toJson() {
        try {
            final JSONObject json = new JSONObject();
            // A null deviceId or imei removes its key, so fromJson would then return null for this
            // string.
            json.put("deviceid", deviceId);
            json.put("imei", imei);
            json.put("ver", version);

            return json.toString();
        } catch (JSONException e) {
            DeviceIdProvider.access$5900(e);
            return null;
        }
    }

}
