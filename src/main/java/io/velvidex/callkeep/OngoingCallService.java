/*
 * Runs a foreground service that keeps the process in the foreground while a call is in progress
 * and shows an ongoing-call notification. Callers use the static start and stop helpers, which
 * send intents to this service rather than binding to it. start packs the title and video flag
 * into intent extras; onStartCommand reads them back, builds the notification and promotes the
 * service with a foreground type chosen from the video flag. stop ends the service.
 */
package io.velvidex.callkeep;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

/**
 * Keeps the app process in the foreground while a call is ongoing and shows the ongoing-call
 * notification required while the foreground service runs.
 */
public class OngoingCallService extends Service {
    private static final String TAG = "RNCallKeep";
    private static final String CHANNEL_ID = "ucall_ongoing_call";
    /**
     * Used both as the foreground notification id and as the PendingIntent request code, so
     * repeated starts replace one notification.
     */
    private static final int NOTIFICATION_ID = 42425; // stable id for the call notification
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_VIDEO = "video";

    /** Promote the process to the foreground for a call. */
    static void start(Context context, String title, boolean hasVideo) {
        Intent intent = new Intent(context, OngoingCallService.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_VIDEO, hasVideo);
        try {
            // On SDK 26+ a service started this way must call startForeground soon afterwards,
            // which onStartCommand does.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            // Failure to start is only logged.
            Log.w(TAG, "[OngoingCallService] could not start", e);
        }
    }

    /** Drop foreground priority when the call ends. */
    static void stop(Context context) {
        try {
            context.stopService(new Intent(context, OngoingCallService.class));
        } catch (Exception e) {
            Log.w(TAG, "[OngoingCallService] could not stop", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means binding is refused, so the service is driven only through start and
        // stop.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent yields a null title and no video, so the notification falls back to the
        // "UCall" title and the voice-call text.
        String title = intent != null ? intent.getStringExtra(EXTRA_TITLE) : null;
        boolean hasVideo = intent != null && intent.getBooleanExtra(EXTRA_VIDEO, false);

        Notification notification = buildNotification(title, hasVideo);
        try {
            // For example, hasVideo true gives MICROPHONE | CAMERA; false gives MICROPHONE alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On SDK 30+ the foreground service type is passed explicitly.
                int type = ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE;
                if (hasVideo) {
                    type |= ServiceInfo.FOREGROUND_SERVICE_TYPE_CAMERA;
                }
                try {
                    startForeground(NOTIFICATION_ID, notification, type);
                } catch (SecurityException e) {
                    // If the camera type is refused, fall back to the microphone-only type.
                    Log.w(TAG, "[OngoingCallService] camera FGS type refused, using microphone only", e);
                    // If this microphone-only retry also throws, the outer catch handles it and
                    // the service stops itself.
                    startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE);
                }
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            // If foreground promotion is refused, stop ourselves.
            Log.w(TAG, "[OngoingCallService] startForeground failed", e);
            stopSelf();
            return START_NOT_STICKY;
        }
        // START_NOT_STICKY keeps the system from recreating the service after it is killed, so a
        // fresh start call is needed.
        return START_NOT_STICKY;
    }

    private Notification buildNotification(String title, boolean hasVideo) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists keeps that channel's user settings, so doing
        // this on every start is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && nm != null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Ongoing calls",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(false);
            nm.createNotificationChannel(channel);
        }

        // This is null when the package has no launcher activity, and the notification then has no
        // tap action.
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent contentIntent = null;
        if (launch != null) {
            // These flags bring an existing task to the front rather than opening a second copy of
            // the activity.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            contentIntent = PendingIntent.getActivity(this, NOTIFICATION_ID, launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Prefer the notification_icon drawable, falling back to the app icon.
        int iconRes = getResources().getIdentifier("notification_icon", "drawable", getPackageName());
        // getIdentifier returns 0 when no drawable has that name.
        if (iconRes == 0) {
            iconRes = getApplicationInfo().icon;
        }

        // The chronometer counts up from setWhen, so each new start resets the displayed call
        // timer.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(iconRes)
                .setContentTitle(title != null && !title.isEmpty() ? title : "UCall")
                .setContentText(hasVideo ? "Ongoing video call · tap to return" : "Ongoing voice call · tap to return")
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setOngoing(true)
                .setUsesChronometer(true)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_LOW);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder.build();
    }
}
