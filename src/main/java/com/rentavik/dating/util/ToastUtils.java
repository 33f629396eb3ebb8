package com.rentavik.dating.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short toast. Callers post to the UI thread first.
 */
public final class ToastUtils {
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
