/*
 * Turns incoming data messages into notifications and keeps the app's news list and badge in step
 * with them. onMessageReceived drops everything during the user's quiet hours. Otherwise it parses
 * the data map into a PushMessage and posts a notification with custom collapsed and expanded
 * views. On older devices the same step may also launch a lock screen popup. Messages whose send
 * type is "normal" are then saved on a background task through a NewsStore, and the badge is set
 * or cleared depending on whether the app is in the foreground. The newsStore field is only
 * assigned inside that background task.
 */
package com.garnotra.ec.fcm;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.intro.IntroActivity;
import com.garnotra.ec.lockscreen.LockScreenActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import component.AppComponent;

import data.NewsStore;

import database.LocalDatabase;

import app.helper.AppHelper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.Map;

import model.NewsItem;

import org.json.JSONException;
import org.json.JSONObject;

import push.PushMessage;

import res.LayoutIds;
import res.ResId;
import res.StringRes;

import app.settings.AppSettings;

import push.PushType;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Replaced with a new store on every save run by SaveNewsTask.
     */
    private NewsStore newsStore;

    /**
     * Wake lock duration in milliseconds; the lock releases itself after this time.
     */
    private final int timeoutMillis = 3000;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // A message arriving in quiet hours is dropped whole: no notification, no saved news, no
        // badge change.
        if(isInQuietHours()) return;

        Map<String, String> data = remoteMessage.getData();

        PushMessage pushMessage = buildPushMessage(data);
        showNotification(pushMessage);

        // Takes the raw map rather than pushMessage, so the saved JSON keeps every key sent, not
        // only the parsed ones.
        sendNewsIfNormal(data.get("pushsendtype"), data);

        // Skipped when the shared manager has no instance yet, because the settings lookup needs
        // it.
        if(Cafe24SharedManager.getInstance() != null) {
            AppComponent.getSettings(Cafe24SharedManager.getInstance()).registerMarks(
                new String[] {"/openapi/app/v2/pushhistory"},
                0
            );
        }

        // In the background the badge takes the message's count, and stays as it is when the
        // message has none. In the foreground it is cleared, and an open settings screen is told
        // to refresh.
        if(!AppHelper.getInstance().isForegroundProcess(getApplication())) {
            if(!AppHelper.getInstance().isNullOrEmpty(pushMessage.getBadge())) {
                // The badge must be a decimal integer string; for example "5" sets the badge to 5.
                int badgeCount = Integer.parseInt(pushMessage.getBadge());
                AppHelper.getInstance().updateBadgeCount(badgeCount);
            }
        }else {
            AppHelper.getInstance().updateBadgeCount(0);

            // An open settings screen is matched by its class-name suffix and gets a
            // "setting_view" broadcast.
            if(AppHelper.getInstance().isTopActivity(getApplicationContext(), ".setting.SettingActivity")) {
                Intent intent = new Intent("setting_view");
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        }
    }

    /**
     * Returns true only when the etiquette option is on and the current time falls in the stored
     * start–end range. Any exception yields false, so messages are still shown. An example is a
     * missing settings instance, or a null boolean setting failing to unbox.
     */
    private boolean isInQuietHours() {
        boolean isInQuietHours = false;

        try {
            boolean isPushEtiquetteAccept = (boolean) AppComponent.getSettings(Cafe24SharedManager.getInstance()).getValue(
                "key_is_push_etiquette_accept",
                AppSettings.ValueType.BOOLEAN
            );

            if(isPushEtiquetteAccept) {
                String startTime = (String) AppComponent.getSettings(Cafe24SharedManager.getInstance()).getValue(
                    "key_is_push_etiquette_start_time",
                    AppSettings.ValueType.STRING
                );

                String endTime = (String) AppComponent.getSettings(Cafe24SharedManager.getInstance()).getValue(
                    "key_is_push_etiquette_end_time",
                    AppSettings.ValueType.STRING
                );

                isInQuietHours = AppHelper.getInstance().isWithinTimeRange(startTime, endTime);
            }

        }catch (Exception e) {
        }

        return isInQuietHours;
    }

    private boolean isDeviceLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.isKeyguardLocked();
    }

    private boolean isScreenOff() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        return !powerManager.isInteractive();
    }

    /**
     * Copies the known keys into a PushMessage and URL-decodes the link and image URLs. Any link
     * type other than "external" reads the "internal" key. If that key is absent,
     * URLDecoder.decode receives null and throws NullPointerException. The outer catch then
     * returns the message with its URL and image unset.
     */
    private PushMessage buildPushMessage(Map<String, String> data) {
        PushMessage pushMessage = new PushMessage();

        try {
            pushMessage.setShopNo(data.get("shop_no"));
            pushMessage.setTitle(data.get("title"));
            pushMessage.setBody(data.get("body"));
            pushMessage.setBadge(data.get("badge"));
            pushMessage.setLinkType(data.get("pushlinktype"));
            pushMessage.setSendType(data.get("pushsendtype"));
            pushMessage.setBenefitType(data.get("benefit_type"));

            if(pushMessage.getLinkType() != null) {
                if(pushMessage.getLinkType().equals("external")) {
                    pushMessage.setExternalUrl(
                        URLDecoder.decode(data.get("external"), "utf-8")
                    );

                }else {
                    pushMessage.setInternalUrl(
                        URLDecoder.decode(data.get("internal"), "utf-8")
                    );
                }
            }

            // Decoded separately so the image URL does not depend on the link fields above.
            try {
                if(data.get("pushimageurl") != null) {
                    pushMessage.setImageUrl(
                        URLDecoder.decode(data.get("pushimageurl"), "utf-8")
                    );
                }
            }catch (UnsupportedEncodingException ex) {
                Log.e(TAG, "Uncaught exception", ex);
            }

        }catch (NullPointerException ex) {
            Log.e(TAG, "Uncaught exception", ex);
        }catch (UnsupportedEncodingException ex) {
            Log.e(TAG, "Uncaught exception", ex);
        }

        return pushMessage;
    }

    @SuppressLint("UnspecifiedImmutableFlag")
    private void showNotification(PushMessage pushMessage) {
        // Nothing is posted, and the screen is not woken, when title, body and image URL are all
        // null or empty.
        if(AppHelper.getInstance().isNullOrEmpty(pushMessage.getTitle()) &&
           AppHelper.getInstance().isNullOrEmpty(pushMessage.getBody()) &&
           AppHelper.getInstance().isNullOrEmpty(pushMessage.getImageUrl())) return;

        Intent intent = createContentIntent(pushMessage);

        PendingIntent pendingIntent;
        // A random request code keeps each PendingIntent distinct. Without it, FLAG_UPDATE_CURRENT
        // would overwrite the extras of an earlier notification's intent, because extras are not
        // part of PendingIntent matching. FLAG_IMMUTABLE only exists from API 23.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pendingIntent = PendingIntent.getActivity(
                this,
                new SecureRandom().nextInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
        }else {
            pendingIntent = PendingIntent.getActivity(
                this,
                new SecureRandom().nextInt(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String notificationTitle = pushMessage.getTitle();
        // An empty title falls back to the app name, which is then used for the ticker and both
        // custom views.
        if (notificationTitle == null || notificationTitle.equals("")) {
            notificationTitle = AppComponent.getSettings(getApplication()).getAppName();
        }

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder notificationBuilder;
        // From Android O a channel is needed. When none exists under the APP_SCHEME id, both the
        // "mall_news" and "normal" channels are registered here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel userNotificationChannel = notificationManager.getNotificationChannel(
                this.getString(StringRes.APP_SCHEME));

            if(userNotificationChannel == null) {
                notificationManager.createNotificationChannel(new NotificationChannel(
                    "mall_news",
                    this.getString(StringRes.CHANNEL_MALL_NEWS_NAME),
                    NotificationManager.IMPORTANCE_HIGH
                ));

                userNotificationChannel = new NotificationChannel(
                    "normal",
                    this.getString(StringRes.CHANNEL_NORMAL_NAME),
                    NotificationManager.IMPORTANCE_HIGH
                );

                notificationManager.createNotificationChannel(
                    userNotificationChannel
                );
            }

            userNotificationChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);

            // The channel id passed here is replaced by the setChannelId call below.
            notificationBuilder = new NotificationCompat.Builder(
                this,
                this.getString(StringRes.APP_SCHEME)
            );

            String channelId;
            // A null send type or "mall_news" in any letter case goes to "mall_news". Anything
            // else, such as "normal", goes to "normal".
            if(pushMessage.getSendType() == null || pushMessage.getSendType().equalsIgnoreCase("mall_news")) {
                channelId = "mall_news";
            }else {
                channelId = "normal";
            }

            // DEFAULT_ALL: sound, vibration and lights.
            notificationBuilder.setContentTitle(notificationTitle)
                .setSmallIcon(this.getApplicationInfo().icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), this.getApplicationInfo().icon))
                .setContentText(pushMessage.getBody())
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setSound(defaultSoundUri)
                .setTicker(notificationTitle)
                .setContentTitle(notificationTitle)
                .setChannelId(channelId)
                .setPriority(NotificationCompat.PRIORITY_MAX);

        }else {
            // Before Android O channels do not exist, so this id has no effect on delivery.
            notificationBuilder = new NotificationCompat.Builder(
                this,
                this.getString(StringRes.DEFAULT_CHANNEL_ID)
            );

            notificationBuilder.setContentIntent(pendingIntent)
                .setTicker(notificationTitle)
                .setContentTitle(notificationTitle)
                .setContentText(pushMessage.getBody())
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setSmallIcon(this.getApplicationInfo().icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), this.getApplicationInfo().icon))
                .setPriority(NotificationCompat.PRIORITY_MAX);
        }

        String packageName = getPackageName();

        RemoteViews collapsedView;
        // Android 12 and later get their own layouts. Only the older collapsed layout carries a
        // time text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            collapsedView = new RemoteViews(
                packageName,
                LayoutIds.COLLAPSED_LAYOUT_31
            );
        }else {
            collapsedView = new RemoteViews(
                packageName,
                LayoutIds.COLLAPSED_LAYOUT
            );

            collapsedView.setTextViewText(
                ResId.TIME_TEXT,
                AppHelper.getInstance().formatTime(AppSettings.getInstance().getLocale())
            );
        }

        collapsedView.setTextViewText(
            ResId.TITLE_TEXT,
            notificationTitle
        );

        collapsedView.setTextViewText(
            ResId.BODY_TEXT,
            pushMessage.getBody()
        );

        RemoteViews expandedView;
        // With an image URL, the expanded view uses the image layout and the body goes into
        // EXPANDED_BODY_TEXT. Otherwise it goes into EXPANDED_PLAIN_BODY_TEXT.
        if(pushMessage.getImageUrl() != null && !pushMessage.getImageUrl().isEmpty()) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                expandedView = new RemoteViews(
                    packageName,
                    LayoutIds.EXPANDED_IMAGE_LAYOUT_31
                );
            }else {
                expandedView = new RemoteViews(
                    packageName,
                    LayoutIds.EXPANDED_IMAGE_LAYOUT
                );
            }

            // The image is downloaded twice, once per view, over separate connections. A malformed
            // URL or an I/O error leaves the image views unset, and the notification is still
            // posted.
            try {
                URL url = new URL(pushMessage.getImageUrl());

                collapsedView.setImageViewBitmap(
                    ResId.COLLAPSED_IMAGE,
                    BitmapFactory.decodeStream(
                        url.openConnection().getInputStream()
                    )
                );

                expandedView.setImageViewBitmap(
                    ResId.EXPANDED_IMAGE,
                    BitmapFactory.decodeStream(
                        url.openConnection().getInputStream()
                    )
                );
            }catch (MalformedURLException ex) {
                ex.printStackTrace();
            }catch (IOException ex) {
                ex.printStackTrace();
            }

            expandedView.setTextViewText(
                ResId.EXPANDED_BODY_TEXT,
                pushMessage.getBody()
            );

        }else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                expandedView = new RemoteViews(
                    packageName,
                    LayoutIds.EXPANDED_LAYOUT_31
                );
            }else {
                expandedView = new RemoteViews(
                    packageName,
                    LayoutIds.EXPANDED_LAYOUT
                );
            }


            expandedView.setTextViewText(
                ResId.EXPANDED_PLAIN_BODY_TEXT,
                pushMessage.getBody()
            );
        }

        expandedView.setTextViewText(
            ResId.EXPANDED_TITLE_TEXT,
            notificationTitle
        );

        expandedView.setTextViewText(
            ResId.TIME_TEXT,
            AppHelper.getInstance().formatTime(AppSettings.getInstance().getLocale())
        );


        // Before Android 12 a mipmap named "ic_notification" is looked up by name. An id of 0
        // means it was not found, and the app icon set earlier stays.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            int id = getResources().getIdentifier("ic_notification", "mipmap", packageName);
            if(id != 0) {
                notificationBuilder.setSmallIcon(id);

                collapsedView.setImageViewResource(
                    ResId.ICON_IMAGE,
                    id
                );

                expandedView.setImageViewResource(
                    ResId.ICON_IMAGE,
                    id
                );
            }
        }

        // The custom views replace the standard collapsed and expanded content.
        notificationBuilder.setContent(collapsedView);
        notificationBuilder.setCustomBigContentView(expandedView);

        // The current time truncated to int, plus a random int, with overflow simply wrapping. The
        // same id goes to notify and to the popup, so the popup refers to this notification.
        int notificationID = (int) AppHelper.getInstance().getCurrentTimeMillis() + new SecureRandom().nextInt();

        // On older devices, show a lock screen popup when the screen is locked and off
        if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            if(isDeviceLocked() && isScreenOff() && AppSettings.getInstance().isPushAccepted(PushType.popup) &&
                (pushMessage.getSendType() == null ||
                    (pushMessage.getSendType() != null && !pushMessage.getSendType().equals("normal"))) &&
                isChannelEnabled("mall_news")) {

                showPopup(pushMessage, notificationID);
            }
        }

        notificationManager.notify(
            notificationID,
            notificationBuilder.build()
        );

        // Every posted notification turns the screen on dimly for timeoutMillis (3000 ms).
        wakeScreen();
    }

    /**
     * Builds the tap target: IntroActivity, tagged as coming from FCM, with shop, link type and
     * send type extras. ADDRESS is set only when a link type exists. With a benefit type, only the
     * query part of the URL is kept after "<scheme>://mall_news". For example "…/item?id=7"
     * becomes "<scheme>://mall_news?id=7", and a URL without "?" gives just
     * "<scheme>://mall_news". Otherwise the decoded URL is passed as is.
     */
    private Intent createContentIntent(PushMessage pushMessage) {
        Intent intent = new Intent(this, IntroActivity.class);
        intent.putExtra("CALL_TO_FROM", "FCM");

        intent.putExtra(
            "shop_no",
            pushMessage.getShopNo()
        );

        intent.putExtra(
            "pushlinktype",
            pushMessage.getLinkType()
        );

        intent.putExtra(
            "pushsendtype",
            pushMessage.getSendType()
        );

        if(pushMessage.getLinkType() != null) {
            if(pushMessage.getLinkType().equals("external")) {
                if(pushMessage.getBenefitType() != null) {
                    intent.putExtra(
                        "ADDRESS",
                        this.getString(StringRes.APP_SCHEME) +
                            "://mall_news" +
                            (pushMessage.getExternalUrl() == null || pushMessage.getExternalUrl().lastIndexOf("?") < 0 ? "" :
                                pushMessage.getExternalUrl().substring(
                                    pushMessage.getExternalUrl().lastIndexOf("?")
                                ))
                    );

                    // The rewritten address is an app-scheme link, so the extra put above is
                    // overwritten and the target treats it as internal.
                    intent.putExtra(
                        "pushlinktype",
                        "internal"
                    );
                }else {
                    intent.putExtra(
                        "ADDRESS",
                        pushMessage.getExternalUrl()
                    );
                }
            }else {
                if(pushMessage.getBenefitType() != null) {
                    intent.putExtra(
                        "ADDRESS",
                        this.getString(StringRes.APP_SCHEME) +
                            "://mall_news" +
                            (pushMessage.getInternalUrl() == null || pushMessage.getInternalUrl().lastIndexOf("?") < 0 ? "" :
                                pushMessage.getInternalUrl().substring(
                                    pushMessage.getInternalUrl().lastIndexOf("?")
                                ))
                    );
                }else {
                    intent.putExtra("ADDRESS", pushMessage.getInternalUrl());
                }
            }
        }

        // If IntroActivity is already on top of its task, that instance receives the intent
        // instead of a new one being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    private Intent createLockScreenIntent(PushMessage pushMessage, int notificationID) {
        Intent intent = new Intent(this, LockScreenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // NEW_TASK is required because the activity is started from a service, not from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("FCM", pushMessage);
        intent.putExtra("notificationID", notificationID);

        return intent;
    }

    private void wakeScreen() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP,
            TAG
        );

        wakeLock.acquire(timeoutMillis);
    }

    /**
     * Only messages whose send type is exactly "normal" are stored; the save runs off the calling
     * thread.
     */
    private void sendNewsIfNormal(String sendType, Map data) {
        if(sendType != null && sendType.equals("normal")) {
            new SaveNewsTask().execute(data);
        }
    }

    /**
     * Returns false when the app's notifications are off. From Android O it also requires the
     * channel's importance to be above NONE and its lock screen visibility not to be overridden.
     * Older versions return true.
     */
    public boolean isChannelEnabled(String channelId) {
        boolean notificationsEnabled = NotificationManagerCompat.from(getApplicationContext()).areNotificationsEnabled();
        if(!notificationsEnabled) {
            return false;
        }

        NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = manager.getNotificationChannel(channelId);
            return channel.getImportance() > NotificationManager.IMPORTANCE_NONE && channel.getLockscreenVisibility() == NotificationManager.VISIBILITY_NO_OVERRIDE;
        }

        return true;
    }

    private void showPopup(PushMessage pushMessage, int notificationID) {
        startActivity(createLockScreenIntent(pushMessage, notificationID));
    }

    /**
     * Runs saveNews on a background thread. The other overrides only call their super methods.
     */
    private class SaveNewsTask extends AsyncTask<Map, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Map... data) {
            saveNews(data[0]);
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

        /**
         * Copies every data entry into a JSON object and stores it as an unread-flag-false
         * NewsItem for the auto-login user, or with a null login id.
         */
        private void saveNews(Map data) {
            newsStore = new NewsStore(getBaseContext());

            String loginId;
            if(AppComponent.getSettings(getApplication()).isAutoLogin()) {
                loginId = AppComponent.getSettings(getApplication()).getLoginId();
            }else {
                loginId = null;
            }

            String sendType;
            String shopNo;
            String dataJson;
            long dateInMillis;

            JSONObject newsItem = new JSONObject();

            for(Object key : data.keySet()) {
                try {
                    // If a put fails, the main URL is stored under that key instead.
                    newsItem.put((String) key, data.get(key));
                } catch (JSONException ex) {
                    Log.e(TAG, "Uncaught exception", ex);

                    try {
                        newsItem.put((String) key, AppComponent.getSettings(getApplication()).getMainUrl());
                    } catch (JSONException ex2) {
                        Log.e(TAG, "Uncaught exception", ex);
                    }
                }
            }

            try {
                sendType = newsItem.getString("pushsendtype");
            } catch (JSONException ex) {
                Log.e(TAG, "Uncaught exception", ex);

                // Fallbacks when the key is missing: send type "mall_news" and shop number "1".
                sendType = "mall_news";
            }

            try {
                shopNo = newsItem.getString("shop_no");
            } catch (JSONException ex) {
                Log.e(TAG, "Uncaught exception", ex);

                shopNo = "1";
            }

            dataJson = newsItem.toString();

            // send_time is read as "yyyy-MM-dd HH:mm". When it is absent or empty, the current
            // time is used.
            String sendTime = (String) data.get("send_time");
            if(!AppHelper.getInstance().isNullOrEmpty(sendTime)) {
                dateInMillis = AppHelper.getInstance().parseToMillis(
                    sendTime,
                    "yyyy-MM-dd HH:mm"
                );
            }else {
                dateInMillis = AppHelper.getInstance().getCurrentTimeMillis();
            }

            // shop_no must be a decimal integer string for parseInt. The final two fields are
            // passed as empty strings.
            NewsItem item = new NewsItem(
                Integer.parseInt(shopNo),
                loginId,
                sendType,
                dataJson,
                false,
                dateInMillis,
                "",
                ""
            );

            try {
                // The database is migrated once before the first save if the settings say it has
                // not been. Any failure in migrating or saving is only sent to logToCrashlytics,
                // and the item is not stored.
                if(!AppComponent.getSettings(getApplicationContext()).isSqlcipherMigrated()) {
                    LocalDatabase db = new LocalDatabase(Cafe24SharedManager.getInstance());
                    db.open().migrate();
                }
                newsStore.save(item);

            }catch (Exception ex) {
                AppHelper.getInstance().logToCrashlytics(ex.toString());
            }
        }
    }
}
