/*
 * Saves and restores an Oauth2AccessToken in a private preferences file, storing the token, uid
 * and expiry under three separate keys. readAccessToken builds a new token object from those keys
 * each time, so callers never get the instance that was written.
 */
package com.example.cjkt;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Keeps the Weibo access token (token, uid, expiry time) in SharedPreferences between sessions.
 */
public class AccessTokenKeeper {

	private static final String PREFERENCES_NAME = "weibo_access_token";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_UID = "uid";
	private static final String KEY_EXPIRES_TIME = "expires_time";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit();
		editor.putString(KEY_TOKEN, token.getToken());
		editor.putString(KEY_UID, token.getUid());
		editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
		// apply commits in the background, but the in-memory preferences already hold the new
		// values, so an immediate readAccessToken sees them.
		editor.apply();
	}

	/**
	 * Returns the saved token; before any token is saved its token and uid are empty.
	 */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		Oauth2AccessToken token = new Oauth2AccessToken();
		token.setToken(pref.getString(KEY_TOKEN, ""));
		token.setUid(pref.getString(KEY_UID, ""));
		// Before any token has been saved, the expiry reads as 0.
		token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
		return token;
	}
}
