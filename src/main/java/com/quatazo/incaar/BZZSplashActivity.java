/*
 * Launcher screen that hands itself and a listener to BZZInterfManager.initInSplash. When that
 * returns false the game starts at once. Otherwise the game starts only through the listener's
 * onOkClick, and onUnOKClick just closes the splash.
 */
package com.quatazo.incaar;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quatazo.incaar.privacy.d_2;
import com.unity3d.player.UnityPlayerActivity;

public class BZZSplashActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // 同意过隐私协议或没有链接时直接进入游戏
        boolean waitForUser = BZZInterfManager.initInSplash(this, new d_2.a_2() {
            @Override
            public void onOkClick() {
                startGame();
            }

            @Override
            public void onUnOKClick() {
                finish();
            }
        });
        if(!waitForUser)
            startGame();
    }

    private void startGame()
    {
        startActivity(new Intent(this, UnityPlayerActivity.class));
        // Finishing takes the splash off the back stack, so Back from the game does not return to
        // it.
        finish();
    }
}
