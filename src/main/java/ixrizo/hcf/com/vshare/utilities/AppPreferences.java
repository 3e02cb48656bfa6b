/*
 * Stores the signed-up user as one Gson JSON string in a private preferences file, alongside the
 * mobile number and the push registration id as plain strings. Each user getter re-parses that
 * JSON, so every call returns a new UserDetail and nothing is cached in this object.
 */
package ixrizo.hcf.com.vshare.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import ixrizo.hcf.com.vshare.datamodels.UserDetail;

/**
 * The signed-up user and the push registration id, kept in the app's shared preferences.
 */
public class AppPreferences {
    private static final String PREFS_NAME = "vshare_preferences";
    private static final String KEY_USER = "user_detail";
    private static final String KEY_MOBILE = "mobile_no";
    private static final String KEY_GCM_ID = "gcm_registered_id";

    private final SharedPreferences preferences;

    private AppPreferences(Context context) {
        // Uses the application context, so the wrapper does not keep the caller's context.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The platform caches the preferences file, so each call only wraps it.
     */
    public static AppPreferences getInstance(Context context) {
        return new AppPreferences(context);
    }

    /**
     * Stores the user whole; its mobile becomes the number getMobileNo gives.
     */
    public void setUserDetail(UserDetail userDetail) {
        // One apply writes both keys together, asynchronously; a later setMobileNo can make the
        // mobile key differ from the stored user's mobile.
        preferences.edit()
                .putString(KEY_USER, new Gson().toJson(userDetail))
                .putString(KEY_MOBILE, userDetail.getMobile())
                .apply();
    }

    public UserDetail getUserDetail() {
        String json = preferences.getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserDetail.class);
    }

    public boolean isVerified() {
        UserDetail user = getUserDetail();
        // A missing user counts as unverified; only the value 1 means verified.
        return user != null && user.getIsVerified() == 1;
    }

    public boolean isExist() {
        UserDetail user = getUserDetail();
        // Same rule as isVerified: no stored user, or any value other than 1, gives false.
        return user != null && user.getIs_exist() == 1;
    }

    /**
     * Null until a user is stored.
     */
    public String getUserId() {
        UserDetail user = getUserDetail();
        return user == null ? null : user.getUser_id();
    }

    public String getusername() {
        UserDetail user = getUserDetail();
        // Empty string, not null, when no user is stored.
        return user == null ? "" : user.getUsername();
    }

    public void setMobileNo(String mobileNo) {
        preferences.edit().putString(KEY_MOBILE, mobileNo).apply();
    }

    public String getMobileNo() {
        // Null until setUserDetail or setMobileNo has run.
        return preferences.getString(KEY_MOBILE, null);
    }

    public String getGcmRegisteredId() {
        return preferences.getString(KEY_GCM_ID, null);
    }

    public void setGcmRegisteredId(String gcmRegisteredId) {
        preferences.edit().putString(KEY_GCM_ID, gcmRegisteredId).apply();
    }
}
