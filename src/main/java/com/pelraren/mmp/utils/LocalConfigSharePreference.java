/*
 * Saves and reads one device name in an app-private preferences file, where mode 0 is
 * MODE_PRIVATE.
 */
package com.pelraren.mmp.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalConfigSharePreference {
	private static final String preference_name = "LocalConfigSharePreference";
	private static final String dev_name = "dev_name";

	public static boolean commintDevName(Context context, String devName) {
		SharedPreferences settings = context.getSharedPreferences(preference_name, 0);
		SharedPreferences.Editor editor = settings.edit();

		editor.putString(dev_name, devName);
		// commit writes synchronously, but its result is ignored, so the method returns true even
		// if the write fails.
		editor.commit();

		return true;
	}

	public static String getDevName(Context context) {
		SharedPreferences settings = context.getSharedPreferences(preference_name, 0);
		// Gives the fixed default when no name was ever saved.
		String devNameStr  = settings.getString(dev_name, "CH_TV");

		return devNameStr;
	}
}
