/*
 * Static helpers shared by the app: error or info logging by level, typed reads and writes in one
 * private preferences file, reading a text asset, and storing the run count. The helpers that take
 * a context use the caller's. setAppRunCount instead uses the context saved by init, so init must
 * run first.
 */
package com.quatazo.incaar;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class BZZUtil
{
    private static final String PREF_NAME = "bzz_preference";
    private static final String PREFTAG_RUNCOUNT = "app_run_count";

    /**
     * Holds the application context rather than an activity, so keeping it in a static field keeps
     * no activity alive. It is null until init runs.
     */
    private static Context m_context = null;

    public static void init(Context context)
    {
        m_context = context.getApplicationContext();
    }

    // level 3 是错误，其余为普通信息
    public static void XGZZLog(int level, String tag, String msg)
    {
        if(level == 3)
            Log.e(tag, msg);
        else
            Log.i(tag, msg);
    }

    private static SharedPreferences getPreferences(Context context)
    {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getPreferenceString(Context context, String tag)
    {
        // A missing key gives null here and 0 from getPreferenceInt, so a stored 0 and an absent
        // key read the same.
        return getPreferences(context).getString(tag, null);
    }

    public static void setPreferenceString(Context context, String tag, String value)
    {
        // apply writes to disk in the background, but later reads see the new value at once.
        getPreferences(context).edit().putString(tag, value).apply();
    }

    public static int getPreferenceInt(Context context, String tag)
    {
        return getPreferences(context).getInt(tag, 0);
    }

    public static void setPreferenceInt(Context context, String tag, int value)
    {
        getPreferences(context).edit().putInt(tag, value).apply();
    }

    public static void removePreferenceTag(Context context, String tag)
    {
        getPreferences(context).edit().remove(tag).apply();
    }

    public static String getStringFromAssets(Context context, String fileName)
    {
        try (InputStream in = context.getAssets().open(fileName))
        {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // A missing or unreadable asset gives null instead of throwing, so callers must check
            // the result.
            return null;
        }
    }

    public static boolean isNullorEmptyString(String str)
    {
        return str == null || str.isEmpty();
    }

    public static void setAppRunCount(int runCount)
    {
        setPreferenceInt(m_context, PREFTAG_RUNCOUNT, runCount);
    }
}
