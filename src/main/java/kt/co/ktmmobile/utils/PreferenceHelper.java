/*
 * Wraps one private SharedPreferences file, named KTMMOBILE_PREF, for reading and writing strings
 * and booleans, and decodes a stored JSON list of widget entries. The file is looked up through
 * the application context held by Ktmmobile and kept in a static table, so later calls reuse it.
 */
package kt.co.ktmmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Hashtable;
import java.util.List;

import kt.co.ktmmobile.Ktmmobile;
import kt.co.ktmmobile.model.http.WidgetResponse;

/**
 * 유틸클래스
 * 1. SharedPreferences 접근/처리
 */
public abstract class PreferenceHelper
{
    public static final Hashtable cache = new Hashtable();

    public static SharedPreferences getPrefs()
    {
        // Fills the cache on first use, so Ktmmobile.appContext must already be set before any
        // getter or setter runs.
        if (cache.get("KTMMOBILE_PREF") == null)
        {
            cache.put("KTMMOBILE_PREF", Ktmmobile.appContext.getSharedPreferences("KTMMOBILE_PREF", Context.MODE_PRIVATE));
        }

        return ((SharedPreferences) cache.get("KTMMOBILE_PREF"));
    }

    public static String getString(String key)
    {
        // A missing key reads as an empty string, not null, so callers can test with equals or
        // isEmpty.
        String data = getPrefs().getString(key, "");
        return data;
    }

    public static void putString(String key, String value)
    {
        SharedPreferences prefs = getPrefs();
        final SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks the caller until the file is saved.
        editor.commit();
    }

    public static void putFlag(String key, boolean flag)
    {
        SharedPreferences prefs = getPrefs();
        final SharedPreferences.Editor editor = prefs == null ? null : prefs.edit();
        editor.putBoolean(key, flag);
        editor.commit();
    }

    public static boolean getFlag(String key)
    {
        return getPrefs().getBoolean(key, false);
    }

    public static List<WidgetResponse.WidgetData> getWidgetData()
    {
        String widgetDataStr = PreferenceHelper.getString("pref_widget_data");

        Gson gson = new Gson();
        Type listType = new WidgetDataListTokenB().getType();
        // The token supplies the ArrayList element type, which erasure would otherwise lose, so
        // entries come back as WidgetData objects.
        List<WidgetResponse.WidgetData> widgetData = gson.fromJson(widgetDataStr, listType);

        return widgetData;
    }
}
