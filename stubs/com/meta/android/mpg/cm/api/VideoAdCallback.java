// Stand-in for the "233" ad SDK's video callback type (the SDK is not served here).
package com.meta.android.mpg.cm.api;

public interface VideoAdCallback
{
    void onVideoShow();

    void onVideoShowFail(String message);

    void onVideoClick();

    void onVideoClose(boolean isComplete);

    void onVideoReward();

    void onVideoShowSkip();
}
