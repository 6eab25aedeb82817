/*
 * Static access point for the settings singleton and for building ShopApi clients. Every settings
 * accessor delegates to getSettings, and every API accessor delegates to getShopApi.
 */
package component;

import android.content.Context;

import app.api.ShopApi;
import app.settings.AppSettings;

/**
 * Hands out the app's one AppSettings (the one the Application initialised) and the ShopApi that
 * talks to the shop server for it.
 */
public final class AppComponent {

    /**
     * The context argument is ignored; the result comes from AppSettings.getInstance alone.
     */
    public static AppSettings getSettings(Context context) {
        return AppSettings.getInstance();
    }

    public static AppSettings provideAppSettings(Context context) { return getSettings(context); }
    public static AppSettings from(Context context) { return getSettings(context); }
    public static AppSettings fromContext(Context context) { return getSettings(context); }
    public static AppSettings get(Context context) { return getSettings(context); }
    public static AppSettings getInstance(Context context) { return getSettings(context); }

    /**
     * Builds a new ShopApi on every call, so a caller that wants to reuse one client must keep the
     * result.
     */
    public static ShopApi getShopApi(AppSettings settings) {
        return new ShopApi(settings);
    }

    public static ShopApi getApi(AppSettings settings) { return getShopApi(settings); }
    public static ShopApi getApiService(AppSettings settings) { return getShopApi(settings); }
    public static ShopApi provideShopApi(AppSettings settings) { return getShopApi(settings); }
    public static ShopApi fromSettings(AppSettings settings) { return getShopApi(settings); }
}
