package app.common;

import android.app.ProgressDialog;
import android.content.Context;

public final class SafeProgressDialog extends ProgressDialog {
    public SafeProgressDialog(Context context) {
        super(context);
    }

    @Override
    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            wx.a_2.a.d(e);
        }
    }
}
