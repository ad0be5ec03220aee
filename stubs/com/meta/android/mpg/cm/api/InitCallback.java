// Stand-in for the "233" ad SDK's init callback type (the SDK is not served here).
package com.meta.android.mpg.cm.api;

public interface InitCallback
{
    void onInitialized(String message);
}
