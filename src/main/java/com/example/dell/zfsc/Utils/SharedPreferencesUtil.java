/*
 * Thin wrapper that reads and writes string values in one private preferences file named zfsc.
 * clearData removes every key in that file.
 */
package com.example.dell.zfsc.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private final SharedPreferences sp;

    public SharedPreferencesUtil(Context context) {
        sp = context.getSharedPreferences("zfsc", Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setValue(String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a getValue right
        // after already sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public void clearData() {
        sp.edit().clear().apply();
    }
}
