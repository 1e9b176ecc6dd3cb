/*
 * Holds one process-wide ad configuration, parsed from the game's JSON, and answers each plug-in's
 * lookups by plug-in mark and key. setADConfig replaces the whole object, and every getter reads
 * the current one, so a lookup made before any config is set returns empty text or the caller's
 * fallback.
 */
package com.brineria.gameworks_adsdk.gwadsdkcore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the ad configuration that the game hands in, one object per plug-in mark, for example
 * {"mi":{"appid":"...","inst_id":"...","video_id":"...","banner_id":"...",
 * "inst_priority":10,"video_priority":10,"banner_priority":10}}.
 * An absent id reads as empty text, an absent priority as the fallback the caller gives.
 */
public abstract class BaseGameworksAdTemplate
{
    /**
     * Shared by every plug-in in the process; it starts empty so lookups work before any
     * configuration is set.
     */
    private static JSONObject adConfig = new JSONObject();

    public static void setADConfig(String json) throws JSONException
    {
        // The JSON is parsed before the field is assigned, so malformed input throws and leaves
        // the previous configuration in place.
        adConfig = new JSONObject(json);
    }

    private static String getString(String mark, String key)
    {
        JSONObject plugin = adConfig.optJSONObject(mark);
        return plugin == null ? "" : plugin.optString(key, "");
    }

    private static int getInt(String mark, String key, int fallback)
    {
        JSONObject plugin = adConfig.optJSONObject(mark);
        // With {"mi":{"inst_priority":3}}, getInt("mi", "inst_priority", 10) gives 3, and a mark
        // absent from the config gives 10.
        return plugin == null ? fallback : plugin.optInt(key, fallback);
    }

    public static String getAppid(String mark)
    {
        return getString(mark, "appid");
    }

    public static String getInstSceneID(String mark)
    {
        return getString(mark, "inst_id");
    }

    public static String getVideoSceneID(String mark)
    {
        return getString(mark, "video_id");
    }

    public static String getBannerSceneID(String mark)
    {
        return getString(mark, "banner_id");
    }

    public static int getInstAdPriority(String mark, int fallback)
    {
        return getInt(mark, "inst_priority", fallback);
    }

    public static int getVideoAdPriority(String mark, int fallback)
    {
        return getInt(mark, "video_priority", fallback);
    }

    public static int getBannerAdPriority(String mark, int fallback)
    {
        return getInt(mark, "banner_priority", fallback);
    }
}
