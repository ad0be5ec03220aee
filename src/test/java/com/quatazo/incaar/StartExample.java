/*
 * Runs the whole start once and prints each step. The user agrees in the splash dialog, the intent
 * the splash starts is used to build the game activity, and the manager calls the game makes are
 * then run in turn. It asserts nothing: ShadowLog.stream sends the SDK log lines to standard
 * output between the printed steps.
 */
package com.quatazo.incaar;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

// The README's start: Robolectric plays Android and this example plays the user and the game's
// C# scripts. Quit() is left out, as it ends the JVM through System.exit.
@RunWith(RobolectricTestRunner.class)
public class StartExample
{
    @Test
    public void start()
    {
        ShadowLog.stream = System.out;

        System.out.println("== launch: splash shows the consent dialog; the user taps agree");
        BZZSplashActivity splash = Robolectric.buildActivity(BZZSplashActivity.class).setup().get();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent game = shadowOf(splash).getNextStartedActivity();
        System.out.println("== splash started " + game.getComponent().getClassName());
        // Built from the splash's own intent, so the game activity starts as the launch would
        // start it and becomes UnityPlayer.currentActivity.
        UnityPlayerActivity unity = Robolectric.buildActivity(UnityPlayerActivity.class, game).setup().get();

        System.out.println("== game calls");
        System.out.println("getChannel: " + BZZInterfManager.getChannel(null));
        System.out.println("getUMID: " + BZZInterfManager.getUMID());
        BZZInterfManager.reportEvent(null, "umeng", "LevelEnd", "level,3|result,win");
        BZZInterfManager.setAppRunCount(1);
        System.out.println("setAppRunCount stored " + unity.getSharedPreferences("bzz_preference", Context.MODE_PRIVATE).getInt("app_run_count", 0));
        BZZInterfManager.show233RewardVideo("AdManager");
        BZZInterfManager.shareString(null, "Park the Car", "I parked it");
        // shareString started the chooser from the game activity. Its EXTRA_INTENT is the SEND
        // intent that carries the subject and text.
        Intent send = shadowOf(unity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        System.out.println("shareString started a chooser for " + send.getAction() + " " + send.getExtras());
    }
}
