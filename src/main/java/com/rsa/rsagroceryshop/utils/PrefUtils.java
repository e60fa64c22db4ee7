package com.rsa.rsagroceryshop.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.rsa.rsagroceryshop.models.User;

/**
 * The saved session: the user as JSON under "User", "UserToken", "IsGuestUser" and
 * "StoreEcomStatus". Sign-in writes them.
 */
public class PrefUtils {
    public static final String PREF_NAME = "RSAGroceryShop";

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** The saved user, null when none is saved. */
    public static User getUser(Context context) {
        return new Gson().fromJson(getPrefs(context).getString("User", null), User.class);
    }

    public static String getPrefUserToken(Context context) {
        return getPrefs(context).getString("UserToken", "");
    }

    public static boolean getPrefIsGuestUser(Context context) {
        return getPrefs(context).getBoolean("IsGuestUser", false);
    }

    public static boolean getPrefStoreEcomStatus(Context context) {
        return getPrefs(context).getBoolean("StoreEcomStatus", false);
    }

    /** Logs out: forgets the saved session. */
    public static void clearPrefs(Context context) {
        getPrefs(context).edit().clear().apply();
    }
}
