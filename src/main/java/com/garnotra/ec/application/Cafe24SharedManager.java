/*
 * Application subclass whose onCreate sets up process-wide state: cookie sync, the SQLCipher
 * native libraries, app settings, the locale, Firebase, and the deep link trackers. It exposes
 * itself through a static instance. getInstance returns null and prefs is unset until onCreate has
 * run, so registerPushToken and any getInstance user rely on onCreate having run first.
 */
package com.garnotra.ec.application;

import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.webkit.CookieSyncManager;

import androidx.multidex.MultiDexApplication;

import com.google.firebase.iid.FirebaseInstanceId;

import app.helper.AppHelper;
import app.settings.AppSettings;

import analytics.AnalyticsSinkFactory;
import analytics.DeepLinkTracker;
import analytics.FirebaseTracker;

import java.util.UUID;

import net.sqlcipher.database.SQLiteDatabase;

import res.StringRes;

import component.AppComponent;

public class Cafe24SharedManager extends MultiDexApplication {
    /**
     * Assigned in onCreate, so it is null before the application has been created.
     */
    private static Cafe24SharedManager instance;

    private AppSettings prefs;

    /**
     * Applies the stored locale only when both the language and country codes are present, then
     * listens for system locale changes. Needs prefs to be initialized first.
     */
    private void initSession() {
        String language = this.prefs.getLanguageCode();
        String country = this.prefs.getCountryCode();
        if (language != null && country != null) {
            AppHelper.getInstance().changeLanguage(this, language, country);
        }
        registerReceiver(this.prefs.getLocaleReceiver(), new IntentFilter("android.intent.action.LOCALE_CHANGED"));
    }

    public void registerPushToken() {
        // If the Firebase token is null or empty, a random UUID is used instead. The SHA-1 of the
        // resulting token is what gets stored.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (AppHelper.getInstance().isNullOrEmpty(refreshedToken)) {
            refreshedToken = UUID.randomUUID().toString();
        }
        if (refreshedToken != null) {
            this.prefs.setHashedImei(AppHelper.getInstance().sha1(refreshedToken));
        }
    }

    public void onCreate() {
        super.onCreate();
        CookieSyncManager.createInstance(this);
        // Loads the SQLCipher native libraries before any encrypted database can be opened.
        SQLiteDatabase.loadLibs(this);
        instance = this;
        // prefs must be assigned and initialized before initSession and the setters below read it.
        this.prefs = AppComponent.provideAppSettings(this);
        this.prefs.init(this);
        this.prefs.setConnectivityManager((ConnectivityManager) getSystemService("connectivity"));
        initSession();

        String appName = getString(getApplicationInfo().labelRes);
        // The label from the manifest is stored only when no app name is saved yet, so a saved
        // name takes precedence.
        if (this.prefs.getAppName() == null) {
            this.prefs.setAppName(appName);
        }
        this.prefs.setMallId(this.prefs.getMallId());
        this.prefs.setAppStoreDomain(this.prefs.getAppStoreDomain());
        PackageInfo packageInfo;
        try {
            packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to versionName "1.0.0" when the app's own package lookup fails, so
            // setAppVersion always gets a value.
            packageInfo = new PackageInfo();
            packageInfo.versionCode = 1;
            packageInfo.versionName = "1.0.0";
        }
        this.prefs.setAppVersion(packageInfo.versionName);
        AppHelper.getInstance().initFirebase(this);

        DeepLinkTracker.getInstance().addTracker(FirebaseTracker.getInstance(), this);
        // The extra analytics sink is added only when the STORE_FLAG string equals "shop01". The
        // Firebase tracker is always added.
        if (getString(StringRes.STORE_FLAG).equals("shop01")) {
            DeepLinkTracker.getInstance().addTracker(AnalyticsSinkFactory.createSink(), this);
        }
    }

    public static Cafe24SharedManager getInstance() {
        return instance;
    }
}
