/*
 * Reads the running app's label, manifest version name and launcher icon from the package manager
 * and resources; every method is static and looks the value up again on each call from the given
 * context.
 */
package com.talvalia.mytextocr;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * The app's name, version and icon, as the about screen shows them.
 */
public class AppUtils {

    public static String getAppName(Context context) {
        return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    /**
     * The manifest's versionName.
     */
    public static String getVersionName(Context context) {
        // If the app's own package cannot be found, the version is an empty string instead of an
        // exception.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Bitmap getBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon);
    }
}
