/*
 * Bridges a Unity game to Android services. It loads a JSON config, preferring a copy saved in
 * preferences over the bundled gbcfg.json asset unless their channel fields differ, and caches the
 * parsed result in a static field. init uses that config to start Umeng analytics and any ad SDK
 * listed under op_channel. Startup is gated by a stored agreement_state flag: initInApplication
 * runs init at once when the flag is positive or no privacy links are configured, while
 * initInSplash passes the links to d_2 and runs init only from its OK callback. Most entry points
 * fall back to UnityPlayer.currentActivity when given a null context, so Unity scripts can call
 * them.
 */
package com.quatazo.incaar;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quatazo.incaar.privacy.d_2;
import com.meta.android.mpg.cm.MetaAd;
import com.meta.android.mpg.cm.api.InitCallback;
import com.meta.android.mpg.cm.api.VideoAdCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BZZInterfManager
{
    public static final String UMAPPID_MANIFEST = "";
    private static final String TAG = "BZZInterfManager";


    /**
     * Filled in by init from the parsed config and read by getChannel, getUMID and the startup
     * reports; they keep their defaults until init gets past loading the config.
     */
    private static String m_channel = null;
    private static String m_umID = null;
    private static boolean m_ifDebug = false;
    /**
     * Parsed config shared by init and getStringFromGBCfg; whichever runs first parses it, and it
     * is only assigned while null, so later setGBConfig calls do not change this cached object.
     */
    private static JSONObject m_gbConfigJson = null;

    /**
     * Keys read from the config JSON; both link keys must be non-empty for the agreement step in
     * initInSplash to run.
     */
    private static final String GBTAG_UMID = "umeng_appid";
    private static final String GBTAG_CHANNEL = "channel";
    private static final String GBTAG_DEBUG = "debug";
    private static final String GBTAG_PRIVACYLINK = "privacy_link";
    private static final String GBTAG_USERLINK = "user_agree_link";
    private static final String GBTAG_UMCFG_INMANIFEST = "umeng_cfg_in_manifest";
    private static final String GBTAG_OPCHANNEL = "op_channel";

    public static void Quit()
    {
        System.exit(0);//正常退出App
    }


    //兼容使用u3d调用，获取不到当前context
    public static String getChannel(Context context)
    {
        if(context == null)
            context = UnityPlayer.currentActivity;
        String channel = m_channel;
        try
        {
            // A UMENG_CHANNEL meta-data entry in the manifest wins over the config channel; if
            // that key is absent or the package lookup throws, m_channel is returned, which is
            // null until init has loaded a config.
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL",null);
            if(channel != null)
            {
                BZZUtil.XGZZLog(1,TAG, "get channel from manifest "+channel);
                return channel;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        BZZUtil.XGZZLog(1,TAG, "get channel from gbcfg "+m_channel);
        return m_channel;
    }

    public static String getGBConfig(Context context)
    {
        if(context == null)
            context = UnityPlayer.currentActivity;

        String ret = null;
        // Two candidate sources: text saved earlier by setGBConfig under the gb_config preference,
        // and the gbcfg.json asset shipped with the app.
        String fromLocal = BZZUtil.getPreferenceString(context,"gb_config");
        String fromAsset = BZZUtil.getStringFromAssets(context,"gbcfg.json");
        if(!BZZUtil.isNullorEmptyString(fromLocal))
        {
            try
            {
            	JSONObject jobjLocal = new JSONObject(fromLocal);
            	JSONObject jobjAsset = new JSONObject(fromAsset);
				String localChan = jobjLocal.optString(GBTAG_CHANNEL);
				String assetChan = jobjAsset.optString(GBTAG_CHANNEL);
				// The saved copy is used only when its channel is empty or equals the asset's;
				// e.g. saved channel "a" against asset channel "b" discards it and deletes the
				// preference so it is not considered again.
				if (BZZUtil.isNullorEmptyString(localChan) || localChan.equals(assetChan))
				{
					ret = fromLocal;
				}
				else
				{
					BZZUtil.XGZZLog(3, TAG, "BZZInterface init with diff channel " + localChan + " " + assetChan);
					BZZUtil.removePreferenceTag(context,"gb_config");
				}
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        // Reached when nothing was saved, the channels differed or parsing threw; the asset text
        // is then returned as is, and callers handle a null or unparsable result.
        if(ret == null)
        	ret = fromAsset;

        return ret;
    }

    /**
     * Lazily parses and caches the config so the privacy links can be read before init runs;
     * returns null when no config text is found or it fails to parse, and optString's empty string
     * when the key is absent.
     */
    private static String getStringFromGBCfg(Context context, String key)
    {
    	if(m_gbConfigJson == null)
    	{	
    		String strConfig = getGBConfig(context);
    		if(strConfig == null)
    		{
    			BZZUtil.XGZZLog(3,TAG, "BZZInterface init with null gbconfig");	
    			return null;
    		}
	        try
	        {
	            m_gbConfigJson = new JSONObject(strConfig);
	        } 
	        catch (JSONException e)
	        {
	            e.printStackTrace();
	            return null;
	        }
    	}
    	
    	return m_gbConfigJson.optString(key);	
    }

    public static String getUMID()
    {
        return m_umID;
    }

    /**
     * On a missing or unparsable config it returns early, leaving the static fields with their
     * previous values and no SDK started.
     */
    public static void init(Context context)
    {
        if(context == null)
            context = UnityPlayer.currentActivity;

        BZZUtil.init(context);
        if(m_gbConfigJson == null)
	    {	
			String strConfig = getGBConfig(context);	
	        if(strConfig == null)
	        {
	        	BZZUtil.XGZZLog(3,TAG, "BZZInterface init with null gbconfig");		
	        	return;      	
	        }
	        try
	        {
	           m_gbConfigJson = new JSONObject(strConfig);
	        } 
	        catch (JSONException e)
	        {
	        	BZZUtil.XGZZLog(3,TAG, "BZZInterface init with invalid gbconfig "+strConfig);		            	
	        	e.printStackTrace();
	        	return;
	        }
         }

        m_channel = m_gbConfigJson.optString(GBTAG_CHANNEL);
        m_umID =  m_gbConfigJson.optString(GBTAG_UMID);
        m_ifDebug = m_gbConfigJson.optBoolean(GBTAG_DEBUG);
        boolean isUMCfgInManifest = m_gbConfigJson.optBoolean(GBTAG_UMCFG_INMANIFEST);

        if(m_umID !=null)
        {
            UMConfigure.setLogEnabled(m_ifDebug);
            // With umeng_cfg_in_manifest true, the overload without app id and channel is used,
            // leaving both to be supplied outside this config; otherwise the values read above are
            // passed.
            if (isUMCfgInManifest)
            {
                UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
                BZZUtil.XGZZLog(1, TAG, "UMeng Init with cfg");
            } else
            {
                UMConfigure.init(context, m_umID, m_channel, UMConfigure.DEVICE_TYPE_PHONE, null);
                BZZUtil.XGZZLog(1, TAG, "UMeng Init appid is " + m_umID + " with param");
            }
            //自动搜集页面事件
            UMConfigure.setProcessEvent(true);//支持多进程打点
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);

            BZZUtil.XGZZLog(1, TAG, "UMeng Init appid " + m_umID + " channel " + m_channel);
        }
        // Each op_channel entry is an object with source and appid; entries lacking either are
        // skipped, and only source "233" starts an SDK, the rest fall to the empty default.
        JSONArray opChans = m_gbConfigJson.optJSONArray(GBTAG_OPCHANNEL);
        if(opChans !=null)
        {
        	JSONObject chanObj;
        	String opchan;
        	String appid;
        	for (int i = 0; i < opChans.length();i++)
        	{
        		chanObj = opChans.optJSONObject(i);
        		opchan = chanObj.optString("source");
            	appid = chanObj.optString("appid");
            	if(BZZUtil.isNullorEmptyString(opchan) || BZZUtil.isNullorEmptyString(appid))
            		continue;
            	
            	switch(opchan)
            	{
            	case "233":
            		// MetaAd.init takes an Application, so the application context is cast; the
            		// callback only logs.
            		MetaAd.init((Application) context.getApplicationContext(), appid, new InitCallback() {
            			@Override
            			public void onInitialized(String message) {
            				// 初始化成功的回调
            				BZZUtil.XGZZLog(1,TAG, "233 Ad Initialized");
            			}
                  });
            		break;
            	default:
            		break;
            	}
           	}
        	
        }

    }

    private static void initFromUpper(Context context)
    {
        init(context);
    }


    /**
     * Returns true after running init when consent was stored earlier or no links are configured,
     * and false when the user still has to agree, leaving init to initInSplash's OK callback.
     */
    public static boolean initInApplication(Context context)
    {
        String privacyLink = getStringFromGBCfg(context, GBTAG_PRIVACYLINK);
        String userAgreeLink = getStringFromGBCfg(context, GBTAG_USERLINK);

        if((BZZUtil.isNullorEmptyString(privacyLink) || BZZUtil.isNullorEmptyString(userAgreeLink)))
        {
            //如果没有链接直接走初始化流式
            BZZUtil.XGZZLog(1,TAG, "UMeng Init no privacy link, simple goto init");
            // Missing links count as agreement and the flag is persisted, so later launches and
            // initInSplash skip the agreement step as well.
            BZZUtil.setPreferenceInt(context,"agreement_state",1);
        }

        if(BZZUtil.getPreferenceInt(context,"agreement_state")>0)
        {
            initFromUpper(context);
            //上报友盟
            HashMap<String, String> eventParam = new HashMap<>();
            // getChannel runs after init, so the report carries the manifest channel or the one
            // just loaded, along with the debug flag.
            eventParam.put(GBTAG_CHANNEL,getChannel(context));
            eventParam.put("ifDebug",""+m_ifDebug);
            BZZReport.reportEvent(context, "InitInApplication",eventParam ,"umeng");
            return true;
        }
        return false;
    }

    /**
     * Returns true only when agreement is still pending and both links exist, after giving them to
     * d_2, saving them in preferences and calling d() on a new d_2; otherwise returns false
     * without calling listener.
     */
    public static boolean initInSplash(Context context, d_2.a_2 listener)
    {
        if(BZZUtil.getPreferenceInt(context,"agreement_state") <= 0) {
            String privacyLink = getStringFromGBCfg(context, GBTAG_PRIVACYLINK);
            String userAgreeLink = getStringFromGBCfg(context, GBTAG_USERLINK);

            if ((BZZUtil.isNullorEmptyString(privacyLink) || BZZUtil.isNullorEmptyString(userAgreeLink))) {
                BZZUtil.XGZZLog(3, TAG, "initInSplash with null link");
            } else {
                d_2.a(privacyLink);
                d_2.b(userAgreeLink);
                BZZUtil.setPreferenceString(context,"privacy_link",privacyLink);
                BZZUtil.setPreferenceString(context,"agreement_link",userAgreeLink);

                d_2 agreedialog = new d_2(context);
                agreedialog.a(new d_2.a_2() {
                    @Override
                    public void onOkClick() {
                        // init runs before the flag is stored and before the caller's listener, so
                        // SDKs are already started when listener.onOkClick runs; the report is
                        // sent last.
                        initFromUpper(context);

                        BZZUtil.setPreferenceInt(context,"agreement_state",1);
                        listener.onOkClick();

                        //上报友盟
                        HashMap<String, String> eventParam = new HashMap<>();
                        eventParam.put(GBTAG_CHANNEL,getChannel(context));
                        eventParam.put("ifDebug",""+m_ifDebug);
                        BZZReport.reportEvent(context, "InitInSplash",eventParam ,"umeng");

                    }

                    @Override
                    public void onUnOKClick() {
                        // Declining stores nothing, so agreement_state stays non-positive and the
                        // step runs again on the next call.
                        listener.onUnOKClick();
                    }
                });
                agreedialog.d();
                return true;
            }
        }
        return false;
    }

    /**
     * Parses a flat string into event parameters and forwards them to BZZReport under vendorName;
     * e.g. "level,3|mode,hard" gives {level=3, mode=hard}.
     */
    public static void reportEvent(Context context, String vendorName, String aEventId, String jsoncontent)
    {
        if(context == null)
            context = UnityPlayer.currentActivity;

        if(jsoncontent == null)
        {
            BZZUtil.XGZZLog(3,TAG, "reportEvent param is null");
            return ;
        }
        BZZUtil.XGZZLog(1,TAG, "reportEvent vendor "+vendorName+" eventName "+aEventId+ " param "+jsoncontent);

        String[] paramAry = null;
        String   keypair[] ;
        HashMap<String, String> eventParam = new HashMap<>();
        // 参数格式：key,value|key,value
        paramAry = jsoncontent.split("\\|");
        for(int i= 0; i <paramAry.length; i++ )
        {
            keypair = paramAry[i].split(",");
            // Parts without a comma are dropped and text after a second comma is ignored, so
            // "a,1,2" yields a=1; a repeated key keeps its last value.
            if(keypair.length>=2)
                eventParam.put(keypair[0], keypair[1]);
        }
        BZZReport.reportEvent(context, aEventId, eventParam, vendorName);
    }


    public static void setAppRunCount(int runCount)
    {
        BZZUtil.setAppRunCount(runCount);
    }

    /**
     * Stores a non-empty config for getGBConfig to prefer over the asset; null or empty input is
     * ignored, and the text is only parsed when the cached config is still null.
     */
    public static void setGBConfig(Context context,String aStrConfig)
    {
        if(context == null)
            context = UnityPlayer.currentActivity;

        if(!BZZUtil.isNullorEmptyString(aStrConfig)) {
            BZZUtil.XGZZLog(1, TAG, "set GBConfig " + aStrConfig);
            BZZUtil.setPreferenceString(context,"gb_config",aStrConfig);
        }
    }

    public static void shareString(Context context, String title, String content)
    {
        if (context == null)
            context = UnityPlayer.currentActivity;

        // Opens the system share chooser with a plain-text subject and body; a null chooser title
        // leaves the platform's default title.
        Intent intent=new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain"); // 纯文本

        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);

        context.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Shows a reward video on the current Unity activity and reports outcomes to the named Unity
     * object: VideoFailed on show failure, VideoClose on close, VideoRewarded on reward, each with
     * argument "1". Returns true at once, before any outcome is known.
     */
    public static boolean show233RewardVideo(final String gameObject)
    {
        MetaAd.showVideoAd(UnityPlayer.currentActivity, 0,new VideoAdCallback() {
            @Override
            public void onVideoShow() {
                BZZUtil.XGZZLog(3,TAG, "233 RewardVideo Showed");
            }

            @Override
            public void onVideoShowFail(String message) {
                BZZUtil.XGZZLog(3,TAG, "233 RewardVideo ShowFailed");
                UnityPlayer.UnitySendMessage(gameObject, "VideoFailed","1");
            }

            @Override
            public void onVideoClick() {
                BZZUtil.XGZZLog(3,TAG, "233 RewardVideo Clicked");
            }

            @Override
            public void onVideoClose(boolean isComplete) {
                BZZUtil.XGZZLog(3,TAG, "233 RewardVideo Close");
                // VideoClose is sent whatever isComplete is, so the Unity side must rely on
                // VideoRewarded to grant a reward.
                UnityPlayer.UnitySendMessage(gameObject,"VideoClose","1");
            }

            @Override
            public void onVideoReward() {
                BZZUtil.XGZZLog(3,TAG, "233 RewardVideo Rewarded");
                UnityPlayer.UnitySendMessage(gameObject,"VideoRewarded","1");
            }

            @Override
            public void onVideoShowSkip() {
                BZZUtil.XGZZLog(3,TAG, "233 RewardVideo Skiped");
            }
        });
        return true;
    }
}
