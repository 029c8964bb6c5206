/*
 * Typed get and set wrappers over one private SharedPreferences file, with the Context resolved
 * lazily. Each call asks getContext, which uses a context given to setContext or else takes
 * paActivity from the PAPlatformLib instance, caching it in a static field. When no context can be
 * found, setters do nothing and getters return a fallback instead of throwing. Every write is
 * committed synchronously before the method returns.
 */
package com.priterio.pyxis.platformlib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.priterio.pyxis.platformlib.PAPlatformLib;

public class PreferenceUtil {

    /**
     * Shared by all calls; once cached it is kept until setContext replaces it.
     */
    private static Context context = null;


    private static final String PREFERENCE_NAME = "PYXIS";
    public static final String BUTTON_TYPE = "btntype";


    public static Context getContext() {
        // Looked up only while the field is null, so a cached activity is reused on later calls.
        if( context == null && PAPlatformLib.hasInstance() ) {
            context = PAPlatformLib.getInstance().paActivity;
        }
        return context;
    }

    /**
     * Passing null lets the next getContext call look up paActivity again.
     */
    public static void setContext(Context con) {
    	context = con;
    }


    public static boolean hasPreference( String key ) {
        Context context = getContext();
        if( context != null ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            return prefs.contains(key);
        }
        return false;
    }

    public static void clearPreference( String key ) {
        Context context = getContext();
        if( context != null ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // commit writes synchronously before returning, unlike apply.
            prefs.edit().remove(key).commit();
        }
    }


    public static void setStringPreference(String key, String value) {
        Context context = getContext();
        if( context != null ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // A null value removes the key, which getNotifications depends on to empty a list.
            editor.putString(key,value);
            editor.commit();
        }
    }

    public static String getStringPreference(String key) {
        Context context = getContext();
        if( context != null ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // A missing key yields null here but no context yields an empty string; callers such
            // as NotificationManagePreference test with TextUtils.isEmpty, which covers both.
            return prefs.getString(key,null);
        }
        return "";
    }

    public static String getStringPreference(String key,String defaultvalue) {
        Context context = getContext();
        if( context != null ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // The caller's default covers both an absent key and no context.
            return prefs.getString(key,defaultvalue);
        }
        return defaultvalue;
    }

    public static void setIntPreference(String key, int value) {
        Context context = getContext();
        if (context != null) {
            SharedPreferences prefs =context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key,value);
            editor.commit();
        }

    }

    public static int getIntPreference(String key) {
        Context context = getContext();
        if( context != null ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // -1 marks an absent key or missing context; a stored -1 looks the same.
            return prefs.getInt(key,-1);
        }
        return -1;
    }

    public static int getIntPreference(String key,int defautlvalue) {
        Context context = getContext();
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            return prefs.getInt(key,defautlvalue);
        }
        return defautlvalue;
    }

    public static void setBooleanPreference(String key, boolean value){
        Context context = getContext();
        if(context != null ) {
            SharedPreferences prefs =context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key,value);
            editor.commit();
        }
    }

    public static boolean getBooleanPreference(String key) {
        Context context = getContext();
        if( context != null ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // An absent key reads as false, the same as a stored false.
            return prefs.getBoolean(key,false);
        }
        return false;
    }

    public static void setLongPreference(String key, long value){
        Context context = getContext();
        if(context != null ) {
            SharedPreferences prefs =context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key,value);
            editor.commit();
        }
    }

    public static long getLongPreference(String key) {
        Context context = getContext();
        if(context != null ) {
            SharedPreferences prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            // -1 for an absent key; in SettingManagerPreference's day count it acts as a time just
            // before 1970, so every interval passes.
            return prefs.getLong(key,-1);
        }
        return -1;
    }

}
