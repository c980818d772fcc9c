package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics SDK: only the members MyApp calls. Maven Central serves the
 * SDK (com.umeng.umsdk:common), but it is built for Android's dex: a JVM refuses its classes, which
 * carry no stack map frames. It sends nothing anywhere; init only logs.
 */
public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, int deviceType, String pushSecret) {
        Log.i("UMConfigure", "analytics stand-in: init for " + context.getPackageName());
    }
}
