// Stand-in for UMeng analytics' UMConfigure (the SDK is not served here): it logs what it is given.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure
{
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";

    public static void setLogEnabled(boolean enabled)
    {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void init(Context context, int deviceType, String pushSecret)
    {
        Log.i(TAG, "init from manifest deviceType " + deviceType);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret)
    {
        Log.i(TAG, "init appkey " + appKey + " channel " + channel + " deviceType " + deviceType);
    }

    public static void setProcessEvent(boolean enabled)
    {
        Log.i(TAG, "setProcessEvent " + enabled);
    }
}
