/*
 * Service that is started to post one notification from the title and content extras, then stop
 * itself; createIntent builds the matching start intent.
 */
package com.ixtafen.colorfit;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.text.TextUtils;

import com.ew.coloring.flowers.R;

public class NotifyService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through start
        // intents.
        return null;
    }

    public static Intent createIntent(Context context, String title, String content) {
        return new Intent(context, NotifyService.class).putExtra("EXTRA_TITLE", title).putExtra("EXTRA_CONTENT", content);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an empty title posts nothing, though the service still stops below.
        if (intent != null && !TextUtils.isEmpty(intent.getStringExtra("EXTRA_TITLE"))) {
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            androidx.core.app.NotificationCompat.Builder builder = new androidx.core.app.NotificationCompat.Builder(this);
            builder.setLargeIcon(icon);
            builder.setSmallIcon(R.drawable.ic_small);
            builder.setContentTitle(intent.getStringExtra("EXTRA_TITLE"));
            builder.setContentText(intent.getStringExtra("EXTRA_CONTENT"));
            // Tapping opens SplashActivity; the notify call after this uses the fixed id 1, so
            // each new notification replaces the previous one.
            builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(this, SplashActivity.class), 0));
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, builder.build());
            com.ixtafen.common.util.IxtafenLog.info("NotifyService title:" + intent.getStringExtra("EXTRA_TITLE") + ",icon size:" + icon.getWidth());
        }
        // The one notification is posted, so the service has nothing left to do.
        stopSelf(startId);
        // Returns the base Service start mode; the stopSelf(startId) above stops the service only
        // if no newer start request is pending.
        return super.onStartCommand(intent, flags, startId);
    }
}
