/*
 * Thin wrappers that read and write single values in SharedPreferences, each write saved with a
 * synchronous commit whose result is ignored. Most methods use the default preferences file, but
 * the boolean pair uses a separate private file named pref_name, so a value saved through one pair
 * is not seen by the other file's getters. Missing keys fall back to fixed defaults, and a
 * SparseBooleanArray is stored as a set of its keys plus one boolean entry per key.
 */
package com.torrilin.acr.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.SparseBooleanArray;

import java.util.HashSet;
import java.util.Set;

public class PreferenceStore {

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putStringPref(Context context, String key, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Returns null, not an empty string, when the key is unset.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString(key, null);
    }

    /**
     * Returns 0 for an unset key; for file_type_key that picks .3gp in
     * RecordingFileUtils.getFileExtension.
     */
    public static int getIntPref(Context context, String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getInt(key, 0);
    }

    public static void saveBooleanArray(Context context, SparseBooleanArray spBoolArray) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        // The keys set is rebuilt on each call, so loading sees only the current keys; key_
        // entries for keys no longer present stay in the file but are ignored.
        Set<String> set = new HashSet<>(spBoolArray.size());
        int size = spBoolArray.size();
        for (int i = 0; i < size; i++) {
            int key = spBoolArray.keyAt(i);
            set.add(String.valueOf(key));
            // Example: key 5 holding true is written as "5" in the set and key_5 = true.
            editor.putBoolean("key_" + key, spBoolArray.valueAt(i));
        }
        editor.putStringSet("keys", set);
        editor.commit();
    }

    public static SparseBooleanArray loadBooleanArray(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SparseBooleanArray spBoolArray = new SparseBooleanArray();
        Set<String> set = preferences.getStringSet("keys", null);
        // A never-saved array and an empty saved array both come back as an empty
        // SparseBooleanArray.
        if (null == set || set.isEmpty()) {
            return spBoolArray;
        }
        for (String key : set) {
            // Set entries are the decimal keys written by saveBooleanArray; a missing key_ entry
            // loads as false.
            int index = Integer.parseInt(key);
            spBoolArray.put(index, preferences.getBoolean("key_" + key, false));
        }

        return spBoolArray;
    }


    public static void putBooleanPref(Context context, String key, Boolean value) {
        // Uses the private pref_name file, not the default file used elsewhere in this class.
        SharedPreferences prefs = context.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static Boolean getBooleanPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences("pref_name", Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static String getLastState(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Defaults to TelephonyManager.EXTRA_STATE_IDLE, so before any save the last state reads
        // as idle.
        return preferences.getString("lastState", TelephonyManager.EXTRA_STATE_IDLE);
    }

    public static void saveLastState(Context context, String lastState) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("lastState", lastState).commit();
    }


    public static void saveFileName(Context context, String fileName) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("fileName", fileName).commit();
    }


    public static void saveOutGoingNumber(Context context, String number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("outGoingNumber", number).commit();
    }

    public static String getOutGoingNumber(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("outGoingNumber", null);
    }


    public static void saveInComingNumber(Context context, String number) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("inComingNumber", number).commit();
    }

    public static String getInComingNumber(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return preferences.getString("inComingNumber", null);
    }

}
