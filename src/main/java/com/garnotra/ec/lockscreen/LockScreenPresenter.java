/*
 * Links the lock-screen view to the push data. The constructor gives the view a single-click
 * listener that routes to onClick. handleIntent stores the notification id and PushMessage, then
 * binds them. The open button finishes the host and launches IntroActivity with the message's shop
 * number, link type, id and target URL. context must be an Activity, because onClick casts it.
 */
package com.garnotra.ec.lockscreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garnotra.ec.intro.IntroActivity;

import app.settings.AppSettings;
import push.PushMessage;
import app.helper.OnSingleClickListener;
import res.ResId;

public class LockScreenPresenter implements LockScreenPresenterContract {
    private Context context;
    private LockScreenView view;
    private PushMessage message;
    private AppSettings settings;
    private int notificationId = 0;

    public LockScreenPresenter(Context context, LockScreenView view, AppSettings settings) {
        this.context = context;
        this.view = view;
        // Set before showMessage calls setPresenter, because the view's initViews attaches this
        // stored listener to its buttons.
        this.view.setOnSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                LockScreenPresenter.this.onClick(v);
            }
        });
        this.settings = settings;
    }

    /*
     * Reads the notification id and the push message from the intent and shows the message.
     * */
    @Override
    public void handleIntent(Intent intent) {
        try {
            // If the extras are absent or the id is not an Integer, this throws. The catch skips
            // showMessage, so the view stays unbound.
            notificationId = (int) intent.getExtras().get("notificationID");
            message = intent.getParcelableExtra("FCM");
            showMessage();
        } catch (Exception e) {
        }
    }

    public void startIntroActivity() {
        Intent startIntent = new Intent(context, IntroActivity.class);
        startIntent.setFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY | Intent.FLAG_ACTIVITY_RETAIN_IN_RECENTS);
        startIntent.putExtra("CALL_TO_FROM", "FCM");
        startIntent.putExtra("shop_no", message.getShopNo());
        startIntent.putExtra("pushlinktype", message.getLinkType());
        startIntent.putExtra("notificationID", notificationId);
        // "external" sends the external URL and any other non-null type sends the internal one. A
        // null link type sends no ADDRESS extra.
        if (message.getLinkType() != null) {
            if (message.getLinkType().equals("external")) {
                startIntent.putExtra("ADDRESS", message.getExternalUrl());
            } else {
                startIntent.putExtra("ADDRESS", message.getInternalUrl());
            }
        }
        // With CLEAR_TOP and SINGLE_TOP, an IntroActivity already in the task is reused instead of
        // stacking a new one.
        startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(startIntent);
    }


    public void showMessage() {
        view.setPresenter(this);
        view.bind(message, settings.getLocale());
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == ResId.closeButton) {
            ((Activity) context).finish();
        } else if (id == ResId.openButton) {
            ((Activity) context).finish();
            startIntroActivity();
        }
    }
}
