/*
 * Passes the application to BZZInterfManager.initInApplication when the process starts.
 */
package com.quatazo.incaar;

import android.app.Application;

public class BZZApplication extends Application
{
    @Override
    public void onCreate()
    {
        super.onCreate();
        BZZInterfManager.initInApplication(this);
    }
}
