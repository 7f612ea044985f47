// Stand-in for TalkingData's game analytics SDK, which can't be had here: it logs each call, and
// gives this install an anonymous device id.
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class TalkingDataGA {
    private static final String TAG = "TalkingDataGA";
    private static final String deviceId = UUID.randomUUID().toString();

    public static void init(Context context, String appId, String channelId) {
        Log.i(TAG, "init " + appId + " " + channelId);
    }

    public static String getDeviceId(Context context) {
        return deviceId;
    }

    public static void onEvent(String eventId, Map<String, String> values) {
        Log.i(TAG, "onEvent " + eventId + " " + new TreeMap<>(values));
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume " + activity);
    }
}
