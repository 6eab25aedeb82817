/*
 * Tells whether a package is installed by asking the held activity's package manager for that
 * package's info.
 */
package utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/** Tells whether an app is installed on the device. */
public class PackageChecker {

    private final Activity activity;

    public PackageChecker(Activity activity) {
        this.activity = activity;
    }

    public boolean isAppInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
