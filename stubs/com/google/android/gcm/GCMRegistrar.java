/*
 * Stand-in for the GCM client library's GCMRegistrar, because that library isn't served: only
 * the members the app calls. There is no GCM service behind it, so register() answers at once
 * the way the library's broadcast receiver would: it starts <package>.GCMIntentService with a
 * registration intent that carries a made-up registration id.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";
    private static final String PROPERTY_REG_ID = "regId";

    private GCMRegistrar() {
    }

    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
        intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
        intent.putExtra(GCMBaseIntentService.EXTRA_REGISTRATION_ID, "standin-" + UUID.randomUUID().toString().replace("-", ""));
        context.startService(intent);
    }

    /** The stored registration id, or "" if the device is not registered. */
    public static String getRegistrationId(Context context) {
        // Unlike the library, this never compares a stored app version, so the id is kept across
        // app updates.
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
    }

    static void setRegistrationId(Context context, String regId) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
    }
}
