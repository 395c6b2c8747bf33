/*
 * Switches a manifest component on at runtime: the class is wrapped in a ComponentName for this
 * package and set to enabled, with DONT_KILL_APP so the running process is kept.
 */
package com.torrilin.acr.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class ComponentEnabler {

    public static void setComponentEnabled(Context context, Class clazz) {
        PackageManager packageManager = context.getPackageManager();
        ComponentName receiver = new ComponentName(context, clazz);
        packageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
