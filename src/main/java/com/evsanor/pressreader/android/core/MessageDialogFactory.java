package com.evsanor.pressreader.android.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;

import com.evsanor.camdennews.android.R;

/**
 * Builds the app's plain message dialogs and progress dialogs, and shows or cancels the one status
 * notification (the HotSpot notice) the app posts outside a screen.
 */
public class MessageDialogFactory {

    private static final String CHANNEL_ID = "com.evsanor.pressreader.android.channel_hotspot";
    private static final int NOTIFICATION_ID = 1001;

    /** A dialog with a title, a message and an OK button that closes it; not shown yet. */
    public AlertDialog create(Context context, String title, String message) {
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    /** An indeterminate progress dialog that the user may cancel; not shown yet. */
    /** An error message dialog (title, message, OK); the caller shows it. */
    public AlertDialog createErrorDialog(Context context, String title, String message) {
        return create(context, title, message);
    }

    public ProgressDialog createProgressDialog(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setIndeterminate(true);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(cancelListener);
        return dialog;
    }

    /** Posts (or replaces) the status notification; tapping it opens the app. */
    public void showNotification(Context context, String title, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.channel_hotspot_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFICATION_ID, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * A notification of the given channel (created when missing) that opens the app at the deep
     * link when tapped (extra "openDeeplink"); largeIcon may be null. The caller posts it.
     */
    public NotificationCompat.Builder createNotificationBuilder(Context context, android.graphics.Bitmap largeIcon,
                                                               com.evsanor.pressreader.android.deeplinking.DeepLinkItem deepLink,
                                                               String title, String text, String channelId) {
        createChannel(context, channelId);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(text);
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            if (deepLink != null) {
                launch.putExtra("openDeeplink", deepLink);
            }
            int requestCode = title != null ? title.hashCode() : NOTIFICATION_ID;
            builder.setContentIntent(PendingIntent.getActivity(context, requestCode, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }

    /** Creates the notification channel when it is missing: the downloads', the push messages', or one named like the status notice's. */
    public void createChannel(Context context, String channelId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            int name = channelId.endsWith("channel_download") ? R.string.channel_download_name
                    : channelId.endsWith("channel_push") ? R.string.channel_push_name : R.string.channel_hotspot_name;
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(name), NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    /** Removes the status notification if it is shown. */
    public void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }

    /** Shows an indeterminate progress dialog with the message; cancelListener may be null. */
    public ProgressDialog showProgress(Context context, CharSequence message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = createProgressDialog(context, message, cancelListener);
        dialog.setCancelable(cancelable);
        dialog.show();
        return dialog;
    }

    /** A message shown to the user in a dialog (title, message, OK); the caller shows it. */
    public AlertDialog createNotification(Context context, String title, String message) {
        return create(context, title, message);
    }
}
