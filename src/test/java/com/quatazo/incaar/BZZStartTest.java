/*
 * Robolectric tests of the consent flow at launch. Agreeing stores agreement_state 1, initialises
 * both SDKs and starts the game. Declining closes the splash with nothing initialised. Each
 * consent link opens its URL in a browser. Each test builds a fresh splash and reads the latest
 * dialog that ShadowAlertDialog recorded.
 */
package com.quatazo.incaar;

import static com.quatazo.incaar.BZZInterfManagerTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class BZZStartTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    private int agreementState()
    {
        // Gives 0 when the key is absent, so "never asked" and "declined" read the same.
        return app.getSharedPreferences("bzz_preference", Context.MODE_PRIVATE).getInt("agreement_state", 0);
    }

    private static String startedClass(BZZSplashActivity splash)
    {
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Gives null when nothing was started. getNextStartedActivity also consumes the intent, so
        // a later call returns the next one.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void agreeOnFirstLaunchInitsSdksAndStartsGame()
    {
        // Before consent, initInApplication returns false; after agreeing, it returns true.
        assertFalse(BZZInterfManager.initInApplication(app));
        BZZSplashActivity splash = Robolectric.buildActivity(BZZSplashActivity.class).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(startedClass(splash));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the tasks posted to the main looper so everything the click queued finishes before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, agreementState());
        assertTrue(logged("UMConfigure", "init appkey parkthecar_umeng_appkey channel 233"));
        assertTrue(logged("MetaAd", "init appid parkthecar_233_appid"));
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(splash));
        assertTrue(BZZInterfManager.initInApplication(app));

        // A second launch with agreement stored shows no dialog and starts the game at once.
        BZZSplashActivity nextLaunch = Robolectric.buildActivity(BZZSplashActivity.class).setup().get();
        assertEquals(UnityPlayerActivity.class.getName(), startedClass(nextLaunch));
    }

    @Test
    public void declineStartsNoGameAndInitsNothing()
    {
        BZZSplashActivity splash = Robolectric.buildActivity(BZZSplashActivity.class).setup().get();

        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Declining finishes the splash without writing agreement_state or initialising any SDK.
        assertTrue(splash.isFinishing());
        assertNull(startedClass(splash));
        assertEquals(0, agreementState());
        assertFalse(logged("UMConfigure", "init"));
        assertFalse(logged("MetaAd", "init"));
    }

    @Test
    public void consentLinksOpenInBrowser()
    {
        BZZSplashActivity splash = Robolectric.buildActivity(BZZSplashActivity.class).setup().get();
        TextView message = ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message);
        URLSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), URLSpan.class);

        // Links are in message order: index 0 is the user agreement and 1 the privacy policy.
        // Clicking a URLSpan starts a VIEW intent for its URL, which is recorded on the
        // application.
        links[1].onClick(message);

        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/privacy.html", view.getDataString());
        assertEquals("https://example.com/agreement.html", links[0].getURL());
    }
}
