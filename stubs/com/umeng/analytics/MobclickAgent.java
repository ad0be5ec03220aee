// Stand-in for UMeng analytics' MobclickAgent (the SDK is not served here): it logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent
{
    private static final String TAG = "MobclickAgent";

    public enum PageMode
    {
        AUTO
    }

    public static void setPageCollectionMode(PageMode mode)
    {
        Log.i(TAG, "setPageCollectionMode " + mode);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params)
    {
        Log.i(TAG, "onEvent " + eventId + " " + new TreeMap<>(params));
    }
}
