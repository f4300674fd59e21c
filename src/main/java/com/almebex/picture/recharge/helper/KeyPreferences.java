/*
 * Persists a key string, a boolean flag and an integer under fixed key names in one private
 * preferences file. A single Editor is opened in the constructor and shared by every setter, and
 * each setter commits its own change. Getters fall back to an empty string, false or 0 when a key
 * has never been written.
 */
package com.almebex.picture.recharge.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public final class KeyPreferences {
    private final String prefName = "key_organ";
    private final String keyName = "key";
    private final String vpKey = "is_vp";
    private final String packageKey = "isalreadypackage";
    private Context context;
    private SharedPreferences.Editor editor;
    private SharedPreferences pref;
    /**
     * Never assigned, so it stays 0, the value of Context.MODE_PRIVATE.
     */
    private int privateMode;

    @SuppressLint("CommitPrefEdits")
    public KeyPreferences(Context context) {
        this.context = context;
        this.pref = this.context.getSharedPreferences(this.prefName, this.privateMode);
        // The editor is created once and reused, so a KeyPreferences instance must be constructed
        // before any setter is called.
        this.editor = this.pref.edit();
    }

    public final String getKey() {
        String string = this.pref.getString(this.keyName, "");
        // The default is a non-null empty string; a null result is turned into a
        // NullPointerException instead of being returned.
        if (string != null) {
            return string;
        }
        throw new NullPointerException();
    }

    public final void setAlreadyPackage(int value) {
        this.editor.putInt(this.packageKey, value);
        // commit writes synchronously on the calling thread, and its boolean result is ignored.
        this.editor.commit();
    }

    @SuppressLint("CommitPrefEdits")
    public final void setKey(String key) {
        this.editor.putString(this.keyName, key);
        this.editor.commit();
    }

    public final void setVp(boolean vp) {
        this.editor.putBoolean(this.vpKey, vp);
        this.editor.commit();
    }

    public final int getAlreadyPackage() {
        // Returns 0 until setAlreadyPackage has stored a value.
        return this.pref.getInt(this.packageKey, 0);
    }

    public final boolean isVp() {
        return this.pref.getBoolean(this.vpKey, false);
    }
}
