/*
 * Passes messaging token refreshes on to the rest of the app: when a non-null token arrives it
 * sends an in-process local broadcast whose action comes from PushActionProvider. Incoming
 * messages are simply handed to the base class.
 */
package com.garnotra.ec.fcm;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import push.PushActionProvider;

public class MyFirebaseInstanceIdService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        if (token != null) {
            Intent intent = new Intent(PushActionProvider.getInstance().getAction());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }
}
