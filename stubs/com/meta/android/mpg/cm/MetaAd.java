// Stand-in for the "233" ad SDK (an ad service is not rebuilt here): init reports success, and a
// reward video is shown, rewarded and closed at once, or fails while the SDK is not initialised.
package com.meta.android.mpg.cm;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.api.VideoAdCallback;

public class MetaAd
{
    private static final String TAG = "MetaAd";
    private static String s_appId = null;

    public static void init(Application application, String appId, InitCallback callback)
    {
        Log.i(TAG, "init appid " + appId);
        s_appId = appId;
        callback.onInitialized("init success");
    }

    public static void showVideoAd(Activity activity, int pos, VideoAdCallback callback)
    {
        if(s_appId == null)
        {
            callback.onVideoShowFail("not initialized");
            return;
        }
        callback.onVideoShow();
        callback.onVideoReward();
        callback.onVideoClose(true);
    }
}
