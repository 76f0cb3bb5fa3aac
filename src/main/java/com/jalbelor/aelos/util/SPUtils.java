/*
 * Reads and writes the app's settings in the private "config" preferences file, and every put goes
 * through apply(). A user is written field by field under "user_" keys and read back by
 * getUserInfoBySp. clearUserInfo removes every key with that prefix, whichever code wrote it.
 */
package com.jalbelor.aelos.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbelor.aelos.bean.User;

/**
 * The app's settings, all in one preferences file. The signed-in user is kept field by field
 * under "user_" keys.
 */
public class SPUtils {

    private static final String SP_NAME = "config";
    private SharedPreferences mSp;

    public SPUtils(Context context) {
        // MODE_PRIVATE keeps the file to this app, and every SPUtils made on the same name reads
        // and writes the same stored values.
        mSp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    /**
     * The stored user; fields never stored are null.
     */
    public User getUserInfoBySp() {
        // Each field falls back to null, so a key never written and a cleared user both read as
        // null fields; the method itself never returns null.
        User user = new User();
        user.id = mSp.getString("user_id", null);
        user.nickname = mSp.getString("user_nickname", null);
        user.avatar = mSp.getString("user_avatar", null);
        user.selfInfo = mSp.getString("user_selfInfo", null);
        user.address = mSp.getString("user_address", null);
        user.hobby = mSp.getString("user_hobby", null);
        user.birth = mSp.getString("user_birth", null);
        user.age = mSp.getString("user_age", null);
        user.gender = mSp.getString("user_gender", null);
        user.mailbox = mSp.getString("user_mailbox", null);
        user.phone = mSp.getString("user_phone", null);
        user.qq = mSp.getString("user_qq", null);
        user.password = mSp.getString("user_password", null);
        return user;
    }

    public void clearUserInfo() {
        SharedPreferences.Editor editor = mSp.edit();
        // Matching keys are all removed through one editor and applied once, and keys without the
        // prefix are left in place.
        for (String key : mSp.getAll().keySet()) {
            if (key.startsWith("user_")) {
                editor.remove(key);
            }
        }
        editor.apply();
    }
}
