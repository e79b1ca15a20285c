/*
 * Wraps the app's default shared preferences to store two flags and the selected tab position.
 * Each setter writes one key and commits it synchronously, and each getter returns false or 0 when
 * its key was never set.
 */
package com.sellebex;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Session Handler class
 */
public class Session {

    private SharedPreferences prefs;

    public Session(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    private boolean prefsCommit() {
        return prefs.edit().commit();
    }
    

    
    /**
     * Removes every key, including the InstallReferrer flag set after the referrer send, so
     * getInstallReferrer returns false again afterward.
     */
    public void clearSession(){
    	prefs.edit().clear().commit();
    }

    public void setFirstInstall(boolean b) {
        prefs.edit().putBoolean("FirstInstall", b).commit();
        prefsCommit();
    }

    public boolean getFirstInstall() {
        return prefs.getBoolean("FirstInstall", false);
    }



    public void settab_position(int position) {
        prefs.edit().putInt("tab_position", position).commit();
        prefsCommit();
    }

    public int gettab_position() {
        return prefs.getInt("tab_position", 0);
    }

    public void setInstallReferrer(boolean b) {
        prefs.edit().putBoolean("InstallReferrer", b).commit();
        prefsCommit();
    }

    public boolean getInstallReferrer() {
        return prefs.getBoolean("InstallReferrer", false);
    }



    

}
