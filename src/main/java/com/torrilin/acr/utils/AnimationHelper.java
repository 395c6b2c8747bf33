/*
 * Makes a TextView blink for about a second: an endless fade starts at once and a Timer runs
 * BlinkTask after 1000 ms to clear it.
 */
package com.torrilin.acr.utils;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import java.util.Timer;

public class AnimationHelper {

    public static void startBlinking(Context context, TextView textView) {
        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(100);
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        textView.startAnimation(animation);
        Timer timer = new Timer();
        // The context must be an Activity, because BlinkTask casts it to reach the UI thread.
        timer.schedule(new BlinkTask(context, textView), 1000);
    }

}
