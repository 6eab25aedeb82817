package com.garnotra.ec.lockscreen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** When the screen goes off again, the lock-screen popup is closed ("lockscreenActivity_finish"). */
public class ScreenReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            context.sendBroadcast(new Intent("lockscreenActivity_finish").setPackage(context.getPackageName()));
        }
    }
}
