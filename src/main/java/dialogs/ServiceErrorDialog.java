package dialogs;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.camdennews.android.R;

/**
 * The dialog shown when a request to the service failed: an error title, the server error text
 * and an OK button that closes it.
 */
public class ServiceErrorDialog {
    private final Context context;

    public ServiceErrorDialog(Context context) {
        this.context = context;
    }

    /** Shows the dialog, unless the activity it belongs to is already finishing. */
    public AlertDialog show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(context)
                .setTitle(R.string.error_dialog_title)
                .setMessage(R.string.error_contacting_server)
                .setPositiveButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss())
                .show();
    }
}
