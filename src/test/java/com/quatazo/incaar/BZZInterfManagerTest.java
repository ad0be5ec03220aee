/*
 * Robolectric tests of the manager's static entry points as the game calls them: config storage,
 * manifest channel, SDK setup, event reporting, reward video, sharing and run count. Results are
 * checked in the preferences file and in the log lines that the SDK classes on the test classpath
 * write, which logged searches.
 */
package com.quatazo.incaar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

// BZZInterfManager and BZZUtil keep static state across tests, so each test sets up what it reads.
@RunWith(RobolectricTestRunner.class)
public class BZZInterfManagerTest
{
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Package-visible and static so BZZStartTest can import it. It matches any log line under the
     * tag that contains the text, so "init" matches every init call.
     */
    static boolean logged(String tag, String text)
    {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    private SharedPreferences prefs()
    {
        return app.getSharedPreferences("bzz_preference", Context.MODE_PRIVATE);
    }

    @Test
    public void gbConfigKeepsStoredConfigOfSameChannelOnly() throws Exception
    {
        // With nothing stored, getGBConfig falls back to the bundled asset.
        String asset = BZZInterfManager.getGBConfig(app);
        assertEquals("233", new JSONObject(asset).getString("channel"));

        // An empty string removes the stored config instead of storing it.
        BZZInterfManager.setGBConfig(app, "");
        assertNull(prefs().getString("gb_config", null));

        String sameChannel = "{\"channel\":\"233\",\"debug\":false}";
        BZZInterfManager.setGBConfig(app, sameChannel);
        assertEquals(sameChannel, BZZInterfManager.getGBConfig(app));

        // A config for a different channel is not kept: the stored one is removed and the asset
        // applies again.
        BZZInterfManager.setGBConfig(app, "{\"channel\":\"other\"}");
        assertEquals(asset, BZZInterfManager.getGBConfig(app));
        assertNull(prefs().getString("gb_config", null));

        // Unparseable JSON also leaves the asset in effect.
        BZZInterfManager.setGBConfig(app, "{broken");
        assertEquals(asset, BZZInterfManager.getGBConfig(app));
    }

    @Test
    public void channelComesFromManifest()
    {
        assertEquals("channel_233", BZZInterfManager.getChannel(app));
    }

    @Test
    public void initHandsConfigToUMengAnd233()
    {
        BZZInterfManager.init(app);

        // The umeng key and the config's channel must reach UMConfigure and the app id must reach
        // MetaAd; getUMID then returns the same key.
        assertTrue(logged("UMConfigure", "init appkey parkthecar_umeng_appkey channel 233"));
        assertTrue(logged("MetaAd", "init appid parkthecar_233_appid"));
        assertEquals("parkthecar_umeng_appkey", BZZInterfManager.getUMID());
    }

    @Test
    public void reportEventSendsPairsToUMengOnly()
    {
        // Content is "|"-separated "key,value" pairs. "broken" has no comma and is not sent, so
        // only level and result arrive, and MobclickAgent logs them sorted.
        BZZInterfManager.reportEvent(app, "umeng", "LevelEnd", "level,3|result,win|broken");
        assertTrue(logged("MobclickAgent", "onEvent LevelEnd {level=3, result=win}"));

        // Null content sends nothing, and a vendor other than umeng is only logged by BZZReport.
        BZZInterfManager.reportEvent(app, "umeng", "NoContent", null);
        BZZInterfManager.reportEvent(app, "other", "OtherVendor", "level,3");
        assertFalse(logged("MobclickAgent", "NoContent"));
        assertFalse(logged("MobclickAgent", "OtherVendor"));
        assertTrue(logged("BZZReport", "unknown vendor other"));
    }

    @Test
    public void rewardVideoMessagesReachGameObject()
    {
        BZZInterfManager.init(app);
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();

        assertTrue(BZZInterfManager.show233RewardVideo("AdManager"));

        // Reward and close both reach the named game object with message "1", and no failure
        // message is sent.
        assertTrue(logged("UnityPlayer", "AdManager.VideoRewarded(1)"));
        assertTrue(logged("UnityPlayer", "AdManager.VideoClose(1)"));
        assertFalse(logged("UnityPlayer", "VideoFailed"));
    }

    @Test
    public void shareStringStartsChooserWithText()
    {
        Activity game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();

        // With a null context, the chooser is still recorded as started from the game activity.
        BZZInterfManager.shareString(null, "Park the Car", "I parked it");

        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Park the Car", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I parked it", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void appRunCountIsStored()
    {
        BZZInterfManager.init(app);

        BZZInterfManager.setAppRunCount(7);

        assertEquals(7, prefs().getInt("app_run_count", 0));
    }
}
