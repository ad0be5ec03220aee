/*
 * Sends an analytics event with its parameter map to MobclickAgent only when the vendor name is
 * exactly "umeng". Any other vendor, null included, is logged as an error and sends nothing.
 */
package com.quatazo.incaar;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class BZZReport
{
    private static final String TAG = "BZZReport";

    public static void reportEvent(Context context, String eventId, HashMap<String, String> params, String vendorName)
    {
        if("umeng".equals(vendorName))
            MobclickAgent.onEvent(context, eventId, params);
        else
            BZZUtil.XGZZLog(3, TAG, "reportEvent unknown vendor " + vendorName + " event " + eventId);
    }
}
