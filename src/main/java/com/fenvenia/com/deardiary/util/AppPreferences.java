/*
 * Keeps a small app state in one private SharedPreferences file: a lock string with its recovery
 * email, a time string, and the screen size. Each reader returns a fixed default until a value is
 * stored. Every writer opens a new editor from the shared preferences object. The setters save
 * with the asynchronous apply, while clear saves with the synchronous commit.
 */
package com.fenvenia.com.deardiary.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    Context context;
    SharedPreferences preferences;
    /**
     * Shared Preferences
     */
    int mode = Context.MODE_PRIVATE;
    private String prefsName = "DearDiary";
    private String appLockKey = "APPLOCK";
    private String lastAdTimeKey = "LASTADTIME";
    private String recoveryEmailKey = "RECOVERYEMAIL";
    public String colorInsertedKey ="isColoredInserted";
    SharedPreferences.Editor editor;



    public AppPreferences(Context context){
        this.context = context;
        // The preferences handle is fetched once here and reused by every getter and setter.
        preferences = this.context.getSharedPreferences(prefsName,mode);
    }

    public String getAppLock(){
        // An empty string means no lock has been stored yet.
        return preferences.getString(appLockKey, "");
    }

    public void setScreenSize(int screenWidth,int screenHeight) {
        editor = preferences.edit();
        editor.putInt("screenWidth", screenWidth);
        editor.putInt("screenHeight", screenHeight);
        editor.apply();
    }
    public void setAppLockAndRecoveryEmail(String appLock,String recoveryEmail){
        editor = preferences.edit();
        editor.putString(appLockKey, appLock);
        editor.putString(recoveryEmailKey, recoveryEmail);
        editor.apply();
    }
    public String getRecoveryEmail(){
        return preferences.getString(recoveryEmailKey, "");
    }

    /**
     * The fixed fallback string is returned only while nothing is stored under the time key.
     */
    public String getAppLockTimestamp(){
        return preferences.getString(lastAdTimeKey,"2017-01-29 00:34:00");
    }

    public void clear() {
        editor = preferences.edit();
        editor.clear();
        // This wipes every key in the file, including the lock, the email and the screen size, so
        // later reads return their defaults.
        editor.commit();
    }

    public int getScreenWidth(){
        // Until setScreenSize runs, callers get 480 by 800.
        return preferences.getInt("screenWidth", 480);
    }
    public int getScreenHeight(){
        return preferences.getInt("screenHeight", 800);
    }

}
