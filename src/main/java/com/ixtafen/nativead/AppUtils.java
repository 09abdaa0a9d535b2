/*
 * Static helpers used across the ad code: store and view intents, network and package checks,
 * app-private directories, stream and file copying, system properties, day counting and linear
 * scaling. Each helper stands alone and keeps no state.
 */
package com.ixtafen.nativead;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.List;

class AppUtils {

    // Builds a store page intent, bound to a system store app that handles market:// links when one is found.
    public static Intent buildMarketIntent(Context context, String packageName, String view) {
        // With an empty view, the app's own package name is used. Only the last path segment of
        // view goes into utm_content, so a view of "home/banner" gives utm_content banner.
        String appPackage = context.getPackageName();
        if (TextUtils.isEmpty(view)) {
            view = appPackage;
        }
        String[] paths = view.split("/");
        String referrer = "&referrer=utm_source%3D" + appPackage + "%26utm_content%3D" + paths[paths.length - 1];
        boolean exists = false;
        // This market intent is used only to find a handler; the method always returns a web store
        // intent.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        String marketPackage = "com.android.vending";
        if (list != null) {
            for (ResolveInfo info : list) {
                if (info.activityInfo != null && info.activityInfo.packageName != null) {
                    // The first handler whose package starts with "com.android" is chosen, and the
                    // search stops there.
                    if (info.activityInfo.packageName.startsWith("com.android")) {
                        marketPackage = info.activityInfo.packageName;
                        intent.setPackage(info.activityInfo.packageName);
                        exists = true;
                        break;
                    }
                }
            }
        }

        intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + referrer));
        // The web intent is pinned to the chosen handler only if that handler also resolves it;
        // otherwise an unpinned web intent is returned instead.
        if (exists) {
            intent.setPackage(marketPackage);
            List<ResolveInfo> marketList = context.getPackageManager().queryIntentActivities(intent, 0);
            if (marketList == null || marketList.size() <= 0) {
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + referrer));
            }
        }
        return intent;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no connectivity service or no active network.
        NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
        return ni != null && ni.isConnected();
    }

    public static boolean isPackageInstalled(Context context, String appPackage) {
        PackageInfo packageInfo = null;
        try {
            // An unknown package throws NameNotFoundException, which leaves packageInfo null and
            // makes the method return false.
            packageInfo = context.getPackageManager().getPackageInfo(appPackage, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo != null;
    }

    public static File getOrCreateDir(Context context, String pathname) {
        File root = context.getFilesDir();
        if (!root.exists()) {
            root.mkdir();
        }
        // Only one level is created under the files dir, since mkdir doesn't make parents. The
        // results of mkdir aren't checked.
        File file = new File(root, pathname);
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static boolean isContentUri(String adCreativeUrl) {
        // This is a plain prefix test on the string, not a parse of the URI scheme.
        return adCreativeUrl.startsWith("content");
    }

    public static Intent buildViewIntent(Context context, String view) {
        // The context is not used; the intent is built from the parsed string alone.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(view));
    }

    /**
     * A null argument is skipped. An IOException from close is printed, not thrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1 and returns the number of bytes copied. Neither
     * stream is closed.
     */
    public static long copyStream(InputStream from, OutputStream to) throws IOException {
        byte[] buf = new byte[8192];
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }

    /**
     * This is the char version of copyStream, with the same chunking and return value. Neither the
     * reader nor the writer is closed.
     */
    public static long copyReader(Reader from, Writer to) throws IOException {
        char[] buf = new char[8192];
        long total = 0;
        while (true) {
            int r = from.read(buf);
            if (r == -1) {
                break;
            }
            to.write(buf, 0, r);
            total += r;
        }
        return total;
    }

    /**
     * Any failure returns an empty string, so a missing file reads the same as an empty one.
     */
    public static String readFileToString(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            StringWriter writer = new StringWriter();
            AppUtils.copyReader(reader, writer);
            return writer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    public static String getAppVersion(Context context) {
        String version;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // If the app's own package can't be found, the version falls back to "1.0.0".
            version = "1.0.0";
        }
        return version;
    }

    /**
     * Within the same year, the result is the difference in day-of-year: day 60 to day 65 gives 5.
     * Across years it is the elapsed milliseconds divided by a day and truncated, so 36 hours
     * gives 1.
     */
    public static int daysSince(long timeMillis) {
        Calendar today = Calendar.getInstance();
        int nowYear = today.get(Calendar.YEAR);
        int nowDay = today.get(Calendar.DAY_OF_YEAR);

        today.setTimeInMillis(timeMillis);
        int thenYear = today.get(Calendar.YEAR);
        int thenDay = today.get(Calendar.DAY_OF_YEAR);

        return nowYear == thenYear ? nowDay - thenDay : (int) ((System.currentTimeMillis() - timeMillis) / DateUtils.DAY_IN_MILLIS);
    }

    public static final String getSystemProperty(String param) {
        try {
            // SystemProperties is not a public class, so it is reached by reflection. Any failure
            // returns an empty string.
            Class<?> clz = Class.forName("android.os.SystemProperties");
            Method method = clz.getMethod("get", new Class<?>[]{String.class});
            Object object = method.invoke(null, new Object[]{param});
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Maps value linearly from the source range to the target range and truncates toward zero. For
     * example, interpolate(5, 0, 10, 0, 100) gives 50.
     */
    public static int interpolate(double value, double srcMin, double srcMax, double desMin, double desMax) {
        return (int) (desMin + (value - srcMin) / (srcMax - srcMin) * (desMax - desMin));
    }

}
