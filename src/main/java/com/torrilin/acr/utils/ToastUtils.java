/*
 * Shows the given text as a long-duration toast in the given context.
 */
package com.torrilin.acr.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
