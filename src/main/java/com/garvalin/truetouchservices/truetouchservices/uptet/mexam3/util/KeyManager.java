package com.garvalin.truetouchservices.truetouchservices.uptet.mexam3.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Keeps the key and the IV that Crypto uses in the app's preferences, so every screen that opens
 * dbHelper finds the ones beginTest set.
 */
public class KeyManager {
    private final SharedPreferences prefs;

    public KeyManager(Context context) {
        prefs = context.getSharedPreferences("KeyManager", Context.MODE_PRIVATE);
    }

    public void setId(byte[] id) {
        prefs.edit().putString("id", Base64.encodeToString(id, Base64.NO_WRAP)).apply();
    }

    public byte[] getId() {
        return Base64.decode(prefs.getString("id", ""), Base64.NO_WRAP);
    }

    public void setIv(byte[] iv) {
        prefs.edit().putString("iv", Base64.encodeToString(iv, Base64.NO_WRAP)).apply();
    }

    public byte[] getIv() {
        return Base64.decode(prefs.getString("iv", ""), Base64.NO_WRAP);
    }
}
