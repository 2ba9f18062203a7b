/*
 * Keeps the app's settings in one private SharedPreferences file, "CallerId", with typed getters
 * and setters for string and int values, and tells callers whether a network is up before they ask
 * for ads. Each call opens the file again through preferences(context). Setters save with apply(),
 * so later reads in the same process see the new value at once while the disk write runs in the
 * background.
 */
package com.melvotro.fullscreencallerid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The app's preferences, all kept in one SharedPreferences file, and the ad ids the screens share.
 */
public class AdHelper {
    public static final String facebookPlacementId = "YOUR_PLACEMENT_ID";
    public static final String adMobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("CallerId", Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    /**
     * A key must always be read with the type it was written with, because SharedPreferences
     * throws ClassCastException when getInt meets a stored string, and getString meets a stored
     * int.
     */
    public static int getPreference(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void setPreference(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static void setPreference(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Ads are only asked for while the device has a connected network.
     */
    public static boolean shouldShowAds(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, so the null check has to
        // come before isConnected.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
