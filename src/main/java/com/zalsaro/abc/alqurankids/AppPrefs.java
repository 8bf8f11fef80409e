/*
 * Wraps the app's default SharedPreferences with typed getters and setters, plus named accessors
 * that supply each setting's key and default. Every write uses commit(), which finishes the write
 * before returning.
 */
package com.zalsaro.abc.alqurankids;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import java.util.Map;

public class AppPrefs {

    private SharedPreferences prefs;

    /**
     * Asset paths of the bundled Quran fonts. The typeface field starts null and is passed as is
     * to every verse row by VerseAdapter.
     */
    public final String[] fontPaths = {"font/quran1.ttf", "font/quran2.otf", "font/quran3.ttf"};

    public Typeface typeface = null;

    public AppPrefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key, boolean value) {
        return prefs.getBoolean(key, value);
    }

    public int getInt(String key, int value) {
        return prefs.getInt(key, value);
    }

    public String getString(String key, String value) {
        return prefs.getString(key, value);
    }

    public int getFontSize() {
        // These are the defaults when a key was never stored: font size 32, method 2, language 0,
        // layout 1 and translate 1.
        return getInt("fontsize", 32);
    }

    public void setFontSize(int value) {
        putInt("fontsize", value);
    }

    public int getMethod(){
        return getInt("method",2);
    }

    public int getLanguage(){
        return getInt("language",0);
    }

    public int getLayout(){
        return getInt("layout",1);
    }

    public int getTranslation() {
        return getInt("translate",1);
    }

    // The tajwid preference may be stored either as an int or as a boolean.
    public boolean isTajweed() {
        // getAll() lets the stored type be checked first, because reading an int key with
        // getBoolean, or the reverse, throws ClassCastException. An absent key matches neither
        // type and yields false.
        Map<String, ?> map = prefs.getAll();
        if (map.get("tajwid") instanceof Integer) {
            return getInt("tajwid", 0) == 1;
        }
        else if (map.get("tajwid") instanceof Boolean) {
            return getBoolean("tajwid", false);
        }
        return false;
    }

}
