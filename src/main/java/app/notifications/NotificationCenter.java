package app.notifications;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.ServiceManager;

import app.factory2.AppConfiguration;

/**
 * Builds the messages the app shows to the reader about a screen's state (a failed request, a
 * note about a translation): a dialog with an optional title, the message and an OK button.
 */
public class NotificationCenter {

    public final Context context;
    public final AppConfiguration configuration;
    public final ServiceManager serviceManager;

    public NotificationCenter(Context context, AppConfiguration configuration, ServiceManager serviceManager) {
        this.context = context;
        this.configuration = configuration;
        this.serviceManager = serviceManager;
    }

    /** The dialog for the message, in the given (activity) context; call show() on it. */
    public Dialog create(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context != null ? context : this.context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);
        return builder.create();
    }
}
