/*
 * Static helpers for an Android app: reading its own version, loading asset bitmaps that may be
 * stored encrypted, saving bitmaps to files, building store, rating and feedback-email intents,
 * and checking API level, installed packages and bitmap byte size. Asset loading runs
 * loadAssetBitmap, then decryptStream when the header check fails, then decodeStream, with
 * closeQuietly releasing the stream afterwards. Methods that catch an exception print its trace
 * and return a fallback value instead of rethrowing.
 */
package com.ixtafen.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import com.ixtafen.common.R;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {
    private static final Set<String> cachedNames;

    static {
        cachedNames = new HashSet<>();
    }

    /**
     * Reads this app's own versionCode from the package manager; if its package cannot be found
     * the trace is printed and 1 is returned.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Any IOException, such as a missing asset, yields a 1×1 ARGB_8888 bitmap rather than null,
     * though decodeStream can still return null after repeated OutOfMemoryError.
     */
    public static Bitmap loadAssetBitmap(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);

            final boolean isEncrypted;
            // Only the first eight of these sixteen bytes are examined, read as two big-endian
            // ints through the IntBuffer below.
            byte[] bytes = new byte[16];
            is.read(bytes);
            // Rewinding to the start lets the decoder or decryptor read the header bytes as well;
            // it relies on the asset stream supporting reset.
            is.reset();
            // Each int is turned into unpadded hex, and the first must be a prefix of the
            // signature string and the second a suffix; failing either test marks the asset for
            // decryption.
            IntBuffer buffer = ByteBuffer.wrap(bytes).asIntBuffer();
            // anything not starting with the PNG signature is treated as encrypted
            isEncrypted = !"89504e470d0a1a0a".startsWith(Integer.toHexString(buffer.get()))
                    || !"89504e470d0a1a0a".endsWith(Integer.toHexString(buffer.get()));

            if (isEncrypted) {
                is = decryptStream(is);
            }

            return decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
    }

    /**
     * Wraps the stream so bytes are DES-decrypted as the bitmap decoder pulls them; if cipher
     * setup throws, the raw stream is returned unchanged and decoding runs on it as is.
     */
    private static InputStream decryptStream(InputStream is) {
        byte[] key = {0, 0, 0, 0, 0, 0, 0, 0};
        SecretKeySpec skeySpec = new SecretKeySpec(key, "DES");
        try {
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
            return new CipherInputStream(is, cipher);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    public static void saveBitmap(Bitmap bitmap, File file) {
        saveBitmap(bitmap, file, Bitmap.CompressFormat.PNG);
    }

    /**
     * A null bitmap is a no-op; a file that cannot be opened is printed and swallowed, so the
     * method returns normally either way.
     */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        if (bitmap == null) {
            return;
        }

        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest setting; lossless formats such as PNG ignore it.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * Up to three attempts, each after a GC hint on OutOfMemoryError; a retry first resets the
     * stream to its mark (the start for an asset stream), and a stream that cannot reset ends the
     * attempts.
     */
    public static Bitmap decodeStream(InputStream is) {
        for (int i = 0; i < 3; i++) {
            try {
                return BitmapFactory.decodeStream(is);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                System.gc();
                try {
                    is.reset();
                } catch (IOException resetError) {
                    break;
                }
            }
        }
        // Returns null only when decoding ran out of memory on every attempt that could be made.
        closeQuietly(is);
        return null;
    }

    /**
     * Null is skipped and close errors are printed, so this can sit in finally blocks without
     * replacing the outcome of the try.
     */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static Uri getAssetUri(String path) {
        return Uri.parse("asset:///" + path);
    }

    public static Intent createSelfRateIntent(Context context) {
        return createMarketIntent(context, context.getPackageName());
    }

    public static Intent createMarketIntent(Context context, String packageName) {
        // %3D is the URL-encoded '=', so the referrer reads utm_source=<this app's package>.
        String campaign = "&referrer=utm_source%3D" + context.getPackageName();
        final String defaultMarketPackage = "com.android.vending";

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));

        boolean hasSetAndroidMarket = false;

        String specificAndroidMarketPackage = defaultMarketPackage;
        final List<ResolveInfo> androidMarketApps = context.getPackageManager().queryIntentActivities(intent, 0);
        if (androidMarketApps != null) {
            for (final ResolveInfo resolveInfo : androidMarketApps) {
                if (resolveInfo.activityInfo != null && resolveInfo.activityInfo.packageName != null && resolveInfo.activityInfo.packageName.startsWith("com.android")) {
                    specificAndroidMarketPackage = resolveInfo.activityInfo.packageName;
                    intent.setPackage(resolveInfo.activityInfo.packageName);
                    hasSetAndroidMarket = true;
                    break;
                }
            }
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + campaign));
        if (hasSetAndroidMarket) {
            i.setPackage(specificAndroidMarketPackage);
            List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(i, 0);
            // The pinned package cannot open the web URL, so an unpinned copy lets any capable app
            // handle it.
            if (list == null || list.size() <= 0) {
                i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName + campaign));
            }
        }

        return i;
    }

    /**
     * Builds a mailto SENDTO intent whose subject is a formatted device report; the same text is
     * also logged at info level.
     */
    public static Intent createFeedbackEmailIntent(Context context, String emailAddr) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailAddr, null));
        String pkgName = context.getPackageName();
        // App name is the last package segment, e.g. "com.ixtafen.paint" gives "paint".
        String appName = pkgName.substring(pkgName.lastIndexOf(".") + 1);
        // Stays empty if the package lookup fails, so the report still formats.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The locale part is country then language, e.g. a US English locale gives "US-en".
        String info = context.getString(R.string.format_feeback_info, appName, verName, Build.MODEL, Build.VERSION.SDK_INT, Locale.getDefault().getCountry() + "-" + Locale.getDefault().getLanguage());
        intent.putExtra(Intent.EXTRA_SUBJECT, info);
        IxtafenLog.info(info);
        return intent;
    }

    public static boolean supportsApi11() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * True when at least one activity is returned for an intent that names only this package.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        Intent intent = new Intent();
        intent.setPackage(packageName);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, 0);
        return resolveInfos != null && resolveInfos.size() > 0;
    }

    /**
     * From API 12 getByteCount is used; earlier versions assume 4 bytes per pixel, e.g. 100×50
     * gives 20000. The product is computed in int before widening to long.
     */
    public static long getBitmapSize(Bitmap bitmap) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        // Pre HC-MR1
        return bitmap.getWidth() * bitmap.getHeight() * 4;
    }
}
