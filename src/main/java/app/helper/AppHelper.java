/*
 * Bundles the app's shared helpers behind one lazily created instance: JSON-to-collection
 * conversion, date and locale formatting, density lookups, ready-built dialogs, custom-tab browser
 * selection, cache clearing and device or install checks. Most methods are stateless and take what
 * they need from their arguments or from the shared application context held by the manager
 * singleton. Three fields carry state between calls: loadingDialog links showLoadingDialog to
 * dismissLoadingDialog, httpClient is built by the first sendRequest and reused, and themeIndex
 * picks the branch in applyStatusBarTheme. killIfTampered runs isRooted, then
 * isCertificateInvalid, then isInstalledFromStore, and ends the process at the first check that
 * fails.
 */
package app.helper;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnotra.ec.application.Cafe24SharedManager;
import com.garnotra.ec.utils.APKCertExtractor;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import analytics.DeepLinkTracker;
import app.error.ExceptionReporter;
import component.AppComponent;
import dialog.CouponDialog;
import locale.LocaleHolder;
import okhttp3.Cache;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import res.ColorIds;
import res.DimensionRes;
import res.StringRes;
import res.ThemeRes;
import app.settings.AppSettings;

public final class AppHelper {

    /**
     * Appending "" turns the File into its path string. Each entry of suPaths below begins with
     * this prefix, so isRooted looks for those names under the external storage root rather than
     * the filesystem root.
     */
    public final static String externalStorageDir = Environment.getExternalStorageDirectory() + "";
    /*
     * paths checked for rooting.
     */
    public final static String[] suPaths = {
            externalStorageDir + "/system/bin/su",
            externalStorageDir + "/system/xbin/su",
            externalStorageDir + "/system/app/SuperUser.apk",
            externalStorageDir + "/data/data/com.noshufou.android.su"
    };
    /**
     * Tag used for log lines and for the tag passed to ExceptionReporter.
     */
    private static final String logTag = AppHelper.class.getSimpleName();
    /**
     * Set by the first getInstance call and returned by every later call.
     */
    private static AppHelper instance;
    /**
     * Read only by the log line in changeLanguage.
     */
    private final String className = AppHelper.class.getSimpleName();
    /**
     * The four thresholds below are compared against DisplayMetrics.density. getDensityBucket uses
     * strict greater-than, while getDensityDpi uses greater-or-equal, so a density of exactly 3
     * lands in different tiers in the two methods.
     */
    private final double xxxhdpiDensity = 3.5;
    private final double xxhdpiDensity = 3;
    private final double xhdpiDensity = 2;
    private final double hdpiDensity = 1.5;
    /**
     * Left null until the first sendRequest, which builds it with a disk cache and reuses it for
     * every later request.
     */
    private OkHttpClient httpClient;
    /**
     * Holds at most one loading dialog. showLoadingDialog replaces it and dismissLoadingDialog
     * clears it, but only while that dialog is showing.
     */
    private CouponDialog loadingDialog;
    /**
     * Selects the branch in applyStatusBarTheme. No code in this class assigns it again, so the
     * value 4 picks the white theme and white status bar.
     */
    private int themeIndex = 4;

    /**
     * Create class instance
     */
    public AppHelper() {
    }

    /**
     * Plain substring test with no JSON parsing, so "response" anywhere in the text counts, even
     * inside a value. Null input returns false.
     */
    public boolean hasResponseField(String json) {
        if (json != null && json.contains("response")) {
            return true;
        }
        return false;
    }

    /**
     * Hashes the UTF-8 bytes of src. BigInteger(1, ...) reads the digest as a positive number, and
     * toString(16) writes lowercase hex without leading zeros, so a digest whose first byte is
     * 0x0a comes out starting with "a" and is shorter than the full width.
     */
    private String digest(String src, String algorithmName) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest algorithm = MessageDigest.getInstance(algorithmName);

        byte[] srcBytes = src.getBytes("utf-8");

        algorithm.update(srcBytes, 0, srcBytes.length);

        return new BigInteger(1, algorithm.digest()).toString(16);
    }

    /**
     * 싱글턴 인스턴스를 반환한다.<br>
     * 사용법 AppHelper helper = AppHelper.getInstance();<br>
     *
     * @return {@link AppHelper}
     */
    public static AppHelper getInstance() {

        // The first call creates the instance and every later call returns that same object.
        if (instance == null) {
            synchronized (AppHelper.class) {
                instance = new AppHelper();
            }
        }
        return instance;
    }

    /**
     * Returns true when some activity resolving the intent has a filter that declares both data
     * authorities and data paths, which marks an app registered for specific URLs rather than
     * generic viewing. Filters without these, or entries with no activityInfo, are skipped. A
     * RuntimeException from the package manager is logged and gives false.
     */
    private static boolean hasSpecializedHandler(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> handlers = pm.queryIntentActivities(intent,
                    PackageManager.GET_RESOLVED_FILTER);
            if (handlers == null || handlers.size() == 0) {
                return false;
            }
            for (ResolveInfo resolveInfo : handlers) {
                IntentFilter filter = resolveInfo.filter;
                if (filter == null) continue;
                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) {
                    continue;
                }
                if (resolveInfo.activityInfo == null) {
                    continue;
                }
                return true;
            }
        } catch (RuntimeException e) {
            Log.e(ActivityHelper.class.getSimpleName(), "Runtime exception while getting specialized handlers");
        }
        return false;
    }

    /**
     * For a directory, adds up length() of each direct child, deletes that child, and finally
     * deletes the directory itself. listFiles and list are read separately and paired by index
     * only for the log line.
     */
    private long deleteAndGetSize(File file) {
        long size = 0;
        if (file != null && file.isDirectory()) {
            File[] deleteList = file.listFiles();
            String[] deleteTargetList = file.list();
            for (int i = 0; i < deleteList.length; i++) {
                size += deleteList[i].length();
                deleteList[i].delete();
                Log.i("TAG", file + "/" + deleteTargetList[i] + " DELETED");
            }
        }
        file.delete();
        return size;
    }

    //json array to list
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }

    //json object to map
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Picks a package that can show custom tabs. The probe URL only serves to find apps that
     * handle ordinary web VIEW intents, and a package qualifies if it also resolves the custom
     * tabs service action. Selection order: if exactly one package qualifies, use it; otherwise
     * use the default handler when it qualifies and no URL-specific handler exists; otherwise take
     * the first of four fixed package names that qualifies. Returns null when nothing qualifies or
     * none of the fixed names match.
     */
    public static String getCustomTabsPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        // Get default VIEW intent handler.
        Intent activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.example.com"));

        String packageNameToUse = null;

        // With flags 0 this gives the default VIEW handler, and its package is used later only if
        // it is also in the supporting list.
        ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
        if (defaultViewHandlerInfo != null) {
            packageNameToUse = defaultViewHandlerInfo.activityInfo.packageName;
        }

        // Get all apps that can handle VIEW intents.
        List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
        List<String> packagesSupportingCustomTabs = new ArrayList<>();
        for (ResolveInfo info : resolvedActivityList) {
            Intent serviceIntent = new Intent();
            serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
            serviceIntent.setPackage(info.activityInfo.packageName);
            if (pm.resolveService(serviceIntent, 0) != null) {
                packagesSupportingCustomTabs.add(info.activityInfo.packageName);
            }
        }
        // Check if there is a default, and it is compatible.
        if (!packagesSupportingCustomTabs.isEmpty()) {
            // If only one application can handle VIEW intent and supports CustomTabs.
            if (packagesSupportingCustomTabs.size() == 1) {
                // With a single supporting package, the default handler and the fixed preference
                // list are not consulted.
                packageNameToUse = packagesSupportingCustomTabs.get(0);
            }
            // If the Default handler supports CustomTabs.
            else if (!TextUtils.isEmpty(packageNameToUse) && !hasSpecializedHandler(context, activityIntent)
                    && packagesSupportingCustomTabs.contains(packageNameToUse)) {
                // Example: packages A and B both qualify, A is the default and no URL-specific
                // handler is installed, so A is returned and the fixed list is skipped.
                return packageNameToUse;
            }
            // Pick Chrome if present.
            else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                packageNameToUse = "com.android.chrome";
            }
            // Pick Chrome Beta if present.
            else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                packageNameToUse = "com.chrome.beta";
            }
            // Pick Chrome Dev if present.
            else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                packageNameToUse = "com.chrome.dev";
            }// Pick com.google.android.apps.chrome if present.
            else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                packageNameToUse = "com.google.android.apps.chrome";
            }
            else
                return null;
        } else
            return null;

        // Only the single-supporter branch and the fixed-name branches reach this line.
        return packageNameToUse;
    }

    /*
     * Return local date time string format.
     */
    public String formatDate(Locale locale, long time, boolean hourFlag) {
        DateFormat sqlDateFormat;
        if (locale == null) {
            locale = new Locale(Locale.KOREA.getLanguage(), Locale.KOREA.getCountry());
        }
        Date date = new Date(time);
        if (locale.getLanguage().equals(Locale.JAPAN.getLanguage()) && !hourFlag) {
            return formatJapaneseDate(date);
        } else if (locale.getLanguage().equals(LocaleHolder.VIETNAM.getLanguage())) {
            if (!hourFlag) {
                return formatVietnameseDate(date);
            } else {
                return formatVietnameseDateTime(date);
            }
        }
        if (!hourFlag) {
            sqlDateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, locale);
        } else {
            sqlDateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
        }

        return sqlDateFormat.format(date.getTime());
    }

    /**
     * Returns the density bucket name of the screen.
     *
     * @return density bucket name
     */
    public String getDensityBucket() {
        try {
            Resources resources = Cafe24SharedManager.getInstance().getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();

            if (metrics.density > xxhdpiDensity) {
                if (metrics.heightPixels > 2560 || metrics.density < 4) {
                    return "xxxhdpi";
                }
                return "xxhdpi";
            } else if (metrics.density > xhdpiDensity) {
                return "xxhdpi";
            }
        } catch (NullPointerException e) {
            return "xhdpi";
        }
        return "xhdpi";
    }

    /**
     * Maps the density onto the platform DPI constants using inclusive lower bounds. Example:
     * 2.625 is at least 2 but below 3, so DENSITY_XHIGH. 1.0 is below 1.5, so DENSITY_MEDIUM.
     */
    public int getDensityDpi() {
        float density = Cafe24SharedManager.getInstance().getResources().getDisplayMetrics().density;
        if (density >= xxxhdpiDensity) { // xxxhdpi
            return DisplayMetrics.DENSITY_XXXHIGH;
        } else if (density >= xxhdpiDensity) { // xxhdpi
            return DisplayMetrics.DENSITY_XXHIGH;
        } else if (density >= xhdpiDensity) { // xhdpi
            return DisplayMetrics.DENSITY_XHIGH;
        } else if (density >= hdpiDensity) { // hdpi
            return DisplayMetrics.DENSITY_HIGH;
        } else {
            return DisplayMetrics.DENSITY_MEDIUM;
        }
    }

    /**
     * Counts from now in the default time zone and keeps the current time of day. A negative
     * daysCount moves back, and Calendar handles the month and year rollover.
     */
    public long getDateAfterDays(int daysCount) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, daysCount);

        return calendar.getTime().getTime();
    }

    /**
     * Takes Object because DateFormat.format accepts a Date or a Number of epoch milliseconds. The
     * pattern always includes hours and minutes.
     */
    public String formatJapaneseDate(Object time) {
        SimpleDateFormat japaneseDateFormat = new SimpleDateFormat("yyyy'年'M'月'd'日' HH:mm", Locale.JAPAN);
        return japaneseDateFormat.format(time);
    }

    @NonNull
    public String formatKoreanDate(@NonNull Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy'년' M'월' d'일' a hh:mm", Locale.US);
        String dateStr = dateFormat.format(date);
        if (dateStr.contains("am")) {
            dateStr = dateStr.replaceAll("am", "오전");
        }
        if (dateStr.contains("AM")) {
            dateStr = dateStr.replaceAll("AM", "오전");
        }
        if (dateStr.contains("pm")) {
            dateStr = dateStr.replaceAll("pm", "오후");
        }
        if (dateStr.contains("PM")) {
            dateStr = dateStr.replaceAll("PM", "오후");
        }
        return dateStr;
    }

    /**
     * When titleFlag is true, the dialog gets the title, an OK button wired to the listener and
     * the message at the dialog text size. When it is false, only a progress message is set and
     * both title and listener are ignored. showLoadingDialog relies on the false path.
     */
    public CouponDialog createConfirmDialog(Context context, String title, String msg, boolean titleFlag,
                                            OnClickListener buttonOkOnClickListener) {
        CouponDialog dialog = new CouponDialog(context);
        if (titleFlag) {
            dialog.setTitle(title);
            dialog.setPositiveButtonRes(StringRes.ok, buttonOkOnClickListener);
            dialog.setConfirmMessage(msg, context.getResources().getDimension(DimensionRes.dialogTextSize));
        } else {
            dialog.setProgressMessage(msg);
        }

        return dialog;
    }

    @NonNull
    public String getLocalizedString(Context base, String languageCode, int resid) {
        // languageCode is used as the language of the new Locale. When it is null or empty, the
        // current configuration is kept.
        Configuration override = new Configuration(base.getResources().getConfiguration());
        if (!getInstance().isNullOrEmpty(languageCode)) {
            override.setLocale(new Locale(languageCode));
        }
        Context context = base.createConfigurationContext(override);
        return context.getResources().getString(resid);
    }

    /**
     * Convert server date string to locale date string. param date : Default
     * String date format is yyyy-MM-dd HH:mm:ss
     */
    public String formatDateString(String date) {
        Locale locale = Locale.getDefault();

        DateFormat sqlDateFormat = DateFormat.getDateInstance(DateFormat.LONG, locale);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date mDate = null;

        try {
            mDate = dateFormat.parse(date);
        } catch (ParseException e2) {
            ExceptionReporter.INSTANCE.report(e2, logTag);
        }

        if (mDate == null) {
            ExceptionReporter.INSTANCE.report(new RuntimeException("date is null: " + date), logTag);
            return date;
        }
        if (locale.getLanguage().equalsIgnoreCase(Locale.KOREA.getLanguage())) {
            return formatKoreanDate(mDate);
        } else {
            return sqlDateFormat.format(mDate);
        }
    }

    /**
     * Returns the hex string produced by digest, or null if SHA-1 or UTF-8 is unavailable. A null
     * src throws from getBytes inside digest and is not caught here.
     */
    public String sha1(String src) {

        try {
            return digest(src, "SHA-1");
        } catch (NoSuchAlgorithmException e) {
            Log.e(logTag, "Uncaught exception", e);
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, "Uncaught exception", e);
        }
        return null;
    }

    /**
     * With desc null, title alone becomes the message. Otherwise title and desc go to
     * setMessageWithDescription. The dialog is returned without being shown.
     */
    public CouponDialog createButtonDialog(Context context, String title, String desc, String positiveButtonText,
                                           String negativeButtonText, OnClickListener buttonPositiveClickListener,
                                           OnClickListener buttonNegativeClickListener) {
        CouponDialog dialog = new CouponDialog(context);

        //Button setting
        dialog.setPositiveButton(positiveButtonText, buttonPositiveClickListener);
        dialog.setNegativeButton(negativeButtonText, buttonNegativeClickListener);

        //Description : Title setting
        if (desc == null) {
            dialog.setMessage(title, context.getResources().getDimension(DimensionRes.dialogTextSize));
        } else {
            dialog.setMessageWithDescription(title, desc, context.getResources().getDimension(DimensionRes.dialogTextSize));
        }
        dialog.setAutoDismiss(true);

        return dialog;

    }

    /**
     * title goes to the dialog's title slot. The message is desc alone when resourceIconTitle is
     * null; otherwise desc and resourceIconTitle are passed, in that order, to
     * setMessageWithDescription.
     */
    public CouponDialog createTitledButtonDialog(Context context, String title, String desc,
                                                 String resourceIconTitle, String positiveButtonText, String negativeButtonText,
                                                 OnClickListener buttonPositiveClickListener, OnClickListener buttonNegativeClickListener) {
        CouponDialog dialog = new CouponDialog(context);

        dialog.setTitle(title);

        dialog.setPositiveButton(positiveButtonText, buttonPositiveClickListener);
        dialog.setNegativeButton(negativeButtonText, buttonNegativeClickListener);

        if (resourceIconTitle == null) {
            dialog.setMessage(desc, context.getResources().getDimension(DimensionRes.dialogTextSize));
        } else {
            dialog.setMessageWithDescription(desc, resourceIconTitle, context.getResources().getDimension(DimensionRes.dialogTextSize));
        }
        dialog.setAutoDismiss(true);

        return dialog;

    }

    /**
     * A single positive button labelled with the cancel string, plus the default message text.
     */
    public CouponDialog createSimpleDialog(Context context, OnClickListener buttonOkOnClickListener) {
        CouponDialog dialog = new CouponDialog(context);

        dialog.setPositiveButtonRes(StringRes.cancel, buttonOkOnClickListener);
        dialog.setMessage(context.getResources().getString(StringRes.defaultMessage),
                context.getResources().getDimension(DimensionRes.dialogTextSize));
        dialog.setAutoDismiss(true);

        return dialog;

    }

    /**
     * Looks up the platform's own "status_bar_height" dimension by name and returns 0 when the
     * identifier is not found.
     */
    public int getStatusBarHeight(Context context) {
        int result = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Reads the asset line by line and writes a '\r' after every line, the last one included, so
     * the original line endings become carriage returns. Returns null when there is no asset
     * manager or the file cannot be opened or read.
     */
    public String readAssetFile(Context context, String fileName) {
        String buffer = null;
        String readStr = null;
        AssetManager assetMgr = context.getAssets();
        if (assetMgr == null) {
            return buffer;
        }

        try {
            InputStream is = assetMgr.open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            // read
            StringBuffer str = new StringBuffer();
            while ((readStr = reader.readLine()) != null) {
                str.append(readStr);
                str.append('\r');
            }

            reader.close();

            buffer = str.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return buffer;
    }

    /**
     * Resolves a string resource by name in the app's own package. When no resource has that name,
     * the name itself is returned.
     */
    public String getStringResource(Context context, String aString) {
        String packageName = context.getPackageName();
        int resId = context.getResources().getIdentifier(aString, "string", packageName);
        if (resId == 0) {
            return aString; // Missing a string resource
        } else {
            return context.getString(resId);
        }
    }

    /**
     * Built exactly like createButtonDialog: two buttons, a title-only or title-plus-description
     * message, and auto-dismiss enabled.
     */
    public CouponDialog createActionDialog(Context context, String title, String desc, String positiveButtonText,
                                           String NegativeButtonText, OnClickListener buttonPositiveClickListener,
                                           OnClickListener buttonNegativeClickListener) {
        CouponDialog dialog = new CouponDialog(context);

        //Button setting
        dialog.setPositiveButton(positiveButtonText, buttonPositiveClickListener);
        dialog.setNegativeButton(NegativeButtonText, buttonNegativeClickListener);

        //Description : Title setting
        if (desc == null) {
            dialog.setMessage(title, context.getResources().getDimension(DimensionRes.dialogTextSize));
        } else {
            dialog.setMessageWithDescription(title, desc, context.getResources().getDimension(DimensionRes.dialogTextSize));
        }
        dialog.setAutoDismiss(true);

        return dialog;

    }

    /**
     * Accepts a Date or epoch-millisecond Number, like formatJapaneseDate. The pattern has no time
     * part.
     */
    public String formatVietnameseDate(Object time) {
        SimpleDateFormat vietnameseDateFormat = new SimpleDateFormat("'Ngày' dd 'tháng' MM 'năm' yyyy", LocaleHolder.VIETNAM);
        return vietnameseDateFormat.format(time);
    }

    /**
     * Same as formatVietnameseDate with hours and minutes placed before the date.
     */
    public String formatVietnameseDateTime(Object time) {
        SimpleDateFormat vietnameseDateFormat = new SimpleDateFormat("HH:mm 'ngày' dd 'tháng' MM 'năm' yyyy", LocaleHolder.VIETNAM);
        return vietnameseDateFormat.format(time);
    }

    /**
     * Opens a share chooser with url as the text, then records a tracking event built from url,
     * type and no. The event is sent only when peekInstance returns non-null. JSON errors are
     * printed and never stop the share.
     */
    public void shareApp(Context context, String type, String url, String no) {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

        // Add the message with a call to action URL.
        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
        context.startActivity(Intent.createChooser(sendIntent, "Share app"));

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("url", url);
            jsonObject.put("method", type);
            jsonObject.put("product_no", no);
            if (DeepLinkTracker.peekInstance() != null) {
                // JSONObject.toString escapes '/' as "\/", so stripping backslashes turns "a\/b"
                // back into "a/b" before tracking. Any other backslash in the values is removed as
                // well.
                DeepLinkTracker.getInstance().trackEventWithJson("share", removeBackslashes(jsonObject.toString()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares, ignoring case, the short class name of the top activity in the most recent task
     * with a fixed package prefix followed directly by activityName. getRunningTasks(1).get(0)
     * throws if the returned list is empty.
     */
    public boolean isTopActivity(Context context, String activityName) {

        String topActivityName = "com.garnotra.ec" + activityName;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo foregroundTaskInfo = manager.getRunningTasks(1).get(0);
        String foregroundTaskPackageName = foregroundTaskInfo.topActivity.getShortClassName();
        if (foregroundTaskPackageName.equalsIgnoreCase(topActivityName)) return true;

        return false;
    }

    /**
     * Checks run in order, and the process is killed at the first one that fails: root detected,
     * certificate extraction failed, or installer not accepted. Any exception stops the remaining
     * checks and is sent to logToCrashlytics instead of being thrown.
     */
    public void killIfTampered() {
        // check root
        try {
            if (isRooted()) {
                Process.killProcess(Process.myPid());
            } else if (isCertificateInvalid(Cafe24SharedManager.getInstance())) {
                // check available signing certificate
                Process.killProcess(Process.myPid());
            } else if (!isInstalledFromStore(Cafe24SharedManager.getInstance())) {
                // install from store
                Process.killProcess(Process.myPid());
            }

        } catch (Exception e) {
            logToCrashlytics(e.toString());
        }
    }

    /**
     * Scans up to 100 tasks and returns true if any base activity's class name contains this app's
     * package name. It is a substring match, so any class name that contains the package string
     * also counts.
     */
    public boolean isAppRunning(final Context context) {
        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> procInfos = activityManager.getRunningTasks(100);
        boolean isTopApp = false;

        for (int i = 0; i < procInfos.size(); i++) {
            if (procInfos.get(i).baseActivity.getClassName().contains(context.getPackageName())) {
                isTopApp = true;
            }
        }

        return isTopApp;
    }

    /**
     * Returns true only when the extractor returns null for the installed APK path. If reading the
     * package info or extracting throws, the error is logged and the method returns false.
     */
    public boolean isCertificateInvalid(Context context) {

        PackageManager packageManager = context.getPackageManager();
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            String sourceDir = packageInfo.applicationInfo.sourceDir;
            String certificate = APKCertExtractor.getInstance().extractCertificate(sourceDir);

            if (certificate == null) {
                return true;
            }

        } catch (PackageManager.NameNotFoundException e) {
            Log.e(logTag, "Uncaught exception", e);
        } catch (Exception e) {
            Log.e(logTag, "Uncaught exception", e);
        }

        return false;

    }

    /**
     * Returns true if any listed process has foreground importance. Exceptions, including a null
     * process list, are swallowed and give false.
     */
    public boolean isForegroundProcess(Context context) {
        boolean isForegroundProcess = false;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    isForegroundProcess = true;
                }
            }
        } catch (Exception e) {
        }
        return isForegroundProcess;
    }

    public String replaceProtocol(String urlString, String newProtocol) {
        try {
            URL url = new URL(urlString);
            if (!newProtocol.equals(url.getProtocol())) {
                urlString = url.toString().replaceFirst(url.getProtocol(), newProtocol);
            }
            return urlString;
        } catch (MalformedURLException e) {
            return urlString;
        }
    }

    /**
     * On API 26 and later this always returns false. Before that it reads the
     * install-from-unknown-sources flag, where 1 means enabled and a missing setting counts as 0.
     */
    public boolean isUnknownSourcesEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return false;
        }
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Secure.INSTALL_NON_MARKET_APPS, 0) == 1;
    }

    /**
     * targets is a comma-separated list of group numbers, and null or empty means everyone
     * matches. Example: "3,7" with stored group "7" returns true. When the stored group is null
     * the result is false. A non-numeric token or group number throws NumberFormatException to the
     * caller. StringTokenizer skips empty tokens such as the middle one in "3,,7".
     */
    public boolean isInTargetList(String targets) {
        if (targets == null || targets.isEmpty()) {
            return true;
        }
        StringTokenizer st = new StringTokenizer(targets, ",");
        String memberIndex = AppComponent.getSettings(Cafe24SharedManager.getInstance()).getGroupNo();
        if (memberIndex == null) {
            return false;
        }
        int member = Integer.parseInt(memberIndex);
        while (st.hasMoreElements()) {
            int target = Integer.parseInt(st.nextToken());
            if (member == target) {
                return true;
            }
        }
        return false;
    }

    /**
     * All three times are parsed as HH:mm on the same base day in the default time zone, and both
     * ends are inclusive. When end is earlier than start the range crosses midnight: end moves to
     * the next day, and so does now if it is before end. Example with 22:00–06:00: 23:00 stays put
     * and is inside, 05:00 moves forward and is inside, 12:00 is outside. A parse error returns
     * false.
     */
    public boolean isWithinTimeRange(String startTimeStr, String endTimeStr) {
        DateFormat sdf = new SimpleDateFormat("HH:mm");

        try {
            Date currentTime = sdf.parse(sdf.format(new Date()));

            Calendar now = Calendar.getInstance();
            now.setTime(currentTime);

            Date start = sdf.parse(startTimeStr);

            Calendar startTime = Calendar.getInstance();
            startTime.setTime(start);

            Date end = sdf.parse(endTimeStr);

            Calendar endTime = Calendar.getInstance();
            endTime.setTime(end);

            // This compares before anything has moved, so the test sees raw clock times. Shifting
            // now only when it is before end keeps early-morning times inside an overnight range.
            if (endTime.getTime().compareTo(startTime.getTime()) < 0) {
                if (now.compareTo(endTime) < 0) {
                    now.add(Calendar.DAY_OF_MONTH, 1);
                }
                endTime.add(Calendar.DAY_OF_MONTH, 1);
            }

            if (now.getTime().after(startTime.getTime()) || now.getTime().equals(startTime.getTime())) {
                if (now.getTime().before(endTime.getTime()) || now.getTime().equals(endTime.getTime())) {
                    return true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Stops at the first entry that exists and is a regular file. Null entries and directories do
     * not count, and an empty argument list returns false.
     */
    public boolean anyFileExists(File... files) {
        boolean anyExists = false;
        for (File file : files) {
            if (file != null && file.exists() && file.isFile()) {
                anyExists = true;
                break;
            }
        }
        return anyExists;
    }

    /**
     * Any exception from initialization is caught and reported as false.
     */
    public boolean initFirebase(Context context) {
        try {
            FirebaseApp.initializeApp(context);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A null installer is mapped to "" and therefore returns false. Only the three listed
     * installer package names return true. If the app's own package cannot be found, the method
     * returns true, which lets killIfTampered continue.
     */
    public boolean isInstalledFromStore(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), 0);
            String installer = pm.getInstallerPackageName(ai.packageName);

            switch (installer == null ? "" : installer) {
                case "com.android.vending":  // Google Play
                case "com.samsung.android.scloud":  // Samsung Cloud
                case "com.sec.android.easyMover":  // Samsung Smart Switch
                    return true;
                default:  // Other installers
                    return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * setTheme has to run before the activity creates its views to have an effect.
     * setStatusBarColor applies only when the window draws system bar backgrounds and translucent
     * status is off, which is why each colouring branch sets those flags first. Case 1 changes the
     * theme only and leaves the status bar as it is.
     */
    public void applyStatusBarTheme(Activity activity) {
        Window window = activity.getWindow();
        switch (themeIndex) {
            case 0:
                activity.setTheme(ThemeRes.themeGreen);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(ColorIds.statusBarGreen));
                break;
            case 1:
                activity.setTheme(ThemeRes.themeGreen2);
                break;
            case 2:
                activity.setTheme(ThemeRes.themeYellow);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(ColorIds.statusBarYellow));
                break;
            case 3:
                activity.setTheme(ThemeRes.themeNone);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(ColorIds.statusBarGreen));
                break;
            case 4:
                activity.setTheme(ThemeRes.themeWhite);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(ColorIds.statusBarWhite));
                break;
            default:
                activity.setTheme(ThemeRes.themeGreen);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(activity.getResources().getColor(ColorIds.statusBarGreen));
                break;
        }
    }

    /**
     * A null dir falls back to the app cache directory. Each direct child is passed to
     * deleteAndGetSize and the returned sizes are added up. If an exception occurs part way, it is
     * logged and the size counted so far is returned. A dir that is not a directory is deleted and
     * 0 is returned.
     */
    public long clearCache(Context context, File dir) {
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir == null) {
            return 0;
        }

        long size = 0;

        if (dir.isDirectory()) {
            try {
                File[] fileList = dir.listFiles();
                int cnt = fileList.length;
                if (cnt > 0) {
                    for (int i = 0; i < fileList.length; i++)
                        size += deleteAndGetSize(fileList[i]);
                }
            } catch (Exception e) {
                Log.e("Cache", "failed cache clean");
            }
        } else {
            dir.delete();
        }

        return size;
    }


    /*
    * activity에 등록된 아이콘 노티미션 갯수를 변경.
    * */
    public void updateBadgeCount(int count) {

        // Broadcasts a badge-count update that names this app's package and a fixed launcher class
        // name. The count is passed through without changes.
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count_package_name", Cafe24SharedManager.getInstance().getPackageName());
        intent.putExtra("badge_count_class_name", "com.garnotra.ec.intro.IntroActivity");
        intent.putExtra("badge_count", count);
        Cafe24SharedManager.getInstance().sendBroadcast(intent);

    }

    /**
     * Changes the process-wide default locale as well as the resources configuration, so later
     * calls that read Locale.getDefault, such as formatDateString and getDefaultLocale, follow the
     * new language.
     */
    public void changeLanguage(Context context, String languageCode, String countryCode) {

        Locale locale = new Locale(languageCode, countryCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        Log.i(className, "getLocale : " + Locale.getDefault().toString());

    }

    /*
    * 크래시리틱스에 토큰과 유저에이전트를 전달 후 메세지를 Throwable로 기록
    */
    public void logToCrashlytics(String exception) {
        try {
            AppSettings settings = AppComponent.getSettings(Cafe24SharedManager.getInstance());
            if (!(settings.getPushToken() == null)) {
                FirebaseCrashlytics.getInstance().setCustomKey("token", settings.getPushToken());
            }
            if (!(settings.getUserAgent() == null)) {
                FirebaseCrashlytics.getInstance().setCustomKey("useragent", settings.getUserAgent());
            }
            if (exception != null && exception.length() > 0)
                FirebaseCrashlytics.getInstance().recordException(new Throwable(exception));
        } catch (Exception e) {
            Log.e(logTag, "crashlyticsException : " + e);
        }

    }

    /**
     * Same effect as changeLanguage, but takes a ready-made Locale and sets it through setLocale.
     */
    public void applyLocale(Context context, Locale toLocale) {
        Locale.setDefault(toLocale);
        Configuration config = new Configuration();
        config.setLocale(toLocale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /**
     * Example: at density 3, 16 dp becomes 48 px.
     */
    public float dpToPx(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * metrics.density;
    }

    /**
     * Inverse of dpToPx: at density 3, 48 px becomes 16 dp.
     */
    public float pxToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return px / metrics.density;
    }

    public void setAdjustResize(EditText editText, Activity activity) {
        // Resizes the activity's window when the soft keyboard opens.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Creates one File per path without touching the filesystem. A null array throws.
     */
    public File[] toFiles(String[] paths) {
        File[] files = new File[paths.length];
        for (int i = 0; i < paths.length; i++) {
            files[i] = new File(paths[i]);
        }
        return files;
    }

    /**
     * Dismisses and forgets a previous loading dialog if it is still showing, and ignores any
     * error while doing so. It then builds a progress-only dialog through createConfirmDialog with
     * titleFlag false, so the title and click listener are not attached. The dim behind it is
     * removed, and the dialog is shown and kept in loadingDialog for dismissLoadingDialog.
     */
    public CouponDialog showLoadingDialog(final Context context) {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {}

        loadingDialog = AppHelper.getInstance().createConfirmDialog(context, context.getString(StringRes.noticeTitle), // dialog title
                        context.getString(StringRes.loadingMessage), // dialog msg.
                        false, new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadingDialog.dismiss();
                            }
                        });
        loadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * The reference is cleared only when the dialog was showing. A dialog that is already hidden
     * stays referenced until the next showLoadingDialog replaces it.
     */
    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
        } catch (Exception e) {}
    }

    public void sendRequest(String requestUrl, Callback callback) {
        if (httpClient == null) {
            // Cache takes its size in bytes. Example: a 256 MiB heap limit gives 268435456 / 1024
            // / 8 = 32768 bytes.
            Cache cache = new Cache(new File(Cafe24SharedManager.getInstance().getCacheDir(), "okhttp"), Runtime.getRuntime().maxMemory() / 1024 / 8);
            httpClient = new OkHttpClient.Builder().cache(cache).build();
        }
        Request request = new Request.Builder().url(requestUrl).build();
        // Runs asynchronously, and OkHttp calls the callback on its own worker thread. A malformed
        // URL makes Request.Builder.url throw before anything is queued.
        httpClient.newCall(request).enqueue(callback);
    }

    /**
     * Null or hidden dialogs are ignored. The IllegalArgumentException that dismiss can throw once
     * the dialog's window is gone is logged instead of propagated.
     */
    public void dismissDialog(CouponDialog dialog) {
        try{
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }catch(IllegalArgumentException e){
            Log.e(AppHelper.class.getSimpleName(), e.getMessage());
        }
    }

    /**
     * Starting "su" without an exception counts as rooted, whatever the process then does. Only if
     * that fails are the suPaths files checked.
     */
    public boolean isRooted() {
        boolean isRootingFlag = false;
        try {
            /*
             * check whether the su command can be executed
             */
            Runtime.getRuntime().exec("su");
            isRootingFlag = true;
        } catch (Exception e) {
        }
        if (!isRootingFlag) {
            /*
             * check exist su in other path
             */
            isRootingFlag = anyFileExists(toFiles(suPaths));
        }
        Log.d("test", "isRootingFlag = " + isRootingFlag);
        return isRootingFlag;
    }

    /**
     * The title slot always uses the notice string. The title argument becomes the message text,
     * shown with the icon id at the dialog text size.
     */
    public CouponDialog createIconDialog(Context context, String title, int id, String positiveButtonText, OnClickListener buttonPositiveClickListener) {

        CouponDialog dialog = new CouponDialog(context);
        dialog.setTitle(StringRes.noticeTitle);
        dialog.setPositiveButton(positiveButtonText, buttonPositiveClickListener);
        dialog.setMessageWithIcon(title, context.getResources().getDimension(DimensionRes.dialogTextSize), id);
        dialog.setAutoDismiss(true);

        return dialog;
    }

    /**
     * Same as createIconDialog without the icon: fixed notice title, with the title argument used
     * as the message.
     */
    public CouponDialog createMessageDialog(Context context, String title, String positiveButtonText, OnClickListener buttonPositiveClickListener) {

        CouponDialog dialog = new CouponDialog(context);
        dialog.setTitle(StringRes.noticeTitle);
        dialog.setPositiveButton(positiveButtonText, buttonPositiveClickListener);
        dialog.setMessage(title, context.getResources().getDimension(DimensionRes.dialogTextSize));
        dialog.setAutoDismiss(true);

        return dialog;
    }

    /**
     * Unlike createMessageDialog, the caller's title is used as the title and desc becomes the
     * message.
     */
    public CouponDialog createTitledMessageDialog(Context context, String title, String desc, String positiveButtonText,
                                                  OnClickListener buttonPositiveClickListener) {

        CouponDialog dialog = new CouponDialog(context);
        dialog.setTitle(title);
        dialog.setPositiveButton(positiveButtonText, buttonPositiveClickListener);
        dialog.setMessage(desc, context.getResources().getDimension(DimensionRes.dialogTextSize));
        dialog.setAutoDismiss(true);

        return dialog;
    }

    /**
     * Opens the store page for this app's package through a market URI. With no app to handle it,
     * ActivityNotFoundException is caught and nothing happens.
     */
    public void openPlayStore(Context context) {

        AppSettings appSettings = AppComponent.getSettings(Cafe24SharedManager.getInstance());
        String appPackageName = Cafe24SharedManager.getInstance().getPackageName();

        String url = "market://details?id=" + appPackageName;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            //no market installed
        }
    }

    /**
     * Both button labels come from string resources, and the title is the fixed notice string.
     */
    public CouponDialog createNeutralDialog(Context context, String message, OnClickListener buttonOkOnClickListener,
                                            OnClickListener buttonCancelOnClickListener) {
        CouponDialog dialog = new CouponDialog(context);
        dialog.setTitle(StringRes.noticeTitle);
        dialog.setPositiveButtonRes(StringRes.ok, buttonOkOnClickListener);
        dialog.setNegativeButtonRes(StringRes.cancel, buttonCancelOnClickListener);
        dialog.setMessage(message, context.getResources().getDimension(DimensionRes.dialogTextSize));
        dialog.setAutoDismiss(true);

        return dialog;
    }

    /**
     * Like createMessageDialog but with no title set.
     */
    public CouponDialog createSingleButtonDialog(Context context, String message, String positiveButtonText,
                                                 OnClickListener buttonOkOnClickListener) {
        CouponDialog dialog = new CouponDialog(context);
        dialog.setPositiveButton(positiveButtonText, buttonOkOnClickListener);
        dialog.setMessage(message, context.getResources().getDimension(DimensionRes.dialogTextSize));
        dialog.setAutoDismiss(true);

        return dialog;
    }

    /**
     * Builds the locale from the saved language and country codes, falling back to Korean when no
     * language is saved. Vietnamese uses its custom date pattern; every other language gets the
     * platform LONG date.
     */
    public String getTodayDate() {
        AppSettings settings = AppComponent.getSettings(Cafe24SharedManager.getInstance());
        Date now = new Date();
        String todayDate = "";
        Locale locale;
        if (settings.getLanguageCode() != null) {
            locale = new Locale(settings.getLanguageCode(), settings.getCountryCode());
        } else {
            locale = new Locale(Locale.KOREA.getLanguage(), Locale.KOREA.getCountry());
        }
        if (locale.getLanguage().equals(LocaleHolder.VIETNAM.getLanguage())) {
            todayDate = formatVietnameseDate(now);
        } else {
            todayDate = DateFormat.getDateInstance(DateFormat.LONG, locale).format(now);
        }
        return todayDate;
    }

    /**
     * Gives the same epoch-millisecond value as reading the clock directly.
     */
    public long getCurrentTimeMillis() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime().getTime();
    }

    /**
     * A null locale falls back to the configuration locale of the shared resources. The output is
     * month/day followed by a 12-hour time with its marker.
     */
    public String formatTime(Locale locale) {
        if (locale == null) {
            locale = Cafe24SharedManager.getInstance().getResources().getConfiguration().locale;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd a hh:mm", locale);
        return dateFormat.format(new Date());
    }

    /**
     * Parses with the default locale and time zone. Any parse failure returns 0, which cannot be
     * told apart from the epoch.
     */
    public long parseToMillis(String date, String patternStr) {
        long parsedTime = 0;
        SimpleDateFormat dateFormat = new SimpleDateFormat(patternStr);
        try {
            parsedTime = dateFormat.parse(date).getTime();
        } catch (ParseException e) {
            Log.e(logTag, "Uncaught exception", e);
        }
        return parsedTime;
    }

    private String removeBackslashes(String str) {
        // The Java literal "\\\\" is the regex \\, which matches a single backslash. The result is
        // also trimmed.
        return str.replaceAll("\\\\", "").trim();
    }

    public Locale getDefaultLocale() {
        // Reflects any change made by changeLanguage or applyLocale.
        return Locale.getDefault();
    }

    public boolean isNullOrEmpty(@Nullable CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Substring test like hasResponseField, so "data" anywhere in the text counts. Null returns
     * false.
     */
    public boolean hasDataField(String json) {
        if (json != null && json.contains("data")) {
            return true;
        }
        return false;
    }
}
