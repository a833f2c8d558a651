/*
 * Asks the package manager whether any activity, service or broadcast receiver resolves an intent,
 * giving true when at least one match exists.
 */
package com.pelraren.util.appinfo;

import android.content.Context;
import android.content.Intent;

/**
 * Whether an installed app answers an intent.
 */
public class IntentUtils {
    public static boolean checkActivityIntent(Context context, Intent intent) {
        // Flags 0 asks for the default resolution, with no extra match options.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    public static boolean checkServiceIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentServices(intent, 0).isEmpty();
    }

    public static boolean checkReceiverIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }
}
