/*
 * Stores login state, referral, mobile number and uid in the "lgn_orgn" private preferences file,
 * separate from the file KeyPreferences uses. One Editor created in the constructor serves every
 * setter, and each setter commits at once, so no changes wait to be batched. String getters return
 * an empty string for keys never written and throw a NullPointerException rather than return null;
 * isLoggedIn defaults to false.
 */
package com.almebex.picture.recharge.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class LoginPreferences {
    private SharedPreferences.Editor editor;
    private final String loginPrefName = "lgn_orgn";
    private final String loggedInKey = "is_lgncyber";
    private final String referralKey = "refrl_organ";
    private final String mobileKey = "mob_organ";
    private final String uidKey = "uid_organ";
    private SharedPreferences pref;
    /**
     * Left at 0, which equals Context.MODE_PRIVATE.
     */
    private int privateMode;
    private Context appContext;

    @SuppressLint("CommitPrefEdits")
    public LoginPreferences(Context context) {
        appContext = context;
        pref = appContext.getSharedPreferences(loginPrefName, privateMode);
        editor = pref.edit();
    }

    public void clear() {
        // Removes every key in this file only, including the logged-in flag, so isLoggedIn then
        // reads false and the string getters return an empty string.
        editor.clear();
        editor.commit();
    }

    public void setLoggedIn(boolean loggedIn) {
        editor.putBoolean(loggedInKey, loggedIn);
        editor.commit();
    }

    public void setReferral(String referral) {
        editor.putString(referralKey, referral);
        editor.commit();
    }

    public String getReferral() {
        // Falls back to an empty string when no referral was stored; a null result throws instead
        // of being returned.
        String string = pref.getString(referralKey, "");
        if (string != null) {
            return string;
        }
        throw new NullPointerException();
    }

    public void setUid(String uid) {
        editor.putString(uidKey, uid);
        editor.commit();
    }

    public String getUid() {
        // Same empty-string default and null check as getReferral.
        String string = pref.getString(uidKey, "");
        if (string != null) {
            return string;
        }
        throw new NullPointerException();
    }

    public void setMobile(String mobile) {
        editor.putString(mobileKey, mobile);
        editor.commit();
    }

    public String getMobile() {
        String string = pref.getString(mobileKey, "");
        if (string != null) {
            return string;
        }
        throw new NullPointerException();
    }

    public boolean isLoggedIn() {
        return pref.getBoolean(loggedInKey, false);
    }
}
